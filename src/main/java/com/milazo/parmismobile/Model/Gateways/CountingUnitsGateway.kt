/*
 * Manages counting units in the counting_unit table through suspend CRUD functions backed by one
 * DBContext. insert and update first reject a title that another row already uses. delete first
 * refuses any unit that a goods row still references through id_counting_unit. Row-level results
 * and exceptions are turned into OperationSuccess or ErrorState, with user-facing messages from
 * string resources.
 */
package com.milazo.parmismobile.Model.Gateways

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.GatewayInterfaces.ICountingUnitsGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.CountingUnit

import app.result.ErrorState
import app.result.OperationResult
import app.result.OperationSuccess

class CountingUnitsGateway(var context: Context) : ICountingUnitsGateway {


    private var connection = DBContext(context)
    /**
     * enable is stored as 1 or 0, matching the == 1 test used when reading. id is never put, so
     * update keeps the row's id.
     */
    private fun getCountingValues(countUnit: CountingUnit): ContentValues {

        val values = ContentValues()
        values.put("title", countUnit.title)
        values.put("num_digit_fp", countUnit.numDigitFP)

        if (countUnit.enable) values.put("enable", 1) else values.put("enable", 0)


        return values

    }

    private fun getGoodsTableName(): String {
        return "goods"
    }

    /**
     * Counts rows with the exact same title, leaving out the row whose id is given, so a unit can
     * keep its own title on update.
     */
    private fun isCountingUnitTitleTaken(title: String, id: Int): Boolean {
        val cursor: Cursor = connection.rawQuery(
            ("SELECT Count(*) as count FROM " + getTableName()
                    + " WHERE title = ?  AND id != ?"),
            arrayOf(title, "" + id)
        )
        var count = 0
        if (cursor!!.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("count"))
        }
        cursor.close()
        return count > 0
    }

    /**
     * Any goods row referencing this unit makes the result true, and delete then refuses to
     * proceed.
     */
    private fun isExistsCountingUnitGoods(id: Int): Boolean {
        val cursor: Cursor = connection.rawQuery(
            "SELECT Count(*) as count FROM " + getGoodsTableName()
                    + " WHERE id_counting_unit = ? ",
            arrayOf("" + id)
        )
        var count = 0
        if (cursor!!.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("count"))
        }
        cursor.close()
        return count > 0
    }

    /**
     * The reference check runs before deleting. After it passes, success is returned even if no
     * row had this id.
     */
    override suspend fun delete(id: Int): OperationResult<Any?> {

        if (isExistsCountingUnitGoods(id)) {
            return ErrorState(context.getString(R.string.error_deleting_counting_unit))
        }
        return try {
            connection.delete(
                getTableName(), " id = ? ",
                arrayOf("" + id)
            )
            OperationSuccess(Unit)
        } catch (ex: Exception) {
            ErrorState(ex.message.toString())
        }

    }


    @SuppressLint("Range")
    override suspend fun getAll(): List<CountingUnit> {

        val cursor: Cursor = connection.rawQuery(
            "SELECT * FROM " + getTableName(), arrayOf()
        )

        val objects = ArrayList<CountingUnit>()
        if (cursor!!.moveToFirst()) {
            do {


                val cuIT = CountingUnit(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getInt(cursor.getColumnIndex("num_digit_fp")),
                    cursor.getInt(cursor.getColumnIndex("enable")) == 1
                )
                objects.add(cuIT)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return objects


    }

    override suspend fun getById(id: Int): CountingUnit {
        TODO("Not yet implemented")
    }

    @SuppressLint("Range")
    override suspend fun getObjectsWithWhereClause(clause: String): List<CountingUnit> {
        val cursor: Cursor = connection.rawQuery(
            "SELECT * FROM " + getTableName() + " WHERE title LIKE ?",
            arrayOf("%" + clause + "%")
        )
        val objects = ArrayList<CountingUnit>()
        if (cursor!!.moveToFirst()) {
            do {
                val cuIT = CountingUnit(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getInt(cursor.getColumnIndex("num_digit_fp")),
                    cursor.getInt(cursor.getColumnIndex("enable")) == 1
                )
                objects.add(cuIT)
            } while (cursor.moveToNext())
        }
        cursor.close()
        return objects
    }

    fun getTableName(): String {
        return "counting_unit"
    }

    override suspend fun insert(item: CountingUnit): OperationResult<Any?> {

        // Passing 0 as the excluded id means every existing row other than id 0 is checked for the
        // same title.
        if (isCountingUnitTitleTaken(item.title, 0)) {
            return ErrorState(context.getString(R.string.title_counting_unit_not_uniqe))
        }

        return try {
            val values = getCountingValues(item)
            val result = connection.insert(values, getTableName())
            if (result > 0) {
                OperationSuccess(Unit)
            } else {
                ErrorState(context.getString(R.string.erorr_add_counting_unit))
            }
        } catch (ex: Exception) {
            ErrorState(ex.message.toString())
        }


    }

    override suspend fun update(item: CountingUnit): OperationResult<Any?> {

        // The unit's own id is excluded, so saving an unchanged title does not count as a clash.
        if (isCountingUnitTitleTaken(item.title, item.id)) {
            return ErrorState(context.getString(R.string.title_counting_unit_not_uniqe))
        }
        return try {
            val values = getCountingValues(item)
            val result = connection.update(
                getTableName(),
                values,
                " id = ?",
                arrayOf(item.id.toString())
            )

            // Zero updated rows, meaning no row with that id, is reported as an error rather than
            // a success.
            if (result > 0) {
                OperationSuccess(Unit)
            } else {
                ErrorState(context.getString(R.string.erorr_update_counting_unit))
            }
        } catch (ex: Exception) {
            ErrorState(ex.message.toString())
        }


    }

    override fun create() {
    }

}
