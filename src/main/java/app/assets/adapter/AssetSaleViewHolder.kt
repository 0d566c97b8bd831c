/*
 * Holds the views of one asset sale row and recomputes its amounts from what the fields show.
 * Views are looked up once when the holder is built. After each edit, AssetAmountWatcher calls
 * updateTotals, which parses the count, price, addition and deduction fields through the adapter's
 * cleanNumber. It then writes the row's amount and total, stores them in the matching adapter
 * items, and has the activity recompute the list totals.
 */
package app.assets.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.SharedSteps
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Class.Components.newComponents.EditText
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import java.text.DecimalFormat
import singleton.MessageUtils

class AssetSaleViewHolder(val adapter: AssetSaleAdapter, view: View) : RecyclerView.ViewHolder(view) {

    val itemImage: ImageView = itemView.findViewById(R.id.imgItem)
    val goodsName: ParmisTextView = itemView.findViewById(R.id.txtGoodsName)
    val itemCount: EditText = itemView.findViewById(R.id.itemCount)
    val priceLayout: EditTextTextInputLayout = itemView.findViewById(R.id.edtPrice)
    val costEdit: EditText = itemView.findViewById(R.id.edtCost)
    val additionLayout: EditTextTextInputLayout = itemView.findViewById(R.id.edtAddition)
    val deductionLayout: EditTextTextInputLayout = itemView.findViewById(R.id.edtDeduction)
    val totalAmountEdit: EditText = itemView.findViewById(R.id.edtTotalAmount)
    val amountEdit: EditText = itemView.findViewById(R.id.edtAmount)
    val warehouseEdit: EditText = itemView.findViewById(R.id.edtWarehouseName)
    val currencySymbol: TextView = itemView.findViewById(R.id.symbolCurrency)
    val deleteLayout: ConstraintLayout = itemView.findViewById(R.id.delete)
    val moreSection: LinearLayoutCompat = itemView.findViewById(R.id.cl3)
    val moreIcon: FontAwesome = itemView.findViewById(R.id.im_more)
    val moreLayout: ConstraintLayout = itemView.findViewById(R.id.clMore)
    val moreLabel: TextView = itemView.findViewById(R.id.more)
    val warehouseButton: ImageButton = itemView.findViewById(R.id.btnWarehouse)
    val profitLayout: EditTextTextInputLayout = itemView.findViewById(R.id.edtProfit)
    val sumProfitEdit: EditText = itemView.findViewById(R.id.sumProfit)



    /**
     * All four inputs come from the fields, not from item, so the result follows what is on
     * screen. The total is count times (price + addition − deduction): count 3, price 1200,
     * addition 50 and deduction 20 give amount 3600 and total 3690.
     */
    fun updateTotals(item: AssetsTransactionItem) {
        // A blank or unparsable count becomes 0.0, which makes both amount and total 0.
        val mcount: Double = if(itemCount.text!!.trim().isEmpty()) 0.0 else adapter.cleanNumber(itemCount.text.toString()).toDoubleOrNull() ?: 0.0
        val mprice:Double = if (SharedSteps.textLength(priceLayout) == 0) 0.0 else adapter.cleanNumber(priceLayout.text.toString()).toDouble()
        val maddition:Double = if (SharedSteps.textLength(additionLayout) == 0) 0.0 else adapter.cleanNumber(additionLayout.text.toString()).toDouble()
        val mdeduction:Double = if (SharedSteps.textLength(deductionLayout) == 0) 0.0 else adapter.cleanNumber(deductionLayout.text.toString()).toDouble()
        val amount = (mcount * mprice)
        val totalamount = amount + (maddition * mcount) - (mcount * mdeduction)
        // Both results go through the same two-decimal DecimalFormat and addComma as
        // AssetSaleAdapter.formatNumber.
        totalAmountEdit.setText(MessageUtils.addComma(DecimalFormat("#.##").format(totalamount)))
        amountEdit.setText(MessageUtils.addComma(DecimalFormat("#.##").format(amount)))
        // Matching uses ==, so every entry equal to item under equals receives the new values, not
        // only the instance passed in.
        for (i in 0 until adapter.items.size) {
            if (item == adapter.items[i]) {
                adapter.items[i].totalAmount = totalamount
                adapter.items[i].amount = amount
            }
        }
        // Runs after the entries are updated, so the activity works from the new amount and
        // totalAmount values.
        adapter.activity.calculateItemsAmount(adapter.items)
    }


}
