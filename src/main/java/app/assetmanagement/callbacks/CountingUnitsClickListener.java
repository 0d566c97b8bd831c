/*
 * Handles two clicks on the counting units screen: action 0 finishes the activity and any other
 * value opens the counting unit dialog.
 */
package app.assetmanagement.callbacks;

import android.view.View;

import com.milazo.parmismobile.assetmanagement.view.CountingUnitsActivity;

public final class CountingUnitsClickListener implements View.OnClickListener {
    // selects which click handler runs
    public final int action;
    public final CountingUnitsActivity activity;

    public CountingUnitsClickListener(CountingUnitsActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.finish();
                return;
            default:
                // Every non-zero action passes the same false and null, so each such button opens
                // the dialog in one fixed state.
                activity.showCountingUnitDialog(false, null);
                return;
        }
    }
}
