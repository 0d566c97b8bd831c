/*
 * Loads goods categories with inventory figures for a date range. getGoodsInventory launches an IO
 * coroutine that queries DBContext and posts the result into goodsInventory, so dbContext must be
 * set first. The date strings reach getGoodsCategoryInventory unchanged, with no parsing or
 * checking here.
 */
package com.milazo.parmismobile.assetmanagement.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AssetsInventoryViewModel : ViewModel() {
    lateinit var dbContext: DBContext
    val goodsInventory : MutableLiveData<MutableList<GoodsCategory>> = MutableLiveData()

    fun getGoodsInventory(startDate: String, endDate: String) {
        viewModelScope.launch (Dispatchers.IO){
            loadGoodsInventory(startDate, endDate)
        }
    }

    private fun loadGoodsInventory(startDate: String, endDate: String) {
        goodsInventory.postValue(dbContext.getGoodsCategoryInventory(startDate, endDate).toMutableList())
    }
}
