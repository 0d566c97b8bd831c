/*
 * Fills the nested goods rows of one category in the inventory price report. Each row shows the
 * goods title, its count, its price and its total amount, and both amounts go through
 * MessageUtils.formatAmount. The parent adapter assigns items on each bind.
 */
package app.assets.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.Goods
import singleton.MessageUtils

class InventoryPriceSubAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the goods of one category. The field is lateinit, so getItemCount throws if it is read
     * before the parent adapter assigns it.
     */
    lateinit var items: List<Goods>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_inventory_price_report_sub, parent, false)
        return InventoryPriceSubViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as InventoryPriceSubViewHolder

        viewHolder.categoryView.text = items[position].title

        // Each goods row uses its own counting unit: with 0 decimal places, 4.0 shows as 4.
        if (items[position].countingUnit.numDigitFP == 0)
            viewHolder.countView.text = "${items[position].inventory.toInt()}"
        else
            viewHolder.countView.text = "${items[position].inventory}"

        viewHolder.totalAmountView.text = MessageUtils.formatAmount(items[position].totalAmount).toString()
        viewHolder.priceView.text = MessageUtils.formatAmount(items[position].price).toString()
    }
}
