/*
 * Handles taps in the installment filter sheet using the action number fixed at construction,
 * calling into the sheet's filter, date pickers and holder.
 */
package com.milazo.parmismobile.fragments;

import android.view.View;

import com.milazo.parmismobile.Class.Dialog.FiscalYearController;
import com.milazo.parmismobile.Installment.InstallmentActivity;
import com.milazo.parmismobile.Model.ModelFilterInstallment;

/**
 * Action 0 submits, action 1 opens a date picker, and any other value resets the filter and
 * dismisses the sheet.
 */
public final class FilterInstallmentClickListener implements View.OnClickListener {
    public final int action;
    public final BottomSheetFilterInstallment installmentSheet;

    public FilterInstallmentClickListener(BottomSheetFilterInstallment d, int i) {
        action = i;
        installmentSheet = d;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                BottomSheetFilterInstallment.onSubmitClicked(installmentSheet, v);
                break;

            case 1:
                // The tapped view's id picks the date being edited. The start date text opens a
                // FiscalYearController seeded with filter.getStart() and given endPicker. Any
                // other view opens one seeded with filter.getEnd() and given startPicker.
                ModelFilterInstallment filter = installmentSheet.filter;
                if (v.getId() == installmentSheet.startDateText.getId()) {
                    FiscalYearController controller = new FiscalYearController(installmentSheet.requireContext(), filter.getStart(), installmentSheet.endPicker);
                    controller.showDatePicker();
                } else {
                    FiscalYearController controller = new FiscalYearController(installmentSheet.requireContext(), filter.getEnd(), installmentSheet.startPicker);
                    controller.showDatePicker();
                }
                break;
            default:
                ((InstallmentActivity) installmentSheet.holder.value).resetFilter();
                installmentSheet.dismiss();
                break;
        }
    }
}
