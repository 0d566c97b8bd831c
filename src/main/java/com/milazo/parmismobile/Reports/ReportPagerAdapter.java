package com.milazo.parmismobile.Reports;

import androidx.fragment.app.I_2;
import androidx.fragment.app.M_2;
import androidx.fragment.app.s_2;

import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.activity.LearningActivity1;

/**
 * Two-page adapter used for the report export screen (type 0) and the learning screen. The
 * activity must be of the class matching adapterType, or the cast in t throws.
 */
public final class ReportPagerAdapter extends M_2 {

    public final BaseActivity activity;
    // 0 pages the report export fragments, anything else the learning fragments
    public final int adapterType;

    public ReportPagerAdapter(BaseActivity activity, I_2 fragmentManager, int adapterType) {
        super(fragmentManager);
        this.adapterType = adapterType;
        this.activity = activity;
    }

    /**
     * Returns 2 whatever adapterType is.
     */
    @Override
    public final int f() {
        switch (this.adapterType) {


            default:
                return 2;
        }
    }

    @Override
    public final s_2 t(int pos) {
        s_2 fragment;
        s_2 fragment1;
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
                    fragment = activity2.firstPageFragment;
                } else {
                    fragment = activity2.secondPageFragment;
                }
                return fragment;
        }
    }
}
