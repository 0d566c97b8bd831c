/*
 * Serializable warehouse record whose defaults give id 0, an empty title, not default, and
 * enabled.
 */
package com.milazo.parmismobile.assetmanagement.model

import java.io.Serializable

data class Warehouse(
    var id: Int = 0,
    var title: String = "",
    var isDefault: Boolean = false,
    var enable: Boolean = true
) : Serializable
