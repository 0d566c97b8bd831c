/*
 * Screen for entering an assets transaction: a sale by name, though its type comes from the intent
 * and starts as ASSETS_PURCHASE. onCreate binds the views, gateways and view model. When an
 * AssetsTransaction extra is present it switches to edit mode and fills accounts, date, time,
 * amounts and items from the stored records. Results from other screens come back through
 * onActivityResult: request 1000 replaces the pay account path, 801 appends a goods item and 601
 * changes one item's warehouse. calculateItemsAmount feeds updateTotal, and saveItems writes every
 * item under a given transaction id and then closes the screen.
 */
package com.milazo.parmismobile.assetmanagement.view

import app.assets.adapter.AssetSaleAdapter
import app.assets.adapter.DialogSubmitListener
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.assetmanagement.callbacks.AmountTextWatcher
import app.assetmanagement.callbacks.AssetsSaleCallback
import app.assetmanagement.callbacks.AssetsSaleClickListener
import app.assetmanagement.callbacks.LiveDataObserverAdapter
import com.google.android.gms.internal.measurement.SharedSteps
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.DateConversions
import com.milazo.parmismobile.Class.Components.ParmisBigTextView
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Class.Components.newComponents.EditText
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionGateway
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway
import com.milazo.parmismobile.Model.Gateways.WarehouseGateway
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.Transaction
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ReportExporter
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.TransactionType
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import com.milazo.parmismobile.assetmanagement.viewmodel.AssetsPurchaseViewModel
import digits.DigitConverter
import app.listeners.DateHelper
import app.dialogs.DialogBuilder
import app.notify.AppHelper
import net.simonvt.numberpicker.NumberPicker
import singleton.MessageUtils
import java.text.DecimalFormat
import java.util.Calendar

/**
 * Holds the screen's state in public mutable fields, so listener and callback objects that get
 * this activity can read and change them directly.
 */
class AssetsSaleActivity : BaseActivity() {

    companion object {
        /**
         * Fallback for fiscalId when the preference has no stored value.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Result of updateTotal: itemsAmount plus additions minus deductions. In edit mode it is first
     * seeded from the stored transaction's amount.
     */
    var totalAmount: Double = 0.0
    /**
     * Sum of every item's totalAmount, rebuilt by calculateItemsAmount. In edit mode it is seeded
     * from assetTransaction.amount until that method runs.
     */
    var itemsAmount: Double = 0.0
    /**
     * Stays 0 for a new entry and takes the stored serial in edit mode; getTransactionDescription
     * prints it.
     */
    var serial = 0
    var fiscalId = DEFAULT_VALUE
    lateinit var txtCount: ParmisTextView
    /**
     * The item a warehouse result (request 601) applies to. It is lateinit, so it must be assigned
     * before such a result arrives or reading it throws.
     */
    lateinit var assetsTransactionItem : AssetsTransactionItem
    var isEditMode: Boolean = false
    lateinit var editTransaction: Transaction
    lateinit var assetTransaction: AssetsTransaction
    lateinit var db: MyDatabaseHelper
    /**
     * An "AssetsTransactionType" extra replaces this value, and edit mode then overrides it with
     * the stored type.
     */
    var transactionType = TransactionType.ASSETS_PURCHASE

        /**
         * Picks the localized label for the current type and formats it with serial into
         * asset_tr_desc_in_activity_serial. The when covers every TransactionType value, so adding
         * a value to the enum requires a branch here.
         */
        fun getTransactionDescription(): String {
            val desc = when (transactionType) {
                TransactionType.ASSETS_PURCHASE -> getString(R.string.asset_purchase)
                TransactionType.ASSETS_ENTRY -> getString(R.string.assets_entry)
                TransactionType.RETURN_SALE -> getString(R.string.return_from_sale)
                TransactionType.ASSETS_SALE -> getString(R.string.asset_sale)
                TransactionType.ASSETS_EXIT -> getString(R.string.assets_xit)
                TransactionType.RETURN_PURCHASE -> getString(R.string.return_from_purchase)
                TransactionType.OPENING_INVENTORY -> getString(R.string.opening_inventory)
            }
            return getString(
                R.string.asset_tr_desc_in_activity_serial,
                desc,
                serial
            )
        }


    lateinit var jdf: DateHelper
    lateinit var time: String
    /**
     * Holds the locale date as yyyy/MM/dd. showDate overwrites it, and saveItems and the item
     * builders convert it back.
     */
    var date: String? = null
    lateinit var timeButton: TextView
    lateinit var strDate: String
    /**
     * year and day are parsed out of the last date passed to showDate. The month is not stored.
     */
    var year: Int = 0
    var day: Int = 0
    lateinit var viewDate: TextView
    var yearPicker: NumberPicker? = null
    var monthPicker: NumberPicker? = null
    var dayPicker: NumberPicker? = null
    var hourPicker: NumberPicker? = null
    var minutePicker: NumberPicker? = null
    lateinit var imgSelectTime: ImageButton
    var localeDate: String = ""
    lateinit var receivedButton: TextView
    lateinit var picFrom: ImageView
    lateinit var hintFrom: TextInputLayout

    lateinit var trash : FontAwesome

    /**
     * Account path as root, subaccount and account, with -1 meaning no selection. These are filled
     * only in edit mode.
     */
    val receiveIds = intArrayOf(-1, -1, -1) //for rec and pay ids
    val receiveNames = arrayOf("", "", "")
    /**
     * Replaced as a whole array by a request 1000 result. Indexes 0 to 2 are read afterwards, so
     * the result must carry at least three entries.
     */
    var payIds = intArrayOf(-1, -1, -1)
    var payNames = arrayOf("", "", "")

    lateinit var btnAddItem: ConstraintLayout
    lateinit var submitBtn: Button
    lateinit var txtSum : ParmisTextView
    lateinit var txtTitle : ParmisBigTextView
    lateinit var recyclerView : RecyclerView
    lateinit var assetsPurchaseItemAdapter : AssetSaleAdapter
    /**
     * Working list of entries. When an item is added, this list is handed to the adapter as its
     * items, so both refer to it afterwards.
     */
    var items = ArrayList<AssetsTransactionItem>()
    lateinit var warehouseGateway: WarehouseGateway
    lateinit var assetsTransactionGateway : AssetsTransactionGateway
    lateinit var assetsTransactionItemGateway: AssetsTransactionItemGateway
    lateinit var assetsPurchaseViewModel: AssetsPurchaseViewModel
    lateinit var edtAddition : EditTextTextInputLayout
    lateinit var edtDeduction : EditTextTextInputLayout
    lateinit var defaultWarehouse: Warehouse
    lateinit var edtInfo : EditText

    /**
     * Order matters here: the views are bound before any listener or edit-mode fill uses them, and
     * the view model's gateways are assigned before getAssetTransactionItems runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper(4, this).restoreLocaleSettings()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_assets_sale)
        findViewById<ImageButton>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<ImageButton>(R.id.accSelectorReceiver).setOnClickListener(AssetsSaleClickListener(this, 2))

        viewDate = findViewById(R.id.view_date)
        timeButton = findViewById(R.id.time)
        imgSelectTime = findViewById(R.id.imgSelectTime)
        submitBtn = findViewById(R.id.submit_btn)
        receivedButton = findViewById(R.id.transaction_rec)
        picFrom = findViewById(R.id.pic_from)
        hintFrom = findViewById(R.id.hint_from)
        btnAddItem = findViewById(R.id.btnAddItem)
        txtSum = findViewById(R.id.txtSum)
        txtTitle = findViewById(R.id.txtTitle)
        txtCount = findViewById(R.id.txtCount)
        edtDeduction = findViewById(R.id.edtTotalDeduction)
        edtAddition = findViewById(R.id.edtTotalAddition)
        val cl_date_purch = findViewById<ConstraintLayout>(R.id.clDate)
        edtInfo = findViewById(R.id.edtInfo)

        trash = findViewById(R.id.trash)

        btnAddItem.setOnClickListener(AssetsSaleClickListener(this, 3))
        submitBtn.setOnClickListener(AssetsSaleClickListener(this, 4))
        trash.setOnClickListener(AssetsSaleClickListener(this, 5))

        db = MyDatabaseHelper(this)
        warehouseGateway = WarehouseGateway(this)
        assetsTransactionGateway = AssetsTransactionGateway(this)
        assetsTransactionItemGateway = AssetsTransactionItemGateway(this)
        jdf = DateHelper()
        // Builds today's date from DateHelper with a zero-padded month and day, so month 3 and day
        // 7 become "03" and "07".
        date = jdf.year.toString() + "/" + String.format("%02d", jdf.month) + "/" + String.format("%02d", jdf.day)
        val c: Calendar = Calendar.getInstance()
        // Builds the current time as 24-hour HH:mm, so 9:05 becomes "09:05".
        time = (String.format("%02d", c.get(Calendar.HOUR_OF_DAY)) + ":" + String.format("%02d", c.get(Calendar.MINUTE)))

        timeButton.text = time

        // The !! throws if DateConversions returns null for this date.
        localeDate = DateConversions.toLocaleDate(date)!!

        showDate(DateConversions.toLocaleDate(date!!))
        imgSelectTime.setOnClickListener(AssetsSaleClickListener(this, 6))

        recyclerView = findViewById(R.id.recyclerViewItems)
        assetsPurchaseItemAdapter = AssetSaleAdapter(this)
        assetsPurchaseItemAdapter.items = ArrayList()
        assetsPurchaseItemAdapter.notifyDataSetChanged()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = assetsPurchaseItemAdapter
        assetsPurchaseViewModel = ViewModelProvider(this).get(AssetsPurchaseViewModel::class.java)
        assetsPurchaseViewModel.warehouseGateway = warehouseGateway
        assetsPurchaseViewModel.assetsTransactionGateway = assetsTransactionGateway
        assetsPurchaseViewModel.assetsTransactionItemGateway = assetsTransactionItemGateway

        updateItemCount()

        // The type extra is read before the edit extra, so in edit mode the stored transaction's
        // type wins.
        if (intent.hasExtra("AssetsTransactionType")) {
            transactionType = intent.getSerializableExtra("AssetsTransactionType") as TransactionType
            updateTitles()
        }

        if (intent.hasExtra("Goods")) {
        }

        // Edit mode: the linked Transaction row supplies the accounts, date, time and amount, and
        // the AssetsTransaction supplies the serial, additions, deductions and description.
        if (intent.hasExtra("AssetsTransaction")) {
            assetTransaction = intent.getSerializableExtra("AssetsTransaction") as AssetsTransaction
            isEditMode = true

            trash.visibility = View.VISIBLE

            serial = assetTransaction.serial
            // Maps the stored numeric type to the enum. The !! throws NullPointerException when no
            // value matches.
            transactionType = TransactionType.values().firstOrNull { it.value == assetTransaction.type }!!
            updateTitles()
            editTransaction = db.getTransactionById(assetTransaction.idTransaction)

            txtSum.text = MessageUtils.formatDigits(DecimalFormat("#.##").format(editTransaction.amount)) + AppHelper.getCurrencySymbol()

            receiveIds[0] = editTransaction.recRootId
            receiveIds[1] = editTransaction.recSubaccId
            receiveIds[2] = editTransaction.accReciveId

            receiveNames[0] = editTransaction.recRootName
            receiveNames[1] = editTransaction.recSubaccName
            receiveNames[2] = editTransaction.recName

            payIds[0] = editTransaction.payRootId
            payIds[1] = editTransaction.paySubaccId
            payIds[2] = editTransaction.accPayId

            payNames[0] = editTransaction.payRootName
            payNames[1] = editTransaction.paySubaccName
            payNames[2] = editTransaction.payName

            // The label joins the three pay names with " - ".
            receivedButton.text = payNames[0] + " - " + payNames[1] + " - " + payNames[2]

            // Shows the image of the deepest level that has a selection: the account when its id
            // is positive, otherwise the subaccount.
            if (payIds[2] > 0) {
                loadAccountImage(payIds[2])
            } else
                loadAccountImage(payIds[1])

            time = editTransaction.time
            timeButton.text = time

            showDate(DateConversions.toLocaleDate(editTransaction.date))

            totalAmount = editTransaction.amount

            // Items load asynchronously. They reach the screen through the observer with callback
            // code 1, not through a return value.
            assetsPurchaseViewModel.getAssetTransactionItems(assetTransaction.id)
            assetsPurchaseViewModel.assetsTransactionsItems.observe(this, LiveDataObserverAdapter(AssetsSaleCallback(this, 1), 2))

            edtAddition.setText(MessageUtils.formatDigits(DecimalFormat("#.##").format(assetTransaction.additions)).toString())
            edtDeduction.setText(MessageUtils.formatDigits(DecimalFormat("#.##").format(assetTransaction.deductions)).toString())
            edtInfo.setText(assetTransaction.description)

            // Seeds itemsAmount so that a later updateTotal, before the items arrive, still starts
            // from the stored item sum.
            itemsAmount = assetTransaction.amount
        }

        // The text watchers are attached after the edit-mode setText calls, so those calls run
        // before any watcher exists.
        edtAddition.setOnClickListener(AssetsSaleClickListener(this, 7))
        edtAddition.addTextChangedListener(AmountTextWatcher(this, 0))
        edtDeduction.setOnClickListener(AssetsSaleClickListener(this, 8))
        edtDeduction.addTextChangedListener(AmountTextWatcher(this, 1))

        // fiscalId is read last. It is copied into every item created from a request 801 result,
        // and it is 0 when the preference is missing.
        val sharedPre = getSharedPreferences("parmisPreference", MODE_PRIVATE)
        fiscalId = sharedPre.getInt("fiscalId", DEFAULT_VALUE)
    }

    /**
     * The three request codes are handled independently. Each one needs RESULT_OK, and each uses
     * !! on the extras it reads, so a missing extra throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1000 && resultCode == RESULT_OK) {
            val mData = data!!.getIntArrayExtra("data")!!
            payIds = mData
            val mNames = data.getStringArrayExtra("data2")!!
            payNames = mNames
            receivedButton.let {
                it.text = payNames[0] + " - " + payNames[1] + " - " + payNames[2]
            }

            if (payIds[2] > 0) {
                loadAccountImage(payIds[2])
            } else
                loadAccountImage(payIds[1])
        }

        if(requestCode == 801 && resultCode == RESULT_OK){
            // A new item starts with quantity 1.0 and zero amounts, and it uses defaultWarehouse.
            // That field is lateinit, so it must be set first or this line throws.
            val goods = data!!.getSerializableExtra("Goods") as Goods
            val warehouse = defaultWarehouse
            val countingUnit = assetsPurchaseViewModel.assetsTransactionGateway.getCountingUnitFP(goods.idCountingUnit)
            val image = assetsPurchaseViewModel.assetsTransactionGateway.getPic(goods.idGoodsCat)
            // Item dates and times are stored with English digits. The date goes through
            // convertLocaleDateToShamsi first.
            val date = DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(this.date))
            val time = DigitConverter.convertEn(this.time)
            val assetsTransactionItem = AssetsTransactionItem(0,0,goods,1.0,0.0,0.0,0.0, 0.0,0.0,warehouse,countingUnit,image,0.0,date,time,fiscalId, transactionType.value,0.0,0.0,0.0,0.0)
            // The weighted cost is computed before the item is added to items. The loop inside
            // calculateWeightedCost therefore only updates an existing entry that compares equal,
            // and the returned value is what this item keeps.
            assetsTransactionItem.weightedCost = calculateWeightedCost(assetsTransactionItem)
            items.add(assetsTransactionItem)
            assetsPurchaseItemAdapter.items = items
            assetsPurchaseItemAdapter.notifyDataSetChanged()
            assetsPurchaseItemAdapter.notifyDataSetChanged()
            // Only the count is refreshed here. itemsAmount and the total are not recalculated.
            updateItemCount()
        }

        if(requestCode == 601 && resultCode == RESULT_OK){
            // Every entry equal to assetsTransactionItem gets the new warehouse, and the list is
            // redrawn after each match.
            val warehouse = data!!.getSerializableExtra("Warehouse") as Warehouse
            for (item in items){
                if(item == assetsTransactionItem){
                    item.warehouse = warehouse
                    assetsPurchaseItemAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Any exception while loading the icon falls back to the default category drawable. The hint
     * becomes visible for any id other than -1 and is never hidden again here.
     */
    fun loadAccountImage(accId: Int) {
        val accountImage = db.getImageNameOfAccount(accId)
        try {
            picFrom.setImageDrawable(ReportExporter(5, this).loadIcon(accountImage))
        } catch (Ex: Exception) {
            picFrom.setImageDrawable(resources.getDrawable(R.drawable.ic_category_solid, null))
        }

        if (accId != -1)
            hintFrom.visibility = View.VISIBLE

    }

    /**
     * Sets the title and submit text for the current type. OPENING_INVENTORY leaves both
     * unchanged.
     */
    fun updateTitles(){
        when (transactionType){
            TransactionType.ASSETS_PURCHASE -> {
                txtTitle.text = getString(R.string.asset_purchase)
                submitBtn.setText(R.string.assets_purchase_submit)
            }

            TransactionType.ASSETS_ENTRY -> {
                txtTitle.text = getString(R.string.assets_entry)
                submitBtn.setText(R.string.assets_entry_submit)
            }

            TransactionType.RETURN_SALE -> {
                txtTitle.text = getString(R.string.return_from_sale)
                submitBtn.setText(R.string.assets_return_sale_submit)
            }

            TransactionType.ASSETS_SALE -> {
                txtTitle.text = getString(R.string.asset_sale)
                submitBtn.text = getString(R.string.asset_sale)
            }

            TransactionType.ASSETS_EXIT -> {
                txtTitle.text = getString(R.string.assets_xit)
                submitBtn.text = getString(R.string.assets_xit)
            }

            TransactionType.RETURN_PURCHASE -> {
                txtTitle.text = getString(R.string.return_from_purchase)
                submitBtn.text = getString(R.string.return_from_purchase)
            }

            TransactionType.OPENING_INVENTORY -> {}
        }
    }

    /**
     * Expects yyyy/MM/dd. The string is split on "/" and trailing empty parts are dropped. Fewer
     * than three parts throws an index error, and a non-numeric part throws NumberFormatException.
     * A day part "09" becomes day 9 and is printed again as "09".
     */
    fun showDate(evtDate: String) { //yyyy/MM/dd
        val definition_date = jdf.year.toString() + "/" + String.format("%02d", jdf.month) + "/" + String.format("%02d", jdf.day)
        var _date = ""

        val day: String
        year = evtDate.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
        // the month part is parsed but not kept
        evtDate.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
        day = evtDate.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[2]
        this.day = Integer.parseInt(day)

        this.strDate = evtDate
        val s = DateConversions.getDayName(this, evtDate) + " " + String.format("%02d", this.day) + " " + DateConversions.getMonthName(this, evtDate) + year + " ," + resources.getString(R.string.time1)
        // The "today" prefix is added only when evtDate equals today's date in locale form.
        if (evtDate == DateConversions.toLocaleDate(definition_date))
            _date += resources.getString(R.string.today) + " "

        SharedSteps.appendAndShow(StringBuilder(_date).append(s), " ", viewDate)
        // Saving the shown date in date makes later conversions in saveItems and the item builders
        // use it.
        date = evtDate
    }

    /**
     * Creates the dialog and routes its submit button to DialogSubmitListener, passing the target
     * field. The !! throws if the dialog layout has no R.id.submit view.
     */
    fun showEditDialog(titleText : String , editText: EditTextTextInputLayout) {
        val dialogBuilder = DialogBuilder(2)
        val pickerDialog = dialogBuilder.create(this, titleText)

        pickerDialog.findViewById<Button>(R.id.submit)!!.setOnClickListener(
            DialogSubmitListener(
                editText,
                dialogBuilder,
                pickerDialog,
                3
            )
        )

        pickerDialog.show()
    }

    /**
     * The default warehouse is requested again on every resume, and the result reaches the screen
     * through the observer with callback code 0.
     */
    override fun onResume() {
        super.onResume()
        assetsPurchaseViewModel.getDefaultWarehouse()
        assetsPurchaseViewModel.defaultWareHouses.observe(this, LiveDataObserverAdapter(AssetsSaleCallback(this, 0), 2))
    }

    fun updateItemCount(){
        val itemsCount = items.size
        txtCount.text = getString(R.string.assets_management_item_count, itemsCount)
    }

    /**
     * Resets the sum before adding, so an empty list gives 0. It then calls updateTotal, which
     * adds the additions and removes the deductions, so the shown total stays current.
     */
    fun calculateItemsAmount(items: List<AssetsTransactionItem>) {
        itemsAmount = 0.0
        for (item in items) {
            itemsAmount += item.totalAmount
        }
        updateTotal()
    }

    /**
     * Stamps every item with the screen's current time, its converted date and the given
     * transaction id before inserting it.
     */
    fun saveItems(idTransaction : Int){

        for(item in items){
            item.time = DigitConverter.convertEn(time)
            item.date = DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(date))
            item.idAssetsTransaction = idTransaction
            val inserted = assetsPurchaseViewModel.insertAssetTransactionItem(item)
            // The insert result is observed with an empty callback. The success message and finish
            // follow at once, without waiting for the inserts.
            inserted.observe(this , LiveDataObserverAdapter({ }, 2))
        }

        MessageUtils.showMessage(this , getString(R.string.asset_transaction_success_insert))
        finish()
    }

    /**
     * Total is items plus additions minus deductions; a field for which SharedSteps.textLength returns 0 counts as
     * 0. Example: 1000 + 50 − 20 = 1030, shown with at most two decimals.
     */
    fun updateTotal(){
        val additionText = if(SharedSteps.textLength(edtAddition) != 0) replace(edtAddition.text.toString()).toDouble() else 0.0
        val deductionText = if(SharedSteps.textLength(edtDeduction) != 0) replace(edtDeduction.text.toString()).toDouble() else 0.0
        totalAmount = itemsAmount + additionText - deductionText
        val formatter = DecimalFormat("#.##")
        txtSum.text = MessageUtils.formatDigits(formatter.format(totalAmount)) + AppHelper.getCurrencySymbol()
    }

      /**
       * Asks the item gateway for the weighted average cost at the screen's current date and time.
       * It writes that cost into every entry of items equal to the given item and also returns it.
       */
      fun calculateWeightedCost(item: AssetsTransactionItem): Double{
        val date = DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(this.date))!!
        val time = DigitConverter.convertEn(this.time)
        val weightedAverageCost = assetsPurchaseViewModel.assetsTransactionItemGateway.getWeightedAverageCost(item, date, time)
        for(insertedItem in items){
            if(insertedItem == item)
              insertedItem.weightedCost = weightedAverageCost
        }

        return weightedAverageCost
    }

}
