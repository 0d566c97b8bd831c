/*
 * Holds the four text views of one goods row in the inventory price report, found once by id when
 * the holder is built. categoryView shows the goods title, not a category.
 */
package app.assets.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.R

class InventoryPriceSubViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val categoryView: ParmisTextView = itemView.findViewById(R.id.txtCategory)
    val countView: ParmisTextView = itemView.findViewById(R.id.txtCount)
    val priceView: ParmisTextView = itemView.findViewById(R.id.txtPrice)
    val totalAmountView: ParmisTextView = itemView.findViewById(R.id.txtTotalAmount)
}
