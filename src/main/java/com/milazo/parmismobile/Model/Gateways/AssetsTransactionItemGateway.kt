/*
 * Stores and reads item rows of the assets_activity_items table through one DBContext, building
 * each AssetsTransactionItem with extra queries for its goods, category icon and warehouse. Stock
 * on hand for a goods id is the summed item_count of types 0 to 3 minus that of types 4 to 6,
 * counting rows up to and including a date and time. getFIFOCostFinal checks that stock, takes an
 * oldest-first prefix of rows from getItemsFIFO and prices it with calcItemCostFIFO.
 * getWeightedAverageCost replays the rows as a running average instead. reComputeFIFO re-prices
 * later rows of types 4 to 6 and saves them through update.
 */
package com.milazo.parmismobile.Model.Gateways

import android.content.ContentValues
import android.content.Context

import com.bumptech.glide.SmallHelpers
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.GatewayInterfaces.IAssetsTransactionItemGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.Warehouse

import app.result.ErrorState
import app.result.OperationResult
import app.result.OperationSuccess

/**
 * Every method works through the same DBContext built from the context passed in. That context
 * also supplies the error strings and the shared preferences.
 */
class AssetsTransactionItemGateway(var context: Context) :
    IAssetsTransactionItemGateway {

    /**
     * Filled only by getFiscalId from the parmisPreference store; it stays 0 until that runs.
     */
    private var fiscalId: Int = 0

    /**
     * Created once per gateway, so every query and write of an instance goes through this one
     * DBContext.
     */
    private var connection: DBContext = DBContext(this.context)

    /**
     * Stores the preference in fiscalId and returns nothing, so the value is read from the field
     * afterwards.
     */
    private fun getFiscalId() {
        // A missing key gives 0.
        fiscalId = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("fiscalId", 0)
    }

    // FIFO cost: skips the quantity already sold before, then charges the sale count
    // against the following items in date order.
    private fun calcItemCostFIFO(
        itemsFIFO: List<AssetsTransactionItem>,
        saleCount: Double,
        saleInventory: Double
    ): Double {
        // Running total of the terms added per item; the caller divides it by the sale count.
        var cost = 0.0
        // Counts down the quantity already taken out before this sale; items that fit wholly
        // inside it add no cost.
        var newSaleInventory = saleInventory
        // Counts down the quantity of this sale as later items are charged against it.
        var newSaleCount = saleCount
        // Items arrive oldest first from getItemsFIFO, and the loop runs over all of them without
        // breaking.
        for (item in itemsFIFO) {
            // The parameter, not only the counter, is tested: when nothing was taken out before,
            // every item goes to the second branch from the start.
            if (saleInventory > 0 && newSaleInventory > 0) {
                // This item is covered entirely by the earlier outgoing quantity, so it is only
                // subtracted from that counter.
                if (newSaleInventory - item.count >= 0) {
                    newSaleInventory -= item.count
                } else if (newSaleInventory - item.count < 0) {
                    // Only the part of the item left over after the earlier quantity is taken from
                    // the sale count.
                    newSaleCount -= item.count - newSaleInventory
                    if (newSaleCount.equals(0.0)) {
                        // Each term values a unit at price plus additions minus deductions.
                        cost += item.price + item.additions - item.deductions
                    } else if (newSaleCount > 0) {
                        cost += item.count * (item.price + item.additions - item.deductions)
                    } else if (newSaleCount < 0) {
                        cost += (newSaleCount) * (item.price + item.additions - item.deductions)
                    }
                    // Set to zero after the item that crosses it, so every later item takes the
                    // second branch.
                    newSaleInventory = 0.0
                }

            } else {
                // From here each item's full count is taken from the remaining sale count, and the
                // sign of what is left picks the term that is added.
                newSaleCount -= item.count
                if (newSaleCount.equals(0.0)) {
                    cost += item.price + item.additions - item.deductions
                } else {
                    if (newSaleCount > 0) {
                        cost += item.count * (item.price + item.additions - item.deductions)
                    } else {
                        if (newSaleCount < 0) {
                            cost += (newSaleCount) * (item.price + item.additions - item.deductions)
                        }
                    }
                }
            }
        }
        return cost
    }

    /**
     * Returns a cost per unit: the FIFO total from calcItemCostFIFO divided by the item's count.
     * When the stock check fails, the total stays 0.
     */
    fun getFIFOCostFinal(
        assetsTransactionItem: AssetsTransactionItem,
        endDate: String,
        endTime: String,
        calculateInventoryValue: Boolean
    ): Double {
        var cost = 0.0
        // With calculateInventoryValue set, the check only asks that stock on hand at the cut-off
        // is not negative. Otherwise the item's own count must fit as well. For example, stock 10
        // and count 4 give 6 and the method proceeds, while count 12 gives -2 and leaves the cost
        // at 0.
        if (calculateInventoryValue) {
            val inventory = getInventory(assetsTransactionItem.goods.id, endDate, endTime)
            if (inventory >= 0) {
                // getItemsFIFO stops reading once a row's stock reaches the earlier outgoing total
                // plus this count, so only that prefix of rows is priced.
                val itemsFIFO = getItemsFIFO(assetsTransactionItem.goods.id, assetsTransactionItem.count, endDate, endTime)
                val saleInventory = getSaleInventory(assetsTransactionItem.goods.id, endDate, endTime)
                // The item's own count is the quantity charged, and saleInventory is the outgoing
                // total up to the same cut-off.
                cost = calcItemCostFIFO(itemsFIFO, assetsTransactionItem.count, saleInventory)
            }
        } else {
            if (getInventoryWithCount(assetsTransactionItem.goods.id, endDate, endTime, assetsTransactionItem.count) >= 0) {
                val itemsFIFO = getItemsFIFO(assetsTransactionItem.goods.id, assetsTransactionItem.count, endDate, endTime)
                val saleInventory = getSaleInventory(assetsTransactionItem.goods.id, endDate, endTime)
                cost = calcItemCostFIFO(itemsFIFO, assetsTransactionItem.count, saleInventory)
            }
        }
        // This is Double division, so a count of 0 yields NaN or infinity rather than an
        // exception.
        return cost / assetsTransactionItem.count
    }

    private fun getItemsFIFO(
        goodsId: Int,
        itemCount: Double,
        assetActDate: String,
        assetActTime: String
    ): List<AssetsTransactionItem> {
        val list = ArrayList<AssetsTransactionItem>()
        // Takes rows of every assets_act_type for the goods, up to and including the cut-off
        // moment, oldest first. Date and time are compared as stored text, so the order is
        // chronological only as far as that text sorts that way.
        val cursor = connection.rawQuery(
            "SELECT * FROM $tableName WHERE  id_goods = ? AND(assets_act_date < ? OR (assets_act_date  = ? AND assets_act_time  <= ? )) ORDER BY assets_act_date ASC ,  assets_act_time ASC",
            arrayOf(goodsId.toString(), assetActDate, assetActDate, assetActTime)
        )
        // An empty result returns an empty list, which makes calcItemCostFIFO return 0.
        if (cursor.moveToFirst()) {
            do {
                // Stock on hand as of this row's own date and time; it is stored in the item's
                // inventory field and used by the stop test below.
                val inventory = getInventory(
                    goodsId,
                    cursor.getString(cursor.getColumnIndex("assets_act_date")),
                    cursor.getString(cursor.getColumnIndex("assets_act_time"))
                )

                // Uses the caller's cut-off, not the row's, so this total is the same on every
                // pass.
                val saleInventory = getSaleInventory(goodsId, assetActDate, assetActTime)
                // Each row costs further queries for its goods, category icon and warehouse; a
                // missing goods row gives a default Goods.
                val goods = getGoodsById(cursor.getInt(cursor.getColumnIndex("id_goods")))
                val pic = getPic(goods.idGoodsCat)
                list.add(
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
                        pic,
                        cursor.getDouble(cursor.getColumnIndex("fifo_cost")),
                        cursor.getString(cursor.getColumnIndex("assets_act_date")),
                        cursor.getString(cursor.getColumnIndex("assets_act_time")),
                        cursor.getInt(cursor.getColumnIndex("asset_act_fiscal_id")),
                        cursor.getInt(cursor.getColumnIndex("assets_act_type")),
                        inventory,
                        cursor.getDouble(cursor.getColumnIndex("weighted_cost"))
                    )
                )
                // Stops after adding the first row whose stock reaches the outgoing total plus the
                // requested count. For example, outgoing 4 and count 3 stop at the first row with
                // stock 7 or more. If no row reaches it, every row up to the cut-off is returned.
                if (inventory >= saleInventory + itemCount)
                    break
            } while (cursor.moveToNext())
        }
        return list
    }


    /**
     * Stock on hand at a moment is in minus out, each counted up to and including that date and
     * time. For example, 30 in and 12 out give 18.
     */
    private fun getInventory(goodsId: Int, assetActDate: String, assetActTime: String): Double {
        val a = (getPurchaseInventory(goodsId, assetActDate, assetActTime))
        val b = getSaleInventory(goodsId, assetActDate, assetActTime)
        return a - b
    }

    /**
     * Sums item_count over types 4, 5 and 6, which is the same set that reComputeFIFO re-prices.
     */
    private fun getSaleInventory(goodsId: Int, assetActDate: String, assetActTime: String): Double {
        val cursor = connection.rawQuery(
            "SELECT SUM(item_count) FROM $tableName WHERE   id_goods = ? AND (assets_act_type = 4 or assets_act_type = 5 or assets_act_type = 6 ) AND ( ( assets_act_date < ? ) OR (assets_act_date  = ? AND assets_act_time  <= ? )) ",
            arrayOf("$goodsId", assetActDate, assetActDate, assetActTime)
        )
        // An aggregate query returns one row, so this branch is the usual path even when no rows
        // match.
        if (cursor.moveToFirst()) {
            return cursor.getDouble(0)
        } else {
            return 0.0
        }
    }

    /**
     * Sums item_count over types 0 to 3. Together with getSaleInventory it gives the two sides of
     * getInventory and getInventoryWithCount.
     */
    private fun getPurchaseInventory(
        goodsId: Int,
        assetActDate: String,
        assetActTime: String
    ): Double {
        val cursor = connection.rawQuery(
            "SELECT SUM(item_count) FROM $tableName WHERE   id_goods = ? AND (assets_act_type = 0 or assets_act_type = 1 or assets_act_type = 2 or assets_act_type = 3) AND ( ( assets_act_date < ? ) OR ( assets_act_date  = ? AND assets_act_time  <= ? ))",
            arrayOf("$goodsId", assetActDate, assetActDate, assetActTime)
        )
        if (cursor.moveToFirst()) {
            return cursor.getDouble(0)
        } else {
            return 0.0
        }
    }

    /**
     * Returns a default Goods when no row has this id, so callers always get an object to read
     * idGoodsCat from.
     */
    private fun getGoodsById(id: Int): Goods {
        var goods: Goods = Goods()
        val cursor =
            connection.rawQuery(
                "SELECT * FROM goods WHERE  id = ? ",
                arrayOf("$id")
            )
        if (cursor.moveToFirst()) {
            // Columns are read by name, and enable becomes true only when it is stored as 1.
            goods = Goods(
                cursor.getInt(cursor.getColumnIndex("id")),
                cursor.getString(cursor.getColumnIndex("title")),
                cursor.getInt(cursor.getColumnIndex("id_goods_cat")),
                cursor.getInt(cursor.getColumnIndex("id_counting_unit")),
                cursor.getString(cursor.getColumnIndex("info")),
                cursor.getFloat(cursor.getColumnIndex("opening_price")),
                cursor.getInt(cursor.getColumnIndex("enable")) == 1
            )
        }
        return goods
    }

    /**
     * Returns the icon of the goods category, or the literal defaultpic when the category id has
     * no row.
     */
    private fun getPic(catId: Int): String {
        val cursor =
            connection.rawQuery(
                "SELECT * FROM goods_category WHERE  id = ? ",
                arrayOf("$catId")
            )
        if (cursor.moveToFirst()) {
            return cursor.getString(cursor.getColumnIndex("icon"))
        }
        return "defaultpic"
    }

    /**
     * Returns a default Warehouse when the id has no row.
     */
    private fun getWarehouseById(id: Int): Warehouse {
        var warehouse: Warehouse = Warehouse()
        val cursor =
            connection.rawQuery(
                "SELECT * FROM warehouse WHERE id = ? ",
                arrayOf("$id")
            )
        if (cursor.moveToFirst()) {
            // is_default and enable are stored as integers; only the value 1 reads as true.
            warehouse =
                Warehouse(
                    cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("title")),
                    cursor.getInt(cursor.getColumnIndex("is_default")) == 1,
                    cursor.getInt(cursor.getColumnIndex("enable")) == 1
                )
        }
        return warehouse
    }

    /**
     * Stock on hand at the cut-off after taking weight out as well, so a negative result means
     * weight is more than the stock. For example, 20 in, 15 out and weight 8 give -3.
     */
    fun getInventoryWithCount(
        goodsId: Int,
        endDate: String,
        endTime: String,
        weight: Double
    ): Double {
        val a = (getPurchaseInventory(goodsId, endDate, endTime))
        val b = getSaleInventory(goodsId, endDate, endTime)
        return a - b - weight
    }

    override fun getObjectsWithFilter(clause: String): List<AssetsTransactionItem> {
        TODO("Not yet implemented")
    }

    /**
     * Loads every row with no filter or ordering and leaves inventory at 0.0. Like reComputeFIFO,
     * it passes item_inventory_count and item_inventory_price to the constructor.
     */
    override fun getAll(): List<AssetsTransactionItem> {
        val list = ArrayList<AssetsTransactionItem>()
        val cursor = connection.rawQuery("SELECT * FROM $tableName", arrayOf())
        if (cursor.moveToFirst()) {
            do {
                val goods = getGoodsById(cursor.getInt(cursor.getColumnIndex("id_goods")))
                val pic = getPic(goods.idGoodsCat)
                val warehouse =
                    getWarehouseById(cursor.getInt(cursor.getColumnIndex("id_warehouse")))
                val inventory = 0.0
                list.add(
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
                        warehouse,
                        cursor.getInt(cursor.getColumnIndex("num_digit_fp")),
                        pic,
                        cursor.getDouble(cursor.getColumnIndex("fifo_cost")),
                        cursor.getString(cursor.getColumnIndex("assets_act_date")),
                        cursor.getString(cursor.getColumnIndex("assets_act_time")),
                        cursor.getInt(cursor.getColumnIndex("asset_act_fiscal_id")),
                        cursor.getInt(cursor.getColumnIndex("assets_act_type")),
                        inventory,
                        cursor.getDouble(cursor.getColumnIndex("item_inventory_count")),
                        cursor.getDouble(cursor.getColumnIndex("item_inventory_price")),
                        cursor.getDouble(cursor.getColumnIndex("weighted_cost"))
                    )
                )


            } while (cursor.moveToNext())
        }
        return list
    }

    override fun getById(id: Int): AssetsTransactionItem {
        TODO("Not yet implemented")
    }

    // A transaction's rows are inserted from parallel jobs through this one connection, whose insert
    // closes the database: one at a time, so none finds it closed.
    @Synchronized
    override fun insert(assetsTransactionItem: AssetsTransactionItem): OperationResult<Any?> {
        // id is not among the columns written, so the new row's id is left to the table.
        val values = getCountingValues(assetsTransactionItem)
        val fiscalResult: Long

        // The result is the new row id. Values above 0 count as success; anything else becomes an
        // ErrorState carrying the error_adding_assetsItems string.
        fiscalResult = connection.insert(values, tableName)
        if (fiscalResult > 0L) return OperationSuccess(Unit)
        else {
            val error = context.getString(R.string.error_adding_assetsItems)
            return ErrorState(error)
        }
    }

    /**
     * Maps item fields to table columns for both insert and update, with cost written to
     * fifo_cost. id is not included, so update keeps the row's id and picks the row through its
     * where clause.
     */
    private fun getCountingValues(item: AssetsTransactionItem): ContentValues {
        val countingValues = ContentValues()
        countingValues.put("id_goods", item.goods.id)
        countingValues.put("item_count", item.count)
        countingValues.put("id_assets_activity", item.idAssetsTransaction)
        countingValues.put("price", item.price)
        countingValues.put("item_deductions", item.deductions)
        countingValues.put("item_additions", item.additions)
        countingValues.put("total_amount", item.totalAmount)
        countingValues.put("amount", item.amount)
        countingValues.put("id_warehouse", item.warehouse.id)
        countingValues.put("num_digit_fp", item.numDigitFP)
        countingValues.put("fifo_cost", item.cost)
        countingValues.put("assets_act_date", item.date)
        countingValues.put("assets_act_time", item.time)
        countingValues.put("asset_act_fiscal_id", item.fiscalId)
        countingValues.put("assets_act_type", item.type)
        countingValues.put("assets_act_type", item.type)
        countingValues.put("assets_act_type", item.type)
        countingValues.put("weighted_cost", item.weightedCost)
        return countingValues
    }

    /**
     * Rewrites every mapped column of the row whose id matches. Zero rows changed, as with an
     * unknown id, gives an ErrorState. Any exception is returned as an ErrorState carrying its
     * message instead of being thrown.
     */
    override fun update(assetsTransactionItem: AssetsTransactionItem): OperationResult<Any?> {
        try {
            val values = getCountingValues(assetsTransactionItem)
            val whereArg = arrayOf(assetsTransactionItem.id.toString())
            // The id is bound as text into the single placeholder, and the result is the number of
            // rows changed.
            val res = connection.update(tableName, values, " id = ?", whereArg)
            if (res <= 0) {
                val str = context.getString(R.string.erorr_update_asset_transaction_item)
                return ErrorState(str)
            }

            return OperationSuccess(Unit)
        } catch (e: Exception) {
            return ErrorState(e.message.toString())
        }
    }

    /**
     * The id is matched against id_assets_activity, not the row id, so every item of that
     * transaction is removed at once.
     */
    override fun delete(id: Int) {
        try {
            connection.delete(tableName, " id_assets_activity = ? ", arrayOf(id.toString() + ""))
        } catch (e: Exception) {
            e.message
        }
    }

    /**
     * This is a computed getter, and every query on the items table names the table through it.
     */
    val tableName: String
        get() = "assets_activity_items"

    /**
     * Returns rows for one goods whose date falls between startDate and endDate, with both ends
     * included, oldest first. Time is not compared, so every row of both end days is taken.
     */
    fun getItems(
        goodsId: Int,
        startDate: String,
        endDate: String,
        isInventoryCalc: Boolean,
        isFIFOReady: Boolean
    ): List<AssetsTransactionItem> {
        val list = ArrayList<AssetsTransactionItem>()
        val cursor = connection.rawQuery(
            "SELECT * FROM " + tableName + " WHERE  id_goods = ? AND(assets_act_date BETWEEN ? AND ?  )  ORDER BY assets_act_date ASC ,  assets_act_time ASC",
            arrayOf(goodsId.toString(), startDate, endDate)
        )
        if (cursor.moveToFirst()) {
            do {
                var inventory = 0.0
                // Per-row stock costs two sum queries per row, so it runs only when asked;
                // otherwise inventory stays 0.0.
                if (isInventoryCalc) {
                    inventory = getInventory(
                        goodsId,
                        cursor.getString(cursor.getColumnIndex("assets_act_date")),
                        cursor.getString(cursor.getColumnIndex("assets_act_time"))
                    )
                }

                val goods = getGoodsById(cursor.getInt(cursor.getColumnIndex("id_goods")))
                val pic = getPic(goods.idGoodsCat)

                val warehouse =
                    getWarehouseById(cursor.getInt(cursor.getColumnIndex("id_warehouse")))
                list.add(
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
                        warehouse,
                        cursor.getInt(cursor.getColumnIndex("num_digit_fp")),
                        pic,
                        cursor.getDouble(cursor.getColumnIndex("fifo_cost")),
                        cursor.getString(cursor.getColumnIndex("assets_act_date")),
                        cursor.getString(cursor.getColumnIndex("assets_act_time")),
                        cursor.getInt(cursor.getColumnIndex("asset_act_fiscal_id")),
                        cursor.getInt(cursor.getColumnIndex("assets_act_type")),
                        inventory,
                        cursor.getDouble(cursor.getColumnIndex("weighted_cost"))
                    )
                )
            } while (cursor.moveToNext())
        }
        cursor.close()

        return list
    }

    /**
     * Returns all rows for one goods, in whatever order the database gives them, with inventory
     * set to 0.0.
     */
    fun getTransactionsWithGood(goodsId: Int): List<AssetsTransactionItem> {
        val list = ArrayList<AssetsTransactionItem>()
        val cursor = connection.rawQuery(
            "SELECT * FROM " + tableName + " WHERE  id_goods = ? ",
            arrayOf(goodsId.toString())
        )
        if (cursor.moveToFirst()) {
            do {
                val goods = getGoodsById(cursor.getInt(cursor.getColumnIndex("id_goods")))
                val pic = getPic(goods.idGoodsCat)
                val warehouse =
                    getWarehouseById(cursor.getInt(cursor.getColumnIndex("id_warehouse")))
                list.add(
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
                        warehouse,
                        cursor.getInt(cursor.getColumnIndex("num_digit_fp")),
                        pic,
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
        return list
    }

    /**
     * Returns all rows stored under one warehouse id, unordered, with inventory set to 0.0. Each
     * row still looks up its own goods and warehouse.
     */
    fun getTransactionsWithWarehouse(warehouseID: Int): List<AssetsTransactionItem> {
        val list = ArrayList<AssetsTransactionItem>()
        val cursor = connection.rawQuery(
            "SELECT * FROM " + tableName + " WHERE  id_warehouse = ? ",
            arrayOf(warehouseID.toString())
        )
        if (cursor.moveToFirst()) {
            do {
                val goods = getGoodsById(cursor.getInt(cursor.getColumnIndex("id_goods")))
                val pic = getPic(goods.idGoodsCat)
                val warehouse =
                    getWarehouseById(cursor.getInt(cursor.getColumnIndex("id_warehouse")))
                list.add(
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
                        warehouse,
                        cursor.getInt(cursor.getColumnIndex("num_digit_fp")),
                        pic,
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
        return list
    }

    /**
     * Replays every row of the goods up to the cut-off in time order and returns the running
     * average left after the last one.
     */
    fun getWeightedAverageCost(
        assetsTransactionItem: AssetsTransactionItem,
        endDate: String,
        endTime: String
    ): Double {
        var list = ArrayList<AssetsTransactionItem>()
        var totalAmount = 0.0
        var totalCount = 0.0
        var weightedAverageCost = 0.0
        // Uses the same cut-off as getItemsFIFO: rows of every type up to and including endDate
        // and endTime, oldest first.
        val cursor = connection.rawQuery(
            "SELECT * FROM $tableName WHERE  id_goods = ? AND(assets_act_date < ? OR (assets_act_date  = ? AND assets_act_time  <= ? )) ORDER BY assets_act_date ASC ,  assets_act_time ASC",
            arrayOf(assetsTransactionItem.goods.id.toString(), endDate, endDate, endTime)
        )
        if (cursor.moveToFirst()) {
            do {

                val goods = getGoodsById(cursor.getInt(cursor.getColumnIndex("id_goods")))
                val pic = getPic(goods.idGoodsCat)

                val warehouse =
                    getWarehouseById(cursor.getInt(cursor.getColumnIndex("id_warehouse")))
                val purchaseItem =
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
                        warehouse,
                        cursor.getInt(cursor.getColumnIndex("num_digit_fp")),
                        pic,
                        cursor.getDouble(cursor.getColumnIndex("fifo_cost")),
                        cursor.getString(cursor.getColumnIndex("assets_act_date")),
                        cursor.getString(cursor.getColumnIndex("assets_act_time")),
                        cursor.getInt(cursor.getColumnIndex("asset_act_fiscal_id")),
                        cursor.getInt(cursor.getColumnIndex("assets_act_type")),
                        0.0,
                        cursor.getDouble(cursor.getColumnIndex("weighted_cost"))
                    )
                // Types outside 0 to 6 match no branch and leave all totals unchanged.
                when (purchaseItem.type) {
                    // Incoming rows add their total_amount and count, and the average is
                    // recomputed. For example, 10 units for 100 followed by 5 for 80 give 180 / 15
                    // = 12.
                    0, 1, 2, 3 -> {
                        totalAmount += purchaseItem.totalAmount
                        totalCount += purchaseItem.count
                        weightedAverageCost = totalAmount / (totalCount)
                    }
                    // Outgoing rows lower the totals but do not recompute the average. The average
                    // changes here only when the count turns negative, and the amount is kept from
                    // going below zero.
                    4, 5, 6 -> {
                        totalCount -= purchaseItem.count
                        // The average is rounded by SmallHelpers.roundAmount before it is
                        // multiplied.
                        totalAmount -= assetsTransactionItem.count * SmallHelpers.roundAmount(weightedAverageCost)
                        if (totalCount < 0) {
                            weightedAverageCost = 0.0
                        }
                        if (totalAmount < 0) {
                            totalAmount = 0.0
                        }
                    }
                }
            } while (cursor.moveToNext())
        }
        return weightedAverageCost
    }

    /**
     * Re-prices every row of types 4 to 6 for the same goods that comes strictly after the given
     * item's date and time, in time order, and saves each one through update.
     */
    private fun reComputeFIFO(assetActItem: AssetsTransactionItem) {

        var itemList = ArrayList<AssetsTransactionItem>()
        // Strict greater-than on the date, or an equal date with a later time, leaves out the
        // given item's own moment.
        val cursor = connection.rawQuery(
            "SELECT * FROM $tableName WHERE  id_goods = ? " +
                    "AND (assets_act_type = 4 or assets_act_type = 5 or assets_act_type = 6 ) " +
                    "AND(assets_act_date > ? OR " +
                    "(assets_act_date  = ? AND assets_act_time  > ? ))" +
                    " ORDER BY assets_act_date ASC ,  assets_act_time ASC",
            arrayOf(assetActItem.goods.id.toString(), assetActItem.date, assetActItem.date, assetActItem.time)
        )
        if (cursor.moveToFirst()) {
            do {
                var currentAssetActItem: AssetsTransactionItem

                val goods = getGoodsById(cursor.getInt(cursor.getColumnIndex("id_goods")))
                val pic = getPic(goods.idGoodsCat)

                val warehouse =
                    getWarehouseById(cursor.getInt(cursor.getColumnIndex("id_warehouse")))
                // This constructor form also takes item_inventory_count and item_inventory_price.
                currentAssetActItem =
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
                        warehouse,
                        cursor.getInt(cursor.getColumnIndex("num_digit_fp")),
                        pic,
                        cursor.getDouble(cursor.getColumnIndex("fifo_cost")),
                        cursor.getString(cursor.getColumnIndex("assets_act_date")),
                        cursor.getString(cursor.getColumnIndex("assets_act_time")),
                        cursor.getInt(cursor.getColumnIndex("asset_act_fiscal_id")),
                        cursor.getInt(cursor.getColumnIndex("assets_act_type")),
                        0.0,
                        cursor.getDouble(cursor.getColumnIndex("item_inventory_count")),
                        cursor.getDouble(cursor.getColumnIndex("item_inventory_price")),
                        cursor.getDouble(cursor.getColumnIndex("weighted_cost"))
                    )

                itemList.add(currentAssetActItem)
            } while (cursor.moveToNext())
        }
        // All rows are read and the cursor is closed before the first update is written.
        cursor.close()

        // Each cost comes from getFIFOCostFinal with the stock check that includes the row's own
        // count, so a failing check stores 0 as its fifo_cost.
        for (saleItem in itemList) {
            saleItem.cost =
                getFIFOCostFinal(saleItem, saleItem.date, saleItem.time, false)
            update(saleItem)
        }
    }
}
