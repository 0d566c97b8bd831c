/*
 * Hosts the advanced transaction filter. onCreate builds one FragmentTransactionAdvance with empty
 * defaults and the caller's "pos" extra, then adds it to the frame. Later fragments shown through
 * showFragment go on the back stack. A selection comes back through applyFilterSelection, which
 * pops the top screen and writes the chosen items into both the fragment's filter and the matching
 * tag view.
 */
package com.milazo.parmismobile;

import app.notify.AppHelper;

import theme.ThemeUtils;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.ralbetix.tagview.TagView;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.base.BaseFragment;
import com.milazo.parmismobile.fragments.FragmentTransactionAdvance;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FilterTransactionAdvance
  extends BaseActivity
{
  public FragmentTransactionAdvance advanceFragment;
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    new AppHelper(4, this).restoreLocaleSettings();
    setContentView(R.layout.activity_filter_advance_transaction);
    // Is -1 when the launching intent has no "pos" extra.
    int position = getIntent().getIntExtra("pos", -1);
    FragmentTransactionAdvance newInstance = new FragmentTransactionAdvance();
    newInstance.isPayMode = (false);
    // Pay and receive each start with three slots holding an empty title and id -1.
    newInstance.payTitles = new String[] { "", "", "" };
    newInstance.recIds = new int[] { -1, -1, -1 };
    newInstance.recTitles = new String[] { "", "", "" };
    newInstance.payIds = new int[] { -1, -1, -1 };
    // With no Locale argument, SimpleDateFormat uses the device's default locale.
    newInstance.df = new SimpleDateFormat("yyyy/MM/dd");
    newInstance.position = position;
    advanceFragment = newInstance;
    showFragment(advanceFragment);
  }

  public final void showFragment(BaseFragment fragment) {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    transaction.add(R.id.frame, fragment, null);
      // The base fragment stays off the back stack, so back from it leaves the activity instead of
      // leaving an empty frame.
      if (fragment != this.advanceFragment) {
      transaction.addToBackStack(null);
    }
    transaction.commit();
  }

  @Override
  public final void onResume() {
    super.onResume();
    new AppHelper(4, this).restoreLocaleSettings();
    Window window = getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
  }

  public final void applyFilterSelection(int position, ArrayList selecteds) {
    // Pops the latest back-stack entry before the selection is applied, which returns the screen
    // to the base filter fragment.
    super.onBackPressed();
    TagView mTagGroup = null;
    FragmentTransactionAdvance advance = this.advanceFragment;
    // Position 1 sets members and 2 sets events, and any other value, such as 0 or -1, falls to
    // projects.
    switch (position) {
    case 1:
      mTagGroup = advance.memberTagView;
      advance.filter.setMember(selecteds);
      break;
    case 2:
      mTagGroup = advance.eventTagView;
      advance.filter.setEvent(selecteds);
      break;
    default:
      mTagGroup = advance.projectTagView;
      advance.filter.setProject(selecteds);
    }

    // The tag view is refilled from the same list that was written to the filter, so what is
    // displayed matches what will be filtered.
    mTagGroup.clearTags();
    mTagGroup.setTags(selecteds, advance);
  }

  @Override
  public final void onConfigurationChanged(Configuration cfg) {
    super.onConfigurationChanged(cfg);
    new AppHelper(4, this).restoreLocaleSettings();
  }
}
