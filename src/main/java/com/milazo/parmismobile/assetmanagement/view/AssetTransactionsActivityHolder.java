/*
 * Wraps one AssetTransactionsActivity in a public final field set once at construction.
 */
package com.milazo.parmismobile.assetmanagement.view;

public final class AssetTransactionsActivityHolder {

    public final AssetTransactionsActivity activity;

    public AssetTransactionsActivityHolder(AssetTransactionsActivity activity) {
        this.activity = activity;
    }
}
