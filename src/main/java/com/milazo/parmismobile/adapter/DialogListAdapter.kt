/*
 * Shows a list of strings in a RecyclerView, one card per string, and attaches a click handler to
 * each card when it is bound.
 */
package com.milazo.parmismobile.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.SharedSteps
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ItemClickListener

/**
 * Each item is one string shown as a card. Clicks go through ItemClickListener rather than
 * clickListener directly.
 */
public class DialogListAdapter(context: Context, val items: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var clickListener: ((String) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dialogListViewHolder: DialogListViewHolder = holder as DialogListViewHolder
        val item: String = items.get(position)
        dialogListViewHolder.nameText.setText(item)
        // Click handling goes to kind 23 of ItemClickListener, which receives this adapter and the
        // bound holder.
        dialogListViewHolder.cardView.setOnClickListener(ItemClickListener(23, this, dialogListViewHolder))
        // The last row hides its container and every other row shows it; this is set on each bind
        // because recycled holders keep the visibility of the row they showed before.
        if(position == items.size - 1){
            dialogListViewHolder.container.visibility = View.GONE
        } else {
            dialogListViewHolder.container.visibility = View.VISIBLE
        }

    }

    /**
     * There is only one view type, so the second argument, which is the view type despite its
     * name, is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val view: View = SharedSteps.inflateRow(parent, R.layout.row_dialog_list, parent, false)
        return DialogListViewHolder(view)
    }

}
