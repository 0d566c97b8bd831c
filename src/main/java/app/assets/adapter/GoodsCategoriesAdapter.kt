/*
 * Lists goods categories or, while isSearching is true, the search results. Each row shows the
 * title and an icon, and has click handlers for the row and its more button. The icon is first
 * looked up among the app's bundled assets, choosing a "_dark" variant in night mode. If that
 * fails, it falls back to a file under StoragePaths.basePath. Any other failure shows the default
 * picture.
 */
package app.assets.adapter

import com.milazo.parmismobile.Class.Helper.ImageHelper
import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.assetmanagement.view.GoodsCategoriesActivity
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import app.listeners.StoragePaths
import app.reminder.ClickDispatcher
import app.transactions.listeners.DialogOkClickListener
import java.io.IOException
import java.io.InputStream

class GoodsCategoriesAdapter : androidx.recyclerview.widget.RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var context: Context
    lateinit var activity: GoodsCategoriesActivity
    lateinit var categories: MutableList<GoodsCategory>
    /**
     * Must hold the filtered categories before isSearching is set true, since both the item count
     * and binding read it then.
     */
    lateinit var searchResults: MutableList<GoodsCategory>

    /**
     * Switches getItemCount and onBindViewHolder between the two lists together, so positions
     * always index the list being counted.
     */
    var isSearching = false

    override fun getItemCount(): Int {
        return if (isSearching) searchResults.size else categories.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as GoodsCategoryViewHolder
        val category = when (isSearching) {
            true -> searchResults[position]
            else -> categories[position]
        }
        val icon = holder.icon
        val owner = holder.owner
        holder.title.text = category.title
        holder.container.setOnClickListener(ClickDispatcher(19, owner, category))
        holder.moreButton.setOnClickListener(DialogOkClickListener(owner, 8, holder, category))
        try {
            try { //first checking if path is asset
                val nightMode = owner.context.resources.configuration.uiMode and
                        Configuration.UI_MODE_NIGHT_MASK
                // This reduces to nightMode == UI_MODE_NIGHT_YES, because the last test is true
                // for every other value.
                val isInNightMode = !(nightMode == Configuration.UI_MODE_NIGHT_NO || nightMode == Configuration.UI_MODE_NIGHT_UNDEFINED || nightMode != Configuration.UI_MODE_NIGHT_YES)
                var iconName = category.icon
                if (isInNightMode) {
                    // In night mode "cat.png" becomes "cat_dark", and the next line adds ".png"
                    // back, opening "image/icon/cat_dark.png". A name with no extension gets
                    // ".png" appended.
                    iconName = iconName.replace(".png", "") + "_dark"
                }
                val ims: InputStream = owner.context.assets.open("image/icon/" + iconName + (if (iconName.endsWith(".png")) "" else ".png"))
                // load image as Drawable
                val d = ims.use { Drawable.createFromStream(it, null) }
                // set image to ImageView
                icon.setImageDrawable(d)

            } catch (ex: IOException) {
                // A missing asset raises IOException, so the icon value is treated as a file path
                // under the storage base. This fallback uses the original icon name even in night
                // mode.
                val bitmap = BitmapFactory.decodeFile(StoragePaths.basePath + category.icon)
                icon.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bitmap, 500))
            }
        } catch (e: Exception) {
            // Any other exception from either attempt, including the file fallback, ends with the
            // default picture.
            e.printStackTrace()
            MixedUtilityHelper.getInstance().logStackTrace(e.stackTrace, "input stream error")
            icon.setImageResource(R.drawable.defaultpic)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return GoodsCategoryViewHolder(
            this,
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_goods_category,
                    parent,
                    false
                )
        ).apply {
            // Neither this view holder nor RecyclerView.ViewHolder has a context property, so this
            // sets the adapter's context.
            context = parent.context
        }
    }
}
