/*
 * Runs the screen for recording or editing an assets transaction. The transaction holds a list of
 * goods items, a receiving account, a date and time, and overall additions and deductions.
 * onCreate binds the views and starts the form at today's date and time. It then hands the
 * gateways to the view model, and when the intent carries an AssetsTransaction it switches to edit
 * mode and loads the stored transaction and its items. Results from other screens arrive in
 * onActivityResult: request 1000 sets the account, 801 adds a goods item and 601 changes one
 * item's warehouse. The 801 path reads defaultWarehouse, which only the observer registered in
 * onResume assigns. Any change to items or to the addition and deduction fields should end in
 * updateTotal, which recomputes grandTotal.
 */
package com.milazo.parmismobile.assetmanagement.view

import app.dialogs.DialogBuilder

import app.notify.AppHelper

import app.listeners.DateHelper

import android.annotation.SuppressLint
import android.content.Context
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

import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.DateConversions
import com.milazo.parmismobile.Accounts.MultilevelTreeListView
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
import com.milazo.parmismobile.Reports.ReportExporter
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.TransactionType
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import com.milazo.parmismobile.assetmanagement.viewmodel.AssetsPurchaseViewModel

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar

import net.simonvt.numberpicker.NumberPicker

import app.assets.adapter.DialogSubmitListener
import app.assets.adapter.PurchaseItemsAdapter

import app.assetmanagement.callbacks.AssetsPurchaseClickListener
import app.assetmanagement.callbacks.AssetsPurchaseTextWatcher
import app.assetmanagement.callbacks.LiveDataObserverAdapter

import digits.DigitConverter

import singleton.MessageUtils

/**
 * Each clickable view gets an AssetsPurchaseClickListener built with this activity and an integer,
 * and that integer selects which action the listener runs.
 */
class AssetsPurchaseActivity : BaseActivity() {
    companion object{
        /**
         * Compared against the text length of the addition and deduction fields, so an empty field
         * counts as zero.
         */
        const val ZERO_VALUE=0
    }
    lateinit var edtAddition: EditTextTextInputLayout
    lateinit var edtInfo: EditText
    private lateinit var txtSum: ParmisTextView
    private lateinit var txtTitle: ParmisBigTextView
    private lateinit var submitBtn: Button
    private lateinit var trash: FontAwesome
    /**
     * Equals itemsTotal plus addition minus deduction after every updateTotal call; in edit mode
     * it is first seeded from the stored transaction amount.
     */
    var grandTotal: Double = 0.toDouble()
    /**
     * In edit mode this is seeded from assetTransaction.amount until the items observer fires and
     * sumItemTotals replaces it with the real sum.
     */
    private var itemsTotal: Double = 0.toDouble()
    var serial: Int = 0
    var fiscalId: Int = 0
    /**
     * Set only when the intent carries an AssetsTransaction, which also makes the trash button
     * visible.
     */
    var editMode: Boolean = false
    lateinit var editTransaction: Transaction
    lateinit var assetTransaction: AssetsTransaction
    var transactionType: TransactionType = TransactionType.ASSETS_PURCHASE
    lateinit var jdf: DateHelper
    lateinit var time: String
    /**
     * Holds the date in the form returned by DateConversions.convertLocaleDate; saveItems and new
     * items convert it back with convertLocaleDateToShamsi before storing.
     */
    var date: String? = null
    lateinit var timeButton: TextView
    private lateinit var viewDate: TextView
    private var year: Int = 0
    private var day: Int = 0
    lateinit var strDate: String
    var hourPicker: NumberPicker? = null
    var minutePicker: NumberPicker? = null
    var secondPicker: NumberPicker? = null
    var dayPicker: NumberPicker? = null
    var monthPicker: NumberPicker? = null
    private lateinit var imgSelectTime: ImageButton
    var localeDate = ""
    /**
     * Root, sub-account and account ids in that order, where -1 means nothing has been chosen yet.
     */
    var receivedIds = intArrayOf(-1, -1, -1)
    /**
     * Names parallel to receivedIds; the account button shows them joined with " - ".
     */
    private var receivedNames: Array<String> = Array(3) { "" }
    lateinit var recivedButton: TextView
    lateinit var db: MyDatabaseHelper
    lateinit var pic_from: ImageView
    lateinit var hint_from: TextInputLayout
    private lateinit var btnAddItem: ConstraintLayout
    private lateinit var recyclerView: RecyclerView
    lateinit var assetsPurchaseItemAdapter: PurchaseItemsAdapter
    /**
     * The adapter is given this same list reference, so items added here appear after
     * notifyDataSetChanged without copying.
     */
    var items: ArrayList<AssetsTransactionItem> = ArrayList()
    private lateinit var warehouseGateway: WarehouseGateway
    private lateinit var assetsTransactionGateway: AssetsTransactionGateway
    private lateinit var assetsTransactionItemGateway: AssetsTransactionItemGateway
    lateinit var assetsPurchaseViewModel: AssetsPurchaseViewModel
    /**
     * Must be loaded by the onResume observer before a goods result (801) arrives, otherwise
     * reading this lateinit property throws.
     */
    lateinit var defaultWarehouse: Warehouse
    private lateinit var txtCount: ParmisTextView
    /**
     * Marks the item whose warehouse a 601 result replaces, so it must be assigned before that
     * screen returns.
     */
    lateinit var assetsTransactionItem: AssetsTransactionItem
    lateinit var edtDeduction: EditTextTextInputLayout


    val emptyIds = intArrayOf(-1, -1, -1)

    @SuppressLint("DefaultLocale")
    fun sumItemTotals(items:List<AssetsTransactionItem>) {
        itemsTotal = 0.0
        for(item in items){
            itemsTotal += item.totalAmount
        }
        updateTotal()
    }

    /**
     * Stamps every item with the given transaction id and with the screen's current time and date,
     * converted to English digits and the date to Shamsi, then inserts each item.
     */
    fun saveItems(transactionId :Int){
        for (item in items) {
            item.time = DigitConverter.convertEn(time)
            item.date = DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(date))
            item.idAssetsTransaction = transactionId

            // The insert result is observed with an empty callback, so finish on the next lines
            // runs right after the loop without waiting for any insert outcome.
            assetsPurchaseViewModel.insertAssetTransactionItem(item).observe(this, LiveDataObserverAdapter({ }, 1))
        }
        MessageUtils.showMessage(this, resources.getString(R.string.asset_transaction_success_insert))
        finish()
    }

    /**
     * Set activity title and submit button text based on transaction type
     */
    fun applyTypeTitles() {
        // Types other than the three listed keep whatever title and button text the layout or an
        // earlier call set.
        when (transactionType) {
            TransactionType.ASSETS_PURCHASE -> {
                txtTitle.text = resources.getString(R.string.asset_purchase)
                submitBtn.setText(R.string.assets_purchase_submit)
            }

            TransactionType.ASSETS_ENTRY -> {
                txtTitle.text = resources.getString(R.string.assets_entry)
                submitBtn.setText(R.string.assets_entry_submit)
            }

            TransactionType.RETURN_SALE -> {
                txtTitle.text = resources.getString(R.string.return_from_sale)
                submitBtn.setText(R.string.assets_return_sale_submit)
            }

            else -> {}
        }
    }

    /**
     * Parse "yyyy/MM/dd" date string and update the displayed date text.
     */
    @SuppressLint("SetTextI18n")
    fun applyDate(dateStr: String) {
        // Built in the same zero-padded "yyyy/MM/dd" shape and calendar as dateStr (month 3 and
        // day 7 become "03" and "07"), so plain string equality detects today.
        val nowStr = DateConversions.convertLocaleDate(jdf.year.toString() + "/" + String.format("%02d", jdf.month) + "/" + String.format(
            "%02d",
            jdf.day
        ))
        // dateStr must have three "/"-separated parts; dropLastWhile drops only trailing empty
        // pieces, so fewer parts make the index reads throw.
        val arr = dateStr.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        year = arr[0].toInt()
        val month = arr[1].toInt()
        day = arr[2].toInt()
        strDate = dateStr
        val localeMonth = DateConversions.getDayName(this, strDate)
        val localeWeekDay = DateConversions.getMonthName(this, strDate)
        // The "today" prefix appears only when the string matches nowStr exactly, including zero
        // padding.
        val todayTxt = if (strDate == nowStr) resources.getString(R.string.today) + " " else ""
        viewDate.setText(todayTxt + localeMonth + " " + String.format(
                "%02d",
                day
            ) + " " + localeWeekDay + year + " ," + resources.getString(R.string.time1) + " "
        )
        // date always ends up as the last string applied here, which is what saveItems and new
        // items read.
        date = strDate
    }

    /**
     * Looks up the image name for the account id in the database and loads its icon. Any exception
     * while loading falls back to the category icon.
     */
    fun showAccountImage(id: Int) {
        val accountImageName = db.getImageNameOfAccount(id)
        try {
            pic_from.setImageDrawable(ReportExporter(5, this).loadIcon(accountImageName))
        } catch (e: Exception) {
            pic_from.setImageDrawable(resources.getDrawable(R.drawable.ic_category_solid, null))
        }
        // The hint is only ever made visible here, never hidden again.
        if (id != -1) hint_from.visibility = View.VISIBLE
    }

    fun accSelector_reciver(view: View) {
        // Opens the account tree with selectBankAndFund set to 1; the chosen ids and names come
        // back through request code 1000.
        val intent = Intent(this, MultilevelTreeListView::class.java)
        intent.putExtra("selectBankAndFund", 1)
        startActivityForResult(intent, 1000)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // The extras "data" and "data2" are expected to hold three entries each, matching the
            // indexes read below.
            receivedIds=data!!.getIntArrayExtra("data")!!
            receivedNames=data.getStringArrayExtra("data2")!!
            recivedButton.text = receivedNames[0].toString() + " - " + receivedNames[1] + " - " + receivedNames[2];

            // Prefers the account id at index 2 when it is positive and otherwise shows the
            // sub-account's image.
            if(receivedIds[2]>0)
                showAccountImage(receivedIds[2])
            else showAccountImage(receivedIds[1])
        }
        // Request 801 returns a picked Goods object, which becomes a new item row.
        if (requestCode == 801 && resultCode == RESULT_OK) {
            val g = data?.getSerializableExtra("Goods") as Goods
            // The counting unit's decimal-digit setting and the category picture are read from the
            // gateway for the new row.
            var countingUnitFP = assetsPurchaseViewModel.assetsTransactionGateway.getCountingUnitFP(g.idCountingUnit)
            var pic=assetsPurchaseViewModel.assetsTransactionGateway.getPic(g.idGoodsCat)
            // A new row starts with a count of 1, zero amounts, defaultWarehouse, the current
            // fiscalId and type, and the screen's current date and time. saveItems overwrites the
            // date and time again at save time.
            items.add(
                AssetsTransactionItem(
                    id = 0, idAssetsTransaction = 0, deductions = 0.0, additions = 0.0, price = 0.0, totalAmount = 0.0, amount = 0.0,
                    count=1.0, goods = g, warehouse = defaultWarehouse, date = DigitConverter.convertEn(DateConversions.convertLocaleDateToShamsi(date)),
                    time = DigitConverter.convertEn(time), fiscalId = fiscalId, type = transactionType.value,
                    numDigitFP = countingUnitFP,  image= pic
                )
            )
            assetsPurchaseItemAdapter.items = items
            assetsPurchaseItemAdapter.notifyDataSetChanged()
            assetsPurchaseItemAdapter.notifyDataSetChanged()
            // Only the count label is refreshed here; the totals are not recomputed for the
            // zero-amount row.
            updateItemCount()
        }
        // Request 601 returns a chosen Warehouse for the row held in assetsTransactionItem.
        if(requestCode==601&&resultCode==RESULT_OK){
            val w = data?.getSerializableExtra("Warehouse") as Warehouse
            for (item in items){
                // Every item that equals assetsTransactionItem under == gets the new warehouse.
                if (item==assetsTransactionItem){
                    item.warehouse=w
                    assetsPurchaseItemAdapter.notifyDataSetChanged()
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the locale before setContentView so the inflated layout and string lookups use
        // it.
        AppHelper(4, this).restoreLocaleSettings()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_assets_purchase)
        val back: ImageButton = findViewById(R.id.back)
        back.setOnClickListener(AssetsPurchaseClickListener(this, 0))

        viewDate = findViewById(R.id.view_date)
        timeButton = findViewById(R.id.time)
        imgSelectTime = findViewById(R.id.imgSelectTime)
        submitBtn = findViewById(R.id.submit_btn)
        recivedButton = findViewById(R.id.transaction_rec)
        pic_from = findViewById(R.id.pic_from)
        hint_from = findViewById(R.id.hint_from)
        btnAddItem=findViewById(R.id.btnAddItem)
        txtSum=findViewById(R.id.txtSum)
        txtTitle=findViewById(R.id.txtTitle)
        txtCount=findViewById(R.id.txtCount)
        edtDeduction=findViewById(R.id.edtTotalDeduction)
        edtAddition=findViewById(R.id.edtTotalAddition)
        val dateContainer = findViewById<ConstraintLayout>(R.id.clDate)
        edtInfo=findViewById(R.id.edtInfo)
        trash=findViewById(R.id.trash)
        btnAddItem.setOnClickListener(AssetsPurchaseClickListener(this, 2))
        submitBtn.setOnClickListener(AssetsPurchaseClickListener(this, 3))
        trash.setOnClickListener(AssetsPurchaseClickListener(this, 4))

        db = MyDatabaseHelper(this)
        warehouseGateway= WarehouseGateway(this)
        assetsTransactionGateway = AssetsTransactionGateway(this)
        assetsTransactionItemGateway = AssetsTransactionItemGateway(this)

        jdf = DateHelper()
        // Today's date from DateHelper, with month and day zero-padded (month 3 becomes "03") so
        // it matches the format applyDate compares against.
        date = jdf.year.toString() + "/" + String.format("%02d", jdf.month) + "/" + String.format("%02d", jdf.day)
        val c = Calendar.getInstance()
        // 24-hour "HH:mm", for example 9:05 in the morning becomes "09:05".
        time = (String.format("%02d", c[Calendar.HOUR_OF_DAY]) + ":"
                + String.format("%02d", c[Calendar.MINUTE]))
        timeButton.text = time
        localeDate = DateConversions.convertLocaleDate(date)!!
        applyDate(DateConversions.convertLocaleDate(date!!))

        imgSelectTime.setOnClickListener(AssetsPurchaseClickListener(this, 5))
        recyclerView = findViewById(R.id.recyclerViewItems)
        assetsPurchaseItemAdapter = PurchaseItemsAdapter(this)
        assetsPurchaseItemAdapter.items = ArrayList()
        assetsPurchaseItemAdapter.notifyDataSetChanged()
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.setAdapter(assetsPurchaseItemAdapter)

        // ViewModelProvider keeps the same view model across recreation, and the fresh gateways
        // are assigned to it each time onCreate runs.
        assetsPurchaseViewModel = ViewModelProvider(this).get(AssetsPurchaseViewModel::class.java)
        assetsPurchaseViewModel.warehouseGateway = warehouseGateway
        assetsPurchaseViewModel.assetsTransactionGateway = assetsTransactionGateway
        assetsPurchaseViewModel.assetsTransactionItemGateway = assetsTransactionItemGateway
        updateItemCount()
        //checking for AssetsTransactionType presence
        if (intent.hasExtra("AssetsTransactionType")) {
            // Only affects titles here; in edit mode the type is taken from the stored transaction
            // instead.
            transactionType = intent.getSerializableExtra("AssetsTransactionType") as TransactionType
            applyTypeTitles()
        }
        // Edit mode: the stored transaction supplies the serial, type, accounts, time, date,
        // totals and items.
        if (intent.hasExtra("AssetsTransaction")) {
            assetTransaction = intent.getSerializableExtra("AssetsTransaction") as AssetsTransaction
            editMode = true
            trash.visibility=View.VISIBLE
            serial = assetTransaction.serial
            // Finds the enum whose value matches the stored int; if none matches, the !! throws.
            transactionType = TransactionType.values().firstOrNull { it.value==assetTransaction.type }!!
            applyTypeTitles()
            // The linked Transaction row holds the amount, the receiving accounts and the date and
            // time shown below.
            editTransaction = db.getTransactionById(assetTransaction.idTransaction)
            val formatter: NumberFormat = DecimalFormat("#.##")
            txtSum.text= MessageUtils.localizeDigits(formatter.format(editTransaction.amount))+
                    AppHelper.getCurrencySymbol()
            receivedIds[0] = editTransaction.recRootId
            receivedIds[1] = editTransaction.recSubaccId
            receivedIds[2] = editTransaction.accReciveId
            receivedNames[0] = editTransaction.recRootName
            receivedNames[1] = editTransaction.recSubaccName
            receivedNames[2] = editTransaction.recName

            recivedButton.text =
                receivedNames[0].toString() + " - " + receivedNames[1] + " - " + receivedNames[2]
            if(receivedIds[2]>0)
                showAccountImage(receivedIds[2])
            else showAccountImage(receivedIds[1])
            // The stored time and date replace the defaults set earlier for today.
            time = editTransaction.time
            timeButton.text = time
            applyDate(DateConversions.convertLocaleDate(editTransaction.date))
            grandTotal = editTransaction.amount
            val id = assetTransaction!!.id
            assetsPurchaseViewModel.getAssetTransactionItems(id)
            // Replaces the list only when data is non-empty. The cast assumes the view model
            // delivers an ArrayList, and sumItemTotals then recomputes itemsTotal and grandTotal.
            assetsPurchaseViewModel.assetsTransactionsItems.observe(this, LiveDataObserverAdapter({ value ->
                @Suppress("UNCHECKED_CAST")
                val data = value as List<AssetsTransactionItem?>?
                println("Size ${data?.size}")
                if (data != null&&data.isNotEmpty()) {
                    items = data as ArrayList<AssetsTransactionItem>
                    assetsPurchaseItemAdapter.items = items
                    assetsPurchaseItemAdapter.notifyDataSetChanged()
                    assetsPurchaseItemAdapter.notifyDataSetChanged()
                    sumItemTotals(items)
                    updateItemCount()
                }
            }, 1))
            val additionsFormatter: NumberFormat = DecimalFormat("#.##")
            // These fields are filled before the text watchers are attached below, so loading
            // stored values does not trigger the watchers.
            edtAddition.setText(MessageUtils.localizeDigits(additionsFormatter.format(assetTransaction.additions)).toString())
            val deductionsFormatter: NumberFormat = DecimalFormat("#.##")
            edtDeduction.setText(MessageUtils.localizeDigits(deductionsFormatter.format(assetTransaction.deductions)).toString())
            edtInfo.setText(assetTransaction.description)
            // Provisional value; the items observer overwrites it once the items load.
            itemsTotal=assetTransaction.amount
        }

        // The integer passed to each listener selects its action, and the watchers use 0 for
        // addition and 1 for deduction.
        edtAddition.setOnClickListener(AssetsPurchaseClickListener(this, 7))
        edtAddition.addTextChangedListener(AssetsPurchaseTextWatcher(this, 0))
        edtDeduction.setOnClickListener(AssetsPurchaseClickListener(this, 6))
        edtDeduction.addTextChangedListener(AssetsPurchaseTextWatcher(this, 1))
        val sharedPref = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        // Read at the end of onCreate and defaults to 0 when missing; items added later copy this
        // value.
        fiscalId = sharedPref!!.getInt("fiscalId", 0)
    }

    override fun onResume() {
        super.onResume()
        // Requests the default warehouse again on every resume and assigns it only when the result
        // is non-null.
        assetsPurchaseViewModel.getDefaultWarehouse()
        assetsPurchaseViewModel.defaultWareHouses.observe(this, LiveDataObserverAdapter({ value ->
            val data = value as Warehouse?
            if (data != null) {
                defaultWarehouse = data
            }
        }, 1))
    }

    fun updateItemCount(){
        // Formats the string resource with the current size of items.
        txtCount.text=resources.getString(R.string.assets_management_item_count,items.size)
    }

    @SuppressLint("DefaultLocale")
    fun updateTotal(){
        val addition=if(edtAddition.text.toString().length==ZERO_VALUE)0.0
        else replace(edtAddition.text.toString()).toDouble()
        val deduction=if(edtDeduction.text.toString().length==ZERO_VALUE)0.0
        else replace(edtDeduction.text.toString()).toDouble()
        // For example, itemsTotal 350.5 with an addition of 20 and a deduction of 5 gives 365.5.
        grandTotal=itemsTotal+addition-deduction
        // "#.##" prints at most two decimals and drops trailing zeros, so 365.50 shows as 365.5
        // and 365.456 rounds to 365.46.
        txtSum.text= MessageUtils.localizeDigits(DecimalFormat("#.##").format(grandTotal))+
                AppHelper.getCurrencySymbol()
    }
    /**
     * Show input dialog for addition or deduction amount.
     */
    fun showInputDialog(title: String?, editText: EditTextTextInputLayout) {
        // The submit button inside the built dialog gets a DialogSubmitListener that receives the
        // target field, the helper and the dialog.
        val dialogHelper = DialogBuilder(2)
        val dialog = dialogHelper.createDialog(this, title)
        val submitBtn = dialog.findViewById<Button>(R.id.submit)
        submitBtn!!.setOnClickListener(
            DialogSubmitListener(
                editText,
                dialogHelper,
                dialog,
                2
            )
        )
        dialog.show()
    }

    fun buildActivityTitle(): String {
        // The when covers every TransactionType, so it works as an expression without an else
        // branch.
        val typeStr = when (transactionType) {
            TransactionType.ASSETS_PURCHASE -> getString(R.string.asset_purchase)
            TransactionType.ASSETS_ENTRY -> getString(R.string.assets_entry)
            TransactionType.RETURN_SALE -> getString(R.string.return_from_sale)
            TransactionType.OPENING_INVENTORY -> getString(R.string.opening_inventory)
            TransactionType.ASSETS_SALE -> getString(R.string.return_from_sale)
            TransactionType.ASSETS_EXIT -> getString(R.string.return_from_sale)
            TransactionType.RETURN_PURCHASE -> getString(R.string.return_from_sale)
        }
        // Fills the format string with the type text and the current serial, which stays 0 outside
        // edit mode.
        return getString(R.string.asset_tr_desc_in_activity_serial, typeStr, serial)
    }

}
