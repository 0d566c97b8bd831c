/*
 * Renders a list of Goods as rows showing title, inventory, day price, weighted cost and a gain or
 * loss percentage badge, and passes row actions to a GoodsListItemClick supplied by the owner. The
 * owner must call setItems before the RecyclerView queries the adapter, because the list is
 * lateinit. The context is captured in onCreateViewHolder and then used for binding, the popup
 * menu and font loading. Each tap on a row's controls looks up items[position] using the position
 * captured at bind time.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Class.Helper.AmountTextLocalize
import com.milazo.parmismobile.Class.Helper.Validation
import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.CustomTypeFaceSpan
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.Goods

class AssetsGoodsSubItemAdapter(
    private val goodsListItemClick: GoodsListItemClick
) : RecyclerView.Adapter<AssetsGoodsSubItemAdapter.ViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder. RecyclerView creates a holder before binding it,
     * so the context is set before onBindViewHolder or applyFontToMenuItem read it.
     */
    private lateinit var context: Context
    /**
     * Reading this before setItems, including through getItemCount, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var items: List<Goods>

    /**
     * Swaps in the caller's list reference and redraws every row, so no per-item change animations
     * run.
     */
    fun setItems(itemsTransaction: List<Goods>) {
        items = itemsTransaction
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_goods_assets, parent, false)
        context = parent.context
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtTitle.text = items[position].title
        if (items[position].countingUnit.numDigitFP > 0) {
            holder.txtBalance.text =
                items[position].inventory.toString() + context.getString(R.string.title_count)
        } else {
            holder.txtBalance.text =
                items[position].inventory.toDouble().toInt().toString() + context.getString(R.string.title_count)
        }
        holder.txtPrice.text =
            AmountTextLocalize.checkAmount(items[position].dayPrice.toDouble()) +
                    " " + Validation.symbolCurrency()
        holder.txtAvg.text =
            context.getString(R.string.final_weighted_cost_title) +
                    AmountTextLocalize.checkAmount(items[position].weightedCost) +
                    " " + Validation.symbolCurrency()

        // Each tap builds a new popup themed with MyPopMenuStyle and anchored to this row's more
        // button, so no menu state is shared between rows or taps.
        holder.more_imageButton.setOnClickListener {
            Localize(context).setCurrentLocale()
            val wrapper = ContextThemeWrapper(context, R.style.MyPopMenuStyle)
            val popup = PopupMenu(wrapper, holder.more_imageButton)
            popup.menuInflater.inflate(R.menu.poupup_good_assets, popup.menu)

            // The listener returns true for any item id, including ids the when below does not
            // match, so every click counts as handled.
            popup.setOnMenuItemClickListener { item ->
                val goods = items[position]
                when (item.itemId) {
                    R.id.turnoverReport -> goodsListItemClick.onTurnoverReportClick(goods)
                    R.id.inventoryReport -> goodsListItemClick.onInventoryReportClick(goods)
                    R.id.insertPrice -> goodsListItemClick.onSaveDayPriceClick(goods)
                }
                true
            }

            val menu = popup.menu
            // Titles are restyled one by one before show(), so the custom font and color are in
            // place when the menu first draws.
            for (i in 0 until menu.size()) {
                val mi = menu.getItem(i)
                applyFontToMenuItem(mi)
            }
            popup.show()
        }

        holder.imgMinusAssets.setOnClickListener {
            goodsListItemClick.onMinusClick(items[position])
        }

        holder.imgPlusAssets.setOnClickListener {
            goodsListItemClick.onPlusClick(items[position])
        }

        // Both values must be nonzero. The gain and loss branches divide by weightedCost.
        if (items[position].dayPrice != 0f && items[position].weightedCost != 0.0) {
            holder.profitCard.visibility = View.VISIBLE
            when {
                // dayPrice is a Float and weightedCost a Double, so the difference is computed as
                // a Double. For a gain, price 120 and cost 100 give 20/100·100, which shows as
                // "%20.0".
                items[position].dayPrice - items[position].weightedCost > 0 -> {
                    holder.profitCard.setCardBackgroundColor(
                        context.resources.getColor(R.color.green_card_back_color)
                    )
                    holder.txtProfitPercent.text = "%" + String.format(
                        "%.1f",
                        ((items[position].dayPrice - items[position].weightedCost) / items[position].weightedCost) * 100
                    )
                    holder.txtProfitPercent.setTextColor(
                        context.resources.getColor(R.color.green_dramad)
                    )
                }
                // A loss is shown relative to the cost. For example, price 80
                // and cost 100 give 20/100, which shows as "%20.0".
                items[position].dayPrice - items[position].weightedCost < 0 -> {
                    holder.profitCard.setCardBackgroundColor(
                        context.resources.getColor(R.color.red_card_back_color)
                    )
                    holder.txtProfitPercent.text = "%" + String.format(
                        "%.1f",
                        ((items[position].weightedCost - items[position].dayPrice) / items[position].weightedCost) * 100
                    )
                    holder.txtProfitPercent.setTextColor(
                        context.resources.getColor(R.color.red_money)
                    )
                }
                else -> {
                    // Price equal to cost gives neither a gain nor a loss, so the badge is hidden.
                    holder.profitCard.visibility = View.INVISIBLE
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so rows with and without a badge
            // keep the same layout.
            holder.profitCard.visibility = View.INVISIBLE
        }
    }

    /**
     * Loads the font from assets on every call, once per menu item per tap. The span covers the
     * whole title, from 0 to its length, and carries the font together with the Black color.
     */
    private fun applyFontToMenuItem(mi: MenuItem) {
        Localize(context).setCurrentLocale()
        val Font = Typeface.createFromAsset(context.assets, "fonts/IRANYekanMobileMedium.ttf")
        val mNewTitle = SpannableString(mi.title)
        val color = context.resources.getColor(R.color.Black)
        mNewTitle.setSpan(CustomTypeFaceSpan("", Font, color), 0, mNewTitle.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        mi.title = mNewTitle
    }

    /**
     * Each method receives the Goods of the row whose button or menu entry was tapped. The adapter
     * only forwards the tap and does nothing more itself.
     */
    interface GoodsListItemClick {
        fun onTurnoverReportClick(goods: Goods)
        fun onInventoryReportClick(goods: Goods)
        fun onSaveDayPriceClick(goods: Goods)
        fun onPlusClick(goods: Goods)
        fun onMinusClick(goods: Goods)
    }

    /**
     * Resolves every row view once, when the holder is created, so binding only sets values and
     * listeners.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: ParmisTextView = itemView.findViewById(R.id.txtTitle)
        var txtAvg: ParmisTextView = itemView.findViewById(R.id.txtAvg)
        var txtBalance: ParmisTextView = itemView.findViewById(R.id.txtBalance)
        var txtProfitPercent: ParmisTextView = itemView.findViewById(R.id.txtProfitPercent)
        var txtPrice: ParmisTextView = itemView.findViewById(R.id.txtPrice)
        var imgPlusAssets: com.rey.material.widget.ImageView = itemView.findViewById(R.id.imgPlusAssets)
        var imgMinusAssets: com.rey.material.widget.ImageView = itemView.findViewById(R.id.imgMinusAssets)
        var more_imageButton: com.milazo.parmismobile.FontAwesome = itemView.findViewById(R.id.more_imageButton)
        var profitCard: CardView = itemView.findViewById(R.id.profitCard)
    }
}
