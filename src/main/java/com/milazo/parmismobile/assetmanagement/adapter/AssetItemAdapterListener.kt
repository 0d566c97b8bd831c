/*
 * Contract between an asset-transaction item adapter and its host: the adapter reports item edits,
 * deletions with the row position and whole-list amount changes, and asks the host for per-item
 * costs returned as Doubles.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem

interface AssetItemAdapterListener {
    fun onDeleteItem(assetTransactionItemModel: AssetsTransactionItem,position:Int)
    fun onWarehouseSelect(assetTransactionItemModel: AssetsTransactionItem)
    fun onChangeAmount(assetsTransactionItemList: List<AssetsTransactionItem>)
    fun calculateWeightedAverageCost(assetTransactionItemModel: AssetsTransactionItem): Double
    fun calculateFifoCost(assetTransactionItemModel: AssetsTransactionItem): Double
    fun onPlus(assetTransactionItemModel: AssetsTransactionItem)
    fun onMinus(assetTransactionItemModel: AssetsTransactionItem)

}
