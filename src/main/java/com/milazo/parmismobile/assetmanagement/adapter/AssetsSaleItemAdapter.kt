/*
 * Shows a list of asset sale lines in a RecyclerView, where each row has editable count, price,
 * addition and deduction fields and shows amount, total, cost and profit fields. Edits are written
 * back into the row's AssetsTransactionItem, and calcAmount then works out amount = price × count
 * and total = count × (price + addition − deduction), shows both and sends the whole list to the
 * listener. The adapter holds the items list and a context; the context is set when the first view
 * holder is created, so bind, isDarkMode and calculator rely on that having happened. Each holder
 * keeps its own TextWatchers, and bind detaches them before it fills the fields again. A count
 * edit also asks the listener for a weighted average cost and refreshes the cost and profit
 * fields.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Class.Components.newComponents.EditText
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.Class.Helper.DirectoryHelper
import com.milazo.parmismobile.Class.Helper.ImageHelper
import com.milazo.parmismobile.Class.Helper.Validation
import com.milazo.parmismobile.Class.Helper.calculatorDialog
import com.milazo.parmismobile.Class.utility.logger
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R
import com.milazo.parmismobile.replaceEnglishNumber
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import java.io.IOException
import java.text.DecimalFormat
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * The listener gets the full list after each amount change, plus deletions, warehouse button taps,
 * count changes, and requests for a weighted average cost.
 */
class AssetsSaleItemAdapter(private val assetItemAdapterListener: AssetItemAdapterListener) :
    RecyclerView.Adapter<AssetsSaleItemAdapter.ViewHolder>() {

    /**
     * Unset until setItems runs, so getItemCount before that throws
     * UninitializedPropertyAccessException. The caller's list reference is stored as is, so
     * removals made by the delete button change that same list.
     */
    private lateinit var items: MutableList<AssetsTransactionItem>
    /**
     * Taken from the parent each time a holder is created, then used by bind, isDarkMode and
     * calculator.
     */
    private lateinit var context: Context

    /**
     * Stores the given list reference rather than a copy and redraws every row.
     */
    fun setItems(itemsTransaction: MutableList<AssetsTransactionItem>) {
        this.items = itemsTransaction
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val item_view = inflater.inflate(R.layout.item_asset_sale, parent, false)
        context = parent.context
        return ViewHolder(item_view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = items[position]
        holder.bind(data, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var imgItem: ImageView = itemView.findViewById(R.id.imgItem)
        private var delete: ConstraintLayout = itemView.findViewById(R.id.delete)
        private var txtGoodsName: ParmisTextView = itemView.findViewById(R.id.txtGoodsName)
        private var symbolCurrency: TextView = itemView.findViewById(R.id.symbolCurrency)
        private var edtItemCount: EditText = itemView.findViewById(R.id.itemCount)
        var edtPrice: EditTextTextInputLayout = itemView.findViewById(R.id.edtPrice)
        var edtCost: EditText = itemView.findViewById(R.id.edtCost)
        private var edtTotalAmount: EditText = itemView.findViewById(R.id.edtTotalAmount)
        var edtAddition: EditTextTextInputLayout = itemView.findViewById(R.id.edtAddition)
        var edtDeduction: EditTextTextInputLayout = itemView.findViewById(R.id.edtDeduction)
        private var edtAmount: EditText = itemView.findViewById(R.id.edtAmount)
        private var edtWarehouseName: EditText = itemView.findViewById(R.id.edtWarehouseName)

        private var descLayout: ConstraintLayout = itemView.findViewById(R.id.clMore)
        private var cl3: LinearLayoutCompat = itemView.findViewById(R.id.cl3)
        private var txtMore: TextView = itemView.findViewById(R.id.more)
        private var imMore: FontAwesome = itemView.findViewById(R.id.im_more)
        private var btnWarehouse: ImageButton = itemView.findViewById(R.id.btnWarehouse)
        var edtProfit: EditTextTextInputLayout = itemView.findViewById(R.id.edtProfit)
        var sumProfit: EditText = itemView.findViewById(R.id.sumProfit)
        /**
         * Kept so the next bind on a recycled holder can detach them; without this, the watchers
         * of an earlier item would keep writing edits into that item.
         */
        private var priceWatcher: TextWatcher? = null
        private var additionWatcher: TextWatcher? = null
        private var deductionWatcher: TextWatcher? = null
        private var countWatcher: TextWatcher? = null

        /**
         * Reads the four input fields rather than the model, so it matches what is on screen;
         * blank fields count as 0, and a count that fails to parse also counts as 0. Example:
         * count 2, price 1000, addition 50, deduction 20 gives amount 2000 and total (50×2 + 2000)
         * − 2×20 = 2060.
         */
        fun calcAmount(assetsTransactionItem: AssetsTransactionItem) {

            val edtItemCountcount = if (edtItemCount.text!!.trim().isEmpty()) 0.0 else replace(edtItemCount.text.toString())!!.toDoubleOrNull() ?: 0.0
            val edtPricePrice = if (edtPrice.text!!.trim().isEmpty()) 0.0 else replace(edtPrice.text.toString())!!.toDouble()

            val edtAdditionAdditions = if (edtAddition.text!!.trim().isEmpty()) 0.0 else replace(edtAddition.text.toString())!!.toDouble()

            val edtDeductionDeductions = if (edtDeduction.text!!.trim().isEmpty()) 0.0 else replace(edtDeduction.text.toString())!!.toDouble()

            val amountAmount = edtPricePrice * edtItemCountcount
            val totalAmountTotalAmount = (edtAdditionAdditions * edtItemCountcount + amountAmount) - (edtItemCountcount * edtDeductionDeductions)
            // "#.##" keeps at most two decimals and drops trailing zeros, so 2060.0 is shown as
            // "2060" and 12.5 as "12.5".
            edtTotalAmount.setText(Validation.addComma(DecimalFormat("#.##").format(totalAmountTotalAmount)))
            edtAmount.setText(Validation.addComma(DecimalFormat("#.##").format(amountAmount)))
            // Matches with ==, which is equals, so every list entry equal to the given item gets
            // the new totals before the whole list is sent to the listener.
            for (items in items) {
                if (assetsTransactionItem == items) {
                    items.totalAmount = totalAmountTotalAmount
                    items.amount = amountAmount
                }
            }
            assetItemAdapterListener.onChangeAmount(items)
        }

        fun bind(assetsTransactionItem: AssetsTransactionItem, position: Int) {
            // Detaching first stops the setText calls below from firing watchers and writing the
            // loaded values back into the model.
            priceWatcher?.let { edtPrice.removeTextChangedListener(it) }
            additionWatcher?.let { edtAddition.removeTextChangedListener(it) }
            deductionWatcher?.let { edtDeduction.removeTextChangedListener(it) }
            countWatcher?.let { edtItemCount.removeTextChangedListener(it) }
            edtCost.setText(getTextWithComma(assetsTransactionItem.weightedCost))

            // Profit is shown only when both cost and price are positive. Example: price 1200,
            // cost 1000, count 3 shows 200 per unit and 600 in total.
            if (assetsTransactionItem.weightedCost > 0 && assetsTransactionItem.price > 0) {
                edtProfit.setText(Validation.addComma(assetsTransactionItem.price - assetsTransactionItem.weightedCost))
                sumProfit.setText(Validation.addComma(((assetsTransactionItem.price - assetsTransactionItem.weightedCost) * assetsTransactionItem.count).roundToLong()))

            }
            symbolCurrency.setText(Validation.symbolCurrency())
            txtGoodsName.setText(assetsTransactionItem.goods.title)
            // Tapping opens the calculator with the current text, and its result is written back
            // through setText, which runs the price watcher.
            edtPrice.setOnClickListener {
                calculator(edtPrice.text.toString(), edtPrice)
            }
            edtDeduction.setOnClickListener {
                calculator(edtDeduction.text.toString(), edtDeduction)
            }
            edtAddition.setOnClickListener {
                calculator(edtAddition.text.toString(), edtAddition)
            }
            // Zero or negative values are shown as an empty field, so the hint shows instead of a
            // 0.
            edtPrice.setText(if (assetsTransactionItem.price > 0.0) Validation.addComma(assetsTransactionItem.price).toString() else "")
            edtTotalAmount.setText(if (assetsTransactionItem.totalAmount > 0) Validation.addComma(assetsTransactionItem.totalAmount).toString() else "")
            edtAmount.setText(if (assetsTransactionItem.amount > 0.0) getTextWithComma(assetsTransactionItem.amount) else "")
            edtAddition.setText(if (assetsTransactionItem.additions > 0.0) getTextWithComma(assetsTransactionItem.additions) else "")
            edtDeduction.setText(if (assetsTransactionItem.deductions > 0.0) getTextWithComma(assetsTransactionItem.deductions) else "")

            // With numDigitFP above 0 the count keeps its decimals; otherwise it is truncated, so
            // 3.0 is shown as "3".
            if (assetsTransactionItem.numDigitFP > 0)
                edtItemCount.setText(assetsTransactionItem.count.toString())
            else
                edtItemCount.setText(assetsTransactionItem.count.toInt().toString())

            // The init block saves this watcher in priceWatcher so the next bind can remove it.
            edtPrice.addTextChangedListener(object : TextWatcher {
                init { priceWatcher = this }
                var firstTime = false
                var firstClick = true
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val value = edtPrice.text.toString()
                    val len = value.length
                    var st = 0
                    var et = len - 1
                    var chk = false
                    // trim leading and trailing whitespace
                    while (if (!chk) st <= et else et >= st) {
                        val checkStart = value[if (!chk) st else et].code <= 32
                        if (!chk) if (!checkStart) chk = true else st++ else if (!checkStart) break else et--
                    }
                    val v = value.subSequence(st, et + 1).toString()

                    // An empty field clears the hint. The first non-empty text sets a 14sp text
                    // size, and only once for each watcher instance.
                    if (v == "") {
                        edtPrice.setHint("")
                        firstTime = false
                    } else {
                        if (!firstTime) {
                            firstTime = true
                        }
                        if (firstClick) {
                            edtPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            firstClick = false
                        }
                    }
                    // Reformats only when the edit inserted a different number of characters than
                    // it replaced, for example typing one digit (before 0, count 1). The cursor is
                    // then moved to the end because setText resets it.
                    if (count != before) {
                        edtPrice.setText(Validation.addComma(edtPrice.text.toString()))
                        edtPrice.setSelection(edtPrice.text!!.length)
                    }
                    // Parsed after any reformatting, because replace removes the grouping
                    // separators that addComma adds.
                    assetsTransactionItem.price = if (edtPrice.text!!.trim().isEmpty()) 0.0 else replace(edtPrice.text.toString())!!.toDouble()
                    // Runs on every text change, so the totals always follow the visible fields.
                    calcAmount(assetsTransactionItem)

                    // Here the unit profit is rounded before it is multiplied. Example: price
                    // 1200.4, cost 1000, count 3 gives 200 and 600.
                    if (assetsTransactionItem.weightedCost > 0 && assetsTransactionItem.price > 0) {
                        edtProfit.setText(Validation.addComma((assetsTransactionItem.price - assetsTransactionItem.weightedCost).roundToLong()))
                        sumProfit.setText(Validation.addComma(((assetsTransactionItem.price - assetsTransactionItem.weightedCost).roundToLong() * assetsTransactionItem.count)))

                    }
                }

                override fun afterTextChanged(editable: Editable?) {}
            })

            // Follows the same flow as the price watcher but writes to additions, which calcAmount
            // multiplies by the count.
            edtAddition.addTextChangedListener(object : TextWatcher {
                init { additionWatcher = this }
                var firstTime = false
                var firstClick = true
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val v = edtAddition.text.toString()
                    val len = v.length
                    var st = 0
                    var et = len - 1
                    var chk = false
                    // trim leading and trailing whitespace
                    while (if (!chk) st <= et else et >= st) {
                        val checkStart = v[if (!chk) st else et].code <= 32
                        if (!chk) if (!checkStart) chk = true else st++ else if (!checkStart) break else et--
                    }
                    val vTemp = v.subSequence(st, et + 1).toString()

                    if (vTemp == "") {
                        edtAddition.setHint("")
                        firstTime = false
                    } else {
                        if (!firstTime) {
                            firstTime = true
                        }
                        if (firstClick) {
                            edtAddition.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            firstClick = false
                        }
                    }
                    if (count != before) {
                        edtAddition.setText(Validation.addComma(edtAddition.text.toString()))
                        edtAddition.setSelection(edtAddition.text!!.length)
                    }
                    // A blank field stores 0.0, so clearing the addition removes it from the
                    // total.
                    assetsTransactionItem.additions = if (edtAddition.text!!.trim().isEmpty()) 0.0 else replace(edtAddition.text.toString())!!.toDouble()
                    calcAmount(assetsTransactionItem)
                }

                override fun afterTextChanged(editable: Editable?) {}
            })
            // Follows the same flow for deductions, which calcAmount subtracts once per unit of
            // the count.
            edtDeduction.addTextChangedListener(object : TextWatcher {
                init { deductionWatcher = this }
                var firstTime = false
                var firstClick = true
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val value = edtDeduction.text.toString()
                    val len = value.length
                    var st = 0
                    var et = len - 1
                    var chk = false
                    // trim leading and trailing whitespace
                    while (if (!chk) st <= et else et >= st) {
                        val checkStart = value[if (!chk) st else et].code <= 32
                        if (!chk) if (!checkStart) chk = true else st++ else if (!checkStart) break else et--
                    }
                    val v = value.subSequence(st, et + 1).toString()

                    if (v == "") {
                        edtDeduction.setHint("")
                        firstTime = false
                    } else {
                        if (!firstTime) {
                            firstTime = true
                        }
                        if (firstClick) {
                            edtDeduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            firstClick = false
                        }
                    }
                    if (count != before) {
                        edtDeduction.setText(Validation.addComma(edtDeduction.text.toString()))
                        edtDeduction.setSelection(edtDeduction.text!!.length)
                    }
                    assetsTransactionItem.deductions = if (edtDeduction.text!!.trim().isEmpty()) 0.0 else replace(edtDeduction.text.toString())!!.toDouble()
                    calcAmount(assetsTransactionItem)
                }

                override fun afterTextChanged(editable: Editable?) {}
            })

            // View.VISIBLE is 0, so a visible section is hidden; either INVISIBLE or GONE makes it
            // visible. The label and icon switch with it.
            descLayout.setOnClickListener {
                when (cl3.visibility) {
                    0 -> {
                        cl3.visibility = View.GONE
                        txtMore.text = context.getString(R.string.more_trakonesh)
                        imMore.text = " \uE910"

                    }
                    else -> {
                        cl3.visibility = View.VISIBLE
                        txtMore.text = context.getString(R.string.low_trakonesh)
                        imMore.text = " \uE913"
                    }
                }
            }

            edtWarehouseName.setText(assetsTransactionItem.warehouse.title)
            // Removes the item from the shared list and announces the removal, then rebinds from
            // the removed position to the end. The rebind is needed because each lambda captured
            // its position at bind time, and later rows have now moved up one place.
            delete.setOnClickListener {
                items.remove(assetsTransactionItem)
                notifyItemRemoved(position)
                calcAmount(assetsTransactionItem)
                assetItemAdapterListener.onDeleteItem(assetsTransactionItem, position)
                notifyItemRangeChanged(position, itemCount - position)
            }

            // Warehouse choice is left to the listener; this row shows warehouse.title only when
            // it is next bound.
            btnWarehouse.setOnClickListener {
                assetItemAdapterListener.onWarehouseSelect(assetsTransactionItem)
            }

            // Empty text is ignored. Text that does not parse returns early and leaves the model
            // unchanged.
            edtItemCount.addTextChangedListener(object : TextWatcher {
                init { countWatcher = this }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    if (s.toString().isNotEmpty()) {
                        val parsedCount = replace(s.toString())?.toDoubleOrNull() ?: return
                        if (assetsTransactionItem.numDigitFP>0) assetsTransactionItem.count = parsedCount
                        else assetsTransactionItem.count = parsedCount
                        // The steps run in this order: count stored, totals recalculated, onPlus
                        // called, then the weighted cost requested from the listener for the new
                        // count.
                        calcAmount(assetsTransactionItem)
                        assetItemAdapterListener.onPlus(assetsTransactionItem)
                        assetsTransactionItem.weightedCost = assetItemAdapterListener.calculateWeightedAverageCost(assetsTransactionItem)
                        // Shown rounded to a whole number, so 1000.6 appears as 1001, while the
                        // unrounded value stays in the model.
                        edtCost.setText(getTextWithComma(assetsTransactionItem.weightedCost.roundToInt().toDouble()))
                        if (assetsTransactionItem.weightedCost > 0 && assetsTransactionItem.price > 0) {
                            edtProfit.setText(Validation.addComma((assetsTransactionItem.price - assetsTransactionItem.weightedCost).roundToLong()))
                            sumProfit.setText(Validation.addComma((assetsTransactionItem.price - assetsTransactionItem.weightedCost).roundToLong() * assetsTransactionItem.count))
                        }
                    }
                }

                override fun afterTextChanged(s: Editable?) {}
            })



            // The outer catch handles failures that happen inside the fallback path as well as
            // other exceptions, and shows the default picture.
            try {
                try {
                    var isDarkMode = isDarkMode()
                    var imgName = assetsTransactionItem.image
                    if (isDarkMode)
                        imgName = imgName.replace(".png", "") + "_dark"


                    val s = if (imgName.contains(".png")) "" else ".png"
                    val d = context.assets.open("image/icon/$imgName$s").use { ims ->
                        Drawable.createFromStream(ims, null)
                    }
                    imgItem.setImageDrawable(d)
                } catch (ex: IOException) {
                    // When the bundled asset cannot be opened, loads the original image name, not
                    // the dark name, from the icon directory and draws it with rounded corners.
                    val myBitmap = BitmapFactory.decodeFile(DirectoryHelper.DIRECTORY_ICON + assetsTransactionItem.image)
                    imgItem.setImageBitmap(ImageHelper.getRoundedCornerBitmap(myBitmap, 500))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                logger.g().ws(e.stackTrace, "input stream error")
                imgItem.setImageResource(R.drawable.defaultpic)
            }
        }
    }

    /**
     * Formats to at most two decimals before adding grouping, so 1234.567 becomes "1234.57" before
     * addComma runs.
     */
    fun getTextWithComma(amountDouble: Double): String {
        val amount = DecimalFormat("#.##").format(amountDouble)
        return Validation.addComma(amount).toString()
    }

    /**
     * Only the night bits of uiMode are checked, and only UI_MODE_NIGHT_YES returns true.
     */
    private fun isDarkMode(): Boolean {
        val mode = context.resources.configuration.uiMode
        return when (mode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> true
            Configuration.UI_MODE_NIGHT_NO -> false
            Configuration.UI_MODE_NIGHT_UNDEFINED -> false
            else -> false
        }
    }

    // strips grouping separators and spaces and turns the Arabic decimal separator into a dot
    fun replace(values: String) = replaceEnglishNumber(
        values.ifEmpty { "0" }.replace(",".toRegex(), "")
            .replace("\u066C".toRegex(), "").replace("\u066B", ".")
            .replace(" ".toRegex(), ""))


    /**
     * Opens the calculator seeded with the field's text. Submit writes facade.result into the
     * field, which runs its TextWatcher and so updates the model and totals, and then closes the
     * dialog.
     */
    fun calculator(value: String?, editText: EditTextTextInputLayout) {
        val calcDialog = calculatorDialog()
        val dialog = calcDialog.calculator(context, value)
        val btnSubmitNum = dialog.findViewById<Button>(R.id.submit)
        btnSubmitNum.setOnClickListener {
            val s = calcDialog.facade.result
            editText.setText(s)
            dialog.dismiss()
        }
        dialog.show()
    }
}
