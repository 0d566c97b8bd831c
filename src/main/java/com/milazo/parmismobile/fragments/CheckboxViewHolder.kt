/*
 * Holds one RecyclerView row and finds its check view once, at construction; the cast throws
 * unless that view is a Checkbox.
 */
package com.milazo.parmismobile.fragments

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.newComponents.Checkbox
import com.milazo.parmismobile.R

class CheckboxViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    @JvmField
    val checkBox: Checkbox = itemView.findViewById<View>(R.id.check) as Checkbox
}
