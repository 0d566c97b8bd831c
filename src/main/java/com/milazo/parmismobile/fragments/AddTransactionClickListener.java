package com.milazo.parmismobile.fragments;

import android.view.View;

/**
 * Each action calls one TransactionSheetActions callback and then dismisses the sheet. Any action other than 0 or 1
 * runs the tertiary callback.
 */
public final class AddTransactionClickListener implements View.OnClickListener {
    public final int action;
    public final BottomSheetAddTransaction transactionSheet;

    public AddTransactionClickListener(BottomSheetAddTransaction d, int i) {
        action = i;
        transactionSheet = d;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                transactionSheet.listener.onPrimaryAction();
                transactionSheet.dismiss();
                break;

            case 1:
                transactionSheet.listener.onSecondaryAction();
                transactionSheet.dismiss();
                break;
            default:
                transactionSheet.listener.onTertiaryAction();
                transactionSheet.dismiss();
                break;
        }
    }
}
