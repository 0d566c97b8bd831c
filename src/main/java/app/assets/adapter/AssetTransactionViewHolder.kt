/*
 * Caches the views of one asset turnover row so that AssetTurnoverAdapter can fill them without
 * searching the view tree on every bind. All lookups run once in init, and each id must exist in
 * the inflated layout because the fields are non-null.
 */
package app.assets.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.R
import com.rey.material.widget.ImageView

class AssetTransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val dateText: ParmisTextView
    val timeText: ParmisTextView
    val countText: ParmisTextView
    val priceText: ParmisTextView
    val profitLossText: ParmisTextView
    val inventoryText: ParmisTextView
    val typeImage: ImageView

    init {
        dateText = itemView.findViewById(R.id.txtDate)
        timeText = itemView.findViewById(R.id.txtTime)
        countText = itemView.findViewById(R.id.txtCount)
        priceText = itemView.findViewById(R.id.txtPrice)
        val costText = itemView.findViewById<ParmisTextView>(R.id.txtCost)
        profitLossText = itemView.findViewById(R.id.txtProfitLoss)
        inventoryText = itemView.findViewById(R.id.txtInventory)
        typeImage = itemView.findViewById(R.id.imgType)
    }
}
