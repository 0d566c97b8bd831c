/*
 * View model whose public methods do no data work themselves. Each builds a job object of the
 * matching AssetsPurchaseViewModel$…$1 class from this view model and its arguments, then passes
 * it to z_2.q together with I_2.g(this). The two insert methods create a new V_2 for each call,
 * give it to the job and return it to the caller. The get and delete methods return nothing. The
 * gateway fields are never assigned here.
 */
package com.milazo.parmismobile.assetmanagement.viewmodel;

import androidx.lifecycle.I_2;
import androidx.lifecycle.V_2;
import androidx.lifecycle.ViewModel;

import com.milazo.parmismobile.Model.Gateways.AssetsTransactionGateway;
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway;
import com.milazo.parmismobile.Model.Gateways.WarehouseGateway;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction;
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem;

import kotlinx.coroutines.z_2;

import x5.d;

public final class AssetsPurchaseViewModel extends ViewModel {
    /**
     * Both final V_2 fields are created once in the constructor, so every reader sees the same
     * instance for the view model's life.
     */
    public final V_2 items;
    /**
     * The gateways are public and not set in this class, so they stay null until something outside
     * assigns them.
     */
    public AssetsTransactionGateway assetsTransactionGateway;
    public AssetsTransactionItemGateway assetsTransactionItemGateway;
    public WarehouseGateway warehouseGateway;
    public final V_2 defaultWarehouse;

    public AssetsPurchaseViewModel() {
        this.items = new V_2();
        this.defaultWarehouse = new V_2();
    }

    /**
     * The returned V_2 is made fresh per call, so two inserts never share the same returned
     * object.
     */
    public final V_2 insertAssetTransaction(AssetsTransaction assetsTransaction) {
        V_2 divider = new V_2();

        z_2.q(I_2.g(this), d.f, null, new AssetsPurchaseViewModel$insertAssetTransaction$1(this, assetsTransaction, divider, null), 2);
        return divider;
    }

    public final void updateAssetTransaction(AssetsTransaction assetsTransaction) {
        V_2 divider = new V_2();

        z_2.q(I_2.g(this), d.f, null, new AssetsPurchaseViewModel$updateAssetTransaction$1(this, assetsTransaction, divider, null), 2);
    }

    public final V_2 insertAssetTransactionItem(AssetsTransactionItem assetsTransactionItem) {
        V_2 divider = new V_2();

        z_2.q(I_2.g(this), d.f, null, new AssetsPurchaseViewModel$insertAssetTransactionItem$1(this, assetsTransactionItem, divider, null), 2);
        return divider;
    }

    /**
     * The job receives this view model and the id. Nothing is returned to the caller.
     */
    public final void getAssetTransactionItems(int transactionId) {
        z_2.q(I_2.g(this), d.f, null, new AssetsPurchaseViewModel$getAssetTransactionItems$1(this, transactionId, null), 2);
    }

    public final void deleteAssetsTransactionItems(int transactionId) {
        z_2.q(I_2.g(this), null, null, new AssetsPurchaseViewModel$deleteAssetsTransactionItems$1(this, transactionId, null), 3);
    }

    /**
     * Takes no argument; the job receives only this view model.
     */
    public final void getDefaultWarehouse() {
        z_2.q(I_2.g(this), d.f, null, new AssetsPurchaseViewModel$getDefaultWarehouse$1(this, null), 2);
    }
}
