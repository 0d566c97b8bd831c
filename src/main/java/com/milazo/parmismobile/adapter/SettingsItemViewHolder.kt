/*
 * Holds the views of one settings row: icon, title, forward arrow and a report label shown or
 * hidden per item. The root view v takes the tap.
 */
package com.milazo.parmismobile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.R

class SettingsItemViewHolder(var v: View) : RecyclerView.ViewHolder(v) {
    val image: ImageView = v.findViewById(R.id.image)
    val nameView: TextView = v.findViewById(R.id.name)
    val reportView: TextView = v.findViewById(R.id.report)
    val imgForward: ImageView = v.findViewById(R.id.imgForward)
}
