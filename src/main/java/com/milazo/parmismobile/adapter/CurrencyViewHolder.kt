/*
 * Holds the ISO, title and country-name text views of a currency row; they are looked up once when
 * the holder is created, and CurrencyAdapter fills them.
 */
package com.milazo.parmismobile.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.R

class CurrencyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val isoText: TextView = view.findViewById(R.id.txt_iso)
    val titleText: TextView = view.findViewById(R.id.tvCurrencyTitle)
    val countryNameText: TextView = view.findViewById(R.id.countryName)
}
