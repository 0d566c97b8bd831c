/*
 * Backs the goods screen. Each call launches one IO coroutine in viewModelScope that reads or
 * writes through GoodsGateway, and loadData also pulls counting units and categories so those
 * lists arrive with the goods. Reads post into five shared LiveData fields, each written by a
 * single loader. Insert, update and delete return a per-call LiveData with the OperationResult,
 * then rerun loadAllGoods. goodsHasTransaction asks AssetsTransactionItemGateway whether any item
 * references the goods id. Each gateway must be assigned before the methods that read it run.
 */
package com.milazo.parmismobile.assetmanagement.viewmodel

import app.result.OperationResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway
import com.milazo.parmismobile.Model.Gateways.CountingUnitsGateway
import com.milazo.parmismobile.Model.Gateways.GoodsCategoriesGateway
import com.milazo.parmismobile.Model.Gateways.GoodsGateway
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoodsViewModel : ViewModel() {
    lateinit var goodsGateway: GoodsGateway
    lateinit var goodsCategoriesGateway: GoodsCategoriesGateway
    lateinit var countingUnitsGateway: CountingUnitsGateway
    lateinit var assetsTransactionItemGateway: AssetsTransactionItemGateway


    /**
     * GoodsActivity reads these by their roles: goodsList holds all goods, goodsSearchResults the
     * counting units, goodsPage the categories, goodsDeleteResult the search results and
     * goodsTransactionCheck the filter results.
     */
    val goodsList = MutableLiveData<List<Goods>>()
    val goodsPage = MutableLiveData<List<GoodsCategory>>()
    val goodsSearchResults = MutableLiveData<List<CountingUnit>>()
    val goodsDeleteResult = MutableLiveData<List<Goods>>()
    val goodsTransactionCheck = MutableLiveData<List<Goods>>()


    fun loadData() {
        viewModelScope.launch (Dispatchers.IO){
            loadAllGoods()
        }
    }

    /**
     * The two ints reach getObjectsWithFilter as the category id and the counting unit id, in that
     * order, and the result lands in goodsTransactionCheck.
     */
    fun loadDataPage(page: Int, pageSize: Int) {
        viewModelScope.launch (Dispatchers.IO){
            loadGoodsPage(page, pageSize)
        }
    }


    /**
     * The query is passed to getObjectsWithTitle unchanged, so the matching rule belongs to the
     * gateway; results go to goodsDeleteResult.
     */
    fun searchGoods(query: String) {
        viewModelScope.launch (Dispatchers.IO){
            searchGoodsResults(query)
        }
    }

    /**
     * Returns at once with an empty LiveData; the OperationResult is posted once the IO coroutine
     * finishes the insert.
     */
    fun insertGoods(goods: Goods): MutableLiveData<OperationResult<Any?>> {
        val resultMessage = MutableLiveData<OperationResult<Any?>>()
        viewModelScope.launch (Dispatchers.IO){
            saveNewGoods(goods, resultMessage)
        }
        return resultMessage
    }

    fun updateGoods(upLdateGoods: Goods): MutableLiveData<OperationResult<Any?>> {
        val resultMessage: MutableLiveData<OperationResult<Any?>> = MutableLiveData()
        viewModelScope.launch (Dispatchers.IO){
            saveGoodsUpdate(upLdateGoods, resultMessage)
        }
        return resultMessage
    }

    /**
     * Observers of the returned LiveData get the delete outcome before the three lists are
     * reposted.
     */
    fun deleteGoods(goods: Goods): MutableLiveData<OperationResult<Any?>> {
        val resultMessage: MutableLiveData<OperationResult<Any?>> = MutableLiveData()
        viewModelScope.launch (Dispatchers.IO){
            removeGoods(goods, resultMessage)
        }
        return resultMessage
    }

    /**
     * A separate launch from deleteGoods, so callers must wait for this answer before deciding to
     * delete.
     */
    fun goodsHasTransaction(good: Goods): MutableLiveData<Boolean> {
        val resultMessage: MutableLiveData<Boolean> = MutableLiveData()
        viewModelScope.launch (Dispatchers.IO){
            checkGoodsHasTransaction(good, resultMessage)
        }
        return resultMessage
    }

    /**
     * Three separate posts, so observers of the three fields may get them at different times; a
     * refresh after any write reloads counting units and categories as well as goods.
     */
    private suspend fun loadAllGoods() {
        goodsList.postValue(goodsGateway.getAll())
        goodsSearchResults.postValue(countingUnitsGateway.getAll())
        goodsPage.postValue(goodsCategoriesGateway.getAll())
    }

    /** The filter: idGoodsCat and idCountingUnit, 0 for either means no filter on it. */
    private fun loadGoodsPage(idGoodsCat: Int, idCountingUnit: Int) {
        goodsTransactionCheck.postValue(goodsGateway.getObjectsWithFilter(idGoodsCat, idCountingUnit))
    }

    private fun searchGoodsResults(query: String) {
        goodsDeleteResult.postValue(goodsGateway.getObjectsWithTitle(query))
    }

    private suspend fun saveNewGoods(goods: Goods, result: MutableLiveData<OperationResult<Any?>>) {
        result.postValue(goodsGateway.insert(goods))
        loadAllGoods()
    }

    private suspend fun saveGoodsUpdate(goods: Goods, result: MutableLiveData<OperationResult<Any?>>) {
        result.postValue(goodsGateway.update(goods))
        loadAllGoods()
    }

    private suspend fun removeGoods(goods: Goods, result: MutableLiveData<OperationResult<Any?>>) {
        // Only the id goes to the gateway; the rest of the goods object is ignored.
        result.postValue(goodsGateway.delete(goods.id))
        loadAllGoods()
    }

    private fun checkGoodsHasTransaction(goods: Goods, result: MutableLiveData<Boolean>) {
        // True when at least one transaction item references the goods id, and false when the list
        // is empty.
        result.postValue(assetsTransactionItemGateway.getTransactionsWithGood(goods.id).isNotEmpty())
    }
}
