/*
 * Shows counting units in a RecyclerView, where getItemCount and onBindViewHolder pick their list
 * by the same searching flag, so the count and the bound rows always come from one list.
 * onCreateViewHolder inflates each row and keeps its context, which onBindViewHolder needs later
 * for the detail suffix. Each bind fills the title and the detail line, and sets two click
 * listeners for the row's unit.
 */
package app.assets.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.view.CountingUnitsActivity
import app.reminder.ClickDispatcher
import app.transactions.listeners.DialogOkClickListener

/** The counting units list of CountingUnitsActivity; searching picks searchResults over countingUnits. */
class CountingUnitsAdapter(
    var countingUnits: List<CountingUnit>,
    val activity: CountingUnitsActivity,
    var searchResults: List<CountingUnit>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * It is set in onCreateViewHolder, which RecyclerView calls before any bind, so binding always
     * finds it set.
     */
    lateinit var context: Context
    /**
     * After flipping this flag or replacing either list, the caller must notify the adapter, or
     * the rows on screen stay stale.
     */
    var searching = false

    override fun getItemCount(): Int = if (searching) searchResults.size else countingUnits.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CountingUnitViewHolder
        val unit = if (searching) searchResults[position] else countingUnits[position]
        holder.title.text = unit.title
        // For example, numDigitFP 2 gives "2" followed by the floating-point label string.
        holder.detail.text = unit.numDigitFP.toString() + context.getString(R.string.floating_point_item_counting_unit)
        // The listeners are set again on every bind because a recycled holder may now show a
        // different unit.
        holder.moreButton.setOnClickListener(DialogOkClickListener(this, 6, holder, unit))
        holder.layout.setOnClickListener(ClickDispatcher(17, this, unit))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return CountingUnitViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.item_counting_unit_assets, parent, false))
    }
}
