/*
 * Caches the icon, title and report label of a report row and keeps the root view for attaching
 * the click listener.
 */
package com.milazo.parmismobile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.R

class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView
    val nameText: TextView
    val nameTextSize: Float
    val reportText: TextView
    var v: View

    init {
        this.v = itemView
        imageView = this.v.findViewById<View>(R.id.image) as ImageView
        nameText = this.v.findViewById<View>(R.id.name) as TextView
        // The layout's title size in pixels, saved before binding so rows other than row 7 can be
        // reset to it.
        nameTextSize = nameText.textSize
        reportText = this.v.findViewById<View>(R.id.report) as TextView
    }
}
