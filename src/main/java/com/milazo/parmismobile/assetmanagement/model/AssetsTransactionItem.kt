/*
 * Holds one line of an assets transaction, with its goods, warehouse, quantities, prices, amounts
 * and inventory figures, as a serializable data class.
 */
package com.milazo.parmismobile.assetmanagement.model

import java.io.Serializable

/**
 * Callers may leave out image, cost and the inventory and weighted-cost fields; image then holds
 * "defaultpic" and the others 0.0.
 */
data class AssetsTransactionItem(
    var id: Int,
    var idAssetsTransaction: Int,
    var goods: Goods,
    var count: Double,
    var deductions: Double,
    var additions: Double,
    var price: Double,
    var totalAmount: Double,
    var amount: Double,
    var warehouse: Warehouse,
    var numDigitFP: Int,
    var image: String = "defaultpic",
    var cost: Double = 0.0,
    var date: String,
    var time: String,
    var fiscalId: Int,
    var type: Int,
    var inventory: Double = 0.0,
    var inventoryCount: Double = 0.0,
    var inventoryPrice: Double = 0.0,
    var weightedCost: Double = 0.0
) : Serializable
