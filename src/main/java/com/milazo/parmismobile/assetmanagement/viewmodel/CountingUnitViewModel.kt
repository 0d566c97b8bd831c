/*
 * Runs counting-unit reads and writes through CountingUnitsGateway on Dispatchers.IO inside
 * viewModelScope. Reads post to two shared fields: countingUnits for the full list and
 * countingUnitsWithWhere for a filtered one. Insert, update and delete each return a fresh
 * LiveData that carries only that call's OperationResult, then reload countingUnits so observers
 * of the full list see the change. countingUnitsGateway must be set before any call.
 */
package com.milazo.parmismobile.assetmanagement.viewmodel

import app.result.OperationResult
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.milazo.parmismobile.Model.Gateways.CountingUnitsGateway
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CountingUnitViewModel : ViewModel() {
    lateinit var countingUnitsGateway: CountingUnitsGateway
    val countingUnits: MutableLiveData<List<CountingUnit>> = MutableLiveData()
    val countingUnitsWithWhere: MutableLiveData<List<CountingUnit>> = MutableLiveData()

    fun fetchCountingUnits() {
        viewModelScope.launch (Dispatchers.IO){
            loadCountingUnits()
        }
    }

    /**
     * The clause is passed to getObjectsWithWhereClause as given and posts only to
     * countingUnitsWithWhere, never to the full list.
     */
    fun fetchCountingUnitsWithWhereClause(whereClause: String) {
        viewModelScope.launch (Dispatchers.IO){
            loadCountingUnitsWhere(whereClause)
        }
    }

    /**
     * The caller must observe the returned LiveData to learn the outcome; the result is posted
     * before countingUnits is reloaded.
     */
    fun insertCountingUnit(countingUnit: CountingUnit): MutableLiveData<OperationResult<Any?>> {
        val resultMessage: MutableLiveData<OperationResult<Any?>> = MutableLiveData()
        viewModelScope.launch (Dispatchers.IO){
            saveNewCountingUnit(countingUnit, resultMessage)
        }
        return resultMessage
    }

    fun updateCountingUnit(countingUnit: CountingUnit): MutableLiveData<OperationResult<Any?>> {
        val resultMessage = MutableLiveData<OperationResult<Any?>>()
        viewModelScope.launch (Dispatchers.IO){
            saveCountingUnitUpdate(countingUnit, resultMessage)
        }
        return resultMessage
    }

    /**
     * Unlike insert and update, the reload after a delete happens here rather than in the private
     * helper, but the order is the same: result first, then the list.
     */
    fun deleteCountingUnit(countingUnit: CountingUnit): MutableLiveData<OperationResult<Any?>> {
        val resultMessage: MutableLiveData<OperationResult<Any?>> = MutableLiveData()
        viewModelScope.launch (Dispatchers.IO){
            removeCountingUnit(countingUnit, resultMessage)
            loadCountingUnits()
        }
        return resultMessage
    }

    private suspend fun loadCountingUnits() {
        countingUnits.postValue(countingUnitsGateway.getAll())
    }

    private suspend fun loadCountingUnitsWhere(whereClause: String) {
        countingUnitsWithWhere.postValue(countingUnitsGateway.getObjectsWithWhereClause(whereClause))
    }

    private suspend fun saveNewCountingUnit(countingUnit: CountingUnit, result: MutableLiveData<OperationResult<Any?>>) {
        result.postValue(countingUnitsGateway.insert(countingUnit))
        loadCountingUnits()
    }

    private suspend fun saveCountingUnitUpdate(countingUnit: CountingUnit, result: MutableLiveData<OperationResult<Any?>>) {
        result.postValue(countingUnitsGateway.update(countingUnit))
        loadCountingUnits()
    }

    private suspend fun removeCountingUnit(countingUnit: CountingUnit, result: MutableLiveData<OperationResult<Any?>>) {
        // Only the id is sent to the gateway; the other fields of countingUnit are ignored.
        result.postValue(countingUnitsGateway.delete(countingUnit.id))
    }
}
