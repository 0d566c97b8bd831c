/*
 * Callbacks through which the goods adapter reports a row tap and the popup's edit and delete
 * choices; the category and counting unit may be null.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory

interface GoodsAdapterListener {
    fun onDeleteClick(goods: Goods)
    fun onEditClick(goods: Goods,goodsCategory: GoodsCategory?,  countingUnit: CountingUnit?)
    fun onItemClick(goods: Goods)
}
