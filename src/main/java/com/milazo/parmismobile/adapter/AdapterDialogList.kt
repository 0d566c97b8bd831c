/*
 * Renders a list of strings as tappable card rows and sends the tapped position to one callback
 * set through setOnItemClickListener. Binding a row sets its text and a click handler on its card.
 * It also sets the visibility of the row's line view, which depends on whether the row is the last
 * one.
 */
package com.milazo.parmismobile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.R

class AdapterDialogList(var context: Context, var list: List<String>) :
    RecyclerView.Adapter<AdapterDialogList.ViewHolder>() {
    private var mlistener: ((Int) -> Unit)? = null

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        mlistener = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var line: RelativeLayout = view.findViewById(R.id.view)
        var click: CardView = view.findViewById(R.id.click)
        var name: TextView = view.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_dialog_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val modelItem = list[position]
        holder.name.text = modelItem
        holder.click.setOnClickListener{
            // Reads adapterPosition at tap time, so the reported index follows the row after
            // inserts or removals.
            mlistener!!.invoke(holder.adapterPosition)}
        // Only the last row hides its line view. With three items, position 2 gets GONE and
        // positions 0 and 1 get VISIBLE. Both branches are needed because a recycled holder keeps
        // its earlier visibility.
        holder.line.visibility = if (position == list.size - 1) View.GONE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
