/*
 * Routes a tap on an exit transactions sheet button to the sheet's listener, using the action code
 * fixed at construction, and then closes the sheet.
 */
package callbacks;

import android.view.View;

import com.milazo.parmismobile.assetmanagement.view.BottomSheetExitAssetsTransaction;

/**
 * Maps each exit sheet button to one listener callback: 0 sale, 1 exit, any other return from
 * purchase.
 */
public final class BottomSheetExitClickListener implements View.OnClickListener {
    public final int action;
    public final BottomSheetExitAssetsTransaction transaction;

    public BottomSheetExitClickListener(BottomSheetExitAssetsTransaction transaction, int action) {
        this.action = action;
        this.transaction = transaction;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                transaction.listener.onAssetsSale();
                break;
            case 1:
                transaction.listener.onAssetsExit();
                break;
            default:
                transaction.listener.onReturnPurchase();
                break;
        }
        // Dismissal follows the callback in every branch, so the callback runs before the sheet
        // closes; a callback that throws leaves the sheet showing.
        transaction.dismiss();
    }
}
