/*
 * Serves the warehouse screens. Each public method launches one coroutine on Dispatchers.IO in
 * viewModelScope and calls WarehouseGateway, or AssetsTransactionItemGateway for the transaction
 * check. Reads post to warehouses or warehousesWithWhere, and WarehousesActivity observes
 * warehouses for the full list. Insert, update, delete and setDefault all end by reloading
 * warehouses, so the list observer sees the change without a second fetch; the first three also
 * return a per-call LiveData with the gateway's OperationResult. Both gateways must be assigned
 * before use, as WarehousesActivity does in onCreate.
 */
package com.milazo.parmismobile.assetmanagement.viewmodel

import app.result.OperationResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway
import com.milazo.parmismobile.Model.Gateways.WarehouseGateway
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WarehouseViewModel : ViewModel() {
    lateinit var warehouseGateway: WarehouseGateway
    lateinit var assetsTransactionItemGateway: AssetsTransactionItemGateway
    /**
     * Reposted after every write, so an observer registered once keeps getting the current list.
     */
    val warehouses: MutableLiveData<List<Warehouse>> = MutableLiveData()
    val warehousesWithWhere: MutableLiveData<List<Warehouse>> = MutableLiveData()

    fun fetchAllWarehouse() {
        viewModelScope.launch (Dispatchers.IO){
          loadAllWarehouses()
        }
    }

    /**
     * The clause goes to getObjectsWithWhereClause unchanged and fills only warehousesWithWhere.
     */
    fun fetchWarehouseWithWhereClause(whereClause: String) {
        viewModelScope.launch (Dispatchers.IO){
            loadWarehousesWhere(whereClause)
        }
    }

    /**
     * The returned LiveData is empty until the insert finishes on the IO thread, and it carries
     * only this call's result.
     */
    fun insertWarehouse(warehouse: Warehouse): MutableLiveData<OperationResult<Any?>> {
        val resultMessage: MutableLiveData<OperationResult<Any?>> = MutableLiveData()
        viewModelScope.launch (Dispatchers.IO){
            saveNewWarehouse(warehouse,resultMessage)
        }
        return resultMessage
    }

    /**
     * Accepts null and forwards it to the gateway's update unchanged; the list reload still
     * follows.
     */
    fun updateWarehouse(warehouse: Warehouse?): MutableLiveData<OperationResult<Any?>> {
        val resultMessage = MutableLiveData<OperationResult<Any?>>()
        viewModelScope.launch (Dispatchers.IO){
            saveWarehouseUpdate(warehouse, resultMessage)
        }
        return resultMessage
    }

    fun deleteWarehouse(warehouse: Warehouse): MutableLiveData<OperationResult<Any?>> {
        val resultMessage = MutableLiveData<OperationResult<Any?>>()
        viewModelScope.launch (Dispatchers.IO){
            removeWarehouse(warehouse, resultMessage)
        }
        return resultMessage
    }

    /**
     * Separate from deleteWarehouse, so a caller that checks first must wait for this value before
     * deleting.
     */
    fun warehouseHasTransaction(warehouse: Warehouse): MutableLiveData<Boolean> {
        val resultMessage: MutableLiveData<Boolean> = MutableLiveData()
        viewModelScope.launch (Dispatchers.IO){
            checkWarehouseHasTransaction(warehouse, resultMessage)
        }
        return resultMessage
    }

    /**
     * Returns nothing; callers see the new default only through the reloaded warehouses list.
     */
    fun setDefault(warehouse: Warehouse) {
        viewModelScope.launch (Dispatchers.IO){
            markWarehouseDefault(warehouse)
        }
    }

    private fun loadAllWarehouses() {
        warehouses.postValue(warehouseGateway.getAll())
    }

    private fun loadWarehousesWhere(whereClause: String) {
        warehousesWithWhere.postValue(warehouseGateway.getObjectsWithWhereClause(whereClause))
    }

    private fun saveNewWarehouse(warehouse: Warehouse, result: MutableLiveData<OperationResult<Any?>>) {
        result.postValue(warehouseGateway.insert(warehouse))
        loadAllWarehouses()
    }

    private fun saveWarehouseUpdate(warehouse: Warehouse?, result: MutableLiveData<OperationResult<Any?>>) {
        result.postValue(warehouseGateway.update(warehouse))
        loadAllWarehouses()
    }

    private fun removeWarehouse(warehouse: Warehouse, result: MutableLiveData<OperationResult<Any?>>) {
        // Deletes by id only; the other fields of warehouse are not sent.
        result.postValue(warehouseGateway.delete(warehouse.id))
        loadAllWarehouses()
    }

    private fun checkWarehouseHasTransaction(warehouse: Warehouse, result: MutableLiveData<Boolean>) {
        // Posts true when one or more transaction items reference the warehouse id, and false for
        // an empty list.
        result.postValue(assetsTransactionItemGateway.getTransactionsWithWarehouse(warehouse.id).isNotEmpty())
    }

    private fun markWarehouseDefault(warehouse: Warehouse) {
        // The reload starts only after the gateway call returns, so the posted list is read after
        // the default has been changed.
        warehouseGateway.setDefault(warehouse)
        loadAllWarehouses()
    }
}
