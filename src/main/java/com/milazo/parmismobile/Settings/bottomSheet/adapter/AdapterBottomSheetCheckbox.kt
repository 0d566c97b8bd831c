/*
 * Adapter for a multi-choice bottom-sheet list. Each row is a ParmisCheckbox whose label comes
 * from list, and whose checked state and gray or black text come from selected at the same index.
 * A click passes the position and the checkbox's isChecked to the listener, then recolours from
 * selected. The colour therefore changes only if the listener has written the new state into
 * selected.
 */
package com.milazo.parmismobile.Settings.bottomSheet.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.ParmisCheckbox
import com.milazo.parmismobile.R

/**
 * selected must be non-null and hold at least list.size entries, since binding reads it with !!.
 */
class AdapterBottomSheetCheckbox(var context: Context,var list:ArrayList<String>,var selected:BooleanArray?)
    : RecyclerView.Adapter<AdapterBottomSheetCheckbox.ViewHolder>() {

    var select:Int = 0
    private var mlistener: ((Int,Boolean) -> Unit)? = null
    interface OnItemClickListener {
        fun onClick(position:Int)
    }
    fun setOnItemClickListener(listener: (Int,Boolean) -> Unit) {
        this.mlistener = listener
    }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var check = view.findViewById<ParmisCheckbox>(R.id.check)
        var item = view.findViewById<LinearLayout>(R.id.item)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_bottom_sheet_checkbox,parent,false)
        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.check.text = item
        holder.check.isChecked = selected!![position]
        if(!selected!![position]) {
            holder.check.setTextColor(context.resources.getColor(R.color.Gray))
        } else {
            holder.check.setTextColor(context.resources.getColor(R.color.Black))
        }

        holder.check.setOnClickListener {
            // The listener must already be set; it receives the checkbox's isChecked at click
            // time.
            mlistener!!.invoke(holder.adapterPosition,holder.check.isChecked)
            // selected is read again after the listener runs, so the colour follows whatever the
            // listener stored, for example gray once selected[position] is set to false.
            if(!selected!![position]) {
                holder.check.setTextColor(context.resources.getColor(R.color.Gray))
            } else {
                holder.check.setTextColor(context.resources.getColor(R.color.Black))
            }
        }

    }
    override fun getItemCount(): Int {
        return list.size
    }
}
