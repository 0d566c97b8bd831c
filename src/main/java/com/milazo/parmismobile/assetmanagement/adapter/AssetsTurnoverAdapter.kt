/*
 * Shows turnover rows for asset transaction items. Each row has a direction icon and count color
 * chosen by transaction type, a count and resulting inventory formatted by the item's fraction
 * digits, a price with currency symbol, and a date and time. setItems only stores the list and
 * does not notify, so it must be called before the adapter is attached or be followed by a notify
 * call from outside. The showCost flag decides whether the profit/loss text is blanked.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Class.Helper.DateFormatter
import com.milazo.parmismobile.Class.Helper.Validation
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import com.rey.material.widget.ImageView

import java.text.DecimalFormat

/**
 * showCost is public and read at bind time, so a change only affects rows bound afterward.
 */
class AssetsTurnoverAdapter(var showInventory: Boolean, var showCost: Boolean) :
    RecyclerView.Adapter<AssetsTurnoverAdapter.ViewHolder>() {
    private lateinit var items: List<AssetsTransactionItem>
    private lateinit var context: Context

    /**
     * Nothing is notified here, so rows already on screen keep their old data until the adapter is
     * notified.
     */
    fun setItems(itemList: List<AssetsTransactionItem>) {
        this.items = itemList
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_report_assets_turnover, parent, false)
        context = parent.context
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var table = items[position]

        // Types 0-2 bring assets in, types 4-6 take them out
        when (table.type) {
            0, 1, 2 -> {
                holder.imgType.setImageResource(R.drawable.ic_assets_down_svg)

            }
            4, 5, 6 -> {
                holder.imgType.setImageResource(R.drawable.ic_assets_up_svg)
            }
        }

        // With zero fraction digits both values are truncated to whole numbers, so count 3.0 shows
        // "3  "; otherwise they keep their decimal form, such as "2.5  ".
        if (table.numDigitFP==0){
            holder.txtCount.text = table.count.toInt().toString() + "  "
            holder.txtInventory.text = table.inventory.toInt().toString() + " "
        }else{
            holder.txtCount.text = table.count.toString() + "  "
            holder.txtInventory.text = table.inventory.toString()
        }

        // Inbound types color the count green and outbound types red, matching the icon chosen
        // above.
        when (table.type) {
            0, 1, 2 -> {
                holder.txtCount.setTextColor(context.resources.getColor(R.color.green_dramad))
            }
            4, 5, 6 -> {
                holder.txtCount.setTextColor(context.resources.getColor(R.color.red_money))
            }
        }

        holder.txtPrice.text = Validation.addComma(DecimalFormat("#.##").format(table.price))
            .toString() + Validation.symbolCurrency()

        var date = DateFormatter.convertLocaleDate(table.date)
        holder.txtDate.text = date
        holder.txtTime.text = " " + table.time
        // When costs are hidden the profit/loss field is emptied; when they are shown it is not
        // set here, so it keeps the text it already had.
        if (!showCost)
            holder.txtProfitLoss.text = ""

    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtDate: ParmisTextView = itemView.findViewById(R.id.txtDate)
        var txtTime: ParmisTextView = itemView.findViewById(R.id.txtTime)
        var txtCount: ParmisTextView = itemView.findViewById(R.id.txtCount)
        var txtPrice: ParmisTextView = itemView.findViewById(R.id.txtPrice)
        var txtCost: ParmisTextView = itemView.findViewById(R.id.txtCost)
        var txtProfitLoss: ParmisTextView = itemView.findViewById(R.id.txtProfitLoss)
        var txtInventory: ParmisTextView = itemView.findViewById(R.id.txtInventory)
        var imgType: ImageView = itemView.findViewById(R.id.imgType)

    }
}
