/*
 * Binds report menu items, each with an icon, a title and an optional report label, and attaches a
 * kind 16 click listener that carries the row position.
 */
package com.milazo.parmismobile.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listeners.ItemClickListener
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.DayMaxChangeListener
import com.milazo.parmismobile.Model.Objects.ModelItem as ReportItem

class ReportAdapter(
    val items: ArrayList<ReportItem>,
    val listener: DayMaxChangeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder: ReportViewHolder = viewHolder as ReportViewHolder
        val reportText: TextView = itemViewHolder.reportText
        var imageView: ImageView = itemViewHolder.imageView
        imageView.setImageResource((items.get(position) as ReportItem).image)
        var nameText: TextView = itemViewHolder.nameText
        nameText.setText((items.get(position) as ReportItem).title)
        if ((items.get(position) as ReportItem).isShowReportText) {
            reportText.visibility = View.VISIBLE
        } else {
            reportText.visibility = View.GONE
        }
        // Row 7 gets a fixed 15 sp title. Every other row gets back the pixel size read from the
        // layout, and this must be reset on each bind because a recycled holder may have shown row
        // 7.
        if (position == 7) {
            nameText.textSize = 15f
        } else {
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemViewHolder.nameTextSize)
        }
        itemViewHolder.v.setOnClickListener(ItemClickListener(this, position, 16))
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_report_page, parent, false)
        return ReportViewHolder(itemView)
    }
}
