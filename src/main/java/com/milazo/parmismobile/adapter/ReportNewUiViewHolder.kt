/*
 * Looks up the icon, forward arrow, title and report label of a new-style report row once, and
 * keeps the root view for click handling.
 */
package com.milazo.parmismobile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.R

class ReportNewUiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: ImageView
    val forwardImageView: ImageView
    val nameText: TextView
    val nameTextSize: Float
    val reportText: TextView
    var v: View

    init {
        this.v = itemView
        imageView = this.v.findViewById<View>(R.id.image) as ImageView
        forwardImageView = this.v.findViewById<View>(R.id.imgForward) as ImageView
        nameText = this.v.findViewById<View>(R.id.name) as TextView
        // Captured in pixels right after inflation, before any bind changes it, so the adapter can
        // restore the layout's default size.
        nameTextSize = nameText.textSize
        reportText = this.v.findViewById<View>(R.id.report) as TextView
    }
}
