/*
 * Binds ModelItem entries to rows with an image, a title, an optional report label and a forward
 * arrow, and passes the tapped position to the Click given at construction. Each bind mirrors the
 * arrow according to the language Localize reports and shows or hides the label based on
 * isShowReportText. It also sizes the title, with position 7 fixed at 15 sp and every other row
 * restored to the layout's size.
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

class AdapterReportPageNewUi (val items: List<ModelItem> , val click: AdapterReportPageNewUi.Click) : RecyclerView.Adapter<AdapterReportPageNewUi.Holder>(){

    interface Click {
        fun itemClick(i: Int)
    }

    class Holder(var v: View) : RecyclerView.ViewHolder(v) {
        var image: ImageView = v.findViewById(R.id.image)
        var imgForward: ImageView = v.findViewById(R.id.imgForward)
        var name: TextView = v.findViewById(R.id.name)
        /**
         * Captured in pixels, as textSize returns it, from the freshly inflated layout. It is used
         * to undo the position 7 size when the holder is rebound.
         */
        val defaultNameSize: Float = name.textSize
        var report: TextView = v.findViewById(R.id.report)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.item_report_page_new_ui, parent, false)
        return Holder(v)
    }

    override fun onBindViewHolder(h: Holder, position: Int) {
        applyLayoutDirection(h.imgForward)
        h.image.setImageResource(items[position].image)
        h.name.text = items[position].title
        if (items[position].isShowReportText){
            h.report.visibility= View.VISIBLE
        }
        else{
            h.report.visibility = View.GONE
        }
        if(position == 7){
            h.name.textSize = 15.0f
        }
        else{
            // COMPLEX_UNIT_PX is needed because defaultNameSize is already in pixels. Passing it
            // through the sp-based textSize setter would scale it again, so 42 px on a screen with
            // a 3x font scale would become 126 px.
            h.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, h.defaultNameSize)
        }
        h.v.setOnClickListener {
            click.itemClick(position)
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

    private fun applyLayoutDirection(im: ImageView) {
        // "en" flips the arrow with a scaleX of -1. Other languages set 1, which clears a flip
        // left on a recycled view.
        if (Localize.getLanguage() == "en") {
            im.scaleX = -1f
        } else {
            im.scaleX = 1f
        }
    }
}
