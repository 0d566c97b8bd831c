package com.milazo.parmismobile.Reports;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.Fragment;

import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.activity.LearningActivity1;

/**
 * Two-page adapter used for the report export screen (type 0) and the learning screen. The
 * activity must be of the class matching adapterType, or the cast in getItem throws.
 */
public final class ReportPagerAdapter extends FragmentPagerAdapter {

    public final BaseActivity activity;
    // 0 pages the report export fragments, anything else the learning fragments
    public final int adapterType;

    public ReportPagerAdapter(BaseActivity activity, FragmentManager fragmentManager, int adapterType) {
        super(fragmentManager);
        this.adapterType = adapterType;
        this.activity = activity;
    }

    /**
     * Returns 2 whatever adapterType is.
     */
    @Override
    public final int getCount() {
        switch (this.adapterType) {


            default:
                return 2;
        }
    }

    @Override
    public final Fragment getItem(int pos) {
        Fragment fragment;
        Fragment fragment1;
        switch (this.adapterType) {
            case 0:
                ShowExcelReportActivity activity = (ShowExcelReportActivity) this.activity;
                // Page 0 is the PDF list; any other position is the Excel list.
                if (pos == 0) {
                    fragment1 = activity.pdfFragment;
                } else {
                    fragment1 = activity.excelFragment;
                }
                return fragment1;

            default:
                LearningActivity1 activity2 = (LearningActivity1) this.activity;
                if (pos == 0) {
                    fragment = activity2.textTutorial;
                } else {
                    fragment = activity2.videoTutorial;
                }
                return fragment;
        }
    }
}
