/*
 * Binds a list of ModelItem rows into a RecyclerView settings list and reports taps to the
 * caller's Click callback by row index. onCreateViewHolder inflates one row layout and Holder
 * caches its views. onBindViewHolder then fills the icon, the title and the optional report label,
 * and sets the forward arrow's orientation from the current language.
 */
package com.milazo.parmismobile.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.Model.Objects.ModelItem
import com.milazo.parmismobile.R

class AdapterSettingsPageNewUi(
    val items: List<ModelItem>,
    val click: Click
) :
    RecyclerView.Adapter<AdapterSettingsPageNewUi.Holder>() {

    interface Click {
        fun itemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_settings_page_new_ui, parent, false
            )
        )

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(h: Holder, position: Int) {
        applyLayoutDirection(h.imgForward)
        h.image.setImageResource(items[position].image)
        h.name.text = items[position].title
        if (items[position].isShowReportText) {
            h.report.visibility = View.VISIBLE
        } else
            h.report.visibility = View.GONE
        // Index 7 gets 15 sp through the unit-less setter. Every other index restores the Holder's
        // captured size in pixels, because textSize reads back in pixels and a recycled holder
        // must not keep the 15.
        if (position == 7)
            h.name.textSize = 15f
        else
            h.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, h.defaultNameTextSize)
        h.v.setOnClickListener { click.itemClick(position) }
    }


    // Mirrors the forward arrow for left-to-right (English) layout
    private fun applyLayoutDirection(im: ImageView) {
        // Both branches assign scaleX, so a recycled arrow never keeps a flip from an earlier
        // bind.
        if (Localize.getLanguage() == "en")
            im.scaleX = -1f
        else
            im.scaleX = 1f
    }

    class Holder(var v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        var imgForward: ImageView = v.findViewById(R.id.imgForward)
        var name: TextView = v.findViewById(R.id.name)
        val defaultNameTextSize: Float = name.textSize
        var report: TextView = v.findViewById(R.id.report)
    }

}
