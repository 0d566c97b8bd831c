/*
 * Callbacks a WarehouseAdapter fires for a row tap and for the popup's edit, delete and
 * set-default choices.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import com.milazo.parmismobile.assetmanagement.model.Warehouse

interface WarehouseAdapterListener {
    fun onEditClick(warehouses: Warehouse)
    fun onDeleteClick(warehouses: Warehouse)
    fun onDefaultClick(warehouses: Warehouse)
    fun onItemClick(warehouses: Warehouse)
}
