/*
 * Holds the views of one purchase row and recomputes the row's money amounts. recalculateTotals is
 * called by the text watchers after any field changes: it reads count, price, additions and
 * deductions back from the edit texts and writes the formatted base amount and total into their
 * fields. It then stores both values on the matching item in adapter.items and asks the activity
 * to sum all items, so the row, the list model and the screen total change together.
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
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import singleton.MessageUtils
import java.text.DecimalFormat

class PurchaseItemViewHolder(private val adapter:PurchaseItemsAdapter,view:View) :RecyclerView.ViewHolder(view){
    val itemImage:ImageView = itemView.findViewById(R.id.imgItem)
    val deleteButton:ConstraintLayout = itemView.findViewById(R.id.delete)
    val goodsName:ParmisTextView = itemView.findViewById(R.id.txtGoodsName)
    val currencySymbol: com.milazo.parmismobile.Class.Components.newComponents.TextView = itemView.findViewById(R.id.symbolCurrency)
    val itemCount: EditText = itemView.findViewById(R.id.itemCount)
    val priceLayout:EditTextTextInputLayout = itemView.findViewById(R.id.edtPrice)
    val totalAmount: EditText = itemView.findViewById(R.id.edtTotalAmount)
    val additionLayout: EditTextTextInputLayout = itemView.findViewById(R.id.edtAddition)
    val deductionLayout: EditTextTextInputLayout = itemView.findViewById(R.id.edtDeduction)
    val amount:EditText = itemView.findViewById(R.id.edtAmount)
    val warehouseName:EditText = itemView.findViewById(R.id.edtWarehouseName)
    val moreContainer:ConstraintLayout = itemView.findViewById(R.id.clMore)
    val extraFields:LinearLayoutCompat = itemView.findViewById(R.id.cl3)
    val moreLabel: com.milazo.parmismobile.Class.Components.newComponents.TextView = itemView.findViewById(R.id.more)
    val moreIcon: FontAwesome = itemView.findViewById(R.id.im_more)
    val warehouseButton:ImageButton = itemView.findViewById(R.id.btnWarehouse)

    fun recalculateTotals(item: AssetsTransactionItem) {
        val quantity = if (itemCount.text!!.trim().isEmpty()) 0.0 else adapter.normalizeNumber(itemCount.text.toString()).toDoubleOrNull() ?: 0.0
        val price = if (SharedSteps.textLength(priceLayout) == 0) 0.0 else adapter.normalizeNumber(priceLayout.text.toString()).toDouble()
        val additions = if (SharedSteps.textLength(additionLayout) == 0) 0.0 else adapter.normalizeNumber(additionLayout.text.toString()).toDouble()
        val deductions = if (SharedSteps.textLength(deductionLayout) == 0) 0.0 else adapter.normalizeNumber(deductionLayout.text.toString()).toDouble()
        val baseAmount = price * quantity
        // Additions and deductions are per unit. With quantity 2, price 1000, additions 50 and
        // deductions 30: base 2000, total 2000 + 100 − 60 = 2040.
        val total = baseAmount + (additions * quantity) - (quantity * deductions)
        // "#.##" keeps at most two fraction digits and drops trailing zeros, so 2040.0 becomes
        // "2040" and 10.5 stays "10.5".
        totalAmount.setText(MessageUtils.addComma("" + DecimalFormat("#.##").format(total)))
        amount.setText(MessageUtils.addComma("" + DecimalFormat("#.##").format(baseAmount)))
        // Matching is by ==, so every list entry equal to item gets the new values.
        adapter.items.forEach {
            if (item == it) {
                it.totalAmount = total
                it.amount = baseAmount
            }
        }
        adapter.activity.sumItemTotals(adapter.items)
    }
}
