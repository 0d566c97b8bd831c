/*
 * Reads and writes asset transactions in the assets_activity table and their line items in
 * assets_activity_items, using one DBContext connection. Each read walks a cursor and builds model
 * objects column by column. getAll attaches each transaction's items through getTransactionItems,
 * which runs further queries per item row for goods, counting unit, category icon and warehouse.
 * insert and update both take their column values from getCountingValues. deleteAssetsTransaction
 * also clears the linked Activity row and the item rows, while delete removes only the transaction
 * row.
 */
package com.milazo.parmismobile.Model.Gateways

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor

import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.GatewayInterfaces.IAssetsTransactionGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.ModelFilterAssetsTransaction
import com.milazo.parmismobile.assetmanagement.model.TransactionType
import com.milazo.parmismobile.assetmanagement.model.Warehouse

import app.result.ErrorState
import app.result.OperationResult
import app.result.OperationSuccess

import digits.DigitConverter

class AssetsTransactionGateway(var context: Context) :
    IAssetsTransactionGateway {

    /**
     * One DBContext per gateway instance, used by every query and write below.
     */
    private var connection = DBContext(context)


    private fun deleteAssetsTransactionItems(assetsTransactionId: Int) {

        // Removes every item row linked to the transaction; if no rows match, nothing is deleted
        // and nothing is reported.
        connection.delete(
            getItemsTableName(), " id_assets_activity = ? ", arrayOf(assetsTransactionId.toString())
        );

    }

    private fun deleteTransaction(mainId: Int): Boolean {

        // The Activity row is keyed by Act_id, which callers fill from
        // AssetsTransaction.idTransaction rather than from the assets_activity id.
        val result = connection.delete(
            "Activity", " Act_id = ? ",
            arrayOf(mainId.toString())
        )
        return result > 0;


    }

    /**
     * The column map shared by insert and update; id is never put, so an insert lets the database
     * assign it and an update keeps the existing id.
     */
    private fun getCountingValues(assetsTransaction: AssetsTransaction): ContentValues {

        val values = ContentValues()
        values.put("id_activity", assetsTransaction.idTransaction);
        values.put("assets_act_date", assetsTransaction.date);
        values.put("assets_act_time", assetsTransaction.time);
        values.put("assets_act_serial", assetsTransaction.serial);
        values.put("assets_act_type", assetsTransaction.type);
        values.put("assets_activity_info", assetsTransaction.description);
        values.put("assets_act_amount", assetsTransaction.amount);
        values.put("asset_act_deductions", assetsTransaction.deductions);
        values.put("asset_act_additions", assetsTransaction.additions);
        values.put("asset_act_fiscal_id", assetsTransaction.fiscalId)

        return values


    }


    @SuppressLint("Range")
    private fun getGoods(goodsId: Int): Goods {
        // Loads one goods row with its counting unit, which needs a second query through
        // getCountingUnitById. If several rows come back, each overwrites goods, so the last one
        // wins. If no row matches, a default Goods() is returned.
        val cursor: Cursor = connection.rawQuery(
            "SELECT * FROM goods" + " WHERE id =" + goodsId,
            arrayOf()
        )
        var goods = Goods()
        if (cursor!!.moveToFirst()) {
            do {
                goods = Goods(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getInt(cursor.getColumnIndex("id_goods_cat")),
                    cursor.getInt(cursor.getColumnIndex("id_counting_unit")),
                    cursor.getString(cursor.getColumnIndex("info")),
                    cursor.getFloat(cursor.getColumnIndex("opening_price")),
                    cursor.getInt(cursor.getColumnIndex("enable")) == 1,
                    countingUnit = getCountingUnitById(cursor.getInt(cursor.getColumnIndex("id_counting_unit")))
                )
            } while (cursor.moveToNext())
        }


        cursor.close()
        return goods
    }

    private fun getItemsTableName(): String {

        return "assets_activity_items"
    }

    @SuppressLint("Range")
    private fun getWarehouseById(warehouseId: Int): Warehouse {
        // Expects at least one matching warehouse; with none, warehouses[0] throws
        // IndexOutOfBoundsException. With several, the first row read is returned.
        val warehouses = ArrayList<Warehouse>()
        val cursor: Cursor = connection.rawQuery(
            "SELECT * FROM warehouse WHERE id = ? ",
            arrayOf("" + warehouseId)
        )
        var warehouse: Warehouse
        if (cursor!!.moveToFirst()) {
            do {
                warehouse = Warehouse(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getInt(cursor.getColumnIndex("is_default")) == 1,
                    cursor.getInt(cursor.getColumnIndex("enable")) == 1
                )
                warehouses.add(warehouse)
            } while (cursor.moveToNext())
        }

        cursor.close()
        return warehouses[0]

    }

    /**
     * Deletes only the assets_activity row; its items and Activity row stay. The result is a
     * success even when no row matched, and any exception becomes an ErrorState carrying its
     * message.
     */
    override fun delete(id: Int): OperationResult<Any?> {

        return try {

            connection.delete(
                getTableName(), " id = ? ",
                arrayOf(id.toString())
            )
            OperationSuccess(Unit)
        } catch (ex: Exception) {
            ErrorState(ex.message.toString())
        }

    }

    /**
     * Deletes in three steps: the Activity row by idTransaction, then the item rows by the
     * transaction's own id, then the transaction row. The Boolean reflects only the last delete,
     * so it can be false even after the first two removed rows.
     */
    fun deleteAssetsTransaction(assetsTransaction: AssetsTransaction): Boolean {

        deleteTransaction(assetsTransaction.idTransaction)
        deleteAssetsTransactionItems(assetsTransaction.id)

        val result = connection.delete(
            getTableName(), " id = ? ",
            arrayOf(assetsTransaction.id.toString())
        )
        return result > 0;

    }


    @SuppressLint("Range")
    override fun getAll(): List<AssetsTransaction> {

        val objects = ArrayList<AssetsTransaction>()
        // Newest first: rows are ordered by stored date, and rows on the same date by time, both
        // descending.
        val cursor: Cursor = connection.rawQuery(
            "SELECT * FROM " + getTableName() + " ORDER BY assets_act_date DESC ,  assets_act_time DESC",
            arrayOf()
        )
        var assetsTransaction: AssetsTransaction
        ArrayList<AssetsTransactionItem>()
        if (cursor!!.moveToFirst()) {
            do {
                // Items are loaded eagerly, so each transaction row costs one items query plus the
                // per-item lookups in getTransactionItems.
                assetsTransaction = AssetsTransaction(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("id_activity")),
                    cursor.getString(cursor.getColumnIndex("assets_act_date")),
                    cursor.getString(cursor.getColumnIndex("assets_act_time")),
                    cursor.getInt(cursor.getColumnIndex("assets_act_serial")),
                    cursor.getInt(cursor.getColumnIndex("assets_act_type")),
                    cursor.getString(cursor.getColumnIndex("assets_activity_info")),
                    cursor.getDouble(cursor.getColumnIndex("asset_act_deductions")),
                    cursor.getDouble(cursor.getColumnIndex("asset_act_additions")),
                    cursor.getDouble(cursor.getColumnIndex("assets_act_amount")),
                    getTransactionItems(cursor.getInt(cursor.getColumnIndex("id"))),
                    cursor.getInt(cursor.getColumnIndex("asset_act_fiscal_id"))
                )
                objects.add(assetsTransaction)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return objects
    }

    override fun getById(id: Int): AssetsTransaction {
        TODO("Not yet implemented")
    }

    @SuppressLint("Range")
    fun getCountingUnitById(countUnitId: Int): CountingUnit {
        var countingUnit: CountingUnit
        countingUnit = CountingUnit()
        val cursor: Cursor = connection.rawQuery(
            "SELECT * FROM counting_unit WHERE id = ? ",
            arrayOf("" + countUnitId)
        )
        if (cursor!!.moveToFirst()) {
            countingUnit = CountingUnit(
                cursor.getInt(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("title")),
                cursor.getInt(cursor.getColumnIndex("num_digit_fp")),
                cursor.getInt(cursor.getColumnIndex("enable")) == 1
            )
        }

        cursor.close()
        return countingUnit
    }

    /**
     * Reads only num_digit_fp for the unit and returns 0 when the unit does not exist.
     */
    fun getCountingUnitFP(countUnitId: Int): Int {

        val cursor = connection.rawQuery(
            "SELECT * FROM counting_unit WHERE id = ?",
             arrayOf(countUnitId.toString())
        )
        if (cursor!!.moveToFirst()) {

            val numDigitFP = cursor.getInt(cursor.getColumnIndex("num_digit_fp"))
            cursor.close()
          return numDigitFP
        }
        cursor.close()
        return 0
    }
    /**
     * Returns the transactions whose type is among the selected flags and whose date falls within
     * startDate..endDate, oldest first. Both dates pass through DigitConverter.convert before
     * being bound. Items are not queried here: every result gets the same empty list instance, so
     * callers that need items must call getTransactionItems.
     */
    @SuppressLint("Range")
    fun getFilterSample(data: ModelFilterAssetsTransaction): List<AssetsTransaction> {
        // Builds an OR-joined condition over the transaction types selected in the filter
        var assetsTransactionType = ""
        val objects = ArrayList<AssetsTransaction>()
        if (data.assetsEntry) {
            // The first condition gets no OR prefix. For example, with only assetsEntry and
            // assetsSale set, the text becomes the ASSETS_ENTRY test, then OR, then the
            // ASSETS_SALE test.
            assetsTransactionType = assetsTransactionType + " assets_act_type = " + TransactionType.ASSETS_ENTRY.value
        }
        if (data.assetsPurchase) {
            // OR is added only when a condition already exists, so the joined text never starts or
            // ends with OR.
            if (assetsTransactionType != "") assetsTransactionType = "$assetsTransactionType OR "
            assetsTransactionType =
                assetsTransactionType + " assets_act_type = " + TransactionType.ASSETS_PURCHASE.value
        }
        if (data.returnFromSale) {
            if (assetsTransactionType != "") assetsTransactionType = "$assetsTransactionType OR "
            assetsTransactionType =
                assetsTransactionType + " assets_act_type = " + TransactionType.RETURN_SALE.value
        }
        if (data.assetsSale) {
            if (assetsTransactionType != "") assetsTransactionType = "$assetsTransactionType OR "
            assetsTransactionType =
                assetsTransactionType + " assets_act_type = " + TransactionType.ASSETS_SALE.value
        }
        if (data.assetsExit) {
            if (assetsTransactionType != "") assetsTransactionType = "$assetsTransactionType OR "
            assetsTransactionType =
                assetsTransactionType + " assets_act_type = " + TransactionType.ASSETS_EXIT.value
        }
        if (data.returnFromPurchase) {
            if (assetsTransactionType != "") assetsTransactionType = "$assetsTransactionType OR "
            assetsTransactionType =
                assetsTransactionType + " assets_act_type = " + TransactionType.RETURN_PURCHASE.value
        }
        if (data.openingInventory) {
            if (assetsTransactionType != "") assetsTransactionType = "$assetsTransactionType OR "
            assetsTransactionType =
                assetsTransactionType + " assets_act_type = " + TransactionType.OPENING_INVENTORY.value
        }
        // With no type selected, no row can match.
        if (assetsTransactionType == "") return objects
        // The type conditions are wrapped in parentheses so the OR chain is evaluated before the
        // AND date range. BETWEEN includes both end dates.
        val cursor: Cursor = connection.rawQuery(
            ("SELECT * FROM " + getTableName()
                    + " Where ( " + assetsTransactionType + ") AND(assets_act_date BETWEEN ? AND ?  )  ORDER BY assets_act_date ASC ,  assets_act_time ASC"),
            arrayOf(
                DigitConverter.convert(data.startDate).toString(),
                DigitConverter.convert(data.endDate).toString()
            )
        )
        var assetsTransaction: AssetsTransaction
        var items: MutableList<AssetsTransactionItem> = ArrayList()
        if (cursor!!.moveToFirst()) {
            do {
                assetsTransaction = AssetsTransaction(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getInt(cursor.getColumnIndex("id_activity")),
                    cursor.getString(cursor.getColumnIndex("assets_act_date")),
                    cursor.getString(cursor.getColumnIndex("assets_act_time")),
                    cursor.getInt(cursor.getColumnIndex("assets_act_serial")),
                    cursor.getInt(cursor.getColumnIndex("assets_act_type")),
                    cursor.getString(cursor.getColumnIndex("assets_activity_info")),
                    cursor.getDouble(cursor.getColumnIndex("asset_act_deductions")),
                    cursor.getDouble(cursor.getColumnIndex("asset_act_additions")),
                    cursor.getDouble(cursor.getColumnIndex("assets_act_amount")),
                    items,
                    cursor.getInt(cursor.getColumnIndex("asset_act_fiscal_id"))
                )
                objects.add(assetsTransaction)
            } while (cursor.moveToNext())
        }
        cursor.close()

        return objects
    }

    override fun getObjectsWithFilter(clause: String): List<AssetsTransaction> {
        TODO("Not yet implemented")
    }

    @SuppressLint("Range")
    fun getPic(cat_id: Int): String {

        val cursor: Cursor = connection.rawQuery(
            "SELECT * FROM goods_category WHERE  id = ? ",
            arrayOf("" + cat_id)
        )
        if (cursor!!.moveToFirst()) {
            val s = cursor.getString(cursor.getColumnIndex("icon"))
            cursor.close()
            return s
        }
        cursor.close()
        return "defaultpic"
    }

    fun getTableName(): String {
        return "assets_activity"
    }


    @SuppressLint("Range")
    fun getTransactionItems(assetsAccountingTransactionId: Int): List<AssetsTransactionItem> {

        val cursor: Cursor = connection.rawQuery(
            "SELECT * FROM " + getItemsTableName() + " WHERE id_assets_activity = ? ",
            arrayOf(assetsAccountingTransactionId.toString())
        )
        val items: MutableList<AssetsTransactionItem> = ArrayList()
        if (cursor!!.moveToFirst()) {
            do {
                val goods = getGoods(cursor.getInt(cursor.getColumnIndex("id_goods")))
                val goodsCat: String = getPic(goods.idGoodsCat)
                items.add(
                    AssetsTransactionItem(
                        cursor.getInt(cursor.getColumnIndex("id")),
                        cursor.getInt(cursor.getColumnIndex("id_assets_activity")),
                        goods,
                        cursor.getDouble(cursor.getColumnIndex("item_count")),
                        cursor.getDouble(cursor.getColumnIndex("item_deductions")),
                        cursor.getDouble(cursor.getColumnIndex("item_additions")),
                        cursor.getDouble(cursor.getColumnIndex("price")),
                        cursor.getDouble(cursor.getColumnIndex("total_amount")),
                        cursor.getDouble(cursor.getColumnIndex("amount")),
                        getWarehouseById(cursor.getInt(cursor.getColumnIndex("id_warehouse"))),
                        cursor.getInt(cursor.getColumnIndex("num_digit_fp")),
                        goodsCat,
                        cursor.getDouble(cursor.getColumnIndex("fifo_cost")),
                        cursor.getString(cursor.getColumnIndex("assets_act_date")),
                        cursor.getString(cursor.getColumnIndex("assets_act_time")),
                        cursor.getInt(cursor.getColumnIndex("asset_act_fiscal_id")),
                        cursor.getInt(cursor.getColumnIndex("assets_act_type")),
                        0.0,
                        cursor.getDouble(cursor.getColumnIndex("weighted_cost"))

                    )
                )
            } while (cursor.moveToNext())
        }

        cursor.close()
        return items
    }

    override fun insert(assetsTransaction: AssetsTransaction): OperationResult<Any?> {

        val values: ContentValues = getCountingValues(assetsTransaction)
        // On success the new row id is returned as an Int; a result of 0 or less becomes the
        // resource error message. Unlike update, exceptions from the insert are not caught here.
        val result: Long = connection.insert(values, getTableName())
        if (result > 0) {
            return OperationSuccess(result.toInt())
        } else {
            return ErrorState(context.getString(R.string.error_adding_assets))
        }
    }

    @SuppressLint("Range")
    fun setAssetsTransactionSerial(): Int {
        val cursor = connection.rawQuery(

             "SELECT assets_act_serial FROM assets_activity WHERE id = (SELECT MAX(id) FROM assets_activity)"
              , arrayOf() )
        if (cursor!!.moveToFirst()) {
            val finalVal = cursor.getInt(0) + 1
            cursor.close()
            return finalVal;
        } else {
            cursor.close()
            return 1;
        }


    }
    /**
     * The row is matched by assetsTransaction.id. If no row is updated, the result is an
     * ErrorState with the resource message; an exception becomes an ErrorState with the
     * exception's message.
     */
    override fun update(assetsTransaction: AssetsTransaction):OperationResult<Any?> {


        return try {
            val values: ContentValues = getCountingValues(assetsTransaction)
            val result = connection.update(
                getTableName(), values, " id = ?",
                arrayOf(assetsTransaction.id.toString())
            )
            if (result > 0) {
                OperationSuccess(Unit)
            } else {
                ErrorState(context.getString(R.string.erorr_update_asset_transaction))
            }
        } catch (ex: Exception) {
           ErrorState(ex.message.toString())
        }


    }
}
