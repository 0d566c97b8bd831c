/*
 * RecyclerView adapter that shows each Tag as a checkbox row from recycler_select_item. The chosen
 * tags live in selectedTags, which TagCheckedListener updates through a CheckedChangeDispatcher
 * set on each bind. tags and selectedTags are lateinit, so only the secondary constructor leaves
 * the adapter usable; with the no-argument one, getItemCount throws
 * UninitializedPropertyAccessException.
 */
package com.milazo.parmismobile.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listeners.CheckedChangeDispatcher
import com.milazo.parmismobile.Model.Objects.Tag
import com.milazo.parmismobile.R

class TagSelectAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return tags.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_select_item, parent, false)
        return CheckboxViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val checkBox = (holder as CheckboxViewHolder).checkBox
        checkBox.text = tags[position].name
        // The old listener is removed before setting isChecked, so restoring a recycled row's
        // state cannot change selectedTags for the row's previous position.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.isChecked = selectedTags.contains(tags[position])
        checkBox.setOnCheckedChangeListener(
            CheckedChangeDispatcher(TagCheckedListener(this, position), 11)
        )
    }


    lateinit var tags: List<Tag>

    lateinit var selectedTags: ArrayList<Tag>

    /** Shows the given tags, none of them chosen yet. */
    constructor(tags: List<Any>) : this() {
        // Each element is cast to Tag; any other type throws ClassCastException.
        this.tags = tags.map { it as Tag }
        this.selectedTags = ArrayList()
    }

}
