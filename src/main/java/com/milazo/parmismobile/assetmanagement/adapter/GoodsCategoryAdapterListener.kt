/*
 * Callbacks a GoodsCategoryAdapter fires for a row tap and for the popup's edit and delete
 * choices.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import com.milazo.parmismobile.assetmanagement.model.GoodsCategory

interface GoodsCategoryAdapterListener {
    fun onEditClick(goodsCategory: GoodsCategory)
    fun onDeleteClick(goodsCategory: GoodsCategory)
    fun onItemClick(goodsCategory: GoodsCategory)
}
