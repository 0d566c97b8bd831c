/*
 * Pager adapter for the saved and not-saved SMS tabs, serving the fragment array held by whichever
 * of two activity types built it. The mode set by the constructor picks the cast in getCount and
 * getItem. The titles are fixed at construction from string resources.
 */
package com.milazo.parmismobile.SMS;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;

import tabs.TabAdapter;

public final class SmsPagerAdapter extends FragmentStatePagerAdapter implements TabAdapter {
    // 0 for NewSMSActivity, 1 for SMSActivity
    public final int mode;
    public final BaseActivity activity;
    public final String[] titles;

    /**
     * The two constructors differ only in mode. mode decides which activity type getCount() and getItem() cast
     * to, so it must match the activity passed in.
     */
    public SmsPagerAdapter(SMSActivity activity, FragmentManager fm) {
        // Behavior 0 is FragmentStatePagerAdapter's BEHAVIOR_SET_USER_VISIBLE_HINT.
        super(fm, 0);
        this.mode = 1;
        this.activity = activity;
        titles = new String[]{activity.getString(R.string.saved), activity.getString(R.string.not_saved)};
    }
    public SmsPagerAdapter(NewSMSActivity activity, FragmentManager fm) {
        super(fm, 0);
        this.mode = 0;
        this.activity = activity;
        titles = new String[]{activity.getString(R.string.saved), activity.getString(R.string.not_saved)};
    }

    @Override public int getCount() {
        if (mode == 0) return ((NewSMSActivity) activity).tabFragments.length;
        return ((SMSActivity) activity).fragments.length;
    }

    @Override public Fragment getItem(int position) {
        if (mode == 0) return ((NewSMSActivity) activity).tabFragments[position];
        return ((SMSActivity) activity).fragments[position];
    }

    @Override public CharSequence getPageTitle(int position) {
        // The modulo keeps any non-negative position inside the two titles, so position 2 gives
        // the saved title again.
        return titles[position % titles.length];
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping existing
     * fragments.
     */
    @Override public int getItemPosition(Object object) { return POSITION_NONE; }
}
