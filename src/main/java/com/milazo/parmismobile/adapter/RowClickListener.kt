/*
 * Click handler for bank rows. Both click types pass the holder's current adapter position to the
 * adapter's onItemClick, which must not be null.
 */
package com.milazo.parmismobile.adapter

import android.view.View

class RowClickListener(private val adapter: BankAdapter, private val holder: BankViewHolder, private val clickType: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when(clickType) {
            0 -> {
                adapter.onItemClick!!.invoke(holder.adapterPosition)
            }
            else -> {
                adapter.onItemClick!!.invoke(holder.adapterPosition)
            }
        }
    }

}
