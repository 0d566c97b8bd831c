/*
 * Shows the asset purchase line items in a RecyclerView, one row each, with editable count, price,
 * addition and deduction fields and a warehouse selector. Each edit goes through a TextWatcher
 * that stores the parsed value on the row's AssetsTransactionItem and calls calcAmount. calcAmount
 * recomputes the row's amount and total, writes them back, and passes the whole list to
 * AssetItemAdapterListener. The adapter shares one items list and one Context with every holder,
 * so setItems must run before the RecyclerView asks for a count. A holder is reused across items,
 * so bind detaches its previous watchers before filling the fields and attaching new ones.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.annotation.SuppressLint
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
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.replaceEnglishNumber
import java.io.IOException
import java.text.DecimalFormat

class AssetsPurchaseItemAdapter(
    private val assetItemAdapterListener: AssetItemAdapterListener
) :
    RecyclerView.Adapter<AssetsPurchaseItemAdapter.ViewHolder>() {
    /**
     * Lateinit: getItemCount before setItems throws UninitializedPropertyAccessException.
     */
    private lateinit var items: MutableList<AssetsTransactionItem>
    /**
     * Assigned in onCreateViewHolder and read by isDarkMode, calculator and the expand toggle,
     * which all run only after at least one holder exists.
     */
    private lateinit var context: Context

    /**
     * Keeps the caller's list reference rather than a copy, so row deletions and the amounts
     * written by calcAmount show up in the caller's list. notifyDataSetChanged then rebinds every
     * visible row.
     */
    fun setItems(itemsTransaction: MutableList<AssetsTransactionItem>) {
        items = itemsTransaction
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = LayoutInflater.from(parent.context).inflate(R.layout.item_asset_purchase, parent, false)
        context = parent.context
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position],position)
    }

    override fun getItemCount() = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The fields declared without private are reached only through this holder in the code
         * shown.
         */
        private val imgItem: ImageView = itemView.findViewById(R.id.imgItem)
        private val delete: ConstraintLayout = itemView.findViewById(R.id.delete)
        private val txtGoodsName: ParmisTextView = itemView.findViewById(R.id.txtGoodsName)
        private val symbolCurrency: TextView = itemView.findViewById(R.id.symbolCurrency)
        private val edtItemCount: EditText = itemView.findViewById(R.id.itemCount)
        val edtPrice: EditTextTextInputLayout = itemView.findViewById(R.id.edtPrice)
        private val edtTotalAmount: EditText = itemView.findViewById(R.id.edtTotalAmount)
        val edtAddition: EditTextTextInputLayout = itemView.findViewById(R.id.edtAddition)
        val edtDeduction: EditTextTextInputLayout = itemView.findViewById(R.id.edtDeduction)
        private val edtAmount: EditText = itemView.findViewById(R.id.edtAmount)
        private val edtWarehouseName: EditText = itemView.findViewById(R.id.edtWarehouseName)
        private val descLayout: ConstraintLayout = itemView.findViewById(R.id.clMore)
        private val cl3: LinearLayoutCompat = itemView.findViewById(R.id.cl3)
        private val txtMore: TextView = itemView.findViewById(R.id.more)
        private val imMore: FontAwesome = itemView.findViewById(R.id.im_more)
        private val btnWarehouse: ImageButton = itemView.findViewById(R.id.btnWarehouse)
        /**
         * These fields hold the watchers attached by the last bind so the next bind can detach
         * them from the recycled views.
         */
        private var priceWatcher: TextWatcher? = null
        private var additionWatcher: TextWatcher? = null
        private var deductionWatcher: TextWatcher? = null
        private var countWatcher: TextWatcher? = null


        /**
         * Empty fields count as 0, and the count alone falls back to 0 when it cannot be parsed.
         * Example: count 2, price 100, addition 10, deduction 5 gives amount 200 and total 200 +
         * 20 - 10 = 210. Additions and deductions are per unit, so they scale with the count. Both
         * results are formatted to at most two decimals (7.0 becomes "7", 12.5 stays "12.5")
         * before Validation.addComma.
         */
        fun calcAmount(assetsTransactionItem: AssetsTransactionItem) {
            val count = if (edtItemCount.text!!.trim().isEmpty()) 0.0 else replace(edtItemCount.text.toString())?.toDoubleOrNull() ?: 0.0
            val price = if (edtPrice.text!!.trim().isEmpty()) 0.0 else replace(edtPrice.text.toString())!!.toDouble()
            val addition = if (edtAddition.text!!.trim().isEmpty()) 0.0 else replace(edtAddition.text.toString())!!.toDouble()
            val deduction = if (edtDeduction.text!!.trim().isEmpty()) 0.0 else replace(edtDeduction.text.toString())!!.toDouble()
            val amount = price * count
            val totalAmount = amount + (addition * count) - (deduction * count)
            edtTotalAmount.setText(Validation.addComma(DecimalFormat("#.##").format(totalAmount)))
            edtAmount.setText(Validation.addComma(DecimalFormat("#.##").format(amount)))
            // Compares with equals, so every list element equal to the argument gets the new
            // values, not only the same instance.
            for (i in items){
                if (assetsTransactionItem == i){
                    i.totalAmount = totalAmount
                    i.amount = amount
                }
            }

            // The listener gets the full list after every recalculation, so it can re-total all
            // rows.
            assetItemAdapterListener.onChangeAmount(items)

        }

        /**
         * Order matters here. Old watchers are detached first, then the fields are filled, then
         * new watchers are attached. If this order changed, the setText calls would fire watchers
         * still bound to the previous item and overwrite its values with this row's data.
         */
        @SuppressLint("SetTextI18n")
        fun bind(assetsTransactionItem: AssetsTransactionItem, position: Int) {
            priceWatcher?.let { edtPrice.removeTextChangedListener(it) }
            additionWatcher?.let { edtAddition.removeTextChangedListener(it) }
            deductionWatcher?.let { edtDeduction.removeTextChangedListener(it) }
            countWatcher?.let { edtItemCount.removeTextChangedListener(it) }
            symbolCurrency.text = Validation.symbolCurrency()
            txtGoodsName.text = assetsTransactionItem.goods.title

            // Tapping a money field opens the calculator seeded with the field's current text. The
            // result is written back through setText, so that field's watcher still parses and
            // recalculates it.
            edtPrice.setOnClickListener {
                calculator(edtPrice.text.toString(),edtPrice)
            }

            edtDeduction.setOnClickListener {
                calculator(edtDeduction.text.toString(),edtDeduction)
            }

            edtAddition.setOnClickListener {
                calculator(edtAddition.text.toString(),edtAddition)
            }

            // A zero or negative stored value shows an empty field, not "0".
            edtPrice.setText(if (assetsTransactionItem.price > 0.0) Validation.addComma(assetsTransactionItem.price).toString() else "")
            edtTotalAmount.setText(if (assetsTransactionItem.totalAmount > 0.0) Validation.addComma(assetsTransactionItem.totalAmount).toString() else "")
            edtAmount.setText(if (assetsTransactionItem.amount > 0.0) getTextWithComma(assetsTransactionItem.amount) else "")
            edtAddition.setText(if (assetsTransactionItem.additions > 0.0) getTextWithComma(assetsTransactionItem.additions) else "")
            edtDeduction.setText(if (assetsTransactionItem.deductions > 0.0) getTextWithComma(assetsTransactionItem.deductions) else "")
            // With numDigitFP above 0 the count keeps its fraction (2.5 shows "2.5", 3.0 shows
            // "3.0"). Otherwise it is truncated to an Int, so 3.0 shows "3". countWatcher is not
            // attached yet, so this setText triggers no callback.
            if (assetsTransactionItem.numDigitFP > 0){
                edtItemCount.setText(assetsTransactionItem.count.toString())
            }else{
                edtItemCount.setText(assetsTransactionItem.count.toInt().toString())
            }

            // A new watcher object is created on every bind, so firstClick resets per bind. The
            // 14sp text size is applied on the first non-blank text after each bind.
            priceWatcher = object : TextWatcher {
                var firstClick = true
                var firstTime = false
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Trim leading and trailing whitespace by hand
                    val string : String = edtPrice.text.toString()
                    var firstpoint = 0
                    var lastpoint = string.length - 1
                    var find = false
                    while (firstpoint <= lastpoint) {
                        val value = if (!find) string[firstpoint] else string[lastpoint]
                        // Any character with a code at or below the space character counts as
                        // whitespace. This includes control characters, not only spaces.
                        val toTrim = value <= ' '
                        if (!find) {
                            if (!toTrim) find = true else firstpoint++
                        } else {
                            if (!toTrim) break else lastpoint--
                        }
                    }
                    // When the trimmed text is empty, firstpoint has passed lastpoint, so
                    // subSequence returns "" and the hint is cleared.
                    if (string.subSequence(firstpoint, lastpoint + 1).toString() == "") {
                        edtPrice.hint = ""
                        firstTime = false
                    } else {
                        if (!firstTime)
                            firstTime = true

                        if (firstClick) {
                            edtPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            firstClick = false
                        }
                    }
                    // count differs from before only when the edit changed the text length. In
                    // that case the text is reformatted through Validation.addComma and the cursor is
                    // put back at the end because setText resets it. The parsed value is stored
                    // on the item and calcAmount runs on every change.
                    if (count != before) {
                        // The setText call re-enters this same watcher while it is still attached.
                        // The nested call reformats again only if the new text's length differs
                        // from the text it replaced. It stops once a pass yields the same length,
                        // and each nested pass also runs calcAmount.
                        val amountString: String = Validation.addComma(edtPrice.text.toString())
                        edtPrice.setText(amountString)
                        edtPrice.setSelection(edtPrice.text!!.length)
                    }
                    val price = if (edtPrice.text!!.trim().isEmpty()) 0.0 else replace(edtPrice.text.toString())!!.toDouble()
                    assetsTransactionItem.price = price
                    calcAmount(assetsTransactionItem)
                }
                override fun afterTextChanged(s: Editable?) {

                }
            }.also { edtPrice.addTextChangedListener(it) }

            // Follows the same steps as the price watcher but stores the parsed value in
            // additions.
            additionWatcher = object : TextWatcher {
                var firstClick = true
                var firstTime = false

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val string : String = edtAddition.text.toString()
                    var firstpoint = 0
                    var lastpoint = string.length - 1
                    var find = false
                    while (firstpoint <= lastpoint) {
                        val value = if (!find) string[firstpoint] else string[lastpoint]
                        val toTrim = value <= ' '
                        if (!find) {
                            if (!toTrim) find = true
                            else firstpoint++
                        } else {
                            if (!toTrim) break
                            else lastpoint--
                        }
                    }
                    if (string.subSequence(firstpoint, lastpoint + 1).toString() == "") {
                        edtAddition.hint = ""
                        firstTime = false
                    } else {
                        if (!firstTime)
                            firstTime = true

                        if (firstClick) {
                            edtAddition.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            firstClick = false
                        }

                    }
                    // As with price, the reformat re-enters this watcher until a pass yields text
                    // of the same length.
                    if (count != before) {
                        val amountString: String = Validation.addComma(edtAddition.text.toString())
                        edtAddition.setText(amountString)
                        edtAddition.setSelection(edtAddition.text!!.length)
                    }
                    // Stores the per-unit addition. calcAmount multiplies it by the current count.
                    val addition = if (edtAddition.text!!.trim().isEmpty()) 0.0 else replace(edtAddition.text.toString())!!.toDouble()
                    assetsTransactionItem.additions = addition
                    calcAmount(assetsTransactionItem)
                }

                override fun afterTextChanged(s: Editable?) {

                }
            }.also { edtAddition.addTextChangedListener(it) }

            // Follows the same steps as the price watcher but stores the parsed value in
            // deductions.
            deductionWatcher = object : TextWatcher {
                var firstClick = true
                var firstTime = false
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val string : String = edtDeduction.text.toString()
                    var firstpoint = 0
                    var lastpoint = string.length - 1
                    var find = false
                    while (firstpoint <= lastpoint) {
                        val value = if (!find) string[firstpoint] else string[lastpoint]
                        val toTrim = value <= ' '
                        if (!find) {
                            if (!toTrim) find = true
                            else firstpoint++
                        } else {
                            if (!toTrim) break
                            else lastpoint--
                        }
                    }
                    if (string.subSequence(firstpoint, lastpoint + 1).toString() == "") {
                        edtDeduction.hint = ""
                        firstTime = false
                    } else {
                        if (!firstTime)
                            firstTime = true

                        if (firstClick) {
                            edtDeduction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                            firstClick = false
                        }
                    }
                    // As with price, the reformat re-enters this watcher until a pass yields text
                    // of the same length.
                    if (count != before) {
                        val amountString: String = Validation.addComma(edtDeduction.text.toString())
                        edtDeduction.setText(amountString)
                        edtDeduction.setSelection(edtDeduction.text!!.length)
                    }
                    // Stores the per-unit deduction. calcAmount subtracts it once per unit of the
                    // count.
                    val deduction = if (edtDeduction.text!!.trim().isEmpty()) 0.0 else replace(edtDeduction.text.toString())!!.toDouble()
                    assetsTransactionItem.deductions = deduction

                    calcAmount(assetsTransactionItem)
                }

                override fun afterTextChanged(s: Editable?) {

                }
            }.also { edtDeduction.addTextChangedListener(it) }


            // Toggles the extra detail section cl3 and swaps the label string and icon glyph to
            // match. The state lives only in the view's visibility, so a recycled holder keeps
            // whatever state it last had.
            descLayout.setOnClickListener{
                if (cl3.visibility == View.VISIBLE) {
                    cl3.visibility = View.GONE
                    txtMore.text = context.getString(R.string.more_trakonesh)
                    imMore.text = " \ue910"
                } else {
                    cl3.visibility = View.VISIBLE
                    txtMore.text = context.getString(R.string.low_trakonesh)
                    imMore.text = " \ue913"
                }
            }

            // The warehouse is only displayed here. Choosing one goes through onWarehouseSelect,
            // and the listener is expected to update the item.
            edtWarehouseName.setText(assetsTransactionItem.warehouse.title)

            // Removes the first element equal to the item from the shared list and animates
            // removal at the position captured when this row was bound. calcAmount then reports
            // the shortened list through onChangeAmount before onDeleteItem is called. The range
            // change afterwards rebinds the later rows so their click handlers capture their new
            // positions.
            delete.setOnClickListener {
                items.remove(assetsTransactionItem)
                notifyItemRemoved(position)
                calcAmount(assetsTransactionItem)
                assetItemAdapterListener.onDeleteItem(assetsTransactionItem, position)
                notifyItemRangeChanged(position, itemCount - position)
            }
            btnWarehouse.setOnClickListener {
                assetItemAdapterListener.onWarehouseSelect(assetsTransactionItem)
            }

            // Unlike the money watchers, this one does no reformatting. Empty or unparseable text
            // is ignored, so the item keeps its previous count. A valid count triggers the
            // recalculation first and then onPlus.
            countWatcher = object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    val newCount = replace(s.toString())?.toDoubleOrNull()
                    if (s.toString().isNotEmpty() && newCount != null) {
                        assetsTransactionItem.count = newCount
                        calcAmount(assetsTransactionItem)
                        assetItemAdapterListener.onPlus(assetsTransactionItem)
                    }
                }

                override fun afterTextChanged(s: Editable?) {

                }

            }.also { edtItemCount.addTextChangedListener(it) }

            // Any failure in loading, including one from the file fallback, ends with the default
            // picture and a logged stack trace.
            try {
        try {
        // In dark mode ".png" is stripped and "_dark" appended. So "chair.png" opens
        // "image/icon/chair_dark.png", and in light mode "chair" opens "image/icon/chair.png".
        val isDarkTheme = isDarkMode()
        var image = assetsTransactionItem.image

        if (isDarkTheme) {
        image = image.replace(".png", "")
        image += ("_dark")
        }
        val ims = context.assets.open(
        "image/icon/" + image + if (image.contains(".png")) "" else ".png"
        )
        // use closes the asset stream once the drawable has been decoded.
        val d = ims.use { Drawable.createFromStream(it, null) }
        imgItem.setImageDrawable(d)
        } catch (ex: IOException) {
        val imageBitmap = BitmapFactory.decodeFile(DirectoryHelper.DIRECTORY_ICON + assetsTransactionItem.image)
        imgItem.setImageBitmap(
        ImageHelper.getRoundedCornerBitmap(
        imageBitmap,
        500
        )
        )
        }
        } catch (ex: Exception) {
        ex.printStackTrace()
        logger.g().ws(
        ex.stackTrace,
        "input stream error"
        )
        imgItem.setImageResource(R.drawable.defaultpic)
        }


        }
    }

    /**
     * Formats to at most two decimals before adding separators. For example, 1500.0 is formatted
     * as "1500" before Validation.addComma.
     */
    private fun getTextWithComma(amountDouble : Double) : String{
        return Validation.addComma(DecimalFormat("#.##").format(amountDouble)).toString()
    }
    /**
     * Only the night bits of uiMode are checked. UI_MODE_NIGHT_YES is the only value that counts
     * as dark, and undefined or any other value is treated as light.
     */
    private fun isDarkMode(): Boolean {
        val darkModeFlag =
            context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        when (darkModeFlag) {
            Configuration.UI_MODE_NIGHT_YES -> return true
            Configuration.UI_MODE_NIGHT_NO -> {
                return false
            }
            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                return false
            }
        }

        return false
    }

    // Strips grouping separators and spaces, turns the Arabic decimal separator into a dot
    fun replace(value: String): String? {
        // Empty input becomes "0", so a caller parsing the result gets 0.0 rather than a failure.
        // Example: "1,250٫5" becomes "1250.5" before replaceEnglishNumber runs.
        return Regex(" ").replace(
            Regex("٬").replace(Regex(",").replace(
                if (value.isEmpty()) "0" else value, ""
            ), "").replace("٫", "."), ""
        ).replaceEnglishNumber()
    }

    /**
     * Each call builds a new calculatorDialog. Submit writes cu.facade.result into the given field
     * and dismisses the dialog. That setText fires the field's watcher, which stores the value on
     * the item and recalculates the totals. The submit listener is set before the dialog is shown.
     */
    fun calculator(value: String?, editText: EditTextTextInputLayout) {
        val cu = calculatorDialog()
        val dialog = cu.calculator(context, value)
        val submit = dialog.findViewById<Button>(R.id.submit)
        submit.setOnClickListener {
            editText.setText(cu.facade.result)
            dialog.dismiss()
        }
        dialog.show()
    }

}
