/*
 * Lists warehouses in a RecyclerView, showing each title and a marker for the default warehouse,
 * and forwards row taps plus popup delete, edit and set-default choices to a
 * WarehouseAdapterListener. searchMode selects whether searchWarehouseList or warehouses backs
 * both the item count and binding, so both must change together. The context captured in
 * onCreateViewHolder is reused by bind for the popup theme and by applyFontToMenuItem for the
 * font, color and title styling.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.CustomTypeFaceSpan
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.Warehouse

class WarehouseAdapter(
    var warehouses: List<Warehouse>,
    private val warehouseAdapterListener: WarehouseAdapterListener,
    var searchWarehouseList: List<Warehouse>,
    var searchMode: Boolean
) : RecyclerView.Adapter<WarehouseAdapter.ViewHolder>() {
    /**
     * Assigned in onCreateViewHolder before any bind runs; each new holder replaces it with its
     * own parent's context.
     */
    private lateinit var context: Context

    /**
     * Views are looked up once per holder and reused each time the holder is rebound.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var title: TextView =
            itemView.findViewById(R.id.row_cell_text_multilevel)
        private var moreTW: FontAwesome =
            itemView.findViewById(R.id.more_imageButton)
        private var default: AppCompatImageView =
            itemView.findViewById(R.id.fav)
        private var relativeLayout: RelativeLayout =
            itemView.findViewById(R.id.relativeLayout)

        fun bind(warehouses: Warehouse) {

            title.text = warehouses.title

            // Both branches are needed because recycled rows keep the marker state of their
            // previous warehouse; INVISIBLE rather than GONE keeps the marker's space in the
            // layout.
            if (warehouses.isDefault)
                default.visibility = View.VISIBLE
            else
                default.visibility = View.INVISIBLE

            moreTW.setOnClickListener {

                Localize(context).setCurrentLocale()

                val wrapper = ContextThemeWrapper(context, R.style.MyPopMenuStyle)

                // Menu Popup
                val menu = PopupMenu(wrapper, moreTW)
                menu.menuInflater.inflate(R.menu.poupup_warehouse, menu.menu)

                // Maps delete, update and defaultW to the listener; other ids fall through the
                // when, and returning true reports every click as handled.
                menu.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.delete -> {
                            deleteItem(warehouses)
                        }
                        R.id.update -> {
                            editItem(warehouses)
                        }
                        R.id.defaultW -> {
                            defaultItem(warehouses)
                        }
                    }

                    true
                }

                // Each inflated item is restyled before the popup is shown.
                val menuOpt = menu.menu
                for (i in 0 until menuOpt.size()) {
                    val mi = menuOpt.getItem(i)
                    applyFontToMenuItem(mi)
                }

                menu.show()
            }

            // Reassigned on each bind so the tap reports the warehouse this row shows now.
            relativeLayout.setOnClickListener {
                warehouseAdapterListener.onItemClick(warehouses)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_warehose, parent, false)
        context = parent.context
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // Must agree with onBindViewHolder's choice of list; flipping searchMode without notifying
        // the adapter leaves the shown count stale.
        return if (searchMode) searchWarehouseList.size else warehouses.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(if (searchMode) searchWarehouseList[position] else warehouses[position])
    }

    /**
     * The adapter only forwards the tapped warehouse; the listener decides what making it default
     * means.
     */
    private fun defaultItem(warehouses: Warehouse) {
        warehouseAdapterListener.onDefaultClick(warehouses)
    }

    private fun deleteItem(warehouses: Warehouse) {
        warehouseAdapterListener.onDeleteClick(warehouses)
    }

    private fun editItem(warehouses: Warehouse) {
        warehouseAdapterListener.onEditClick(warehouses)
    }

    /**
     * Same styling as the category adapter: the font is loaded from assets on each call and the
     * whole title is spanned in black.
     */
    private fun applyFontToMenuItem(mi: MenuItem) {
        Localize(context).setCurrentLocale()
        val font = Typeface.createFromAsset(context.assets, "fonts/IRANYekanMobileMedium.ttf")
        val mNewTitle = SpannableString(mi.title)
        val sc = context.resources.getColor(R.color.Black)
        mNewTitle.setSpan(
            CustomTypeFaceSpan("", font, sc),
            0,
            mNewTitle.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        mi.title = mNewTitle
    }
}
