/*
 * Shows bank name strings in a RecyclerView, one row per string, with the name as text and an icon
 * looked up from that name. Taps on either the name or the icon go through RowClickListener, which
 * passes the row's adapter position to onItemClick.
 */
package com.milazo.parmismobile.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.internal.measurement.SharedSteps
import com.milazo.parmismobile.R

import bank.BankIcons
import app.callbacks.ResultCallback

class BankAdapter(context: Context, list: ArrayList<String>): RecyclerView.Adapter<BankViewHolder>(){

    /**
     * Set this before any row can be tapped, because RowClickListener invokes it with a non-null
     * assertion.
     */
    var onItemClick: ResultCallback? = null

    val items: List<String> = list

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BankViewHolder, position: Int) {
        holder.apply {
            val item = items[position]
            nameView.text = item
            nameView.setOnClickListener(RowClickListener(this@BankAdapter, holder,0))
            picView.setOnClickListener(RowClickListener(this@BankAdapter, holder,1))
            picView.setBackgroundResource(BankIcons.getIconResource(item))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankViewHolder {
        val view = SharedSteps.inflateRow(parent, R.layout.row_bank, parent, false)
        return BankViewHolder(view!!)
    }



}
