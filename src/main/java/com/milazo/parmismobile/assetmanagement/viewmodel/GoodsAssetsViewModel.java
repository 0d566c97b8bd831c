/*
 * View model for goods and goods categories that follows the same pattern as the purchase view
 * model. Each method builds its GoodsAssetsViewModel$…$1 job from this view model and its
 * arguments and hands it to z_2.q with I_2.g(this). insertGoods and insertGoodsCategory return the
 * new V_2 they give their job. The other methods return nothing.
 */
package com.milazo.parmismobile.assetmanagement.viewmodel;

import androidx.lifecycle.I_2;
import androidx.lifecycle.V_2;
import androidx.lifecycle.ViewModel;

import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.GoodsCategoriesGateway;
import com.milazo.parmismobile.Model.Gateways.GoodsGateway;
import com.milazo.parmismobile.assetmanagement.model.Goods;
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory;

import kotlinx.coroutines.z_2;

import x5.d;

public final class GoodsAssetsViewModel extends ViewModel {
    /**
     * Created once and final, so every reader holds the same instance.
     */
    public final V_2 goodsLiveData;
    /**
     * These three fields are public and never set in this class, so they stay null unless assigned
     * from outside.
     */
    public DBContext dbContext;
    public GoodsGateway goodsGateway;
    public GoodsCategoriesGateway goodsCategoriesGateway;

    public GoodsAssetsViewModel() {
        this.goodsLiveData = new V_2();
    }

    public final V_2 insertGoods(Goods goods) {
        V_2 divider = new V_2();

        z_2.q(I_2.g(this), d.f, null, new GoodsAssetsViewModel$insertGoods$1(this, goods, divider, null), 2);
        return divider;
    }

    /**
     * Both strings go to the job unchanged, with no checks here for null or empty values.
     */
    public final void getGoodsInventory(String date, String warehouseName) {
        z_2.q(I_2.g(this), d.f, null, new GoodsAssetsViewModel$getGoodsInventory$1(this, date, warehouseName, null), 2);
    }

    public final void insertDayPrice(Goods goods) {
        V_2 divider = new V_2();
        z_2.q(I_2.g(this), d.f, null, new GoodsAssetsViewModel$insertDayPrice$1(this, goods, divider, null), 2);
    }

    /**
     * The V_2 is made anew on each call and returned, one per insert.
     */
    public final V_2 insertGoodsCategory(GoodsCategory goodsCategory) {
        V_2 divider = new V_2();
        z_2.q(
                I_2.g(this),
                d.f,
                null,
                new GoodsAssetsViewModel$insertGoodsCategory$1(this, goodsCategory, divider, null),
                2
        );
        return divider;
    }
}
