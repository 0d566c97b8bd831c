package com.milazo.parmismobile.assetmanagement.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway
import com.milazo.parmismobile.Model.Gateways.GoodsCategoriesGateway
import com.milazo.parmismobile.Model.Gateways.GoodsGateway
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import app.result.OperationResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GoodsAssetsViewModel : ViewModel() {

    lateinit var db: DBContext

    val goodsCategoryList =
        MutableLiveData<List<GoodsCategory>>()

    private lateinit var goodsCategoriesGateway: GoodsCategoriesGateway
    private lateinit var goodsGateway: GoodsGateway
    private lateinit var assetsTransactionItemGateway: AssetsTransactionItemGateway

    /**
     * Must run before any other method. The lateinit fields are read on the IO thread, and reading
     * one still unset throws UninitializedPropertyAccessException there.
     */
    fun setGateways(
        context: Context,
        goodsCatGW: GoodsCategoriesGateway,
        goodsGW: GoodsGateway
    ) {
        db = DBContext(context)
        goodsCategoriesGateway = goodsCatGW
        goodsGateway = goodsGW
        assetsTransactionItemGateway = AssetsTransactionItemGateway(context)
    }


    fun getGoodsInventory(startDate: String, endDate: String) {
        // The query runs off the main thread. Each call posts a full new list that replaces the
        // previous one for every observer of goodsCategoryList.
        viewModelScope.launch(Dispatchers.IO) {
            val list = db.getGoodsCategoryInventory(startDate, endDate)
            withContext(Dispatchers.Main) {
                goodsCategoryList.postValue(list)
            }
        }
    }
    /**
     * This method Roots the goods category insert process to the gateway.
     * @param goodsCategory : the goods category object to be inserted
     * @return OperationResult
     */
    fun insertGoodsCategory(goodsCategory: GoodsCategory): LiveData<OperationResult<Any?>> {
        // A fresh LiveData per call, so each caller sees only its own insert result. If the
        // ViewModel is cleared before the gateway returns, the scope is cancelled and nothing is
        // posted.
        val result = MutableLiveData<OperationResult<Any?>>()
        viewModelScope.launch(Dispatchers.IO){
            val res = goodsCategoriesGateway.insert(goodsCategory)
            withContext(Dispatchers.Main){
                result.postValue(res)
            }
        }


        return result
    }

    /**
     * This method calculates the weighted average cost for the given item.
     * @param assetsTransactionItem : assetsTransactionItem
     * @return The amount related to the calculated weighted average cost.
     */
    fun calculateWeightedAverageCost(
        assetsTransactionItem: AssetsTransactionItem,
        endDate: String,
        endTime: String,
    ): LiveData<Double> {
        // Holds a single value, set once the gateway query finishes. Until then observers receive
        // nothing.
        val weightedAvgCost = MutableLiveData<Double>()
        viewModelScope.launch(Dispatchers.IO) {
            val gch = assetsTransactionItemGateway.getWeightedAverageCost(
                assetsTransactionItem,
                endDate,
                endTime
            )
            withContext(Dispatchers.Main) {
                weightedAvgCost.postValue(gch)
            }
        }
        return weightedAvgCost
    }

    /**
     * This method update the day price of given goods item.
     * @param goods : Goods
     * @return the results of operation updating the goods table
     */
    fun insertDayPrice(goods: Goods): LiveData<OperationResult<Any?>> {
        val result = MutableLiveData<OperationResult<Any?>>()
        viewModelScope.launch(Dispatchers.IO) {
            // The day price is written through update, not insert, so this call never goes through
            // goodsGateway.insert.
            val res = goodsGateway.update(goods)
            withContext(Dispatchers.Main) {
                result.postValue(res)
            }
        }
        return result
    }

    /**
     * This method inserts goods object into the local db.
     * @param goods : Goods
     * @return the results of operation inserting into the goods table
     */
    fun insertGoods(goods: Goods): LiveData<OperationResult<Any?>> {
        val result = MutableLiveData<OperationResult<Any?>>()
        viewModelScope.launch(Dispatchers.IO) {
            val res = goodsGateway.insert(goods)
            withContext(Dispatchers.Main) {
                result.postValue(res)
            }
        }

        return result
    }


}
