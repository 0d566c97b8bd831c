/*
 * Lists counting units, each with its title and a detail line, and reports clicks to a
 * CountingUnitAdapterListener. The searchMode flag chooses which of two public lists backs the
 * rows: countingUnits normally and searchCountingUnits while searching. The caller can therefore
 * swap a list or toggle the flag and then notify the adapter. Tapping a row reports onItemClick.
 * The more button opens a popup menu whose update and delete entries pass through editItem and
 * deleteItem to the listener.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.CustomTypeFaceSpan
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.CountingUnit

class CountingUnitAdapter(
    var countingUnits: List<CountingUnit>,
    private val countingUnitAdapterListener: CountingUnitAdapterListener,
    var searchCountingUnits: List<CountingUnit>,
    var searchMode: Boolean
) : RecyclerView.Adapter<CountingUnitAdapter.ViewHolder>() {
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val inflate = inflater.inflate(R.layout.item_counting_unit_assets, parent, false)
        context = parent.context
        return ViewHolder(inflate)
    }

    /**
     * This must pick the same list as getItemCount; otherwise an index valid for one list could
     * fall outside the other.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(
            if (!searchMode) {
                countingUnits[position]
            } else {
                searchCountingUnits[position]
            }
        )
    }

    /**
     * With searchMode set and, say, 3 search hits out of 10 units, the list shows 3 rows.
     */
    override fun getItemCount(): Int {
        return if (!searchMode) {
            countingUnits.size
        } else {
            searchCountingUnits.size
        }
    }

    /**
     * The call only goes to the listener and leaves both lists unchanged, so removing the row and
     * notifying the adapter is up to the caller.
     */
    private fun deleteItem(countingUnit: CountingUnit) {
        countingUnitAdapterListener.onDeleteClick(countingUnit)
    }

    private fun editItem(countingUnit: CountingUnit) {
        countingUnitAdapterListener.onEditClick(countingUnit)
    }

    private fun applyFontToMenuItem(mi: MenuItem) {
        // This runs once per menu item, on top of the call made when the popup opens.
        Localize(context).setCurrentLocale()
        val font = Typeface.createFromAsset(context.assets, "fonts/" + "IRANYekanMobileMedium.ttf")
        val mNewTitle = SpannableString(mi.title)
        mNewTitle.setSpan(
            CustomTypeFaceSpan(
                "",
                font,
                context.resources.getColor(R.color.Black)
            ), 0, mNewTitle.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        mi.title = mNewTitle
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleTW: com.milazo.parmismobile.Class.Components.newComponents.TextView =
            itemView.findViewById(R.id.row_cell_text_multilevel)
        private val detailTW: com.milazo.parmismobile.Class.Components.newComponents.TextView =
            itemView.findViewById(R.id.txtDetail)
        private val moreTW: FontAwesome = itemView.findViewById(R.id.more_imageButton)
        private val clCountingUnit: ConstraintLayout =
            itemView.findViewById(R.id.clCountingUnit)

        fun bind(countingUnit: CountingUnit) {
            titleTW.text = countingUnit.title

            // The handler sits on the row's ConstraintLayout and passes the unit bound to this
            // holder at the time of the bind.
            clCountingUnit.setOnClickListener {
                countingUnitAdapterListener.onItemClick(
                    countingUnit
                )
            }

            // A unit with numDigitFP 2 shows 2 followed directly by the
            // floating_point_item_counting_unit string, with no space added between them.
            detailTW.text =
                countingUnit.numDigitFP.toString() + context.getString(R.string.floating_point_item_counting_unit)

            moreTW.setOnClickListener {
                //pop up menu click listener..
                Localize(context).setCurrentLocale()
                val contextThemeWrapper: Context =
                    ContextThemeWrapper(context, R.style.MyPopMenuStyle)
                val popupMenu = PopupMenu(contextThemeWrapper, moreTW)
                popupMenu.menuInflater.inflate(R.menu.poupup_account, popupMenu.menu)
                //registering popup with OnMenuItemClickListener
                popupMenu.setOnMenuItemClickListener { item: MenuItem ->
                    if (item.itemId == R.id.update) {
                        editItem(countingUnit)
                    } else if (item.itemId == R.id.delete) {
                        deleteItem(countingUnit)
                    }
                    true
                }
                val menu: Menu = popupMenu.menu
                for (i in 0 until menu.size()) {
                    val mi: MenuItem = menu.getItem(i)
                    applyFontToMenuItem(mi)
                }
                popupMenu.show()
            }
        }

    }

}
