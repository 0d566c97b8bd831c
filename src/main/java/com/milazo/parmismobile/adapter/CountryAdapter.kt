/*
 * Binds a list of countries into RecyclerView rows that show a localized title and an ISO3 code,
 * mark the row whose id equals selectedId, and report taps through the listener passed in.
 * countries and selectedId are plain properties: assigning them does not refresh the list, so
 * callers must notify the adapter afterwards.
 */
package com.milazo.parmismobile.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.internal.measurement.SharedSteps
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.R

class CountryAdapter(
    private val language: String,
    private val listener: (Country) -> Any?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var countries: List<Any> = emptyList()
    var selectedId: Int? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = SharedSteps.inflateRow(parent, R.layout.item_country_full, parent, false)
        return CountryViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every element must be a Country; anything else throws ClassCastException here. A null
        // iso3 shows as empty text.
        val country = countries[position] as Country
        val isSelected = selectedId == country.id
        (holder as CountryViewHolder).titleText.text = country.getTitle(language)
        holder.isoText.text = country.iso3 ?: ""
        holder.itemView.isSelected = isSelected

        holder.itemView.setOnClickListener {
            // Whatever the listener returns is ignored.
            listener.invoke(country)
        }
    }

    override fun getItemCount(): Int = countries.size
}
