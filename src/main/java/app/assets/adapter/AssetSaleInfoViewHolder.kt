/*
 * Holds the image, title, price, date and more-button views of a row shown by
 * AssetTransactionAdapter2, looked up once by id when the holder is built; each id must exist in
 * the inflated layout, because these properties are non-null.
 */
package app.assets.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R
import com.rey.material.widget.ImageView

class AssetSaleInfoViewHolder(
    val adapter: AssetTransactionAdapter2,
    view: View,
) : RecyclerView.ViewHolder(view) {

    val imageView: ImageView = itemView.findViewById(R.id.imgItem)
    val titleText: ParmisTextView = itemView.findViewById(R.id.txtTitle)
    val priceText: ParmisTextView = itemView.findViewById(R.id.txtPrice)
    val moreButton: FontAwesome = itemView.findViewById(R.id.more_imageButton)
    val dateText: ParmisTextView = itemView.findViewById(R.id.txtDate)
}
