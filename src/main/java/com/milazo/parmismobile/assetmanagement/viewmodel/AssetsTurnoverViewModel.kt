/*
 * Fetches the transaction items for one goods id over a date range and posts them to
 * assetTransactions from an IO coroutine in viewModelScope. assetTransactionItemGateway must be
 * set before the first call. The two Boolean flags go to getItems untouched. Each call replaces
 * the previous list, and when calls overlap, whichever finishes posting last wins.
 */
package com.milazo.parmismobile.assetmanagement.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AssetsTurnoverViewModel : ViewModel() {
    lateinit var assetTransactionItemGateway: AssetsTransactionItemGateway

    val assetTransactions = MutableLiveData<MutableList<AssetsTransactionItem>>()

    fun getAssetTransactions(goodsId : Int, startDate: String, endDate: String, fromWarehouse: Boolean, showAll: Boolean) {
    viewModelScope.launch (Dispatchers.IO){
        loadAssetTransactions(goodsId, startDate, endDate, fromWarehouse, showAll)
    }
    }

    private fun loadAssetTransactions(goodsId: Int, startDate: String, endDate: String, fromWarehouse: Boolean, showAll: Boolean) {
        assetTransactions.postValue(assetTransactionItemGateway.getItems(goodsId, startDate, endDate, fromWarehouse, showAll).toMutableList())
    }
}
