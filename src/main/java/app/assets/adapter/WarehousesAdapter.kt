/*
 * Lists warehouses or, while isSearching is true, the search list. Each row shows the title and a
 * marker for the default warehouse. The more button and the row itself get click handlers that
 * receive the warehouse.
 */
package app.assets.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.Warehouse
import com.milazo.parmismobile.assetmanagement.view.WarehousesActivity
import app.reminder.ClickDispatcher
import app.transactions.listeners.DialogOkClickListener

/**
 * Both lists are replaceable, and isSearching decides which one is counted and bound.
 */
class WarehousesAdapter(
    var warehouses: List<Warehouse>,
    val activity: WarehousesActivity,
    var searchWarehouseList: List<Warehouse>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context

    var isSearching = false

    override fun getItemCount(): Int {
        return if (isSearching) searchWarehouseList.size else warehouses.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as WarehouseViewHolder
        val warehouse = when (isSearching) {
            true -> searchWarehouseList[position]
            else -> warehouses[position]
        }
        val owner = holder.owner
        val favIcon = holder.favIcon
        holder.title.text = warehouse.title
        // isDefault!! throws when the warehouse has no default flag. INVISIBLE rather than GONE
        // keeps the icon's space, so rows stay aligned.
        if (warehouse.isDefault!!) {
            favIcon.visibility = View.VISIBLE
        } else {
            favIcon.visibility = View.INVISIBLE
        }
        holder.moreButton.setOnClickListener(DialogOkClickListener(owner, 9, holder, warehouse))
        holder.layout.setOnClickListener(ClickDispatcher(20, owner, warehouse))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WarehouseViewHolder(
            this,
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_warehose,
                    parent,
                    false
                )
        ).apply {
            // WarehouseViewHolder has no context property, so this assigns the adapter's lateinit
            // context.
            context = parent.context
        }
    }
}
