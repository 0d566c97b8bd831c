/*
 * Serializable category record: id, title, icon and enable are required, while totals default to
 * zero and goodsList to an empty ArrayList.
 */
package com.milazo.parmismobile.assetmanagement.model

import java.io.Serializable
import java.util.ArrayList

data class GoodsCategory(
    var id: Int,
    var title: String,
    var icon: String,
    var enable: Boolean,
    var inventory: Double = 0.0,
    var totalAmount: Double = 0.0,
    var goodsList: List<Goods> = ArrayList(),
    var sumWeightedCost: Double = 0.0,
    var sumDayPrice: Double = 0.0
) : Serializable
