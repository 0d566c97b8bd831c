/*
 * Binds ReportPage.ModelItem entries to rows with an image, a title and a report label, and sends
 * the tapped position to the Click given at construction. The label shows only when
 * isShowReportText is true. The title at position 7 is drawn at a fixed size, while every other
 * row returns to the size read from the layout.
 */
package com.milazo.parmismobile.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ReportPage

class AdapterReportPage (val items: List<ReportPage.ModelItem> , val click: AdapterReportPage.Click) : RecyclerView.Adapter<AdapterReportPage.Holder>(){

    interface Click {
        fun itemClick(i: Int)
    }

    class Holder(var v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        var name: TextView = v.findViewById(R.id.name)
        /**
         * Read once when the holder is built, before any bind changes it, so it holds the layout's
         * own size in pixels.
         */
        private val nameTextSizePx: Float = name.textSize
        fun resetNameTextSize() = name.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSizePx)
        var report: TextView = v.findViewById(R.id.report)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_report_page, parent, false)
        return Holder(v)
    }

    override fun onBindViewHolder(h: Holder, position: Int) {
        h.image.setImageResource(items[position].image)
        h.name.text = items[position].title
        if (items[position].isShowReportText){
            h.report.visibility= View.VISIBLE}
        else{
            h.report.visibility = View.GONE
        }
        if(position == 7){
            // The textSize property takes sp, so this gives 15 sp. The else branch restores the
            // stored pixel size because a holder that showed row 7 may be reused for another row.
            h.name.textSize = 15.0f
        } else {
            h.resetNameTextSize()
        }
        h.v.setOnClickListener {
            // Captures the bind-time position for the click.
            click.itemClick(position)
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }


}
