/*
 * Declares operations on CountingUnit records: create, insert, update, delete, and lookup by id,
 * all, or a where clause.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces

import com.milazo.parmismobile.assetmanagement.model.CountingUnit

interface ICountingUnitsGateway {

    fun create()
    /**
     * Every operation but create suspends, and each returns Any?, so callers must cast the result
     * themselves.
     */
    suspend fun insert(item: CountingUnit): Any?
    suspend fun delete(id: Int): Any?
    suspend fun update(newCountingUnit: CountingUnit): Any?
    suspend fun getById(id: Int): Any?
    suspend fun getAll(): Any?
    suspend fun getObjectsWithWhereClause(whereClause: String): Any?

}
