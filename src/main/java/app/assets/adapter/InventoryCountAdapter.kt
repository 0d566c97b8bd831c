/*
 * Lists goods categories for an inventory count report. Each row shows the category title and its
 * inventory and holds a nested list of that category's goods. The nested list gets a new adapter
 * and layout manager on every bind. A tap on the row header goes to a SwitchClickListener that
 * receives the holder.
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

class InventoryCountAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * These are the categories to show. They must be set before getItemCount is called.
     */
    lateinit var items: List<GoodsCategory>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_inventory_count_report, parent, false)
        return InventoryCountCategoryViewHolder(view!!)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as InventoryCountCategoryViewHolder

        viewHolder.titleView.text = items[position].title
        // The first goods' counting unit decides the format for the whole category: with 0 decimal
        // places, 7.0 shows as 7. An empty category has no unit to check, so it shows the value as
        // stored.
        if(items[position].goodsList.isNotEmpty()){
            if(items[position].goodsList[0].countingUnit.numDigitFP==0)
                viewHolder.valueView.text = "${items[position].inventory.toInt()}"
            else
                viewHolder.valueView.text = "${items[position].inventory}"
        }
        else{
            viewHolder.valueView.text = "${items[position].inventory}"
        }

        // A recycled row starts expanded, as a new row does, whatever the last category left.
        viewHolder.goodsRecyclerView.visibility = View.VISIBLE
        viewHolder.arrowImage.setImageResource(R.drawable.ic_top_gray)
        viewHolder.topLayout.setOnClickListener(SwitchClickListener(viewHolder, 10))

        // A new adapter on each bind means no goods from a category that a recycled holder showed
        // earlier stay in the nested list.
        var adapter = InventoryCountReportAdapter()

        var recyclerView = viewHolder.goodsRecyclerView

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)

        recyclerView.adapter = adapter

        adapter.items = arrayListOf()
        adapter.notifyDataSetChanged()

        adapter.items = items[position].goodsList
        adapter.notifyDataSetChanged()

    }
}
