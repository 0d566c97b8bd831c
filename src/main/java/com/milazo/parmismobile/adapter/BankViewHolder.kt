/*
 * Holds the icon and name views of one bank row, found once by id so each bind can reuse them.
 */
package com.milazo.parmismobile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.R

class BankViewHolder(view : View): RecyclerView.ViewHolder(view) {
    val picView: ImageView = view.findViewById(R.id.pic)
    val nameView: TextView = view.findViewById(R.id.name)

}
