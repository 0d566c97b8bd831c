/*
 * Switches ReportCategoriesFragment between its two tabs: mode 0 selects tab 0, and any other mode
 * selects tab 1. The fragment first shows its loading state and starts the progress animation. It
 * then records the tab in selectedTab, refreshes the tab buttons and loads that tab's data.
 */
package com.milazo.parmismobile.Reports;

import android.view.View;

/**
 * Tab listener of ReportCategoriesFragment; the mode is the tab that gets selected and loaded.
 */
public final class ReportCategoriesTabListener implements View.OnClickListener {

    public final int mode;
    public final ReportCategoriesFragment fragment;

    public ReportCategoriesTabListener(ReportCategoriesFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (mode == 0) {
            fragment.showLoadingState();
            fragment.startProgressAnimation();

            fragment.selectedTab = 0;
            fragment.updateTabButtons();
            fragment.loadData(0);
        } else {
            fragment.showLoadingState();
            fragment.startProgressAnimation();

            fragment.selectedTab = 1;
            fragment.updateTabButtons();
            fragment.loadData(1);
        }
    }
}
