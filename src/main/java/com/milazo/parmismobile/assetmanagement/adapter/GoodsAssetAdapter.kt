/*
 * Binds goods categories into collapsible cards, each holding a nested list of its goods built by
 * AssetsGoodsSubItemAdapter with the shared click callback. setItems must run before the
 * RecyclerView asks for the item count, since goodsCats is lateinit and getItemCount reads it.
 * Every bind resets the card to collapsed, and tapping the header toggles the add row, the
 * separator, and either the nested list or the empty text. The header shows the category's
 * day-price total, and a profit card appears only when both totals are non-zero and differ, green
 * for a gain and red for a loss.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.ParmisBoldTitleMain
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Class.Helper.AmountTextLocalize
import com.milazo.parmismobile.Class.Helper.Validation
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.rey.material.widget.LinearLayout

class GoodsAssetAdapter(private val goodsListItemClick: AssetsGoodsSubItemAdapter.GoodsListItemClick,
                        private val onCategoryAddListener: OnCategoryAddListener) :
        RecyclerView.Adapter<GoodsAssetAdapter.ViewHolder>() {

    /**
     * Holds the caller's list itself, not a copy, so later changes to that list show up on the
     * next bind.
     */
    private lateinit var goodsCats: List<GoodsCategory>
    /**
     * Taken from the parent in onCreateViewHolder and used by onBindViewHolder to read colors; a
     * holder is always created before it is bound, so it is set by then.
     */
    private lateinit var context: Context

    fun setItems(goodsCatsList: List<GoodsCategory>) {
        this.goodsCats = goodsCatsList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_goods_assets, parent, false)).also {
            context = parent.context
        }
    }

    override fun getItemCount(): Int {
        return goodsCats.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtTitle.text = goodsCats[position].title
        // A fresh nested adapter is built on every bind, so a recycled holder never keeps the
        // previous category's goods.
        val adapter = AssetsGoodsSubItemAdapter(goodsListItemClick)

        holder.goodsList.apply {
            layoutManager = LinearLayoutManager(this.context)
            this.adapter = adapter
        }

        adapter.setItems(ArrayList())
        adapter.setItems(goodsCats[position].goodsList)


        // Holders are recycled and may have been left expanded, so each bind first collapses the
        // card.
        holder.collapseImg.setImageResource(R.drawable.ic_down_gray)
        holder.lnlAdd.visibility = View.GONE
        holder.goodsList.visibility = View.GONE
        holder.txtEmpty.visibility = View.GONE
        holder.lnlSep.visibility = View.GONE

        // The expanded state is read from lnlAdd's visibility rather than kept in a separate flag,
        // so every expand or collapse step must keep lnlAdd in step with the other views.
        holder.backView.setOnClickListener {
            if (holder.lnlAdd.visibility == View.VISIBLE) {
                holder.collapseImg.setImageResource(R.drawable.ic_down_gray)
                holder.lnlAdd.visibility = View.GONE
                holder.goodsList.visibility = View.GONE
                holder.txtEmpty.visibility = View.GONE
                holder.lnlSep.visibility = View.GONE
            } else {
                holder.collapseImg.setImageResource(R.drawable.ic_top_gray)
                holder.lnlAdd.visibility = View.VISIBLE
                // A category with no goods shows the empty text in place of the nested list.
                if (goodsCats[position].goodsList.isEmpty()){
                    holder.txtEmpty.visibility = View.VISIBLE
                }
                else{
                    holder.goodsList.visibility = View.VISIBLE
                }
                holder.lnlSep.visibility = View.VISIBLE
            }
        }

        holder.lnlAdd.setOnClickListener {
            // Passes the category of the tapped row to the host, which decides how to add goods to
            // it.
            onCategoryAddListener.onAddGoodsSelect(goodsCats[position])
        }

        holder.txtValue.text = AmountTextLocalize.checkAmount(goodsCats[position].sumDayPrice) + Validation.symbolCurrency()
        // The card is hidden before the early returns below, so a recycled holder never shows a
        // stale profit.
        holder.cardProfit.visibility = View.GONE

        // A zero total on either side skips the profit card; a zero cost would also make the
        // percentage below divide by zero.
        if (goodsCats[position].sumWeightedCost == 0.0) return
        if (goodsCats[position].sumDayPrice == 0.0) return

        // If the two totals are equal, this text is set but neither branch runs, so the card stays
        // hidden.
        holder.txtProfit.text = AmountTextLocalize.checkAmount(goodsCats[position].sumDayPrice - goodsCats[position].sumWeightedCost)
        if (goodsCats[position].sumDayPrice - goodsCats[position].sumWeightedCost > 0){
            holder.cardProfit.visibility = View.VISIBLE
            holder.txtProfit.setTextColor(context.resources.getColor(R.color.green_dramad))
            holder.txtProfitPercent.setTextColor(context.resources.getColor(R.color.green_dramad))
            // Gain is measured against the cost: cost 200 and day price 250 give 50 / 200 * 100,
            // shown as "%25.0".
            holder.txtProfitPercent.text = "%" + String.format("%.1f", ((goodsCats[position].sumDayPrice - goodsCats[position].sumWeightedCost)/goodsCats[position].sumWeightedCost) * 100)
            holder.cardProfit.setCardBackgroundColor(context.resources.getColor(R.color.green_card_back_color))
        }
        else if (goodsCats[position].sumDayPrice - goodsCats[position].sumWeightedCost < 0){
            holder.cardProfit.visibility = View.VISIBLE
            // A loss is measured against the cost, as a gain is: cost 250, day price 200
            // gives 50 / 250 = "%20.0".
            holder.txtProfitPercent.text = "%" + String.format("%.1f", ((goodsCats[position].sumWeightedCost - goodsCats[position].sumDayPrice)/goodsCats[position].sumWeightedCost) * 100)
            holder.txtProfit.setTextColor(context.resources.getColor(R.color.red_money))
            holder.txtProfitPercent.setTextColor(context.resources.getColor(R.color.red_money))
            holder.cardProfit.setCardBackgroundColor(context.resources.getColor(R.color.red_card_back_color))
        }
    }

    /**
     * Looks up each child view once per inflated row so binds reuse the references.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: ParmisBoldTitleMain = itemView.findViewById(R.id.txt_title)
        var txtValue: ParmisBoldTitleMain = itemView.findViewById(R.id.txt_value)
        var txtProfit: ParmisBoldTitleMain = itemView.findViewById(R.id.txtProfit)
        var txtProfitPercent: ParmisBoldTitleMain = itemView.findViewById(R.id.txtProfitPercent)
        var goodsList: RecyclerView = itemView.findViewById(R.id.goodsList)
        var lnlAdd: LinearLayout = itemView.findViewById(R.id.lnlAdd)
        var collapseImg: ImageView = itemView.findViewById(R.id.collapse)
        var backView: LinearLayout = itemView.findViewById(R.id.back_view)
        var txtEmpty: ParmisTextView = itemView.findViewById(R.id.txtEmpty)
        var lnlSep: LinearLayout = itemView.findViewById(R.id.lnlSep)
        var cardProfit: CardView = itemView.findViewById(R.id.cardProfit)
    }

    /**
     * Implemented by the host to react to the add row of a category.
     */
    interface OnCategoryAddListener{
        fun onAddGoodsSelect(goodsCategory: GoodsCategory)
    }
}
