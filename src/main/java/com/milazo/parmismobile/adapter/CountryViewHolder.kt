/*
 * Holds the country title and ISO code text views of a country row, looked up once when the holder
 * is created.
 */
package com.milazo.parmismobile.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.R

class CountryViewHolder(v: View) : RecyclerView.ViewHolder(v) {
    val titleText: TextView
    val isoText: TextView

    init {
        titleText = v.findViewById(R.id.tvCountryTitle)
        isoText = v.findViewById(R.id.txt_iso)
    }
}
