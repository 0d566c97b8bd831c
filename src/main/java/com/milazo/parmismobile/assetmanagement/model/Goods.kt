/*
 * Serializable data class for one goods item; every field has a default, so Goods() gives a
 * zeroed, enabled record whose countingUnit is CountingUnit() built without arguments.
 */
package com.milazo.parmismobile.assetmanagement.model

import java.io.Serializable

data class Goods(
    var id: Int = 0,
    var title: String = "",
    var idGoodsCat: Int = 0,
    var idCountingUnit: Int = 0,
    var info: String = "",
    var dayPrice: Float = 0f,
    var enable: Boolean = true,
    var inventory: Double = 0.0,
    var totalAmount: Double = 0.0,
    var countingUnit: CountingUnit = CountingUnit(),
    var price: Double = 0.0,
    var weightedCost: Double = 0.0
) : Serializable {
}
