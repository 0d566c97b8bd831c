package com.milazo.parmismobile.assetmanagement.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway
import com.milazo.parmismobile.Model.Gateways.CountingUnitsGateway
import com.milazo.parmismobile.Model.Gateways.GoodsCategoriesGateway
import com.milazo.parmismobile.Model.Gateways.GoodsGateway
import com.milazo.parmismobile.assetmanagement.model.Goods
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds four lateinit gateways. Reading any of them before assignment throws
 * UninitializedPropertyAccessException, and inside the launched work that happens on an IO thread.
 */
class GoodsViewModel : ViewModel() {
    lateinit var goodsGateway: GoodsGateway
    lateinit var goodsCategoriesGateway: GoodsCategoriesGateway
    lateinit var countingUnitsGateway: CountingUnitsGateway
    lateinit var assetsTransactionItemGateway: AssetsTransactionItemGateway


    val goodsList = MutableLiveData<List<Goods>>()
    val goodsPage = MutableLiveData<List<Goods>>()
    val goodsSearchResults = MutableLiveData<MutableList<Goods>>()
    val goodsDeleteResult = MutableLiveData<Boolean>()


    /**
     * This is a single shared field, unlike goodsHasTransaction, which returns a new LiveData on
     * each call.
     */
    val goodsTransactionCheck = MutableLiveData<AsyncState<Boolean>>()


    fun loadData() {
        viewModelScope.launch (Dispatchers.IO){
            loadAllGoods()
        }
    }

    fun loadDataPage(page: Int, pageSize: Int) {
        viewModelScope.launch (Dispatchers.IO){
            loadGoodsPage(page, pageSize)
        }
    }


    fun searchGoods(query: String) {
        viewModelScope.launch (Dispatchers.IO){
            searchGoodsResults(query)
        }
    }

    /**
     * Returns before the save runs, so the caller must observe the returned instance. LiveData
     * hands its latest value to observers added after completion.
     */
    fun insertGoods(goods: Goods): MutableLiveData<AsyncState<Long>> {
        val resultMessage = MutableLiveData<AsyncState<Long>>()
        viewModelScope.launch (Dispatchers.IO){
            saveNewGoods(goods, resultMessage)
        }
        return resultMessage
    }

    fun updateGoods(upLdateGoods: Goods): MutableLiveData<AsyncState<Int>> {
        val resultMessage: MutableLiveData<AsyncState<Int>> = MutableLiveData()
        viewModelScope.launch (Dispatchers.IO){
            saveGoodsUpdate(upLdateGoods, resultMessage)
        }
        return resultMessage
    }

    fun deleteGoods(goods: Goods): MutableLiveData<AsyncState<Int>> {
        val resultMessage: MutableLiveData<AsyncState<Int>> = MutableLiveData()
        viewModelScope.launch (Dispatchers.IO){
            removeGoods(goods, resultMessage)
        }
        return resultMessage
    }

    fun goodsHasTransaction(good: Goods): MutableLiveData<AsyncState<Boolean>> {
        val resultMessage: MutableLiveData<AsyncState<Boolean>> = MutableLiveData()
        viewModelScope.launch (Dispatchers.IO){
            checkGoodsHasTransaction(good, resultMessage)
        }
        return resultMessage
    }

}
