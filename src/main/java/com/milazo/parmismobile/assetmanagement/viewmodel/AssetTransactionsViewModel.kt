/*
 * Keeps three independent LiveData results for asset transactions. Each one is filled by a public
 * method that launches a coroutine on Dispatchers.IO, runs one AssetsTransactionGateway query and
 * posts the list as a MutableList. assetsTransactionGateway must be assigned before any fetch,
 * because reading an unset lateinit field throws. The coroutines live in viewModelScope, so they
 * are cancelled when the ViewModel is cleared.
 */
package com.milazo.parmismobile.assetmanagement.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionGateway
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.model.ModelFilterAssetsTransaction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AssetTransactionsViewModel : ViewModel() {
    lateinit var assetsTransactionGateway: AssetsTransactionGateway
    /**
     * Written with postValue because the loaders run off the main thread; observers get the list
     * later on the main thread, and if two posts land before that, only the later one is
     * delivered.
     */
    val allTransactions: MutableLiveData<MutableList<AssetsTransaction>> = MutableLiveData()
    val transactionItems :MutableLiveData<MutableList<AssetsTransactionItem>> = MutableLiveData()
    val filteredTransactions: MutableLiveData<MutableList<AssetsTransaction>> = MutableLiveData()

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

    private fun loadAllAssetsTransactions() {
        allTransactions.postValue(assetsTransactionGateway.getAll().toMutableList())
    }

    private fun loadAssetTransactionItems(transactionId: Int) {
        transactionItems.postValue(assetsTransactionGateway.getTransactionItems(transactionId).toMutableList())
    }

    private fun loadFilteredAssetsTransactions(data: ModelFilterAssetsTransaction) {
        filteredTransactions.postValue(assetsTransactionGateway.getFilterSample(data).toMutableList())
    }
}
