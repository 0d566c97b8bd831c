/*
 * Shows a list of strings as rows, each with a text and an image, and reports a tap on either one
 * to a single callback by position. A caller installs the callback with setOnItemClickListener,
 * and onBindViewHolder wires each row's text and image to it. The callback therefore has to be set
 * before any row is tapped. The list is used as given, and its size sets the row count.
 */
package com.milazo.parmismobile.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.R
import com.milazo.parmismobile.picBank

class AdapterBank(var context: Context, var list: List<String>) :
    RecyclerView.Adapter<AdapterBank.ViewHolder>() {
    /**
     * Holds the one callback that receives the tapped row's position. Calling
     * setOnItemClickListener again replaces it.
     */
    private var mlistener: ((Int) -> Unit)? = null

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        mlistener = listener
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view.findViewById(R.id.pic)
        var name: TextView = view.findViewById(R.id.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_bank, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val modelItem = list[position]
        holder.name.text = modelItem
        holder.name.setOnClickListener{
            // adapterPosition is read when the tap happens, not when the row was bound, so it
            // stays correct if items shift.
            mlistener!!.invoke(holder.adapterPosition)}
        holder.imageView.setOnClickListener{
            mlistener!!.invoke(holder.adapterPosition)}
        // The row's string is passed to picBank, and the result, asserted non-null, becomes the
        // image's background resource.
        holder.imageView.setBackgroundResource(picBank(modelItem)!!)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
