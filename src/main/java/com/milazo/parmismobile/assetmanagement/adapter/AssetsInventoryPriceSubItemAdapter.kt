/*
 * Fills one row per goods item in a price report with title, count, unit price and total amount.
 * The parent category adapter creates it on each bind and passes that category's goodsList through
 * setItems. That call must come before the count is read, because items is lateinit.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Class.Helper.Validation
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.Goods

class AssetsInventoryPriceSubItemAdapter : RecyclerView.Adapter<AssetsInventoryPriceSubItemAdapter.ViewHolder>() {
    private lateinit var items: List<Goods>
    private var context: Context? = null

    fun setItems(itemsTransaction: List<Goods>) {
        items = itemsTransaction
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_inventory_price_report_sub, parent, false)

        context = parent.context
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtCategory.text = items[position].title
        // Unlike the category rows, the format here comes from each item's own counting unit. If
        // numDigitFP is 0, 3.0 shows as 3.
        if (items[position].countingUnit.numDigitFP == 0) {
            holder.txtCount.text = items[position].inventory.toInt().toString()
        } else {
            holder.txtCount.text = items[position].inventory.toString()
        }

        // The total amount is read from the model, not computed here from count and price. Both
        // amounts go through Validation.addComma, and the text of its result is what appears.
        holder.txtTotalAmount.text = Validation.addComma(items[position].totalAmount).toString()
        holder.txtPrice.text = Validation.addComma(items[position].price).toString()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtCategory: ParmisTextView = itemView.findViewById(R.id.txtCategory)
        var txtCount: ParmisTextView = itemView.findViewById(R.id.txtCount)
        var txtPrice: ParmisTextView = itemView.findViewById(R.id.txtPrice)
        var txtTotalAmount: ParmisTextView =
            itemView.findViewById(R.id.txtTotalAmount)
    }
}
