package io.github.inflationx.viewpump.internal;

import android.app.Activity;
import android.content.Intent;

import com.milazo.parmismobile.assetmanagement.model.TransactionType;
import com.milazo.parmismobile.assetmanagement.view.AssetsSaleActivity;

import callbacks.ExitActionListener;

/**
 * The exit sheet's listener on the asset management screen: each choice opens the sale screen in
 * its mode, told through the "AssetsTransactionType" extra.
 */
public final class IndexedAction implements ExitActionListener {
    public final Activity activity;
    public final int index;

    public IndexedAction(Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    private void open(TransactionType type) {
        Intent intent = new Intent(activity, AssetsSaleActivity.class);
        intent.putExtra("AssetsTransactionType", type);
        activity.startActivity(intent);
    }

    @Override
    public void onAssetsSale() {
        open(TransactionType.ASSETS_SALE);
    }

    @Override
    public void onAssetsExit() {
        open(TransactionType.ASSETS_EXIT);
    }

    @Override
    public void onReturnPurchase() {
        open(TransactionType.RETURN_PURCHASE);
    }
}
