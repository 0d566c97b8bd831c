/*
 * Holds the views of one category row in the inventory price report, found once by id when the
 * holder is built. InventoryPriceAdapter fills categoryView and countView, resets arrowImage and
 * goodsRecyclerView, and sets its click listener on topLayout.
 */
package app.assets.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.R
import com.rey.material.widget.ImageView
import com.rey.material.widget.LinearLayout

class InventoryPriceCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val categoryView: ParmisTextView = itemView.findViewById(R.id.txtCategory)
    val countView: ParmisTextView = itemView.findViewById(R.id.txtCount)
    val priceView: ParmisTextView = itemView.findViewById(R.id.txtPrice)
    val totalAmountView: ParmisTextView = itemView.findViewById(R.id.txtTotalAmount)
    val topLayout: LinearLayout = itemView.findViewById(R.id.lnlTop)
    val goodsRecyclerView: RecyclerView = itemView.findViewById(R.id.goodsRecyclerview)
    val arrowImage: ImageView = itemView.findViewById(R.id.imgArrow)
}
