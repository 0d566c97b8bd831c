/*
 * Caches the container, card and name views of one dialog list row so binding does not look them
 * up again.
 */
package com.milazo.parmismobile.adapter

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.R

class DialogListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val container: RelativeLayout = itemView.findViewById(R.id.view)
    val cardView: CardView = itemView.findViewById(R.id.click)
    val nameText: TextView = itemView.findViewById(R.id.name)
}
