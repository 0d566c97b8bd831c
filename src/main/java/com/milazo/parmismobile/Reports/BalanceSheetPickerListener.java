package com.milazo.parmismobile.Reports;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Month-change callback for the start wheels (mode 0) or the end wheels (any other mode). It acts
 * only when the picker is the activity's matching month picker, so attaching it to any other
 * picker has no effect.
 */
public final class BalanceSheetPickerListener implements P5.g {

    public final int mode;
    public final BalanceSheetActivity activity;

    public BalanceSheetPickerListener(BalanceSheetActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void h(NumberPicker picker, int value) {
        switch (this.mode) {
            case 0: {
                BalanceSheetActivity activity = this.activity;
                if (picker == activity.startMonthPicker) {
                    // months 1-6 have 31 days, the rest 30
                    if (value <= 6) {
                        activity.startDayPicker.setMaxValue(31);
                    } else {
                        activity.startDayPicker.setMaxValue(30);
                    }
                }
                break;
            }
            default: {
                BalanceSheetActivity activity = this.activity;
                if (picker == activity.endMonthPicker) {
                    // months 1-6 have 31 days, the rest 30
                    if (value <= 6) {
                        activity.endDayPicker.setMaxValue(31);
                    } else {
                        activity.endDayPicker.setMaxValue(30);
                    }
                }
            }
        }
    }
}
