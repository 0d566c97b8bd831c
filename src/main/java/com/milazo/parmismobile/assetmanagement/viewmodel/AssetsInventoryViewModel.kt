package com.milazo.parmismobile.assetmanagement.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milazo.parmismobile.Model.DBContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AssetsInventoryViewModel : ViewModel() {
    lateinit var dbContext: DBContext
    val goodsInventory : MutableLiveData<MutableList<GoodsInventoryItem>> = MutableLiveData()

    /**
     * Runs on Dispatchers.IO and is cancelled with the ViewModel. The result arrives
     * asynchronously, not on return.
     */
    fun getGoodsInventory(startDate: String, endDate: String) {
        viewModelScope.launch (Dispatchers.IO){
            loadGoodsInventory(startDate, endDate)
        }
    }
}
