/*
 * RecyclerView adapter for a single-choice bottom-sheet list. Each row shows a string from list,
 * an optional icon from icon at the same index, and a radio whose drawable and text colour mark
 * the row equal to select. A tap on the text or the radio passes the row's adapter position to the
 * lambda given to setOnItemClickListener. The adapter never changes select itself, so the caller
 * updates it and refreshes.
 */
package com.milazo.parmismobile.Settings.bottomSheet.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.R

/**
 * resource is the row layout and must contain radio, text, icon and item; a non-null icon array
 * needs at least list.size entries, or binding throws.
 */
class AdapterBottomSheet(var context: Context, var list:Array<String>,var icon:Array<Int>?,var resource:Int)
    : RecyclerView.Adapter<AdapterBottomSheet.ViewHolder>() {

    var select:Int = 0
    private var mlistener: ((Int) -> Unit)? = null
    var icons = intArrayOf(R.drawable.ic_united_kingdom,R.drawable.ic_iran,R.drawable.ic_saudi_arabia)
    interface OnItemClickListener {
        fun onClick(position:Int)
    }
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.mlistener = listener
    }
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var radio = view.findViewById<ImageView>(R.id.radio)
        var text = view.findViewById<TextView>(R.id.text)
        var icon = view.findViewById<AppCompatImageView>(R.id.icon)
        var item = view.findViewById<LinearLayout>(R.id.item)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        Localize(parent.context).setCurrentLocale()
        val view = LayoutInflater.from(parent.context).inflate(resource,parent,false)
        return ViewHolder(view)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        // When icon is null, every row hides its image view, so a list without icons takes no
        // space for them.
        if(icon == null) {
            holder.icon.visibility = View.GONE
        }  else {
            holder.icon.visibility = View.VISIBLE
            holder.icon.setBackgroundResource(icon!![position])
        }
        holder.text.text = item
        // select starts at 0, so the first row shows as chosen until the caller changes it.
        if(position == select) {
            holder.radio.setBackgroundResource(R.drawable.radio_oval)
            holder.text.setTextColor(Color.parseColor("#0F83BC"))
        } else {
            holder.text.setTextColor(context.resources.getColor(R.color.edit_password_sub_title_text_color))
            holder.radio.setBackgroundResource(R.drawable.radio_empty)
        }
        holder.text.setOnClickListener {
            // The listener must be set before any tap, or the !! throws; adapterPosition gives the
            // row's current index even if the bound position has gone stale.
            mlistener!!.invoke(holder.adapterPosition)
        }
        holder.radio.setOnClickListener {
            mlistener!!.invoke(holder.adapterPosition)
        }
    }
    override fun getItemCount(): Int {
        return list.size
    }
}
