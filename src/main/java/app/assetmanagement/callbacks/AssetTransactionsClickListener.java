/*
 * Routes a click on the asset transactions screen to one of two handlers picked by the action code
 * fixed at construction: going back, or opening a bottom sheet that filters the transaction list.
 */
package app.assetmanagement.callbacks;

import android.view.View;

import com.milazo.parmismobile.assetmanagement.view.AssetTransactionsActivity;
import com.milazo.parmismobile.assetmanagement.view.AssetTransactionsActivityHolder;
import com.milazo.parmismobile.assetmanagement.view.BottomSheetFilterAssetsTransactions;

/**
 * Both fields are final, so one instance can be shared by every view that needs the same action.
 */
public final class AssetTransactionsClickListener implements View.OnClickListener {
    // selects which click handler runs
    public final int action;
    public final AssetTransactionsActivity activity;

    public AssetTransactionsClickListener(AssetTransactionsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 goes back; every other value, negative ones included, opens the filter sheet.
        switch (action) {
            case 0:
                activity.onBackPressed();
                return;
            default:
                // The sheet receives the activity's current status and filter, so it opens
                // showing the active filter.
                new BottomSheetFilterAssetsTransactions(new AssetTransactionsActivityHolder(activity),
                        activity.getStatus(), activity.getFilter()).show(activity.getSupportFragmentManager(), "");
                return;
        }
    }
}
