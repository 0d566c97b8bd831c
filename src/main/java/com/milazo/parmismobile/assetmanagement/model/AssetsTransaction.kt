/*
 * Mutable, Serializable record of one asset transaction: its date, time, serial, type, deductions,
 * additions, amount, fiscal id and line items.
 */
package com.milazo.parmismobile.assetmanagement.model

import java.io.Serializable

data class AssetsTransaction(
    var id: Int,
    var idTransaction :Int,
    var date: String,
    var time:String,
    var serial:Int,
    var type:Int,
    var description: String,
    var deductions: Double,
    var additions: Double ,
    var amount:Double,
    var items: List<AssetsTransactionItem>,
    var fiscalId:Int,
) : Serializable
