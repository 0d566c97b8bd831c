/*
 * Handles two clicks on the warehouses screen: action 0 finishes the activity and any other value
 * opens the warehouse sheet.
 */
package app.assetmanagement.callbacks;

import android.view.View;

import com.milazo.parmismobile.assetmanagement.view.WarehousesActivity;

public final class WarehousesClickListener implements View.OnClickListener {
    // selects which click handler runs
    public final int action;
    public final WarehousesActivity activity;

    public WarehousesClickListener(WarehousesActivity activity, int action) {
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
                // the sheet in one fixed state.
                activity.showWarehouseSheet(false, null);
                return;
        }
    }
}
