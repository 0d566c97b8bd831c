/*
 * Reads and writes rows of the warehouse table through a DBContext built from the given Context.
 * Each row maps to a Warehouse with its title plus is_default and enable flags. insert and update
 * check that no other row has the same title, then write the values from getCountingValues. They
 * return OperationSuccess or an ErrorState. setDefault marks the default warehouse by rewriting
 * is_default on every row in one statement, and getDefaultWarehouse reads it back.
 */
package com.milazo.parmismobile.Model.Gateways

import android.content.ContentValues
import android.content.Context

import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.GatewayInterfaces.IWarehouseGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.Warehouse

import app.result.ErrorState
import app.result.OperationResult
import app.result.OperationSuccess

class WarehouseGateway(var context: Context) : IWarehouseGateway {

    /**
     * Every query and write of this gateway goes through this one DBContext, built once from the
     * constructor's Context.
     */
    private var connection: DBContext = DBContext(context)
    val tableName = "warehouse"

    override fun create() {

    }

    /**
     * The parameter is nullable but is dereferenced with !!, so a null warehouse throws
     * NullPointerException. is_default is put as the Boolean itself, while enable is put as 1 or
     * 0. Both are read back with getInt == 1.
     */
    private fun getCountingValues(warehouse: Warehouse?): ContentValues {
        var values=ContentValues()

        values.put("title", warehouse!!.title)
        values.put("is_default", warehouse.isDefault)

        if(warehouse.enable)
            values.put("enable", 1)
        else
            values.put("enable",0)

        return values
    }

    private fun isWarehouseTitleTaken(strTiles:String, warehouseId: Int):Boolean{

        var count=0;

        // Counts rows with exactly this title, leaving out the row with warehouseId, so a
        // warehouse does not clash with its own title.
        val query="SELECT Count(*) as count FROM $tableName WHERE title = ? AND id != ? "
        val cursor=connection.rawQuery(query, arrayOf(strTiles, warehouseId.toString()))

        if (cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("count"))
        }

        cursor.close()
        return count>0
    }

    /**
     * Maps each row in order: id, title, is_default, enable. A flag is true only when its column
     * holds 1. An empty table gives an empty list.
     */
    override fun getAll(): List<Warehouse> {
        val warehouses = arrayListOf<Warehouse>()
        val query="SELECT * FROM $tableName"
        val cursor= connection.rawQuery(query, arrayOf())

        if(cursor.moveToFirst()){
            do {
                warehouses.add(
                    Warehouse(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getInt(cursor.getColumnIndex("is_default")) == 1,
                        cursor.getInt(cursor.getColumnIndex("enable")) == 1
                    )
                )

            }while (cursor.moveToNext())
        }

        cursor.close()
        return warehouses
    }

    /**
     * str is bound inside %…% for a contains-match on title. A % or _ in it acts as a wildcard,
     * and an empty str matches every non-null title.
     */
    override fun getObjectsWithWhereClause(str:String): List<Warehouse> {

        val warehouses = arrayListOf<Warehouse>()
        val query="SELECT * FROM $tableName WHERE title LIKE ?"
        val cursor= connection.rawQuery(query, arrayOf("%${str}%"))

        if(cursor.moveToFirst()){
            do {
                warehouses.add(
                    Warehouse(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getInt(cursor.getColumnIndex("is_default")) == 1,
                        cursor.getInt(cursor.getColumnIndex("enable")) == 1
                    )
                )

            }while (cursor.moveToNext())
        }

        cursor.close()
        return warehouses
    }

    /**
     * Collects the rows with this id and returns the first. When no row has the id, warehouses[0]
     * throws IndexOutOfBoundsException, so callers must pass an existing id.
     */
    override fun getById(id:Int):Warehouse {
        val warehouses = arrayListOf<Warehouse>()
        val query="SELECT * FROM $tableName WHERE id = ?"
        val cursor= connection.rawQuery(query, arrayOf(id.toString()))

        if(cursor.moveToFirst()){
            do {
                warehouses.add(
                    Warehouse(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getInt(cursor.getColumnIndex("is_default")) == 1,
                        cursor.getInt(cursor.getColumnIndex("enable")) == 1
                    )
                )

            }while (cursor.moveToNext())
        }

        cursor.close()
        return warehouses[0]
    }

    /**
     * Returns the first row with is_default = 1, or null when no row is. setDefault keeps that to
     * one row at most.
     */
    fun getDefaultWarehouse():Warehouse? {
        val warehouses = arrayListOf<Warehouse>()
        val query="SELECT * FROM $tableName WHERE is_default = 1 "
        val cursor= connection.rawQuery(query, arrayOf())

        if(cursor.moveToFirst()){
            do {
                warehouses.add(
                    Warehouse(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getInt(cursor.getColumnIndex("is_default")) == 1,
                        cursor.getInt(cursor.getColumnIndex("enable")) == 1
                    )
                )

            }while (cursor.moveToNext())
        }

        cursor.close()
        return warehouses.getOrNull(0)
    }

    /**
     * Any exception becomes an ErrorState with its message. Otherwise success is returned without
     * checking how many rows were removed.
     */
    override fun delete(id:Int): OperationResult<Any?> {

        try {
            connection.delete(tableName, " id = ? ", arrayOf(id.toString()))
        }catch (ex:Exception){
            return ErrorState(ex.message.toString())
        }
        return OperationSuccess(Unit)

    }

    override fun insert(warehouse: Warehouse?): OperationResult<Any?> {

        // The !! throws NullPointerException for a null warehouse before any query runs. Using 0
        // as the excluded id means any row with this title counts.
        if(isWarehouseTitleTaken(warehouse!!.title, 0)){
            return ErrorState(context.getString(R.string.title_warehose_not_uniqe))
        }
        else{
            // A status of 0 or less and a thrown exception both end as an ErrorState. The thrown
            // case carries the exception message rather than a localized string.
            try {

                val values=getCountingValues(warehouse)
                val status=connection.insert(values, tableName)

                if(status>0)
                    return OperationSuccess(Unit)
                else
                    return ErrorState(context.getString(R.string.erorr_add_warehouse))

            }catch (ex:Exception){
                return ErrorState(ex.message.toString())

            }

        }
    }

    override fun update(warehouse: Warehouse?): OperationResult<Any?> {

        // Excluding warehouse.id lets an update keep the warehouse's current title. A null
        // warehouse throws at the !! first.
        if(isWarehouseTitleTaken(warehouse!!.title, warehouse.id)){
            return ErrorState(context.getString(R.string.title_warehose_not_uniqe))
        }
        else{
            try {

                val values=getCountingValues(warehouse)
                val status=connection.update(tableName, values, " id = ?" , arrayOf(warehouse.id.toString()))

                if(status>0)
                    return OperationSuccess(Unit)
                else
                    return ErrorState(context.getString(R.string.error_update_warehouse))

            }catch (ex:Exception){
                return ErrorState(ex.message.toString())

            }

        }
    }

    fun setDefault(warehouse: Warehouse) {

        // One UPDATE touches every row: the row whose id matches gets 1, and all others get 0.
        // With rows 2, 4 and 9 and warehouse id 4, only row 4 ends with is_default 1. If no row
        // has the id, every row ends with 0. Nothing is returned, and errors from execSQL are not
        // caught here.
        val query="UPDATE $tableName SET is_default = (CASE WHEN id = ? THEN 1 ELSE 0 END)"
        connection.execSQL(query, arrayOf(warehouse.id.toString()))
    }

}
