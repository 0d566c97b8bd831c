package com.milazo.parmismobile.assetmanagement.model

import java.io.Serializable

//واحد شمارش
data class CountingUnit(
    var id: Int = 0,
    var title: String = "",
    var numDigitFP: Int = 0,
    var enable : Boolean = true ):Serializable {

}
