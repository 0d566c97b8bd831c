/*
 * Reads and writes rows of the goods table through a DBContext built from the given Context. Every
 * query method maps cursor rows to Goods with the same seven-column mapping. getCountingValues
 * turns a Goods back into column values for insert and update. Lookups can return all rows, rows
 * of one goods category, rows whose title contains a string, or rows matching optional category
 * and counting-unit ids. Writes return OperationSuccess or an ErrorState with a localized message
 * or exception text. update first checks the title against every row except the one being updated.
 */
package com.milazo.parmismobile.Model.Gateways

import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.GatewayInterfaces.IGoodsGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.Goods

import app.result.ErrorState
import app.result.OperationResult
import app.result.OperationSuccess

class GoodsGateway(var context: Context) : IGoodsGateway {
    /**
     * Every query and write of this gateway goes through this one DBContext, built once from the
     * constructor's Context.
     */
    private var connection: DBContext = DBContext(context)
    val tableName = "goods"
    override fun create() {

    }
    /**
     * Maps every column except id. goods.dayPrice is written to opening_price, which the readers
     * load back with getFloat. enable is stored as 1 or 0.
     */
    private fun getCountingValues(goods: Goods): ContentValues {
        val values= ContentValues()

        values.put("title", goods.title)
        values.put("id_goods_cat", goods.idGoodsCat)
        values.put("id_counting_unit", goods.idCountingUnit)
        values.put("info", goods.info)
        values.put("opening_price", goods.dayPrice)


        if(goods.enable)
            values.put("enable", 1)
        else
            values.put("enable", 0)

        return values
    }

    private fun isGoodsTitleTaken(strTitle:String, id:Int):Boolean{
        var count=0

        // Counts rows with exactly strTitle, leaving out the row with the given id. So renaming a
        // goods item to its own current title is not a clash, while another row with that title
        // is.
        val query="SELECT Count(*) as count FROM $tableName WHERE title = ?  AND id != ?"

        val cursor: Cursor =connection.rawQuery(query, arrayOf(strTitle, id.toString()))

        if(cursor.moveToFirst()){
            // Count(*) yields a single row, so count is 0 only when no other row shares the title.
            count=cursor.getInt(cursor.getColumnIndex("count"))
        }

        cursor.close()
        return count>0
    }

    /**
     * Each row becomes a Goods in column order: id, title, id_goods_cat, id_counting_unit, info,
     * opening_price, enable. enable maps to true only when it is 1. An empty table returns an
     * empty list.
     */
    override fun getAll(): List<Goods> {
        val goodses = arrayListOf<Goods>()
        val query="SELECT * FROM $tableName"
        val cursor= connection.rawQuery(query, arrayOf())

        if(cursor.moveToFirst()){
            do {

                goodses.add(
                    Goods(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getInt(cursor.getColumnIndex("id_goods_cat")),
                        cursor.getInt(cursor.getColumnIndex("id_counting_unit")),
                        cursor.getString(cursor.getColumnIndex("info")),
                        cursor.getFloat(cursor.getColumnIndex("opening_price")),
                        cursor.getInt(cursor.getColumnIndex("enable")) == 1
                    )
                )

            }while (cursor.moveToNext())
        }
        cursor.close()
        return goodses
    }

    override fun getById(id: Int): Goods {
        TODO("Not yet implemented")
    }

    /**
     * Any exception becomes an ErrorState with its message. Otherwise success is returned without
     * checking how many rows were removed.
     */
    override fun delete( id: Int): OperationResult<Any?> {

        try {
            connection.delete(tableName, " id = ? ", arrayOf(id.toString()))
        }catch (ex:Exception){
            return ErrorState(ex.message.toString())
        }
        return OperationSuccess(Unit)
    }

    /**
     * goodsCatId is bound as a string parameter. Every goods row of that category is returned, or
     * an empty list when there is none.
     */
    fun getGoodsWithGoodCatId(goodsCatId:Int): List<Goods> {
        val goodses = arrayListOf<Goods>()
        val query="SELECT * FROM $tableName where id_goods_cat = ?"
        val cursor= connection.rawQuery(query, arrayOf(goodsCatId.toString()))

        if(cursor.moveToFirst()){
            do {

                goodses.add(
                    Goods(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getInt(cursor.getColumnIndex("id_goods_cat")),
                        cursor.getInt(cursor.getColumnIndex("id_counting_unit")),
                        cursor.getString(cursor.getColumnIndex("info")),
                        cursor.getFloat(cursor.getColumnIndex("opening_price")),
                        cursor.getInt(cursor.getColumnIndex("enable")) == 1
                    )
                )

            }while (cursor.moveToNext())
        }
        cursor.close()
        return goodses


    }

    override fun getObjectsWithTitle(strFilter: String): List<Goods> {
        val goodses = arrayListOf<Goods>()
        val query="SELECT * FROM $tableName WHERE title LIKE ?"
        // strFilter is wrapped in %…% for a contains-match on title. A % or _ inside it acts as a
        // LIKE wildcard, and an empty filter matches every non-null title.
        val cursor= connection.rawQuery(query, arrayOf("%${strFilter}%"))

        if(cursor.moveToFirst()){
            do {

                goodses.add(
                    Goods(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getInt(cursor.getColumnIndex("id_goods_cat")),
                        cursor.getInt(cursor.getColumnIndex("id_counting_unit")),
                        cursor.getString(cursor.getColumnIndex("info")),
                        cursor.getFloat(cursor.getColumnIndex("opening_price")),
                        cursor.getInt(cursor.getColumnIndex("enable")) == 1
                    )
                )

            }while (cursor.moveToNext())
        }

        cursor.close()
        return goodses
    }

    /**
     * Each filter applies only when its id is positive, so 0 or a negative value means no filter
     * on that column.
     */
    override fun getObjectsWithFilter(idGoodsCat:Int, idCountingUnit:Int): List<Goods> {
        val goodses = arrayListOf<Goods>()

        var strWhereClause = ""

        // Take idGoodsCat 3 and idCountingUnit 7: the clause becomes "id_goods_cat  = 3 AND
        // id_counting_unit = 7". With 3 and 0 only the category part is kept. With both at 0,
        // strWhereClause stays empty.
        if (idGoodsCat>0 && idCountingUnit>0)
        {
            strWhereClause="id_goods_cat  =" +" "+idGoodsCat.toString()
            strWhereClause+= " AND " + "id_counting_unit =" +" "+idCountingUnit.toString()
        }
        else if (idGoodsCat > 0)
        {
            strWhereClause = "id_goods_cat  =" + " " + idGoodsCat.toString()
        }
        else if (idCountingUnit > 0)
        {
            strWhereClause = "id_counting_unit =" + " " + idCountingUnit.toString()
        }

        // WHERE is added only for a non-empty clause, so with no filter every row is returned.
        // Both ids are Ints, so only their decimal digits reach the SQL text.
        val query="SELECT * FROM $tableName" + if (strWhereClause.isEmpty()) "" else " WHERE $strWhereClause"
        // No parameters are bound, because the filter values are already written into the query
        // text.
        val cursor= connection.rawQuery(query, arrayOf())

        if(cursor.moveToFirst()){
            do {

                goodses.add(
                    Goods(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getString(cursor.getColumnIndex("title")),
                        cursor.getInt(cursor.getColumnIndex("id_goods_cat")),
                        cursor.getInt(cursor.getColumnIndex("id_counting_unit")),
                        cursor.getString(cursor.getColumnIndex("info")),
                        cursor.getFloat(cursor.getColumnIndex("opening_price")),
                        cursor.getInt(cursor.getColumnIndex("enable")) == 1
                    )
                )

            }while (cursor.moveToNext())
        }

        cursor.close()
        return goodses
    }

    /**
     * There is no title-uniqueness check before inserting. A status above 0 is success, and
     * anything else gives the localized add error. Exceptions from connection.insert are not
     * caught here.
     */
    override fun insert(goods:Goods): OperationResult<Any?> {

        val values=getCountingValues(goods)
        val status=connection.insert(values, tableName)
        if(status>0)
            return OperationSuccess(Unit)
        else
            return ErrorState(context.getString(R.string.error_adding_goods))
    }

    override fun update(goods:Goods): OperationResult<Any?> {

        // The item's own id is excluded from the title check, so it may keep its current title.
        if(isGoodsTitleTaken(goods.title, goods.id))
        {
            return ErrorState(context.getString(R.string.title_goods_not_uniqe))
        }
        else{
            // A thrown exception becomes an ErrorState with its message. A status of 0 or less
            // gives the localized update error instead.
            try {
                val values=getCountingValues(goods)
                val status=connection.update(tableName, values," id = ?", arrayOf(goods.id.toString()))

                if(status>0)
                    return OperationSuccess(Unit)
                else
                    return ErrorState(context.getString(R.string.erorr_update_goods))

            }catch (ex:Exception){
                return ErrorState(ex.message.toString())
            }
        }

    }

}
