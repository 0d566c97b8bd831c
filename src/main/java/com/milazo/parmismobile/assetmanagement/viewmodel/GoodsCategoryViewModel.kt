/*
 * Manages goods categories through GoodsCategoriesGateway and uses GoodsGateway only to test
 * whether a category still has goods. Fetches post into goodsCategories or
 * goodsCategoriesWithWhere. Insert, update and delete each return a new LiveData holding that
 * call's OperationResult, then reload goodsCategories, while goodsCatHasGoods returns a new
 * LiveData of Boolean. All work runs in viewModelScope on Dispatchers.IO. goodsCategoriesGateway
 * must be assigned before any call; goodsGateway is read only by goodsCatHasGoods.
 */
package com.milazo.parmismobile.assetmanagement.viewmodel

import app.result.OperationResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milazo.parmismobile.Model.Gateways.GoodsCategoriesGateway
import com.milazo.parmismobile.Model.Gateways.GoodsGateway
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class GoodsCategoryViewModel : ViewModel() {
    lateinit var goodsCategoriesGateway: GoodsCategoriesGateway
    lateinit var goodsGateway: GoodsGateway

    /**
     * The list that every write refreshes; filtered queries never touch it.
     */
    val goodsCategories: MutableLiveData<List<GoodsCategory>> = MutableLiveData()
    val goodsCategoriesWithWhere: MutableLiveData<List<GoodsCategory>> = MutableLiveData()

    fun fetchGoodsCategories() {
        viewModelScope.launch (Dispatchers.IO){
            loadGoodsCategories()
        }
    }

    /**
     * The clause reaches getObjectsWithWhereClause unchanged and its result goes only to
     * goodsCategoriesWithWhere.
     */
    fun fetchGoodsCategoriesWithWhereClause(whereClause : String) {
        viewModelScope.launch (Dispatchers.IO){
            loadGoodsCategoriesWhere(whereClause)
        }
    }

    /**
     * A new LiveData per call keeps results of different operations apart; it receives exactly one
     * value, the gateway's OperationResult.
     */
    fun insertGoodsCategory(goodsCategory: GoodsCategory): MutableLiveData<OperationResult<Any?>> {
        val resultMessage = MutableLiveData<OperationResult<Any?>>()
        viewModelScope.launch (Dispatchers.IO){
            saveNewGoodsCategory(goodsCategory, resultMessage)
        }
        return resultMessage
    }

    fun updateGoodsCategory(goodsCategory: GoodsCategory): MutableLiveData<OperationResult<Any?>> {
        val resultMessage = MutableLiveData<OperationResult<Any?>>()
        viewModelScope.launch (Dispatchers.IO){
            saveGoodsCategoryUpdate(goodsCategory, resultMessage)
        }
        return resultMessage
    }

    /**
     * The outcome arrives on the returned LiveData, and the refreshed list follows on
     * goodsCategories.
     */
    fun deleteGoodsCategory(goodsCategory: GoodsCategory): MutableLiveData<OperationResult<Any?>> {
        val resultMessage = MutableLiveData<OperationResult<Any?>>()
        viewModelScope.launch (Dispatchers.IO){
            removeGoodsCategory(goodsCategory, resultMessage)
        }
        return resultMessage
    }

    /**
     * This check and deleteGoodsCategory are separate launches, so a caller that wants the answer
     * before deleting must wait for this LiveData first.
     */
    fun goodsCatHasGoods(goodsCategory: GoodsCategory): MutableLiveData<Boolean> {
        val resultMessage = MutableLiveData<Boolean>()
        viewModelScope.launch (Dispatchers.IO){
            checkGoodsCategoryHasGoods(goodsCategory, resultMessage)
        }
        return resultMessage
    }

    private fun loadGoodsCategories() {
        goodsCategories.postValue(goodsCategoriesGateway.getAll())
    }

    private fun loadGoodsCategoriesWhere(whereClause: String) {
        goodsCategoriesWithWhere.postValue(goodsCategoriesGateway.getObjectsWithWhereClause(whereClause))
    }

    private fun saveNewGoodsCategory(goodsCategory: GoodsCategory, result: MutableLiveData<OperationResult<Any?>>) {
        result.postValue(goodsCategoriesGateway.insert(goodsCategory))
        loadGoodsCategories()
    }

    private fun saveGoodsCategoryUpdate(goodsCategory: GoodsCategory, result: MutableLiveData<OperationResult<Any?>>) {
        result.postValue(goodsCategoriesGateway.update(goodsCategory))
        loadGoodsCategories()
    }

    private fun removeGoodsCategory(goodsCategory: GoodsCategory, result: MutableLiveData<OperationResult<Any?>>) {
        // Deletes by id only; the other fields of goodsCategory are not sent.
        result.postValue(goodsCategoriesGateway.delete(goodsCategory.id))
        loadGoodsCategories()
    }

    private fun checkGoodsCategoryHasGoods(goodsCategory: GoodsCategory, result: MutableLiveData<Boolean>) {
        // Posts true when getGoodsWithGoodCatId returns one or more goods for the category id, and
        // false for an empty list.
        result.postValue(goodsGateway.getGoodsWithGoodCatId(goodsCategory.id).isNotEmpty())
    }
}
