package com.milazo.parmismobile.Reports;

import net.simonvt.numberpicker.NumberPicker;

import pickers.ConfirmListener;

/**
 * Month-change callback for the start wheels (mode 0) or the end wheels (any other mode). It acts
 * only when the picker is the activity's matching month picker, so attaching it to any other
 * picker has no effect.
 */
public final class BalanceSheetPickerListener implements ConfirmListener {

    public final int mode;
    public final BalanceSheetActivity activity;

    public BalanceSheetPickerListener(BalanceSheetActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int value) {
        switch (this.mode) {
            case 0: {
                BalanceSheetActivity activity = this.activity;
                if (picker == activity.fromMonthPicker) {
                    // months 1-6 have 31 days, the rest 30
                    if (value <= 6) {
                        activity.fromDayPicker.setMaxValue(31);
                    } else {
                        activity.fromDayPicker.setMaxValue(30);
                    }
                }
                break;
            }
            default: {
                BalanceSheetActivity activity = this.activity;
                if (picker == activity.toMonthPicker) {
                    // months 1-6 have 31 days, the rest 30
                    if (value <= 6) {
                        activity.toDayPicker.setMaxValue(31);
                    } else {
                        activity.toDayPicker.setMaxValue(30);
                    }
                }
            }
        }
    }
}
