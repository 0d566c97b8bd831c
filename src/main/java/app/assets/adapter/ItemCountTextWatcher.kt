package app.assets.adapter

import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem

/**
 * Watches a row's count field: mode 0 a purchase row (PurchaseItemsAdapter), any other mode a sale
 * row (AssetSaleAdapter). Each change stores the count in item and recomputes the row totals; a
 * blank count is 0.
 */
class ItemCountTextWatcher(
    private val item: AssetsTransactionItem,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: RecyclerView.Adapter<*>,
    private val mode: Int
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val text = s?.toString() ?: ""
        when (mode) {
            0 -> {
                holder as PurchaseItemViewHolder
                item.count = if (text.trim().isEmpty()) 0.0 else (adapter as PurchaseItemsAdapter).normalizeNumber(text).toDoubleOrNull() ?: 0.0
                holder.recalculateTotals(item)
            }
            else -> {
                holder as AssetSaleViewHolder
                item.count = if (text.trim().isEmpty()) 0.0 else (adapter as AssetSaleAdapter).cleanNumber(text).toDoubleOrNull() ?: 0.0
                holder.updateTotals(item)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
