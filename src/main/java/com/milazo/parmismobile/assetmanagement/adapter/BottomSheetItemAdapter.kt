/*
 * Binds asset transaction items into rows of a bottom-sheet list, each showing the goods title, a
 * count and an icon. The caller hands over the whole list through setItems, which replaces it and
 * redraws every row. The items field is lateinit, so setItems must run before the list asks for
 * its size. onCreateViewHolder stores the parent context, which bind and isDarkMode later use to
 * reach the app assets and the current night mode.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Class.Helper.DirectoryHelper
import com.milazo.parmismobile.Class.Helper.ImageHelper
import com.milazo.parmismobile.Class.utility.logger
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem

import java.io.IOException
import java.io.InputStream

class BottomSheetItemAdapter : RecyclerView.Adapter<BottomSheetItemAdapter.ViewHolder>() {

    private lateinit var items: List<AssetsTransactionItem>
    private lateinit var context: Context

    fun setItems(itemsTransaction: List<AssetsTransactionItem>) {
        items = itemsTransaction
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val from = LayoutInflater.from(parent.context)
        val inflate = from.inflate(R.layout.item_assets_bottom_sheet, parent, false)
        // Captured here because bind and isDarkMode read it, and RecyclerView creates a holder
        // before it binds one.
        context = parent.context
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val imgItem: ImageView = itemView.findViewById(R.id.imgItem)
        private val txtTitle: ParmisTextView = itemView.findViewById(R.id.txtTitleItem)
        private val txtCount: ParmisTextView = itemView.findViewById(R.id.txtCount)

        fun bind(assetsTransactionItem: AssetsTransactionItem, position: Int) {

            txtTitle.text = assetsTransactionItem.goods.title

            // With inventory above zero the count is shown as stored; otherwise it is truncated to
            // a whole number, so a count of 2.0 shows as 2.
            if (assetsTransactionItem.inventory > 0) {
                txtCount.text = assetsTransactionItem.count.toString()
            } else {
                txtCount.text = assetsTransactionItem.count.toInt().toString()
            }


            try {
                val inputStream: InputStream
                try {
                    var extension = ".png"

                    var image = assetsTransactionItem.image
                    // In night mode the name gets a _dark suffix, so box.png becomes box_dark,
                    // which the next check completes to box_dark.png; outside night mode box.png
                    // is kept and box becomes box.png.
                    if (isDarkMode()) {
                        image = image.replace(".png", "") + "_dark"
                    }
                    // the image name may already carry its extension
                    if (image.contains(".png")) {
                        extension = ""
                    }
                    // Resolves under image/icon in the app assets; if no such asset exists,
                    // IOException sends control to the storage fallback below.
                    inputStream =
                        context.assets.open("image/icon/$image$extension")
                    val b = inputStream.use { Drawable.createFromStream(it, null) }
                    imgItem.setImageDrawable(b)
                } catch (e: IOException) {
                    // The fallback decodes a file from the icon directory using the unmodified
                    // image name, without the dark suffix, and shows it after ImageHelper rounds
                    // its corners.
                    val myBitmap =
                        BitmapFactory.decodeFile(
                            DirectoryHelper.DIRECTORY_ICON
                                    + assetsTransactionItem.image
                        )
                    imgItem.setImageBitmap(
                        ImageHelper.getRoundedCornerBitmap(
                            myBitmap, 500
                        )
                    )
                }
            } catch (e: Exception) {
                // Any other failure, including one thrown inside the fallback itself, is logged
                // and the row shows the bundled default picture.
                e.printStackTrace()
                logger.g().ws(
                    e.stackTrace,
                    "input stream error"
                )
                imgItem.setImageResource(R.drawable.defaultpic)
            }


        }
    }

    private fun isDarkMode(): Boolean {
        // Keeps only the night bits of uiMode; only UI_MODE_NIGHT_YES counts as dark, while NO,
        // UNDEFINED and any other value give false.
        when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> return true
            Configuration.UI_MODE_NIGHT_NO -> return false
            Configuration.UI_MODE_NIGHT_UNDEFINED -> return false
        }
        return false
    }

}
