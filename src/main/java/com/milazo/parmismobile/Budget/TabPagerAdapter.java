/*
 * Supplies three tabs, either for the budget screen (mode 0) or for the tag screen (mode 1),
 * titled from three string resources in display order. Each fragment is made on first request and
 * cached on the hosting activity's fields, so later calls and the activity share the same
 * instance. The page-change callbacks do nothing.
 */
package com.milazo.parmismobile.Budget;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Tag.TagActivity;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.fragments.BudgetFragment;
import com.milazo.parmismobile.fragments.TagFragment;

import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

public final class TabPagerAdapter extends FragmentPagerAdapter implements OnPageChangeListener {
    /**
     * Title order matches getItem's positions: index 0 is the first tab.
     */
    public final String[] titles;
    public final BaseActivity activity;
    /**
     * 0 for the budget screen and 1 for the tag screen, fixed by whichever constructor runs;
     * getItem reads it to choose how to cast activity.
     */
    public final int mode;

    public TabPagerAdapter(BudgetActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        mode = 0;
        this.activity = activity;
        titles = new String[]{
                activity.getResources().getString(R.string.past),
                activity.getResources().getString(R.string.cuurent),
                activity.getResources().getString(R.string.future)
        };
    }

    public TabPagerAdapter(TagActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        mode = 1;
        this.activity = activity;
        titles = new String[]{
                activity.getResources().getString(R.string.project),
                activity.getResources().getString(R.string.event),
                activity.getResources().getString(R.string.family_members)
        };
    }

    /**
     * Page changes are ignored here; the adapter only implements the listener.
     */
    @Override
    public final void onPageSelected(final int position) {
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final int getCount() {
        // Both branches return the three titles.
        switch (mode) {
            case 0:
                return titles.length;
            default:
                return titles.length;
        }
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        switch (mode) {
            case 0:
                // Indexed modulo the title count, so position 4 would give titles[1].
                return titles[position % titles.length];
            default:
                return titles[position % titles.length];
        }
    }

    @Override
    public final Fragment getItem(final int position) {
        // Stays null for any position other than 0, 1 or 2.
        Fragment callerFragment = null;
        switch (mode) {
            case 0:
                BudgetActivity budgetActivity = (BudgetActivity) activity;
                // Positions map in reverse of the field names: 0 to thirdFragment, 1 to
                // secondFragment, 2 to firstFragment, each given its own position as tabIndex.
                switch (position) {
                    case 0:
                        // Created only once. tabIndex is set only at creation, and the cached
                        // fragment is returned on every later call.
                        if (budgetActivity.thirdFragment == null) {
                            budgetActivity.thirdFragment = new BudgetFragment();
                            budgetActivity.thirdFragment.tabIndex = 0;
                        }
                        // needsRestart is cleared whenever any budget tab is requested.
                        if (budgetActivity.needsRestart) {
                            budgetActivity.needsRestart = false;
                        }
                        callerFragment = budgetActivity.thirdFragment;
                        break;
                    case 1:
                        if (budgetActivity.secondFragment == null) {
                            budgetActivity.secondFragment = new BudgetFragment();
                            budgetActivity.secondFragment.tabIndex = 1;
                        }
                        if (budgetActivity.needsRestart) {
                            budgetActivity.needsRestart = false;
                        }
                        callerFragment = budgetActivity.secondFragment;
                        break;
                    case 2:
                        if (budgetActivity.firstFragment == null) {
                            budgetActivity.firstFragment = new BudgetFragment();
                            budgetActivity.firstFragment.tabIndex = 2;
                        }
                        if (budgetActivity.needsRestart) {
                            budgetActivity.needsRestart = false;
                        }
                        callerFragment = budgetActivity.firstFragment;
                        break;
                }
                break;
            default:
                TagActivity tagActivity = (TagActivity) activity;
                switch (position) {
                    case 0:
                        // Tag fragments use the same create-once caching, with tagMode set to the
                        // position: 0 project, 1 event, 2 member.
                        if (tagActivity.projectFragment == null) {
                            tagActivity.projectFragment = new TagFragment();
                            tagActivity.projectFragment.tagMode = 0;
                        }
                        // Only the first tag fragment requested while isFirstResume is set becomes
                        // currentFragment; the flag is then cleared, so later requests leave it
                        // alone.
                        if (tagActivity.isFirstResume) {
                            tagActivity.currentFragment = tagActivity.projectFragment;
                            tagActivity.isFirstResume = false;
                        }
                        callerFragment = tagActivity.projectFragment;
                        break;
                    case 1:
                        if (tagActivity.eventFragment == null) {
                            tagActivity.eventFragment = new TagFragment();
                            tagActivity.eventFragment.tagMode = 1;
                        }
                        if (tagActivity.isFirstResume) {
                            tagActivity.currentFragment = tagActivity.eventFragment;
                            tagActivity.isFirstResume = false;
                        }
                        callerFragment = tagActivity.eventFragment;
                        break;
                    case 2:
                        if (tagActivity.memberFragment == null) {
                            tagActivity.memberFragment = new TagFragment();
                            tagActivity.memberFragment.tagMode = 2;
                        }
                        if (tagActivity.isFirstResume) {
                            tagActivity.currentFragment = tagActivity.memberFragment;
                            tagActivity.isFirstResume = false;
                        }
                        callerFragment = tagActivity.memberFragment;
                        break;
                }
                break;
        }
        return callerFragment;
    }
}
