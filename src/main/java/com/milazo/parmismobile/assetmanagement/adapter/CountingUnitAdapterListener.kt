/*
 * Callbacks that CountingUnitAdapter invokes for a unit's edit, delete and row taps.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import com.milazo.parmismobile.assetmanagement.model.CountingUnit

interface CountingUnitAdapterListener {
    fun onEditClick(countingUnit: CountingUnit)
    fun onDeleteClick(countingUnit: CountingUnit)
    fun onItemClick(countingUnit: CountingUnit)
}
