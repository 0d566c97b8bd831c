/*
 * Holds the views of one category row in the inventory count report, found once by id when the
 * holder is built. topLayout is the tappable header, goodsRecyclerView is the nested goods list,
 * and arrowImage is the icon the adapter resets on each bind.
 */
package app.assets.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.R
import com.rey.material.widget.ImageView
import com.rey.material.widget.LinearLayout

class InventoryCountCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: ParmisTextView = itemView.findViewById(R.id.txtTitle)
    val valueView: ParmisTextView = itemView.findViewById(R.id.txtValue)
    val topLayout: LinearLayout = itemView.findViewById(R.id.lnlTop)
    val goodsRecyclerView: RecyclerView = itemView.findViewById(R.id.goodsRecyclerview)
    val arrowImage: ImageView = itemView.findViewById(R.id.imgArrow)
}
