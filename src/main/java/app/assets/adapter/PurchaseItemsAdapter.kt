/*
 * Binds the AssetsTransactionItem list into editable purchase rows and loads each row's icon.
 * onBindViewHolder fills the fields from the item, then attaches the text watchers and click
 * listeners that write edits back to the item and refresh totals. The adapter also serves those
 * helpers: showEditDialog for PurchaseRowClickListener and normalizeNumber for the watchers and
 * the view holder. context is only assigned in onCreateViewHolder, so binding and dialogs rely on
 * a row having been created first.
 */
package app.assets.adapter

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.SharedSteps
import com.milazo.parmismobile.Accounts.ActionClickListener
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.milazo.parmismobile.assetmanagement.view.AssetsPurchaseActivity
import bank.BankIcons
import app.dialogs.DialogBuilder
import app.notify.AppHelper
import app.listeners.StoragePaths
import app.reminder.ClickDispatcher
import com.milazo.parmismobile.Class.Helper.ImageHelper
import singleton.MessageUtils
import java.io.IOException
import java.text.DecimalFormat

class PurchaseItemsAdapter(val activity: AssetsPurchaseActivity) : RecyclerView.Adapter<PurchaseItemViewHolder>() {
    /**
     * Must be assigned before the adapter is attached; the view holder and watchers update these
     * items as the user types.
     */
    lateinit var items:List<AssetsTransactionItem>

    lateinit var context: Context
    override fun onBindViewHolder(holder: PurchaseItemViewHolder, position: Int) {
        val item = items[position]
        // The watchers added below stay on the row, so a row is never reused for another item.
        holder.setIsRecyclable(false)
        val t = holder.itemImage
        val itemCount = holder.itemCount
        with(holder){
            currencySymbol.text = AppHelper.getCurrencySymbol()

            goodsName.text = item.goods.title
            // PurchaseRowClickListener numbers deduction as 1 and addition as 2, the reverse of
            // the AmountTextWatcher modes used below.
            holder.priceLayout.setOnClickListener(PurchaseRowClickListener(this@PurchaseItemsAdapter,holder,0))
            holder.deductionLayout.setOnClickListener(PurchaseRowClickListener(this@PurchaseItemsAdapter,holder,1))
            holder.additionLayout.setOnClickListener(PurchaseRowClickListener(this@PurchaseItemsAdapter,holder,2))

            // A zero or negative value leaves the field empty so its hint shows instead.
            priceLayout.setText(if (item.price > 0) MessageUtils.formatPrice(item.price).toString() else "")
            totalAmount.setText(if (item.totalAmount > 0) MessageUtils.formatPrice(item.totalAmount).toString() else "")
            amount.setText(if (item.amount > 0) formatAmount(item.amount) else "")
            additionLayout.setText(if (item.additions > 0) formatAmount(item.additions) else "")
            deductionLayout.setText(if (item.deductions > 0) formatAmount(item.deductions) else "")
            // With no fraction digits the count is truncated for display, for example 3.0 shows
            // "3".
            if (item.numDigitFP>0)
                itemCount.setText(item.count.toString())
            else
                itemCount.setText(item.count.toInt().toString())
            // The watchers are added after every setText above, so filling the row does not
            // trigger parsing or total recalculation.
            priceLayout.addTextChangedListener(AmountTextWatcher(holder,this@PurchaseItemsAdapter,item,0))
            additionLayout.addTextChangedListener(AmountTextWatcher(holder,this@PurchaseItemsAdapter,item,1))
            deductionLayout.addTextChangedListener(AmountTextWatcher(holder,this@PurchaseItemsAdapter,item,2))
            holder.moreContainer.setOnClickListener(PurchaseRowClickListener(holder,this@PurchaseItemsAdapter))
            warehouseName.setText(item.warehouse.title)
            deleteButton.setOnClickListener(ActionClickListener(this@PurchaseItemsAdapter,item,position,holder,3))
            warehouseButton.setOnClickListener(ClickDispatcher(15,this@PurchaseItemsAdapter,item))
            itemCount.addTextChangedListener(ItemCountTextWatcher(item,holder,this@PurchaseItemsAdapter,0))
        }

        try {
            try {
                val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                val isNightMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES
                var iconImgName = item.image
                // Dark theme uses the "_dark" variant of the icon
                if (isNightMode)
                    // For example "chair.png" becomes "chair_dark", and the next line adds ".png"
                    // back.
                    iconImgName = iconImgName.replace(".png", "") + "_dark"
                // Adds ".png" only when the name does not already end with it.
                val extension = if (iconImgName.endsWith(".png")) "" else ".png"
                val d = context.assets.open("image/icon/" + iconImgName + extension).use { image ->
                    Drawable.createFromStream(image, null)
                }
                t.setImageDrawable(d)
                // A loaded asset icon skips both fallbacks.
                return
            }catch (e: IOException){
                // When no bundled asset opens, the image is read from a file under
                // StoragePaths.basePath and given rounded corners with radius 500.
                val imageBm = BitmapFactory.decodeFile(StoragePaths.basePath + item.image)
                val bm = ImageHelper.getRoundedCornerBitmap(imageBm, 500)
                t.setImageBitmap(bm)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            MixedUtilityHelper.getInstance().logStackTrace(e.stackTrace, "input stream error")
            t.setImageResource(R.drawable.defaultpic)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseItemViewHolder {
        val inflatedView = SharedSteps.inflateRow(parent, R.layout.item_asset_purchase, parent, false)
        this.context = parent.context
        return PurchaseItemViewHolder(this,inflatedView)
    }
    /**
     * Same "#.##" rounding as the view holder: at most two fraction digits, then commas added.
     */
    private fun formatAmount(amount: Double): String {
        return MessageUtils.addComma(
            DecimalFormat("#.##").format(amount))
    }

    /**
     * Opens a DialogBuilder(2) dialog seeded with the field's current text; its submit button gets
     * a DialogSubmitListener that holds the target field, builder and dialog.
     */
    fun showEditDialog(value: String, editText: EditTextTextInputLayout) {

        val builder = DialogBuilder(2)

        val dialog = builder.create(context, value)

        val submitBtn = dialog.findViewById<Button>(R.id.submit)

        submitBtn!!.setOnClickListener(DialogSubmitListener(editText,builder,dialog,0))

        dialog.show()
    }
    fun normalizeNumber(input: String): String {
        var txtString = input
        if (txtString.length == 0)
            txtString = "0"
        txtString = txtString.replace(",".toRegex(), "")
        txtString = txtString.replace("٬".toRegex(), "")
        txtString = txtString.replace("٫", ".")
        txtString = txtString.replace(" ".toRegex(), "")
        txtString = BankIcons.toEnglishDigits(txtString)
        return txtString
    }
}
