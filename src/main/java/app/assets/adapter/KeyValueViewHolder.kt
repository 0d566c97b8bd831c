/*
 * Holds the title view and the value view of one row, both found once by id in the inflated layout
 * when the holder is built.
 */
package app.assets.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.R

class KeyValueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: ParmisTextView = itemView.findViewById(R.id.txtTitle)
    val valueView: ParmisTextView = itemView.findViewById(R.id.txtValue)
}
