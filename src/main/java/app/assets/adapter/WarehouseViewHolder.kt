/*
 * Holds the views of one warehouse row, looked up once when the holder is created, plus the
 * adapter that made it, which binding passes to the click listeners.
 */
package app.assets.adapter

import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R

class WarehouseViewHolder(val owner: WarehousesAdapter, view: View) : RecyclerView.ViewHolder(view) {

    val title = view.findViewById<TextView>(R.id.row_cell_text_multilevel)
    val moreButton = view.findViewById<FontAwesome>(R.id.more_imageButton)
    val favIcon = view.findViewById<AppCompatImageView>(R.id.fav)
    val layout = view.findViewById<RelativeLayout>(R.id.relativeLayout)

}
