package tablisteners;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.milazo.parmismobile.Reports.ShowExcelReportActivity;
import com.milazo.parmismobile.activity.LearningActivity1;

/**
 * Turns a screen's pager to the page of the tab picked: mode 1 the PDF/Excel files of
 * ShowExcelReportActivity, mode 2 the text/video tutorials of LearningActivity1.
 */
public final class TabSelectionListener implements TabLayout.OnTabSelectedListener {
    public final Activity activity;
    public final int mode;

    public TabSelectionListener(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (mode == 1) {
            ((ShowExcelReportActivity) activity).pager.setCurrentItem(tab.getPosition());
        } else {
            ((LearningActivity1) activity).viewPager.setCurrentItem(tab.getPosition());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
