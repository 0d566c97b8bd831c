/*
 * Binds report items to a newer row layout that also has a forward arrow, which is mirrored by
 * locale. Clicks go through ItemClickListener kind 17 with the row position.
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
import app.notify.AppHelper
import com.milazo.parmismobile.Model.Objects.ModelItem
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.MonthPickerChangeListener

class ReportNewUiAdapter(
    val items: ArrayList<ModelItem>,
    val listener: MonthPickerChangeListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val itemViewHolder: ReportNewUiViewHolder = viewHolder as ReportNewUiViewHolder
        val reportText: TextView = itemViewHolder.reportText
        val nameText: TextView = itemViewHolder.nameText
        val forwardImageView: ImageView = itemViewHolder.forwardImageView
        // Only the exact code "en" flips the arrow horizontally; every other locale resets the
        // scale to 1, which also undoes a flip left on a recycled holder.
        val code: String = AppHelper.getLocaleCode()
        // mirror the forward arrow for left-to-right layouts
        if (code == "en") {
            forwardImageView.scaleX = -1f;
        }else
            forwardImageView.scaleX = 1f;
        var imageView: ImageView = itemViewHolder.imageView
        imageView.setImageResource((items.get(position) as ModelItem).image)
        nameText.setText((items.get(position) as ModelItem).title)
        if ((items.get(position) as ModelItem).isShowReportText) {
            reportText.visibility = View.VISIBLE
        } else {
            reportText.visibility = View.GONE
        }
        // As in the older report list, row 7 is set to 15 sp and every other row goes back to the
        // layout's pixel size.
        if (position == 7) {
            nameText.textSize = 15f
        } else {
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemViewHolder.nameTextSize)
        }
        itemViewHolder.v.setOnClickListener(ItemClickListener(this, position, 17))
    }

    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_report_page_new_ui, parent, false)
        return ReportNewUiViewHolder(itemView)
    }
}
