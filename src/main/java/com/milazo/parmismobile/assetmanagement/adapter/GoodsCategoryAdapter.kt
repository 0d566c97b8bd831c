/*
 * Shows goods categories in a RecyclerView list, binding each row's title and icon, and passes row
 * taps and popup menu choices to a GoodsCategoryAdapterListener. getItemCount and onBindViewHolder
 * both read searchMode to choose between goodsCategory and searchGoodsCategory, so the flag and
 * the lists should be changed together and the adapter notified afterwards. The context field is
 * captured in onCreateViewHolder and then used by bind, the popup menu, the dark-mode check and
 * the menu font, so binding relies on a holder having been created first.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.Class.Helper.DirectoryHelper
import com.milazo.parmismobile.Class.Helper.ImageHelper
import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.Class.utility.logger
import com.milazo.parmismobile.CustomTypeFaceSpan
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory

import java.io.IOException

/**
 * When searchMode is true, searchGoodsCategory backs every position and goodsCategory is ignored
 * for both counting and binding.
 */
class GoodsCategoryAdapter(
    var goodsCategory: List<GoodsCategory>,
    private var goodsCategoryAdapterListener: GoodsCategoryAdapterListener,
    var searchGoodsCategory: List<GoodsCategory>,
    var searchMode: Boolean
) : RecyclerView.Adapter<GoodsCategoryAdapter.ViewHolder>() {
    /**
     * Assigned in onCreateViewHolder; reading it before any holder is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private var rowCellText: TextView = itemView.findViewById(R.id.txtTitle)
        private var btnMore: FontAwesome = itemView.findViewById(R.id.btnMore)
        private var imgCat: AppCompatImageView = itemView.findViewById(R.id.imgCat)
        private var clCategory: ConstraintLayout = itemView.findViewById(R.id.clCategory)

        /**
         * Runs on every bind, so the click listeners are replaced each time and a recycled row
         * always reports the category it currently shows.
         */
        fun bind(goodsCategory: GoodsCategory) {

            rowCellText.text = goodsCategory.title

            clCategory.setOnClickListener {
                onItemClick(goodsCategory)
            }

            btnMore.setOnClickListener {

                Localize(context).setCurrentLocale()

                // The popup takes its look from MyPopMenuStyle through this wrapper rather than
                // from the row's own theme.
                val wrapper = ContextThemeWrapper(context, R.style.MyPopMenuStyle)

                // Menu Popup
                val menu = PopupMenu(wrapper, btnMore)
                menu.menuInflater.inflate(R.menu.poupup_account, menu.menu)

                // Only update and delete are acted on; any other item id is ignored, and returning
                // true marks every click as handled.
                menu.setOnMenuItemClickListener { item ->
                    val id = item.itemId
                    if (id == R.id.update) {
                        editItem(goodsCategory)
                    } else if (id == R.id.delete) {
                        deleteItem(goodsCategory)
                    }

                    true
                }

                // Titles are restyled after inflation and before show, so the menu first appears
                // with the custom font.
                for (i in 0 until menu.menu.size()) {
                    val mi = menu.menu.getItem(i)
                    applyFontToMenuItem(mi)
                }

                menu.show()

            }

            // Used while loading icon for caterories
            try {
                try {

                    var icon = goodsCategory.icon

                    // Worked example: in dark mode "chair.png" becomes "chair_dark" and then
                    // "chair_dark.png"; in light mode "chair" gains ".png" and "chair.png" stays
                    // as it is.
                    if (isDarkMode())
                        icon = icon.replace(".png", "") + "_dark"

                    icon = icon + if (icon.contains(".png")) "" else ".png"

                    // use closes the asset stream once the drawable is built; a missing asset
                    // throws IOException, which switches to the file fallback below.
                    val d = context.assets.open("image/icon/$icon").use { currentIconImg ->
                        Drawable.createFromStream(currentIconImg, null)
                    }
                    imgCat.setImageDrawable(d)

                } catch (e: IOException) {
                    // The fallback reads the unmodified icon name from the icon directory, so the
                    // dark variant is only tried for bundled assets; the bitmap is drawn with a
                    // corner radius of 500.
                    val iconBitmap =
                        BitmapFactory.decodeFile("${DirectoryHelper.DIRECTORY_ICON}${goodsCategory.icon}")
                    imgCat.setImageBitmap(ImageHelper.getRoundedCornerBitmap(iconBitmap, 500))
                }
            } catch (e: Exception) {
                // Any other failure, including one thrown inside the fallback, is logged and the
                // row shows the default picture instead.
                e.printStackTrace()
                logger.g().ws(e.stackTrace, "input stream error")
                imgCat.setImageResource(R.drawable.defaultpic)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_goods_category, parent, false)
        // Overwritten on every holder creation, so all holders share the context of the latest
        // parent.
        context = parent.context
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Must pick the same list as getItemCount, or position could run past the end of the list
        // that is read.
        holder.bind(if (!searchMode) goodsCategory[position] else searchGoodsCategory[position])
    }

    override fun getItemCount(): Int {
        return if (searchMode) searchGoodsCategory.size else goodsCategory.size
    }

    private fun editItem(goodsCategory: GoodsCategory) {
        goodsCategoryAdapterListener.onEditClick(goodsCategory)
    }

    private fun deleteItem(goodsCategory: GoodsCategory) {
        goodsCategoryAdapterListener.onDeleteClick(goodsCategory)
    }

    private fun onItemClick(goodsCategory: GoodsCategory) {
        goodsCategoryAdapterListener.onItemClick(goodsCategory)
    }

    private fun isDarkMode(): Boolean {
        // Keeps only the night bits of uiMode; undefined or "no" night settings count as light
        // mode.
        val nightModeFlags = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return nightModeFlags == Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Loads the font from assets on every call and spans the whole title, from 0 to its length,
     * with it in black; inclusive flags extend the span to text added at either end.
     */
    private fun applyFontToMenuItem(mi: MenuItem) {
        Localize(context).setCurrentLocale()
        val font = Typeface.createFromAsset(context.assets, "fonts/IRANYekanMobileMedium.ttf")
        val mNewTitle = SpannableString(mi.title)
        val sc = context.resources.getColor(R.color.Black)
        mNewTitle.setSpan(CustomTypeFaceSpan("", font, sc), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        mi.title = mNewTitle
    }
}
