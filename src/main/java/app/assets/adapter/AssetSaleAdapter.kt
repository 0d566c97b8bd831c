/*
 * Binds AssetsTransactionItem entries to editable sale rows in a RecyclerView and supplies the
 * number helpers that the row's watchers and holder call. onCreateViewHolder inflates a row and
 * records the parent's context, which onBindViewHolder and showEditDialog later read, so no dialog
 * can open before a row has been created. Binding fills each field from the item, then attaches
 * click listeners, one AssetAmountWatcher per amount field and an ItemCountTextWatcher, and
 * finally loads the row image. items must be assigned before the list first asks for its size.
 */
package app.assets.adapter

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.SmallHelpers
import com.google.android.gms.internal.measurement.SharedSteps
import com.milazo.parmismobile.Accounts.ActionClickListener
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.view.AssetsSaleActivity
import app.listeners.StoragePaths
import app.notify.AppSettingsHolder
import app.reminder.ClickDispatcher
import app.dialogs.DialogBuilder
import bank.BankIcons
import singleton.MessageUtils
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import com.milazo.parmismobile.Class.Helper.ImageHelper

class AssetSaleAdapter(val activity: AssetsSaleActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared with AssetSaleViewHolder.updateTotals, which writes amount and totalAmount back into
     * these entries and hands the whole list to the activity.
     */
    lateinit var items: List<AssetsTransactionItem>
    /**
     * Reassigned from the parent on each onCreateViewHolder and read by every bind and by
     * showEditDialog.
     */
    lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = SharedSteps.inflateRow(parent, R.layout.item_asset_sale, parent, false)
        context = parent.context
        return AssetSaleViewHolder(this, view)
    }

     override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as AssetSaleViewHolder
        // The watchers added below stay on the row, so a row is never reused for another item.
        holder.setIsRecyclable(false)
        val item = items[position]
        val imgItem: ImageView = holder.itemImage
        val itemCount: AppCompatEditText = holder.itemCount
        val addition = holder.additionLayout
        val deduction = holder.deductionLayout
        val price = holder.priceLayout
        holder.costEdit.setText(formatNumber(item.weightedCost))
        // Profit fields keep their current text unless both cost and price are positive. The unit
        // profit here is unrounded, while the total is SmallHelpers.roundAmount of count times the
        // difference; count 2, price 1500.5 and cost 1000 give 500.5 and 1001 before rounding.
        if (item.weightedCost > 0 && item.price > 0) {
            val profit = item.price - item.weightedCost
            holder.profitLayout.setText(
                MessageUtils.formatWithComma(
                    profit
                )
            )
            holder.sumProfitEdit.setText(MessageUtils.formatWithComma(SmallHelpers.roundAmount(item.count * (item.price - item.weightedCost))))
        }
        holder.currencySymbol.text = AppSettingsHolder.getCurrencySymbol()
        holder.goodsName.text = item.goods.title
        // These codes belong to AssetSaleClickListener (0 price, 1 deduction, 2 addition) and
        // differ from the AssetAmountWatcher constants used further down.
        price.setOnClickListener(AssetSaleClickListener(this, holder, 0))
        deduction.setOnClickListener(
            AssetSaleClickListener(
                this,
                holder,
                1
            )
        )
        addition.setOnClickListener(
            AssetSaleClickListener(
                this,
                holder,
                2
            )
        )
        // Zero or negative values leave the field empty. All texts are set before the watchers are
        // attached below, so filling the row neither runs AssetAmountWatcher nor recomputes
        // totals.
        price.setText(if(item.price > 0) MessageUtils.formatWithComma(item.price).toString() else "")
        holder.totalAmountEdit.setText(if (item.totalAmount > 0) MessageUtils.formatWithComma(item.totalAmount).toString() else "")
        holder.amountEdit.setText(if (item.amount > 0) formatNumber(item.amount) else "")
        addition.setText(if(item.additions > 0) formatNumber(item.additions) else "")
        deduction.setText(if(item.deductions > 0) formatNumber(item.deductions) else "")
        // With numDigitFP 0 the count is truncated to a whole number, so 3.0 shows as 3 and 2.7 as
        // 2; otherwise the Double's own text, such as 3.0, is shown.
        if (item.numDigitFP > 0)
            itemCount.setText(item.count.toString())
        else
            itemCount.setText(item.count.toInt().toString())

        price.addTextChangedListener(
            AssetAmountWatcher(holder, this, item, AssetAmountWatcher.AMOUNT_PRICE))
        addition.addTextChangedListener(AssetAmountWatcher(holder,this, item, AssetAmountWatcher.AMOUNT_ADDITION))
        deduction.addTextChangedListener(AssetAmountWatcher(holder, this, item, AssetAmountWatcher.AMOUNT_DEDUCTION))
        holder.moreLayout.setOnClickListener(AssetSaleClickListener(holder, this))
        holder.warehouseEdit.setText(item.warehouse.title)
        holder.deleteLayout.setOnClickListener(
            ActionClickListener(
                this,
                item,
                position,
                holder,
                4
            )
        )
        holder.warehouseButton.setOnClickListener(
            ClickDispatcher(
                16,
                this,
                item
            )
        )
        itemCount.addTextChangedListener(
            ItemCountTextWatcher(
                item,
                holder,
                this,
                1
            )
        )
        try {
            try {
                var uiModeString: Int =
                    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                // The three checks together reduce to the night bits being equal to
                // UI_MODE_NIGHT_YES.
                var isDarkMode: Boolean = ((uiModeString != Configuration.UI_MODE_NIGHT_UNDEFINED) && (uiModeString != Configuration.UI_MODE_NIGHT_NO) && (uiModeString == Configuration.UI_MODE_NIGHT_YES))
                // In dark mode both "car.png" and "car" become "car_dark.png"; in light mode "car"
                // becomes "car.png" and "car.png" stays unchanged.
                var logo = item.image
                if (isDarkMode)
                    logo = logo.replace(".png", "") + "_dark"

                if (!logo.endsWith(".png"))
                    logo += ".png"

                val ims: InputStream =
                    context.assets.open("image/icon/" + logo)
                // use closes the asset stream once the drawable has been built.
                val drawable: Drawable? = ims.use { Drawable.createFromStream(it, null) }
                imgItem.setImageDrawable(drawable)
            } catch (e: IOException) {
                imgItem.setImageBitmap(
                    ImageHelper.getRoundedCornerBitmap(BitmapFactory.decodeFile(StoragePaths.imagesDirectory + item.image), 500))
            }
        } catch (ex: Exception) {
            // Any other failure, including one thrown by the fallback above, is logged and the row
            // shows R.drawable.defaultpic.
            ex.printStackTrace()
            MixedUtilityHelper.getInstance().logStackTrace(ex.stackTrace, "input stream error")
            imgItem.setImageResource(R.drawable.defaultpic)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * DecimalFormat writes at most two decimals with no grouping before addComma adds separators;
     * 1234.567 becomes 1234.57 and 1000.0 becomes 1000 before the commas are added.
     */
    fun formatNumber(number: Double): String{
        return MessageUtils.addComma(DecimalFormat("#.##").format(number)).toString()
    }

    /**
     * Opens a picker prefilled with value and binds a DialogSubmitListener to editText. The layout
     * must contain R.id.submit, or the !! throws.
     */
    fun showEditDialog(value: String, editText: EditTextTextInputLayout) {
        val dialog = DialogBuilder(2)
        val picker = dialog.createPicker(context, value)
        val submit = picker.findViewById<Button>(R.id.submit)
        submit!!.setOnClickListener(
            DialogSubmitListener(
                editText,
                dialog,
                picker,
                1
            )
        )
        picker.show()
    }

    fun cleanNumber(number: String): String {
        var number: String = number
        if (number.length == 0)
            number = "0"
        number = number.replace(",".toRegex(), "")
        number = number.replace("٬".toRegex(), "")
        number = number.replace("٫".toRegex(), ".")
        number = BankIcons.normalizeDigits(number.replace(" ".toRegex(), ""))
        return number
    }
}
