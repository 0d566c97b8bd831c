/*
 * Connects the UI for asset transactions to three gateways: warehouse, transaction header and
 * transaction item. Lookups that feed the screen run on the IO dispatcher and publish to two
 * LiveData fields on the main thread. Insert and update calls each return a fresh LiveData that
 * later receives the gateway's OperationResult. The other helpers call a gateway directly on the
 * caller's thread and return its value. setGateways must run before any other method, because
 * every method reads one of the lateinit gateway fields.
 */
package com.milazo.parmismobile.assetmanagement.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.milazo.parmismobile.Model.Gateways.AssetsTransactionGateway
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway
import com.milazo.parmismobile.Model.Gateways.WarehouseGateway
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import app.result.OperationResult
import com.milazo.parmismobile.assetmanagement.model.Warehouse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AssetsPurchaseViewModel: ViewModel() {
    /**
     * These stay unset until setGateways runs, so reading any of the three earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var warehouseGateway: WarehouseGateway
    lateinit var assetsTransactionGateway: AssetsTransactionGateway
    lateinit var assetsTransactionItemGateway: AssetsTransactionItemGateway


    /**
     * Holds the warehouse loaded by getDefaultWarehouse. It stays empty until the first load
     * finishes, and each later call overwrites it.
     */
    private val _defaultWareHouses = MutableLiveData<Warehouse>()
    val defaultWareHouses: LiveData<Warehouse> get() = _defaultWareHouses

    /**
     * Filled by getAssetTransactionItems. Each call replaces the whole list rather than merging
     * into it.
     */
    private val _assetsTransactionsItems = MutableLiveData<List<AssetsTransactionItem>>()
    val assetsTransactionsItems: LiveData<List<AssetsTransactionItem>> get() = _assetsTransactionsItems

    fun setGateways(wGateway:WarehouseGateway,aTGateway:AssetsTransactionGateway,aTIGateway:AssetsTransactionItemGateway){
        warehouseGateway=wGateway
        assetsTransactionGateway=aTGateway
        assetsTransactionItemGateway=aTIGateway
    }

    fun getDefaultWarehouse(){
        // The gateway call runs off the main thread, and the value is set only after switching
        // back to Main, because setValue must run on the main thread. If the ViewModel is cleared
        // first, the coroutine is cancelled and nothing is published.
        viewModelScope.launch(Dispatchers.IO) {
            val defaultWarehouse=warehouseGateway.getDefaultWarehouse()
            withContext(Dispatchers.Main){
                _defaultWareHouses.value=(defaultWarehouse)
            }
        }
    }

    fun insertAssetTransaction(assetsTransaction: AssetsTransaction) :LiveData<OperationResult<Any?>>{
        // A new LiveData is made for each call, so an observer sees only this insert's result. It
        // is returned before the insert completes and holds no value until then.
        val data=MutableLiveData<OperationResult<Any?>>()
        viewModelScope.launch (Dispatchers.IO) {
            val result=assetsTransactionGateway.insert(assetsTransaction)
            withContext(Dispatchers.Main){
                data.postValue(result)
            }
        }
        return data
    }

    fun updateAssetTransaction(assetsTransaction: AssetsTransaction):LiveData<OperationResult<Any?>>{
        val data=MutableLiveData<OperationResult<Any?>>()
        viewModelScope.launch (Dispatchers.IO) {
            // Follows the same pattern as insertAssetTransaction, but publishes the gateway's
            // update result.
            val result=assetsTransactionGateway.update(assetsTransaction)
            withContext(Dispatchers.Main){
                data.postValue(result)
            }
        }
        return data
    }

    fun insertAssetTransactionItem(assetsTransactionItem: AssetsTransactionItem):LiveData<OperationResult<Any?>>{
        val data=MutableLiveData<OperationResult<Any?>>()
        viewModelScope.launch (Dispatchers.IO) {
            val result=assetsTransactionItemGateway.insert(assetsTransactionItem)
            withContext(Dispatchers.Main){
                data.postValue(result)
            }
        }
        return data
    }

    /**
     * This and the other plain helpers run synchronously on whatever thread calls them and return
     * the gateway's value unchanged.
     */
    fun setAssetsTransactionSerial():Int{
        return assetsTransactionGateway.setAssetsTransactionSerial()
    }

    fun getCountingUnitById(idCounting:Int):Int{
        return assetsTransactionGateway.getCountingUnitFP(idCounting)
    }

    fun getAssetTransactionItems(idAssetTransaction: Int){
        viewModelScope.launch(Dispatchers.IO) {
            val transactionItems=assetsTransactionGateway.getTransactionItems(idAssetTransaction)
            withContext(Dispatchers.Main){
                _assetsTransactionsItems.value=(transactionItems)
            }
        }
    }

    fun deleteAssetsTransactionItems(idAssetTransaction:Int){
        // No dispatcher is given, so this runs on viewModelScope's main dispatcher. The caller
        // gets no result or signal when the delete finishes.
        viewModelScope.launch {
            assetsTransactionItemGateway.delete(idAssetTransaction)
        }
    }

    fun getItemPic(idGoodsCategory:Int):String{
        return assetsTransactionGateway.getPic(idGoodsCategory)
    }

    fun deleteAssetTransaction(assetsTransaction:AssetsTransaction):Boolean{
        return assetsTransactionGateway.deleteAssetsTransaction(assetsTransaction)
    }

    fun getInventoryWithCount(assetsTransactionItem: AssetsTransactionItem,idGoods:Int,endDate:String,endTime:String,count:Double):Double{
        return assetsTransactionItemGateway.getInventoryWithCount(idGoods,endDate,endTime,count)
    }

    fun calculateFifoCost(assetsTransactionItem: AssetsTransactionItem,endDate: String,endTime: String):Double{
        // The fourth argument is always true here.
        return assetsTransactionItemGateway.getFIFOCostFinal(assetsTransactionItem,endDate,endTime,true)
    }

    fun calculateWeightedAverageCost(assetsTransactionItem: AssetsTransactionItem,endDate: String,endTime: String):Double{
        // Like calculateFifoCost, this returns the gateway's value synchronously on the caller's
        // thread.
        return assetsTransactionItemGateway.getWeightedAverageCost(assetsTransactionItem,endDate,endTime)

    }
}
