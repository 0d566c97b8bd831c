/*
 * Shows one card per goods asset: its title, its balance in its counting unit, its day price, its
 * weighted cost and a profit or loss card. It also gives the more, minus and plus buttons
 * listeners that receive this adapter and the row position. The caller must assign items before
 * the list asks for its size. Context comes from the parent when a holder is created and is read
 * by every bind.
 */
package app.assets.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.internal.measurement.AmountText
import com.google.android.gms.internal.measurement.SharedSteps
import com.milazo.parmismobile.R
import com.milazo.parmismobile.adapter.AdapterClickListener
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity
import app.notify.AppHelper

class GoodsAssetsAdapter2: RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are the rows to show. getItemCount reads this field, so reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var items: List<Goods>
    lateinit var activity: GoodsAssetsActivity
    lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = SharedSteps.inflateRow(parent, R.layout.row_goods_assets, parent, false)
        // Binding reads string and color resources from this context. RecyclerView creates a
        // holder before it binds one, so the field is set by the first bind.
        context = parent.context
        return GoodsAssetViewHolder(itemView!!)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as GoodsAssetViewHolder
        val balanceView = viewHolder.balanceView
        val profitPercentView = viewHolder.profitPercentView
        val profitCard = viewHolder.profitCard


        viewHolder.titleView.text = items[position].title

        // Units with decimal places show inventory as stored. Whole units drop the fraction, so
        // 12.0 shows as 12 and not 12.0. The count title follows the number with no space.
        if (items[position].countingUnit.numDigitFP > 0) {
            balanceView.text = "${items[position].inventory}${context.getString(R.string.title_count)}"
        }
        else{
            balanceView.text = "${items[position].inventory.toInt()}${context.getString(R.string.title_count)}"
        }
        viewHolder.priceView.text = "${AmountText.format(items[position].dayPrice.toDouble())} ${AppHelper.getCurrencySymbol()}"
        viewHolder.avgView.text = "${context.getString(R.string.final_weighted_cost_title)}${AmountText.format(items[position].weightedCost)} ${AppHelper.getCurrencySymbol()}"
        // Listeners are built again on each bind and hold the position as a value, so a recycled
        // holder does not keep an earlier row's position.
        viewHolder.moreButton.setOnClickListener(AdapterClickListener(this, viewHolder, position, 5))
        viewHolder.minusAssetsButton.setOnClickListener(GoodsTransactionClickListener(this, position, 0))
        viewHolder.plusAssetsButton.setOnClickListener(GoodsTransactionClickListener(this, position, 1))

        // A recycled holder may have been hidden for an earlier item
        profitCard.setVisibility(View.VISIBLE)
        // A zero price or a zero cost hides the card. The cost check also keeps the percentage
        // division from running with a zero divisor.
        if (items[position].dayPrice != 0f && items[position].weightedCost != 0.0) {
            if (items[position].dayPrice - items[position].weightedCost > 0) {
                profitCard.setCardBackgroundColor(context.resources.getColor(R.color.green_card_back_color))
                // Gain is measured over cost: cost 100 and price 125 give (125-100)/100*100, shown
                // as %25.0.
                profitPercentView.text = "%" + String.format("%.1f", ((items[position].dayPrice - items[position].weightedCost) / items[position].weightedCost) * 100)
                profitPercentView.setTextColor(context.resources.getColor(R.color.green_dramad))
            } else if (items[position].dayPrice - items[position].weightedCost < 0) {
                profitCard.setCardBackgroundColor(context.resources.getColor(R.color.red_card_back_color))
                // Loss is measured against the cost, as gain is: cost 125 and price 100
                // give (125-100)/125*100, shown as %20.0.
                profitPercentView.text = "%" + String.format("%.1f", ((items[position].weightedCost - items[position].dayPrice) / items[position].weightedCost) * 100)
                profitPercentView.setTextColor(context.resources.getColor(R.color.red_money))
            } else {
                // A price equal to the cost shows no card, rather than %0.0.
                profitCard.setVisibility(View.INVISIBLE)
            }
        } else {
            profitCard.setVisibility(View.INVISIBLE)
        }
    }
}
