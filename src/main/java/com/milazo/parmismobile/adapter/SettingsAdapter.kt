package com.milazo.parmismobile.adapter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Model.Objects.ModelItem
import com.milazo.parmismobile.R

import app.notify.AppCurrency

/**
 * The adapter is responsible for populating a list-style UI component with data from any
 * ArrayList<ModelItem>
 * @param items List<ModelItem>> : The list holds all the set of items in the list
 * @param listener ItemClickListener : click listener object that receives the clicked position
 */
class SettingsAdapter(val items: ArrayList<ModelItem>, val listener: ItemClickListener) : RecyclerView.Adapter<SettingsItemViewHolder>() {
    private var defaultNameTextSize = 0f

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SettingsItemViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val holder =
            SettingsItemViewHolder(layoutInflater.inflate(R.layout.item_settings_page_new_ui, parent, false))
        defaultNameTextSize = holder.nameView.textSize
        return holder
    }

    override fun onBindViewHolder(holder: SettingsItemViewHolder, position: Int) {
        holder.apply {

            // The forward arrow is mirrored only when the locale code is "en". Both branches set
            // scaleX because a recycled holder keeps its last value.
            if (AppCurrency.getLocaleCode() == "en") {
                imgForward.scaleX = -1f
            } else {
                imgForward.scaleX = 1f
            }
            image.setImageResource(items.get(position).image)
            nameView.text = items.get(position).title
            // Visibility is set in both branches so a reused row never keeps the previous item's
            // state.
            if (items.get(position).isShowReportText) {
                reportView.visibility = View.VISIBLE
            } else {
                reportView.visibility = View.GONE
            }

            // Only the row at index 7 gets 15sp text.
            if (position==7) {
                nameView.textSize = 15f
            } else {
                nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultNameTextSize)
            }


            // The index is captured at bind time and is what the listener receives.
            v.setOnClickListener {
                listener.onItemClick(position)
            }
        }
    }
}
