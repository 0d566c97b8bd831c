/*
 * Keeps the views of one goods asset row, found once by id when the holder is built.
 * GoodsAssetsAdapter2 then fills the title, balance, price, weighted cost and profit card, and
 * sets listeners on the plus, minus and more buttons, on each bind without searching the view tree
 * again.
 */
package app.assets.adapter

import android.view.View

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R
import com.rey.material.widget.ImageView

class GoodsAssetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val titleView: ParmisTextView = itemView.findViewById(R.id.txtTitle)
    val avgView: ParmisTextView = itemView.findViewById(R.id.txtAvg)
    val balanceView: ParmisTextView = itemView.findViewById(R.id.txtBalance)
    val profitPercentView: ParmisTextView = itemView.findViewById(R.id.txtProfitPercent)
    val priceView: ParmisTextView = itemView.findViewById(R.id.txtPrice)
    val plusAssetsButton: ImageView = itemView.findViewById(R.id.imgPlusAssets)
    val minusAssetsButton: ImageView = itemView.findViewById(R.id.imgMinusAssets)
    val moreButton: FontAwesome = itemView.findViewById(R.id.more_imageButton)
    val profitCard: CardView = itemView.findViewById(R.id.profitCard)
}
