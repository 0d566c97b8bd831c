package com.milazo.parmismobile.assetmanagement.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionGateway
import com.milazo.parmismobile.assetmanagement.model.ModelFilterAssetsTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Each fetch runs on Dispatchers.IO in viewModelScope and is cancelled when the ViewModel is
 * cleared. Results can reach the LiveData only through postValue. assetsTransactionGateway must be
 * set before any call.
 */
class AssetTransactionsViewModel : ViewModel() {
    lateinit var assetsTransactionGateway: AssetsTransactionGateway
    val allTransactions: MutableLiveData<MutableList<AssetTransaction>> = MutableLiveData()
    val transactionItems :MutableLiveData<MutableList<AssetTransactionItem>> = MutableLiveData()
    val filteredTransactions: MutableLiveData<MutableList<AssetTransaction>> = MutableLiveData()

    // Never read.
    private val unusedLiveData = MutableLiveData<Any>()

    fun fetchAllAssetsTransaction() {
        viewModelScope.launch (Dispatchers.IO){
            loadAllAssetsTransactions()
        }
    }

    fun getAssetTransactionItems(transactionId: Int) {
        viewModelScope.launch (Dispatchers.IO){

            loadAssetTransactionItems(transactionId)
        }
    }

    fun filterAssetsTransactions(data: ModelFilterAssetsTransaction) {
        viewModelScope.launch (Dispatchers.IO){

            loadFilteredAssetsTransactions(data)
        }
    }
}
