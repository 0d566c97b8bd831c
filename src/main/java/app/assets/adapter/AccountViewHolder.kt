/*
 * Holds the title, balance and more-button views of one row_balance_assets row, looked up once
 * when the holder is built, so binding only sets them.
 */
package app.assets.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R

/** A row of the row_balance_assets layout. */
class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val title = view.findViewById<ParmisTextView>(R.id.txtTitle)
    val balance = view.findViewById<ParmisTextView>(R.id.txtBalance)
    val moreButton = view.findViewById<FontAwesome>(R.id.more_imageButton)
}
