/*
 * Holds one counting-unit row's views, looked up once when the row is made so that each bind by
 * CountingUnitsAdapter only sets text and listeners; owner points back to that adapter.
 */
package app.assets.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R

/** A row of the item_counting_unit_assets layout. */
class CountingUnitViewHolder(val owner: CountingUnitsAdapter, view: View) : RecyclerView.ViewHolder(view) {
    val title = view.findViewById<TextView>(R.id.row_cell_text_multilevel)
    val detail = view.findViewById<TextView>(R.id.txtDetail)
    val moreButton = view.findViewById<FontAwesome>(R.id.more_imageButton)
    /**
     * The whole row's container, which takes the row's own click apart from the more button.
     */
    val layout = view.findViewById<ConstraintLayout>(R.id.clCountingUnit)
}
