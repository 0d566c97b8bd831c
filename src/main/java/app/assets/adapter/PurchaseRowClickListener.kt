/*
 * Handles taps on a purchase row: modes 0, 1 and 2 open the adapter's edit dialog for the price,
 * deduction or addition field with its current text, and any other mode shows or hides the row's
 * extra fields. The secondary constructor builds the toggle listener with mode 3.
 */
package app.assets.adapter

import android.view.View
import com.milazo.parmismobile.R

class PurchaseRowClickListener(private val adapter: PurchaseItemsAdapter,private val holder: PurchaseItemViewHolder,private val mode: Int): View.OnClickListener{

    // Toggles the extra fields of the row
    constructor(holder: PurchaseItemViewHolder, adapter: PurchaseItemsAdapter) : this(adapter, holder, 3)

    override fun onClick(p0: View) {
        when(mode){
            0 -> {
                adapter.showEditDialog(holder.priceLayout.text.toString(), holder.priceLayout)
            }
            1 -> {//Deduction
                adapter.showEditDialog(holder.deductionLayout.text.toString(), holder.deductionLayout)
            }
            2 -> {//Addition
                adapter.showEditDialog(holder.additionLayout.text.toString(), holder.additionLayout)
            }
            else -> {
                // GONE frees the hidden fields' space; the label string and icon glyph are swapped
                // together so they match the state.
                if (holder.extraFields.visibility == View.VISIBLE) {
                    holder.extraFields.visibility = View.GONE
                    holder.moreLabel.text = adapter.context.getString(R.string.more_trakonesh)
                    holder.moreIcon.text = " \uE910"
                } else {
                    holder.extraFields.visibility = View.VISIBLE
                    holder.moreLabel.text = adapter.context.getString(R.string.low_trakonesh)
                    holder.moreIcon.text = " \uE913"
                }
            }
        }
    }
}
