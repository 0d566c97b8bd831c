/*
 * Takes a date picked in the installment filter sheet and writes it to both the shown date text
 * and the filter; the hour argument is not used.
 */
package com.milazo.parmismobile.fragments;

import com.milazo.parmismobile.Class.Dialog.ValuesPickedListener;

public final class FilterInstallmentDateListener implements ValuesPickedListener {
    public final int action;
    public final BottomSheetFilterInstallment installmentSheet;

    public FilterInstallmentDateListener(BottomSheetFilterInstallment d, int i) {
        action = i;
        installmentSheet = d;
    }

    @Override
    public final void onValuesPicked(String date, String hour) {
        // Action 0 sets the end date and any other action sets the start date, so each picker
        // needs a listener built with the matching number.
        switch (action) {
            case 0:
                installmentSheet.endDateText.setText(date);
                installmentSheet.filter.setEnd(date);
                break;
            default:
                installmentSheet.startDateText.setText(date);
                installmentSheet.filter.setStart(date);
                break;
        }
    }
}
