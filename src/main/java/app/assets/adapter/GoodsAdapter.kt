/*
 * Shows goods in a RecyclerView, where getItemCount and onBindViewHolder both read searchGoods
 * while searching is true, and goods otherwise. The owner fills the lists and the two lookup maps,
 * which start empty, so a bind before they load shows blank names instead of failing.
 * onCreateViewHolder keeps the context and inflates item_goods. Each bind writes the title, a
 * category and unit line, and fresh click listeners.
 */
package app.assets.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.view.GoodsActivity
import app.reminder.ClickDispatcher
import app.transactions.listeners.DialogOkClickListener

/**
 * The goods list of GoodsActivity. searching picks searchGoods (search or filter results) over
 * goods; the category and unit maps give each row its detail line.
 */
class GoodsAdapter(val activity: GoodsActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    var goods: List<Goods> = emptyList()
    var searchGoods: List<Goods> = emptyList()
    var searching = false
    var categoriesById: Map<Int, GoodsCategory> = emptyMap()
    var unitsById: Map<Int, CountingUnit> = emptyMap()

    override fun getItemCount(): Int = if (searching) searchGoods.size else goods.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as GoodsViewHolder
        val item = if (searching) searchGoods[position] else goods[position]
        holder.title.text = item.title
        // A missing category gives a single space and a missing unit gives an empty string, so a
        // category "A" with no unit gives "A _ ".
        holder.detail.text =
            "${categoriesById[item.idGoodsCat]?.title ?: " "} _ ${unitsById[item.idCountingUnit]?.title ?: ""}"
        // The listeners are rebuilt on every bind because a recycled holder may now show another
        // item.
        holder.moreButton.setOnClickListener(DialogOkClickListener(this, 7, holder, item))
        holder.layout.setOnClickListener(ClickDispatcher(18, this, item))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return GoodsViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_goods, parent, false))
    }
}
