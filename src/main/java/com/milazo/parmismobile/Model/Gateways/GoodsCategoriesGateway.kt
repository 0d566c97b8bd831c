/*
 * Reads and writes rows of the goods_category table through a DBContext built from the given
 * Context. Cursor rows become GoodsCategory objects, and getCountingValues turns a category back
 * into column values. insert and update first run a title-uniqueness count, then write the values.
 * They return OperationSuccess, or an ErrorState holding a localized message or the exception
 * text. Each query closes its cursor before returning the list it built.
 */
package com.milazo.parmismobile.Model.Gateways

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.GatewayInterfaces.IGoodsCategoryGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory

import app.result.ErrorState
import app.result.OperationResult
import app.result.OperationSuccess

class GoodsCategoriesGateway(var context: Context) : IGoodsCategoryGateway {
    /**
     * Every query and write of this gateway goes through this one DBContext, built once from the
     * constructor's Context.
     */
    private var connection: DBContext = DBContext(context)
    val tableName = "goods_category"

    override fun create() {

    }

    /**
     * Maps title, icon and the enable flag to columns, with enable stored as 1 or 0. id is never
     * put, so update cannot change it and insert leaves it to the table.
     */
    private fun getCountingValues(cat: GoodsCategory): ContentValues {
        val values= ContentValues()

        values.put("title", cat.title)
        values.put("icon", cat.icon)

        if(cat.enable)
            values.put("enable", 1)
        else
            values.put("enable", 0)

        return values
    }

    private fun isGoodsCategoryTitleTaken(title:String, id:Int):Boolean{
        var count=0

        // Counts rows with exactly this title, skipping the row whose id is given. Suppose "Tools"
        // is on row 5: updating row 5 sees 0 and passes, while insert passes id 0, sees 1 and is
        // refused.
        val query="SELECT Count(*) as count FROM $tableName WHERE title = ?  AND id != ?"

        val cursor: Cursor =connection.rawQuery(query, arrayOf(title, id.toString()))

        if(cursor.moveToFirst()){
            // Count(*) yields one row, so this read normally runs; count stays 0 only if the
            // cursor comes back empty.
            count=cursor.getInt(cursor.getColumnIndex("count"))
        }

        cursor.close()
        return count>0
    }

    /**
     * Any exception becomes an ErrorState with its message. Otherwise success is returned without
     * checking how many rows were removed, so an id with no row also succeeds.
     */
    override fun delete(id:Int): OperationResult<Any?> {

        try {
            connection.delete(tableName, " id = ? ", arrayOf(id.toString()))
        }catch (ex:Exception){
            return ErrorState(ex.message.toString())
        }
        return OperationSuccess(Unit)
    }

    override fun insert(goodsCategory: GoodsCategory): OperationResult<Any?> {
        // Passing 0 as the id to skip means every existing row with this title counts, unless one
        // has id 0.
        if(isGoodsCategoryTitleTaken(goodsCategory.title, 0)){
            return ErrorState(context.getString(R.string.title_goods_category_not_uniqe))
        }

        else{
            var values = getCountingValues(goodsCategory)
            val status=connection.insert(values, tableName)
            // Only a positive status counts as success. There is no try here, so an exception from
            // connection.insert reaches the caller.
            if(status>0)
                return OperationSuccess(Unit)
            else
                return ErrorState(context.getString(R.string.error_add_goods_category))
         }
    }

    override fun update(goodsCategory: GoodsCategory): OperationResult<Any?> {

        // The category's own id is excluded, so keeping its current title is allowed.
        if(isGoodsCategoryTitleTaken(goodsCategory.title, goodsCategory.id)){
            return ErrorState(context.getString(R.string.title_goods_category_not_uniqe))
        }

        try {
            val values = getCountingValues(goodsCategory)
            val status = connection.update(
                tableName, values, " id = ?", arrayOf(goodsCategory.id.toString())
            )

            // A status of 0 or less gives the localized update error; thrown exceptions become an
            // ErrorState with their message.
            if (status > 0)
                return OperationSuccess(Unit)
            else
                return ErrorState(context.getString(R.string.erorr_update_goods_category))

        } catch (ex: Exception) {
            return ErrorState(ex.message.toString())
        }
    }

    /**
     * An empty table gives an empty list, because moveToFirst fails and the loop never runs.
     */
    override fun getAll(): List<GoodsCategory> {
        val goodsCategoryess = arrayListOf<GoodsCategory>()
        val query="SELECT * FROM $tableName"
        val cursor= connection.rawQuery(query, arrayOf())

        if(cursor.moveToFirst()){
            do {

                goodsCategoryess.add(
                    GoodsCategory(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("icon")),
                        cursor.getInt(cursor.getColumnIndex("enable")) == 1
                    )
                )

            }while (cursor.moveToNext())
        }
        cursor.close()

        return goodsCategoryess
    }

    /**
     * str is bound inside %…%, so a title matches when it contains str anywhere. A % or _ inside
     * str acts as a LIKE wildcard. An empty str matches every row with a non-null title.
     */
    override fun getObjectsWithWhereClause(str:String): List<GoodsCategory> {
        val goodsCategoryess = arrayListOf<GoodsCategory>()
        val query="SELECT * FROM $tableName WHERE title LIKE ?"
        val cursor= connection.rawQuery(query, arrayOf("%${str}%"))

        if(cursor.moveToFirst()){
            do {

                goodsCategoryess.add(
                    GoodsCategory(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getString(cursor.getColumnIndex("icon")),
                        cursor.getInt(cursor.getColumnIndex("enable")) == 1
                    )
                )

            }while (cursor.moveToNext())
        }
        cursor.close()
        return goodsCategoryess
    }

    override fun getById(id:Int):GoodsCategory {
        TODO("Not yet implemented")
    }
}
