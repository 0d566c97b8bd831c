/*
 * Lists goods categories for an inventory price report. Each row shows the category title, the
 * category count and a nested list, filled by an InventoryPriceSubAdapter, with each goods' count,
 * price and total amount. The nested adapter and layout manager are built again on every bind. A
 * tap on the header goes to a SwitchClickListener that receives the holder.
 */
package app.assets.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.fragments.SwitchClickListener

class InventoryPriceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var items: List<GoodsCategory>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_inventory_price_report, parent, false)
        return InventoryPriceCategoryViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as InventoryPriceCategoryViewHolder

        viewHolder.categoryView.text = items[position].title
        // Count formatting follows the first goods' counting unit, as in the count report: with 0
        // decimal places, 3.0 shows as 3. An empty category shows the stored value.
        if (items[position].goodsList.isNotEmpty()) {
            if (items[position].goodsList[0].countingUnit.numDigitFP == 0)
                viewHolder.countView.text = "${items[position].inventory.toInt()}"
            else
                viewHolder.countView.text = "${items[position].inventory}"
        } else {
            viewHolder.countView.text = "${items[position].inventory}"
        }

        // A recycled row starts expanded, as a new row does, whatever the last category left.
        viewHolder.goodsRecyclerView.visibility = View.VISIBLE
        viewHolder.arrowImage.setImageResource(R.drawable.ic_top_gray)
        viewHolder.topLayout.setOnClickListener(SwitchClickListener(viewHolder, 11))

        var adapter = InventoryPriceSubAdapter()
        var recyclerView = viewHolder.goodsRecyclerView

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        recyclerView.adapter = adapter

        // InventoryPriceSubAdapter.items is lateinit. Both assignments finish within this bind,
        // before the row is measured or laid out.
        adapter.items = arrayListOf()
        adapter.notifyDataSetChanged()

        adapter.items = items[position].goodsList
        adapter.notifyDataSetChanged()
    }
}
