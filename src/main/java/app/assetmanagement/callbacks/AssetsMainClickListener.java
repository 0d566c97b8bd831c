/*
 * Routes clicks on the assets main screen by the action code fixed at construction: going back,
 * opening the add or exit transaction bottom sheet, or starting the menu, cash assets or goods
 * assets screen.
 */
package app.assetmanagement.callbacks;

import android.content.Intent;
import android.view.View;

import com.milazo.parmismobile.Accounts.MultiRoleDelegate;
import com.milazo.parmismobile.assetmanagement.view.AssetsMainActivity;
import com.milazo.parmismobile.assetmanagement.view.AssetsManagementMenu;
import com.milazo.parmismobile.assetmanagement.view.BottomSheetAddAssetsTransaction;
import com.milazo.parmismobile.assetmanagement.view.BottomSheetExitAssetsTransaction;
import com.milazo.parmismobile.assetmanagement.view.CashAssetsActivity;
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity;

import io.github.inflationx.viewpump.internal.IndexedAction;

public final class AssetsMainClickListener implements View.OnClickListener {
    // selects which click handler runs
    public final int action;
    public final AssetsMainActivity activity;

    public AssetsMainClickListener(AssetsMainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.onBackPressed();
                return;
            case 1:
                // The add sheet gets a MultiRoleDelegate built around this activity and the exit
                // sheet below gets an IndexedAction; both are shown through the activity's support
                // fragment manager.
                new BottomSheetAddAssetsTransaction(new MultiRoleDelegate(activity, 18))
                        .show(activity.getSupportFragmentManager(), "");
                return;
            case 2:
                new BottomSheetExitAssetsTransaction(new IndexedAction(activity, 9))
                        .show(activity.getSupportFragmentManager(), "");
                return;
            case 3:
                // Each screen is started over this one without finishing it, so going back from it
                // returns here.
                activity.startActivity(new Intent(activity, AssetsManagementMenu.class));
                return;
            case 4:
                activity.startActivity(new Intent(activity, CashAssetsActivity.class));
                return;
            // Action 5, and any value not matched above, opens GoodsAssetsActivity.
            default:
                activity.startActivity(new Intent(activity, GoodsAssetsActivity.class));
                return;
        }
    }
}
