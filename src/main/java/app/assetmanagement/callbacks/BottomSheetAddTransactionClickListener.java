/*
 * Turns a button press in the add transaction sheet into one call on the sheet's listener, then
 * closes the sheet.
 */
package app.assetmanagement.callbacks;

import android.view.View;

import com.milazo.parmismobile.assetmanagement.view.BottomSheetAddAssetsTransaction;

/**
 * Maps each sheet button to one listener callback. Action 3 and any higher value call onOpeningBalance.
 */
public final class BottomSheetAddTransactionClickListener implements View.OnClickListener {
    // selects which listener callback runs
    public final int action;
    public final BottomSheetAddAssetsTransaction transaction;

    public BottomSheetAddTransactionClickListener(BottomSheetAddAssetsTransaction transaction, int action) {
        this.action = action;
        this.transaction = transaction;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 is purchase, 1 entry, 2 return from sale; negative values also fall to the
        // default and call onOpeningBalance.
        switch (action) {
            case 0:
                // The listener runs before dismiss; if it throws, dismiss is not reached and the
                // sheet stays shown.
                transaction.listener.onAssetsPurchase();
                transaction.dismiss();
                return;
            case 1:
                transaction.listener.onAssetsEntry();
                transaction.dismiss();
                return;
            case 2:
                transaction.listener.onReturnSale();
                transaction.dismiss();
                return;
            default:
                transaction.listener.onOpeningBalance();
                transaction.dismiss();
                return;
        }
    }
}
