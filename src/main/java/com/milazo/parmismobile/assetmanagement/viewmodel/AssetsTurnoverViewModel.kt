package com.milazo.parmismobile.assetmanagement.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AssetsTurnoverViewModel : ViewModel() {
    lateinit var assetTransactionItemGateway: AssetsTransactionItemGateway

    val assetTransactions = MutableLiveData<MutableList<AssetTransactionItem>>()

    /**
     * All five arguments pass unchanged into an IO coroutine. The call returns at once, and
     * results arrive later, off the main thread.
     */
    fun getAssetTransactions(goodsId : Int, startDate: String, endDate: String, fromWarehouse: Boolean, showAll: Boolean) {
    viewModelScope.launch (Dispatchers.IO){
        loadAssetTransactions(goodsId, startDate, endDate, fromWarehouse, showAll)
    }
    }


}
