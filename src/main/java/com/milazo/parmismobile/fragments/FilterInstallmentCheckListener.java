/*
 * Copies a checkbox's state into the installment filter sheet's filter, then asks the sheet to
 * refresh its submit state.
 */
package com.milazo.parmismobile.fragments;

import android.widget.CompoundButton;

public final class FilterInstallmentCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int action;
    public final BottomSheetFilterInstallment installmentSheet;

    public FilterInstallmentCheckListener(BottomSheetFilterInstallment d, int i) {
        action = i;
        installmentSheet = d;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Action 0 sets the Tasvie flag and any other action sets the NotTasvie flag.
        // updateSubmitState runs after the flag is written, so it sees the new value.
        switch (action) {
            case 0:
                installmentSheet.filter.setTasvie(checked);
                installmentSheet.updateSubmitState();
                break;

            default:
                installmentSheet.filter.setNotTasvie(checked);
                installmentSheet.updateSubmitState();
                break;
        }
    }
}
