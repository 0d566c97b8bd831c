/*
 * Runs a single-screen form for recording an asset entry: the user picks a date and time, a
 * receiving account, goods lines and optional addition and deduction amounts, and the form saves
 * them as linked records. onCreate wires the views, the date and time, both amount watchers, the
 * list adapter and the view model in a fixed order, because later steps read fields that earlier
 * steps set. Results from the account, goods and warehouse pickers return through
 * onActivityResult. Adapter callbacks and the amount watchers keep the item count and the running
 * total current. submit validates the form, then saves a financial transaction, an asset
 * transaction that carries that transaction's id, and one item row per line that carries the asset
 * transaction's id.
 */
package com.milazo.parmismobile.assetmanagement.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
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
import com.milazo.parmismobile.Accounts.MultilevelTreeListView
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Class.Components.newComponents.EditText
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout
import com.milazo.parmismobile.Class.Helper.CustomDialog
import com.milazo.parmismobile.Class.Helper.DateFormatter
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter
import com.milazo.parmismobile.Class.Helper.PicAccounts
import com.milazo.parmismobile.Class.Helper.Validation
import com.milazo.parmismobile.Class.Helper.calculatorDialog
import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionGateway
import com.milazo.parmismobile.Model.Gateways.AssetsTransactionItemGateway
import com.milazo.parmismobile.Model.Gateways.WarehouseGateway
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.NumFa
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.assetmanagement.adapter.AssetItemAdapterListener
import com.milazo.parmismobile.assetmanagement.adapter.AssetsEntryItemAdapter
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.PResult
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import com.milazo.parmismobile.assetmanagement.viewmodel.AssetsPurchaseViewModel
import com.milazo.parmismobile.showToast
import net.simonvt.numberpicker.NumberPicker
import java.text.DecimalFormat
import java.util.Calendar

/**
 * Acts as the item adapter's listener, so onPlus, onMinus, onDeleteItem, onChangeAmount and
 * onWarehouseSelect are all called from list rows.
 */
class AssetsEntryActivity : BaseActivity(), AssetItemAdapterListener {
    private lateinit var viewDate: TextView
    private lateinit var timeButton: TextView
    lateinit var strDate: String
    lateinit var time: String
    private lateinit var imgSelectTime: ImageButton
    lateinit var npYear: NumberPicker
    lateinit var npMonth: NumberPicker
    lateinit var npDay: NumberPicker
    lateinit var npHour: NumberPicker
    lateinit var npMinute: NumberPicker
    /**
     * year, month and day are filled only by showDate, from the parts of the current date string.
     */
    var year = 0
    var month = 0
    var day = 0

    /**
     * Holds the date as a slash-separated year/month/day string. initDateTime sets it and the
     * picker's done button replaces it. saveTransaction and saveAssetTransaction pass it through
     * NumFa.convertEn before storing it.
     */
    var date: String? = null
    /**
     * Passed to the date-time picker as its starting date, so each new opening of the dialog
     * starts at the last confirmed choice.
     */
    private var showDateText = ""
    lateinit var jdf: JavaDateFormatter
    private lateinit var submitBtn: Button
    lateinit var db: MyDatabaseHelper

    /**
     * Holds the ids of the receiving account at three levels, with -1 meaning unset. The account
     * picker's result overwrites it, and saveTransaction stores it both as separate ids and as one
     * comma-joined string.
     */
    var directory_ids_rec: IntArray = intArrayOf(-1, -1, -1)
    /**
     * Equals amount plus addition minus deduction, as computed by calcTotalAmount. submit refuses
     * to save while it is exactly 0.0, and both save steps store it.
     */
    private var totalAmount = 0.0
    /**
     * Holds the three account labels that match directory_ids_rec. They are shown joined with " -
     * " on recivedButton.
     */
    var directory_rec: Array<String> = arrayOf("", "", "")
    private lateinit var recyclerView: RecyclerView
    private lateinit var assetsEntryItemAdapter: AssetsEntryItemAdapter
    /**
     * Is the single list of goods lines. Goods results append to it, warehouse results edit it in
     * place, and submit, createDesc and saveAssetItemTransaction read it.
     */
    private var items: MutableList<AssetsTransactionItem> =mutableListOf()
    /**
     * Holds the row whose warehouse is being changed, set by onWarehouseSelect before the
     * warehouse picker opens and compared against in the warehouse result.
     */
    private lateinit var assetsTransactionItem: AssetsTransactionItem

    private lateinit var edtAddition: EditTextTextInputLayout
    private lateinit var edtDeduction: EditTextTextInputLayout
    private lateinit var recivedButton: TextView
    private lateinit var assetsPurchaseViewModel: AssetsPurchaseViewModel
    private lateinit var txtSerial: ParmisTextView
    /**
     * Holds the sum of the items' totalAmount values, rebuilt from scratch on each onChangeAmount
     * call.
     */
    private var amount = 0.0
    private lateinit var btnAddItem: ConstraintLayout
    private lateinit var txtSum: ParmisTextView
    private lateinit var txtCount: ParmisTextView
    /**
     * Is delivered by the view model's LiveData. Every new goods line takes it as its warehouse,
     * so it must have arrived before the first goods result comes back.
     */
    private lateinit var defaultWarehouse: Warehouse
    private lateinit var warehouseGateway: WarehouseGateway
    private lateinit var assetsTransactionGateway: AssetsTransactionGateway
    private lateinit var assetsTransactionItemGateway: AssetsTransactionItemGateway

    /**
     * Holds the paying side's three ids. Only index 2 is ever written, with the asset management
     * account id from the database, so indexes 0 and 1 keep their initial -1.
     */
    var directory_ids_pay = intArrayOf(-1, -1, -1)

    private lateinit var clDate: ConstraintLayout
    private lateinit var edtInfo: EditText

    lateinit var hint_from: TextInputLayout
    lateinit var pic_from: ImageView
    /**
     * Holds the serial the view model returns in setupViewModel. It is shown in txtSerial and
     * stored on the asset transaction.
     */
    var serialAssetTransaction = 0

    companion object {
        /**
         * These request codes, together with the literal 1000 used for the account picker, decide
         * which branch of onActivityResult handles a result.
         */
        private const val REQUEST_GOODS_CODE = 801
        private const val REQUEST_WAREHOUSE_CODE = 601
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Localize(this).setCurrentLocale()
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_assets_entry)
        // init must run first, because initDateTime uses jdf and every later step uses the views
        // it looks up. setupViewModel must run before observeDefaultWarehouse, which reads the
        // view model property.
        init()
        initDateTime()
        setAddition()
        setDeduction()
        setupRecyclerview()
        setupViewModel()
        observeDefaultWarehouse()
    }

    private fun init() {
        jdf = JavaDateFormatter()
        db = MyDatabaseHelper(this)
        val imageBack=findViewById<ImageButton>(R.id.back)
        imageBack.setOnClickListener { onBackPressed() }
        viewDate = findViewById<View>(R.id.view_date) as TextView
        timeButton =
            findViewById<View>(R.id.time) as TextView
        imgSelectTime = findViewById<View>(R.id.imgSelectTime) as ImageButton
        submitBtn = findViewById<View>(R.id.submit_btn) as Button
        recivedButton =
            findViewById<View>(R.id.transaction_rec) as TextView
        pic_from = findViewById<View>(R.id.pic_from) as ImageView
        hint_from = findViewById(R.id.hint_from)
        btnAddItem = findViewById(R.id.btnAddItem)
        txtSum = findViewById(R.id.txtSum)
        txtSerial = findViewById(R.id.txtSerial)
        txtCount = findViewById(R.id.txtCount)
        edtDeduction =
            findViewById(R.id.edtTotalDeduction)
        edtAddition =
            findViewById(R.id.edtTotalAddition)
        clDate = findViewById(R.id.clDate)
        edtInfo = findViewById(R.id.edtInfo)
        // Opens the goods list in selection mode under REQUEST_GOODS_CODE. The chosen goods come
        // back in onActivityResult and become a new line.
        btnAddItem.setOnClickListener {
            val intent = Intent(this, GoodsActivity::class.java)
            intent.putExtra("get_data", true)
            startActivityForResult(intent, REQUEST_GOODS_CODE)
        }
        submitBtn.setOnClickListener {
            //زمانی که دکمه submit  کلیک شد
            submit()
        }
    }

    private fun initDateTime() {
        // Builds the current date as year/month/day from the formatter's Iranian calendar fields,
        // zero-padding month and day to two digits.
        date = jdf.iranianYear.toString() + "/" + String.format("%02d", jdf.iranianMonth) + "/" + String.format(
            "%02d",
            jdf.iranianDay
        )
        // The time uses the device clock in 24-hour form, so hour 9 and minute 5 give "09:05".
        val c = Calendar.getInstance()
        val curHour = String.format("%02d", c[Calendar.HOUR_OF_DAY])
        val curMinute = String.format("%02d", c[Calendar.MINUTE])
        time = "$curHour:$curMinute"
        timeButton.text = time
        // Caches the date in the form the picker dialog expects, before showDate fills the visible
        // label.
        showDateText =
            DateFormatter.convertLocaleDate(date)
        showDate(date!!)
        imgSelectTime.setOnClickListener{
            timePickerDialog()
        }
    }

    private fun setupViewModel() {
        assetsPurchaseViewModel = ViewModelProvider(this).get(AssetsPurchaseViewModel::class.java)
        warehouseGateway = WarehouseGateway(this)
        assetsTransactionGateway = AssetsTransactionGateway(this)
        assetsTransactionItemGateway = AssetsTransactionItemGateway(this)
        // The gateways must be handed over before getDefaultWarehouse and
        // setAssetsTransactionSerial run, since both calls use the view model just configured.
        assetsPurchaseViewModel.setGateways(
            warehouseGateway,
            assetsTransactionGateway,
            assetsTransactionItemGateway
        )
        assetsPurchaseViewModel.getDefaultWarehouse()
        serialAssetTransaction = assetsPurchaseViewModel.setAssetsTransactionSerial()
        // The serial is shown after a fixed label, so serial 12 appears as that label followed by
        // " 12".
        txtSerial.setText("  سریال تراکنش دارایی " + serialAssetTransaction)
    }

    private fun observeDefaultWarehouse() {
        // Only stores the emitted warehouse. Lines that already exist keep the warehouse they were
        // created with.
        assetsPurchaseViewModel.defaultWareHouses.observe(this, { warehouse ->
            defaultWarehouse = warehouse
        })
    }

    private fun setupRecyclerview() {
        recyclerView = findViewById(R.id.recyclerViewItems)
        assetsEntryItemAdapter = AssetsEntryItemAdapter(this)
        // Starts the adapter empty. The adapter receives the items list only after the first goods
        // result.
        assetsEntryItemAdapter.setItems(ArrayList())
        recyclerView.layoutManager=LinearLayoutManager(this)
        recyclerView.adapter=(assetsEntryItemAdapter)
    }

    private fun setAddition() {
        // Tapping the field opens the calculator seeded with the current text, and the calculator
        // result is written back into this same field.
        edtAddition.setOnClickListener {
            calculator(
                edtAddition.text.toString(),
                edtAddition
            )
        }
        // The watcher reformats the text with thousands separators and recomputes the total on
        // each edit that changes the text length.
        edtAddition.addTextChangedListener(object : TextWatcher {
            // firstTime and firstClick belong to this watcher object alone, so each amount field
            // tracks them separately.
            var firstTime = false
            var firstClick = true
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                var strPriceEdit = ""
                if (edtAddition.text.toString() != "") {
                    val str = edtAddition.text.toString()
                    // Trims every character at or below a space, which covers control characters
                    // as well as ordinary spaces.
                    strPriceEdit = str.trim { it <= ' ' }
                }
                if (strPriceEdit == "") {
                    edtAddition.hint = ""
                    firstTime = false
                } else {
                    if (!firstTime) firstTime = true
                    // Sets the text size to 14sp on the first non-empty text only, and firstClick
                    // stays false afterwards.
                    if (firstClick) {
                        edtAddition.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        firstClick = false
                    }
                }
                // Calling setText here re-enters onTextChanged. The count != before check lets a
                // re-entry that leaves the length unchanged stop, instead of formatting again.
                if (count != before) {
                    var strPriceEdit = edtAddition.text.toString()
                    strPriceEdit = Validation.addComma(strPriceEdit)
                    edtAddition.setText(strPriceEdit)
                    // Moves the cursor to the end, because setText would otherwise reset the
                    // cursor position while the user is typing.
                    edtAddition.setSelection(edtAddition.text.length)
                    if (!edtAddition.text.trim().isEmpty()) {
                        val strEdt = replace(edtAddition.text.toString())!!
                        strEdt.toDouble()
                    }
                    // Recomputes the total from both fields on each formatted change, so edits
                    // here and in the deduction field both reach txtSum.
                    calcTotalAmount()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    private fun setDeduction() {
        edtDeduction.setOnClickListener {
            calculator(
                edtDeduction.text.toString(),
                edtDeduction
            )
        }
        // Mirrors the addition watcher line for line, but works on edtDeduction. Both watchers end
        // in the same calcTotalAmount.
        edtDeduction.addTextChangedListener(object : TextWatcher {
            var firstTime = false
            var firstClick = true
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                var strPriceEdit = ""
                if (edtDeduction.text.toString() != "") {
                    val str = edtDeduction.text.toString()
                    strPriceEdit = str.trim { it <= ' ' }
                }
                if (strPriceEdit == "") {
                    edtDeduction.hint = ""
                    firstTime = false
                } else {
                    if (!firstTime) firstTime = true
                    if (firstClick) {
                        edtDeduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                        firstClick = false
                    }
                }
                // As in the addition field, setText re-enters this method, and an unchanged length
                // is what ends the repeat.
                if (count != before) {
                    var strPriceEdit = edtDeduction.text.toString()
                    strPriceEdit = Validation.addComma(strPriceEdit)
                    edtDeduction.setText(strPriceEdit)
                    edtDeduction.setSelection(edtDeduction.text.length)
                    if (!edtDeduction.text.trim().isEmpty()) {
                        val strEdt = replace(edtDeduction.text.toString())!!
                        strEdt.toDouble()
                    }
                    calcTotalAmount()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Shows the calculator dialog. Its submit button copies the calculator result into the given
     * field and closes the dialog. Because the copy goes through setText, that field's watcher
     * reformats the text and updates the total.
     */
    fun calculator(value: String?, editText: EditTextTextInputLayout) {
        val calculator = calculatorDialog()
        val d = calculator.calculator(this, value)
        val btnDone = d.findViewById<Button>(R.id.submit)
        btnDone.setOnClickListener {
            editText.setText(calculator.facade.result)
            d.dismiss()
        }
        d.show()
    }

    private fun showDate(date: String) {
        // Splits on "/" and takes parts 0, 1 and 2 as year, month and day. dropLastWhile removes
        // trailing empty pieces, so a trailing slash does not shift these indexes. The input must
        // have at least three numeric parts, or indexing or toInt throws.
        year = date.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0].toInt()
        month = date.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
        day = date.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[2].toInt()
        strDate = date
        val dayName = DateFormatter.getDayName(
            this, date
        )
        val monName = DateFormatter.getMonthName(
            this, date
        )
        var today = ""
        val todayDate = DateFormatter.convertLocaleDateToShamsi(date)
        // Adds the localized word for today in front of the label only when the date equals its
        // own convertLocaleDateToShamsi form.
        if (date == todayDate) today = resources.getString(R.string.today) + " "
        val strDay = String.format("%02d", day)
        // Builds the label as the optional today word, day name, two-digit day, month name and
        // year, then a comma and the localized time label.
        viewDate.text = today + dayName + " " + strDay + " " + monName + year + " ," +
                resources.getString(R.string.time1) + " "
    }

    private fun timePickerDialog() {
        val dialog =
            CustomDialog.dateTimePicker(this, showDateText, time)
        // The five pickers are looked up again from each new dialog, so the fields always point at
        // the dialog that is currently open.
        npYear = dialog.findViewById(R.id.yearpicker)
        npMonth = dialog.findViewById(R.id.monthpicker)
        npDay = dialog.findViewById(R.id.daypicker)
        npHour = dialog.findViewById(R.id.hourpicker)
        npMinute = dialog.findViewById(R.id.minutepicker)
        val btnDone =
            dialog.findViewById<Button>(R.id.submitDate)!!
        btnDone.setOnClickListener{
            // Reads the year picker into daySel, then zero-pads month, day, hour and minute.
            // Picker values 7 and 3 for month and day become "07" and "03".
            val daySel: Int = npYear.value
            val monthSel: String = String.format("%02d", npMonth.value)
            val daySel2: String = String.format("%02d", npDay.value)
            date = "$daySel/$monthSel/$daySel2"
            val hourSel = String.format("%02d", npHour.value)
            val minuteSel = String.format("%02d", npMinute.value)
            time = "$hourSel:$minuteSel"
            replaceEnglishNumber(date!!)
            timeButton.text = replaceEnglishNumber(
                time
            )
            // showDate runs on the raw picker date before it is converted. The converted form then
            // replaces date and showDateText, so the next dialog opens at this choice.
            showDate(date!!)
            date =
                DateFormatter.convertLocaleDateToShamsi(date)
            date =
                replaceEnglishNumber(date!!)
            showDateText = date!!
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * متدی برای یافتن شماره حساب واریز کننده یا برداشت کننده مالی
     */
    fun accSelector_reciver(view: View) {
        // Opens the account tree with selectBankAndFund set to 1, under request code 1000, which
        // the account branch of onActivityResult handles.
        val intent = Intent(
            this,
            MultilevelTreeListView::class.java
        )
        intent.putExtra("selectBankAndFund", 1)
        startActivityForResult(intent, 1000)
    }

    /**
     * متدی برای گرفتن اطلاعات بازگشتی از سه صفحه
     * انتخاب حساب
     * انتخاب کالا
     * انتخاب انبار
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        //رسید
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                // Expects an int array and a string array, each with at least three entries, in
                // the "data" and "data2" extras. Either extra being null throws at the !!.
                directory_ids_rec = data!!.getIntArrayExtra("data")!!
                directory_rec = data.getStringArrayExtra("data2")!!
                recivedButton.text = directory_rec[0] + " - " + directory_rec[1] + " - " +
                        directory_rec[2]
                // Uses the third-level id when it is positive and otherwise falls back to the
                // second level. The ids (5, 12, -1) show the icon for account 12.
                if (directory_ids_rec[2] > 0) {
                    showPicFrom(directory_ids_rec[2])
                } else { //در صورتی که حساب های سطح بالاتر را انتخاب نمایند
                    showPicFrom(directory_ids_rec[1])
                }
            }
        }
        if (requestCode == REQUEST_GOODS_CODE) {
            if (resultCode == RESULT_OK) {
                // The cast throws if the extra is missing, because a null cannot be cast to the
                // non-null Goods type.
                val goods = data?.getSerializableExtra("Goods") as Goods
                // A new line starts with count 1.0, zero amounts, the default warehouse and a zero
                // parent id. The parent id is filled only in saveAssetItemTransaction.
                val item = AssetsTransactionItem(
                    0,
                    0,
                    goods,
                    1.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0,
                    this.defaultWarehouse,
                    0
                )
                items.add(item)
                // Recounts before refreshing the list, so txtCount already includes the new line
                // when the rows redraw.
                calcItemsCount()
                assetsEntryItemAdapter.setItems(items)
                assetsEntryItemAdapter.notifyDataSetChanged()
            }
        }
        if (requestCode == REQUEST_WAREHOUSE_CODE) {
            if (resultCode == RESULT_OK) {
                val warehouse = data?.getSerializableExtra("Warehouse") as Warehouse
                // Finds the row saved by onWarehouseSelect using ==, so the match follows the
                // equals that AssetsTransactionItem defines. Every matching row gets the new
                // warehouse.
                for (purchaseTransactionItem in items) {
                    if (purchaseTransactionItem == assetsTransactionItem) {
                        purchaseTransactionItem.warehouse=warehouse
                        assetsEntryItemAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * متدی برای قرار دادن عکس بانک یا صندوق
     */
    private fun showPicFrom(account_id: Int) {
        // Looks up the icon name for the account in the database. Any exception from building the
        // drawable falls back to a generic category icon.
        val imgName = db.getImageNameOfAccount(account_id)
        try {
            pic_from.setImageDrawable(
                PicAccounts(this).getDrawableIconAccount(
                    imgName
                )
            )
        } catch (e: Exception) {
            pic_from.setImageDrawable(resources.getDrawable(R.drawable.ic_category_solid))
        }
        // Shows the hint for any id other than -1, including ids that came from the second-level
        // fallback.
        if (account_id != -1) hint_from.visibility = View.VISIBLE
    }

    private fun calcItemsCount() {
        // Sums the count values as doubles, so lines with counts 1.0 and 3.0 show 4.0 through the
        // format string.
        var count = 0.0
        for (purchaseTransactionItem in items) {
            count += purchaseTransactionItem.count
        }
        txtCount.text = getString(R.string.assets_management_item_count, count)
    }

    /**
     * Plus, minus and delete all only trigger a recount. The money total changes only through
     * onChangeAmount.
     */
    override fun onPlus(assetsTransactionItem: AssetsTransactionItem) {
        calcItemsCount()
    }

    override fun onMinus(assetsTransactionItem: AssetsTransactionItem) {
        calcItemsCount()
    }

    override fun onDeleteItem(assetsTransactionItem: AssetsTransactionItem, position: Int) {
        calcItemsCount()
    }

    /**
     * The items parameter shadows the field, so the sum comes from the list the adapter passes in.
     */
    override fun onChangeAmount(items: MutableList<AssetsTransactionItem>) {
        amount = 0.0
        for (purchaseTransactionItem in items) {
            amount+=purchaseTransactionItem.totalAmount
        }
        calcTotalAmount()
    }

    private fun calcTotalAmount() {
        val addition =
            if (edtAddition.text.trim().isEmpty()) 0.0 else replace(edtAddition.text.toString())!!.toDouble()
        val deduction =
            if (!edtDeduction.text.trim().isEmpty()) replace(edtDeduction.text.toString())!!.toDouble() else 0.0
        // With item amount 1000, addition 200 and deduction 50, the total is 1150.
        totalAmount= amount + addition - deduction
        txtSum.text =
            DecimalFormat("#.##").format(totalAmount)?.let { Validation.addComma(it) } + Validation.symbolCurrency()
    }

    override fun onWarehouseSelect(assetsTransactionItem: AssetsTransactionItem) {
        // Remembers the row so the warehouse result can find it. The warehouse branch of
        // onActivityResult depends on this having run first.
        this.assetsTransactionItem = assetsTransactionItem
        val intent = Intent(this, WarehousesActivity::class.java)
        intent.putExtra("get_data", true)
        startActivityForResult(intent, REQUEST_WAREHOUSE_CODE)
    }

    private fun submit(){
        // Checks run in order and the first failure shows its dialog and returns: a non-zero
        // total, then a non-zero amount on every line, then a chosen receiving account.
        if (totalAmount == 0.0){
            CustomDialog.makeErrorDialog(this, getString(R.string.parmis), getString(R.string.checkAmount))
            return
        }
        for (purchaseTransactionItem in items) {
            if (purchaseTransactionItem.amount == 0.0) {
                CustomDialog.makeErrorDialog(
                    this,
                    getString(R.string.parmis),
                    "لطفا قیمت " + purchaseTransactionItem.goods.title + " را وارد کنید. "
                )
                return
            }
        }
        // The receiving account counts as chosen when recivedButton shows non-blank text, which
        // only the account result branch sets.
        if (recivedButton.text.toString().trim { it <= ' ' } == "") {
            CustomDialog.makeErrorDialog(this, getString(R.string.error), getString(R.string.chooseSourceAccount))
            return
        }
        ///پس از انجام شرط ها و صحت اطلاعات وارد شده به بانک اطلاعاتی اضافه میکند
        val idTransaction = saveTransaction()
        //اضافه کردن به جدول تراکنش دارایی
        val idAssetTransaction = saveAssetTransaction(idTransaction)

        //اضافه کردن به جدول آیتم های تراکنش دارایی
        saveAssetItemTransaction(idAssetTransaction)
    }

    /**
     * اضافه کردن به جدول تراکنش های مالی
     */
    private fun saveTransaction(): Long {
        //ارز پرداختی
        val mCurrency = 1.0
        // Joins the three receiving ids with commas, so (3, 7, 15) becomes "3,7,15".
        val directory_ids_rec2: String =
            java.lang.String.valueOf(directory_ids_rec[0]) + "," + directory_ids_rec[1] + "," + directory_ids_rec[2]
        // The paying account is always the database's asset management account. It is placed at
        // index 2, so its string form is that id followed by ",-1,-1".
        val assetManagementAccID = db.assetManagementAccID
        val serialTransaction = db.setTransactionSerial()
        directory_ids_pay[2] = assetManagementAccID
        val directory_ids_pay2 =
            assetManagementAccID.toString() + "," + -1 + "," + -1
        //توضیحات تراکنش
        var description = ""
        // The description is the user's note followed by one entry per goods line from createDesc.
        description += " ورود دارایی: " + edtInfo.text.toString() + " "
        description += createDesc()
        // Passes the paying ids, then the receiving ids, each from level 2 down to level 0, with
        // the total, the converted date and time, and currency 1.
        val lastID = db.addAssetsOutcomeTransaction(
            serialTransaction,
            1,
            directory_ids_pay[2], directory_ids_pay[1], directory_ids_pay[0],
            directory_ids_rec[2], directory_ids_rec[1], directory_ids_rec[0],
            -1,
            totalAmount, NumFa.convertEn(date), description,
            mCurrency.toInt(), "", "",
            -1, -1, " ", "", directory_ids_pay2, directory_ids_rec2, NumFa.convertEn(
                time
            )
        )
        return lastID
    }

    /**
     * دریافت توضیحات
     */
    private fun createDesc(): String {
        var result = ""
        for (purchaseTransactionItem in items) {
            // Each line adds the title, a fixed count label, the count and a dash. Two lines with
            // counts 1.0 and 2.0 therefore end in "1.0-" and "2.0-" respectively.
            result += purchaseTransactionItem.goods.title + " تعداد " + purchaseTransactionItem.count + "-"
        }
        return result
    }

    /**
     * اضافه کردن به جدول تراکنش دارایی
     */
    private fun saveAssetTransaction(idTransaction: Long): Long {
        var idAssetTransaction = 0L
        val info = edtInfo.text.toString()
        // Parses the addition and deduction fields the same way calcTotalAmount does, so the
        // stored values match the displayed total.
        val addition =
            if (edtAddition.text.trim().isEmpty()) 0.0 else replace(edtAddition.text.toString())!!.toDouble()
        val deduction =
            if (!edtDeduction.text.trim().isEmpty()) replace(edtDeduction.text.toString())!!.toDouble() else 0.0
        // Links the new record to the financial transaction through idTransaction converted to
        // Int. The record carries the same items list, date, time and serial.
        assetsPurchaseViewModel.insertAssetTransaction(
            AssetsTransaction(
                0,
                idTransaction.toInt(),
                NumFa.convertEn(date)!!,
                NumFa.convertEn(time)!!,
                serialAssetTransaction,
                1,
                info,
                deduction,
                addition,
                totalAmount,
                items
            )
        ).observe(this) { pResult ->
            if (pResult is PResult.Success) {
                // The id is taken from the Success result delivered to the observer.
                // idAssetTransaction starts at 0, and an Error result leaves it unchanged.
                idAssetTransaction=pResult.data
            } else if (pResult is PResult.Error) {
            }
        }
        return idAssetTransaction
    }

    /**
     * اضافه کردن به جدول آیتم های تراکنش دارایی
     */
    private fun saveAssetItemTransaction(idAssetTransaction: Long) {
        for (purchaseTransactionItem in items) {
            // Writes the parent id into each shared item object before inserting it, so the list
            // itself now carries the link.
            purchaseTransactionItem.idAssetsTransaction=idAssetTransaction.toInt()
            assetsPurchaseViewModel.insertAssetTransactionItem(purchaseTransactionItem).observe(
                this
            ) { pResult ->
                if (pResult is PResult.Success) {
                } else if (pResult is PResult.Error) {
                }
            }
        }
        // The success message and finish run right after the inserts are requested, and finish
        // closes the form.
        showToast(this, ".تراکنش دارایی با موفقیت ثبت گردید")
        finish()
    }
}
