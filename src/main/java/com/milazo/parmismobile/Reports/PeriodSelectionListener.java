package com.milazo.parmismobile.Reports;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.milazo.parmismobile.R;

/**
 * With mode 0 the host must be a SummeryActivity; a wrong host throws ClassCastException.
 */
public final class PeriodSelectionListener implements AdapterView.OnItemSelectedListener {

    public final KeyEvent.Callback host;
    public final int mode;

    public PeriodSelectionListener(KeyEvent.Callback host, int mode) {
        this.mode = mode;
        this.host=host;
    }


    @Override
    public final void onNothingSelected(AdapterView parent) {}


    private void ignoreSelection(AdapterView parent) {}


    private  void ignoreSelectionCleared(AdapterView parent){



    }

    //switch between different time period
    @Override
    public final void onItemSelected(AdapterView parent,View view, int pos,
                          long id) {
        switch (mode) {
            case 0: {

                // Matched by display text against string resources. Any label that is not
                // select_date, current_week or current_month falls back to Today.
                String selected = parent.getItemAtPosition(pos).toString();
                SummeryActivity activity = (SummeryActivity) host;

                //if user chose to select a date, let the user pick a custom period
                if (selected.equals(activity.getResources().getString(R.string.select_date))) {
                    // The custom choice leaves out the reload done for the fixed periods.
                    activity.periodTime = PeriodTimeSummery.Custom;
                    activity.showTimePickerDialog();
                } else {

                    if (selected.equals(activity.getResources().getString(R.string.current_week))) {

                        //if user selected current week, load the information of current week
                        activity.periodTime = PeriodTimeSummery.ThisWeek;
                        activity.setCompareRange();
                    } else if (selected.equals(activity.getResources().getString(R.string.current_month))) {
                        //if user selected current month, load the information of current month
                        activity.periodTime = PeriodTimeSummery.ThisMonth;
                        activity.setCurrentMonthRange();
                    } else {
                        //otherwise load information of today
                        activity.periodTime = PeriodTimeSummery.Today;
                        activity.setCurrentDayRange();
                    }
                    // The summary is reloaded only once an account is selected. Before that only
                    // the period is set.
                    if (activity.selectedId > 0) {
                        activity.resetViews();
                        activity.startLoad();
                    }
                }
                break;
            }
        }
    }
}
