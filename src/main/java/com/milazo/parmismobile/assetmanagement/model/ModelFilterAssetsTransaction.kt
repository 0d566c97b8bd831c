/*
 * Serializable filter that holds a date range as strings plus transaction-type flags.
 */
package com.milazo.parmismobile.assetmanagement.model

import java.io.Serializable

data class ModelFilterAssetsTransaction(
    var startDate: String,
    var endDate: String
) : Serializable {
    /**
     * Body flags sit outside the generated equals, hashCode, copy and toString, so copy() resets
     * them; only assetsPurchase starts true.
     */
    var assetsPurchase: Boolean = true
    var assetsSale: Boolean = false
    var assetsEntry: Boolean = false
    var assetsExit: Boolean = false
    var openingInventory: Boolean = false
    var returnFromSale: Boolean = false
    var returnFromPurchase: Boolean = false
}
