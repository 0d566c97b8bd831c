/*
 * Shows a list of goods as title and value rows, where the value is each item's inventory.
 * setItems replaces the whole list and redraws it, and each row is then bound by reading the list
 * at its position, so setItems must run before the RecyclerView asks for the item count.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.Goods

class AssetsInventorySubItemAdapter() :
    RecyclerView.Adapter<AssetsInventorySubItemAdapter.ViewHolder>() {
    /**
     * Because this is lateinit, getItemCount throws until setItems has assigned the list.
     */
    private lateinit var items: List<Goods>
    private var context: Context? = null

    fun setItems(itemsTransaction: List<Goods>) {
        this.items = itemsTransaction
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_inventory_count_report_sub, parent, false)
        context = parent.context;
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtTitle.text = items[position].title
        // When the counting unit has no fractional digits, the fraction is cut off, so 12.0 shows
        // "12" and 3.9 shows "3"; otherwise the full toString form appears, such as "2.5".
        if (items[position].countingUnit.numDigitFP==0){
            holder.txtValue.text = items[position].inventory.toInt().toString()
        }else{
            holder.txtValue.text = items[position].inventory.toString()
        }

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtTitle: ParmisTextView = itemView.findViewById(R.id.txtTitle)
        var txtValue: ParmisTextView = itemView.findViewById(R.id.txtValue)


    }
}
