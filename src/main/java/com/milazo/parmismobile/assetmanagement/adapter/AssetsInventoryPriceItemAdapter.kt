/*
 * Shows goods categories as expandable rows with a count, and nests a price list of each
 * category's goods under each row's header. Binding works as in the count-report adapter, but this
 * one inflates the price layout and fills the nested list through
 * AssetsInventoryPriceSubItemAdapter. setItems has to run before the list is measured, because
 * items is lateinit.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.rey.material.widget.ImageView
import com.rey.material.widget.LinearLayout

class AssetsInventoryPriceItemAdapter :
    RecyclerView.Adapter<AssetsInventoryPriceItemAdapter.ViewHolder>() {
    private lateinit var items: List<GoodsCategory>
    private var context: Context? = null

    fun setItems(itemsTransaction: List<GoodsCategory>) {
        items = itemsTransaction
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_inventory_price_report, parent, false)

        context = parent.context
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtCategory.text = items[position].title
        // Whole-unit display depends on the counting unit of the first goods. If numDigitFP is 0,
        // an inventory of 7.0 shows as 7. A non-zero value, or an empty goodsList, shows the raw
        // value's text.
        if (items[position].goodsList.isNotEmpty()) {
            if (items[position].goodsList[0].countingUnit.numDigitFP == 0) {
                holder.txtCount.text =
                    items[position].inventory.toInt().toString()
            } else {
                holder.txtCount.text = items[position].inventory.toString()
            }
        } else {
            holder.txtCount.text = items[position].inventory.toString()
        }

        // Resetting to expanded on every bind means a recycled holder collapsed for an earlier row
        // opens again, with the up arrow to match.
        holder.goodsRecyclerview.visibility = View.VISIBLE
        holder.imgArrow.setImageResource(R.drawable.ic_top_gray)
        // A tap flips between GONE and VISIBLE and swaps the arrow in the same branch, so the icon
        // and the list stay in step.
        holder.lnlTop.setOnClickListener {
            if (holder.goodsRecyclerview.visibility == View.GONE) {
                holder.goodsRecyclerview.visibility = View.VISIBLE
                holder.imgArrow.setImageResource(R.drawable.ic_top_gray)
            } else {
                holder.goodsRecyclerview.visibility = View.GONE
                holder.imgArrow.setImageResource(R.drawable.ic_down_gray)
            }
        }
        // A new sub-adapter on each bind ties the nested list to this row's goodsList instead of
        // one left from a recycled holder.
        var goodsAdapter = AssetsInventoryPriceSubItemAdapter()
        holder.goodsRecyclerview.layoutManager =
            LinearLayoutManager(holder.goodsRecyclerview.context)
        holder.goodsRecyclerview.adapter = goodsAdapter
        goodsAdapter.setItems(ArrayList())
        goodsAdapter.setItems(items[position].goodsList)
    }

    /**
     * Each view is looked up once when the holder is created and reused on every later bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtCategory: ParmisTextView =
            itemView.findViewById(R.id.txtCategory)
        var txtCount: ParmisTextView =
            itemView.findViewById(R.id.txtCount)
        var txtPrice: ParmisTextView =
            itemView.findViewById(R.id.txtPrice)
        var txtTotalAmount: ParmisTextView =
            itemView.findViewById(R.id.txtTotalAmount)
        var lnlTop: LinearLayout = itemView.findViewById(R.id.lnlTop)
        var goodsRecyclerview: RecyclerView = itemView.findViewById(R.id.goodsRecyclerview)
        var imgArrow: ImageView = itemView.findViewById(R.id.imgArrow)
    }
}
