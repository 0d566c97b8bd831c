/*
 * Shows one card per goods category with its title, a nested list of that category's goods, the
 * summed day price with the currency symbol, and a card for gain or loss. onCreateViewHolder
 * inflates the row. onBindViewHolder builds a fresh GoodsAssetsAdapter2 for the nested list and
 * fills the gain/loss card from the category's sumDayPrice and sumWeightedCost. Its lateinit
 * fields (context, activity, goodsCats) must be assigned before the list binds, or reading them
 * throws.
 */
package app.assets.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.AmountText
import com.milazo.parmismobile.R
import com.milazo.parmismobile.adapter.AdapterClickListener
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.view.GoodsAssetsActivity
import app.listeners.ItemClickListener
import app.notify.AppSettingsHolder

class GoodsAssetsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read only in the gain and loss branches, to resolve colour resources.
     */
    lateinit var context: Context
    lateinit var parentActivity: GoodsAssetsActivity
    lateinit var goodsCats: MutableList<GoodsCategory>
    /**
     * Handed to every nested goods adapter this one creates.
     */
    lateinit var activity: GoodsAssetsActivity
    override fun getItemCount(): Int {
        return goodsCats.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as GoodsProfitViewHolder
        val profit = holder.profit
        val profitPercent = holder.profitPercent
        val cardViewProfit = holder.cardProfit
        holder.title.text = goodsCats[position].title

        // A new nested adapter on every bind means a recycled row never keeps the goods of the
        // category it showed before.
        val assetGoods = GoodsAssetsAdapter2()
        assetGoods.activity = activity
        holder.goodsList.layoutManager = LinearLayoutManager(holder.goodsList.context)
        holder.goodsList.adapter = assetGoods

        // The list is emptied and redrawn, then set to the category's goods and redrawn again; the
        // nested list ends up showing goodsCats[position].goodsList.
        assetGoods.items = ArrayList<Goods>()
        assetGoods.notifyDataSetChanged()
        assetGoods.items = goodsCats[position].goodsList
        assetGoods.notifyDataSetChanged()

        holder.backView.setOnClickListener(
            AdapterClickListener(
                holder,
                this,
                position,
                7
            )
        )
        holder.addLayout.setOnClickListener(ItemClickListener(this, position, 29))

        holder.value.text = AmountText.format(
            goodsCats[position].sumDayPrice
        ) + AppSettingsHolder.getCurrencySymbol()

        // Hidden first so a recycled row does not keep the previous row's card. It stays hidden
        // when the cost is 0, the day price is 0, or the two are equal.
        cardViewProfit.visibility = android.view.View.GONE
        // A zero cost also guards the division in both percentage formulas below.
        if (goodsCats[position].sumWeightedCost != 0.0) {
            if (goodsCats[position].sumDayPrice != 0.0) {

                // The difference is written whenever both sums are non-zero, even when it is 0 and
                // the card stays hidden.
                profit.text = AmountText.format(
                    goodsCats[position].sumDayPrice!! - goodsCats[position].sumWeightedCost!!
                )

                // Gain case: cost 100 and day price 130 give profit 30 and the percent text
                // "%30.0", both in green.
                if (goodsCats[position].sumDayPrice!! - goodsCats[position].sumWeightedCost!! > 0) {
                    cardViewProfit.visibility = android.view.View.VISIBLE
                    profit.setTextColor(context.resources.getColor(R.color.green_dramad))
                    profitPercent.setTextColor(context.resources.getColor(R.color.green_dramad))

                    profitPercent.text =
                        "%" + String.format(
                            "%.1f", (goodsCats[position].sumDayPrice!! - goodsCats[position].sumWeightedCost!!) / goodsCats[position].sumWeightedCost!!  * 100
                        )

                    cardViewProfit.setCardBackgroundColor(
                        context.resources.getColor(
                            R.color.green_card_back_color
                        )
                    )
                } else if (goodsCats[position].sumDayPrice!! - goodsCats[position].sumWeightedCost!! < 0) {
                    cardViewProfit.visibility = android.view.View.VISIBLE
                    // The loss percentage divides by cost, as the gain does: cost 100 and day
                    // price 80 give (100 - 80) / 100 * 100, shown as "%20.0".
                    profitPercent.text =
                        (("%" + String.format(
                            "%.1f", (goodsCats[position].sumWeightedCost!! - goodsCats[position].sumDayPrice!!) / goodsCats[position].sumWeightedCost!!  * 100
                        ))
                        )
                    // In the loss case, profit shows the negative difference (-20 for the example
                    // above), while the percentage shows its positive size.
                    profit.setTextColor(context.resources.getColor(R.color.red_money))
                    profitPercent.setTextColor(context.resources.getColor(R.color.red_money))
                    cardViewProfit.setCardBackgroundColor(
                        context.resources.getColor(
                            R.color.red_card_back_color
                        )
                    )
                }
            }
        }

    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GoodsProfitViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_goods_assets,
                    parent,
                    false
                )
        ).apply {
            context = parent.context
        }
    }
}
