/*
 * Holds the views of one goods category row, looked up once when the holder is created, plus the
 * adapter that made it, which binding passes to the click listeners.
 */
package app.assets.adapter

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R

class GoodsCategoryViewHolder(val owner: GoodsCategoriesAdapter,view: View) : RecyclerView.ViewHolder(view) {

    val title = view.findViewById<TextView>(R.id.txtTitle)
    val moreButton = view.findViewById<FontAwesome>(R.id.btnMore)
    val icon = view.findViewById<AppCompatImageView>(R.id.imgCat)
    val container = view.findViewById<ConstraintLayout>(R.id.clCategory)
}
