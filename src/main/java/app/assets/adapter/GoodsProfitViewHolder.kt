/*
 * Looks up every view of a category row once at creation, so that a bind only fills them: the
 * header texts, the profit card, the nested goods list, and the add, separator, empty-text and
 * collapse-icon views.
 */
package app.assets.adapter

import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.ParmisBoldTitleMain
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.R

/** A goods category row of the item_goods_assets layout, with its nested goods list and profit card. */
class GoodsProfitViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title = view.findViewById<ParmisBoldTitleMain>(R.id.txt_title)
    val value = view.findViewById<ParmisBoldTitleMain>(R.id.txt_value)
    val profit = view.findViewById<ParmisBoldTitleMain>(R.id.txtProfit)
    val profitPercent = view.findViewById<ParmisBoldTitleMain>(R.id.txtProfitPercent)
    val cardProfit = view.findViewById<CardView>(R.id.cardProfit)
    /**
     * This is a RecyclerView of its own inside the row, and it shows nothing until it is given an
     * adapter and a layout manager.
     */
    val goodsList = view.findViewById<RecyclerView>(R.id.goodsList)
    val backView = view.findViewById<View>(R.id.back_view)
    val addLayout = view.findViewById<View>(R.id.lnlAdd)
    val separator = view.findViewById<View>(R.id.lnlSep)
    val emptyText = view.findViewById<ParmisTextView>(R.id.txtEmpty)
    val collapseIcon = view.findViewById<ImageView>(R.id.collapse)
}
