package com.milazo.parmismobile.Reports;

import net.simonvt.numberpicker.NumberPicker;

import pickers.ConfirmListener;

/**
 * Caps the day picker at 31 for the first six months and at 30 for the rest.
 */
public final class MonthPickerChangeListener implements ConfirmListener {
    public final int mode;
    public final ReportPageFragmentNewUi fragment;

    public MonthPickerChangeListener(ReportPageFragmentNewUi fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i) {
        int mode = this.mode;
        ReportPageFragmentNewUi fragment = this.fragment;
        switch (mode) {
            case 1:
                if (numberPicker == fragment.startMonthPicker && i <= 6) {
                    fragment.startYearPicker.setMaxValue(31);
                } else if (numberPicker == fragment.startMonthPicker) {
                    fragment.startYearPicker.setMaxValue(30);
                }
                break;
            default:
                if (numberPicker == fragment.endMonthPicker && i <= 6) {
                    fragment.endYearPicker.setMaxValue(31);
                } else if (numberPicker == fragment.endMonthPicker) {
                    fragment.endYearPicker.setMaxValue(30);
                }
        }
    }
}
