/*
 * Holds the views of one operation row. The count badge and its container are shown or hidden
 * together by OperationAdapter, and the root view v takes the row tap.
 */
package com.milazo.parmismobile.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.R

class OperationViewHolder(var v: View) : RecyclerView.ViewHolder(v) {
    val image: ImageView = v.findViewById(R.id.image)
    val nameView: TextView = v.findViewById(R.id.name)
    val countView: TextView = v.findViewById(R.id.count)
    val imgForward: ImageView = v.findViewById(R.id.imgForward)
    val countContainer: LinearLayoutCompat = v.findViewById(R.id.lnlCount)
}
