package app.assetmanagement.callbacks;

import android.view.View;

import com.milazo.parmismobile.assetmanagement.view.BottomSheetAddAssetsTransaction;

/**
 * Maps each sheet button to one listener callback. Action 3 and any higher value call onValidate.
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
        switch (action) {
            case 0:
                // The callback runs before the sheet is dismissed, so it still sees the sheet
                // open. The listener must be non-null.
                transaction.listener.onConfirm();
                transaction.dismissSheet();
                return;
            case 1:
                transaction.listener.onCancel();
                transaction.dismissSheet();
                return;
            case 2:
                transaction.listener.onDelete();
                transaction.dismissSheet();
                return;
            default:
                transaction.listener.onValidate();
                transaction.dismissSheet();
                return;
        }
    }
}
