/*
 * Shows a list of goods in a RecyclerView and reads from either the full list or a search result
 * list, depending on searchMode. Each row shows the goods title and a detail line built from
 * category and counting unit titles, which are looked up by id in maps that the caller supplies.
 * Tapping a row, or choosing edit or delete from its popup menu, forwards the goods to the
 * listener. The setters only swap references and never notify the RecyclerView, so rows change
 * only after the caller triggers a refresh.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.CustomTypeFaceSpan
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.CountingUnit
import com.milazo.parmismobile.assetmanagement.model.Goods
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory

class GoodsAdapter(private val goodsAdapterListener: GoodsAdapterListener) :
    RecyclerView.Adapter<GoodsAdapter.ViewHolder>() {
    /**
     * Both lists are shown unchanged and in order; nothing here filters or sorts them.
     */
    private var goodsList: List<Goods> = emptyList()
    private var searchGoodsList: List<Goods> = emptyList()
    /**
     * Keyed by id, so a goods row finds its category and unit titles in one lookup.
     */
    private var goodsCategoryList: Map<Int, GoodsCategory> = mapOf()
    private var countingUnitList: Map<Int, CountingUnit> = mapOf()
    /**
     * Captured from the parent in onCreateViewHolder, and later used by the popup and the font
     * code, which only run after a holder exists.
     */
    private lateinit var context: Context
    /**
     * getItemCount and onBindViewHolder both read this flag, so they always use the same list for
     * a given layout pass.
     */
    private var searchMode: Boolean = false
    fun setGoodsCategories(goodsCategories: Map<Int, GoodsCategory>) {
        goodsCategoryList = goodsCategories
    }
    fun setCountingUnits(countingUnits: Map<Int, CountingUnit>) {
        countingUnitList = countingUnits
    }

    fun setGoodsList(goodsList: List<Goods>) {
        this.goodsList = goodsList
    }

    fun setSearchGoodsList(goodsListS: List<Goods>) {
        searchGoodsList = goodsListS
    }

    fun setSearchMode(searchMode: Boolean) {
        this.searchMode = searchMode
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_goods, parent, false)
        context = parent.context
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position stays within the size that getItemCount returned for the same list, as long as
        // the list or mode is not changed without a refresh.
        val goods = if (searchMode) searchGoodsList[position] else goodsList[position]
        holder.bind(goods)
    }

    override fun getItemCount(): Int {
        return if (searchMode) searchGoodsList.size else goodsList.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val rowCellText: TextView = itemView.findViewById(R.id.row_cell_text_multilevel)
        private val txtDetail: TextView = itemView.findViewById(R.id.txtDetail)
        private val moreTW: FontAwesome = itemView.findViewById(R.id.more_imageButton)
        private val clItem: ConstraintLayout = itemView.findViewById(R.id.clItem)

        fun bind(goods: Goods) {
            rowCellText.text = goods.title
            // A missing category yields a single space and a missing unit yields nothing: category
            // "Tools" with no unit gives "Tools _ ".
            txtDetail.text =
                "${goodsCategoryList[goods.idGoodsCat]?.title ?: " "} _ ${countingUnitList[goods.idCountingUnit]?.title ?: ""}"
            // Listeners are set again on every bind, so a recycled holder acts on the goods it
            // currently shows.
            moreTW.setOnClickListener {
                // Locale is set before the menu inflates, so its titles come from the current
                // language.
                Localize(context).setCurrentLocale()
                val wrapper: Context = ContextThemeWrapper(context, R.style.MyPopMenuStyle)
                val popup = PopupMenu(wrapper, moreTW)
                popup.menuInflater.inflate(R.menu.poupup_account, popup.menu)
                popup.setOnMenuItemClickListener { menuItem ->
                    when (menuItem.itemId) {
                        // A category or counting unit missing from its map is passed as null,
                        // and the edit sheet leaves its field empty.
                        R.id.update -> editItem(
                            goods,
                            goodsCategoryList[goods.idGoodsCat],
                            countingUnitList[goods.idCountingUnit]
                        )

                        R.id.delete -> deleteItem(goods)
                    }
                    // Returning true marks every menu click as handled, including ids not matched
                    // above.
                    true
                }
                val menu: Menu = popup.menu
                // Fonts are applied to each item after inflation and before show, so the popup
                // never appears unstyled.
                for (i in 0 until menu.size()) {
                    val menuItem: MenuItem = menu.getItem(i)
                    applyFontToMenuItem(menuItem)
                }
                popup.show()
            }
            clItem.setOnClickListener {
                goodsAdapterListener.onItemClick(goods)
            }
        }
    }

    private fun deleteItem(goods: Goods) {
        goodsAdapterListener.onDeleteClick(goods)
    }

    private fun editItem(
        goods: Goods,
        goodsCategory: GoodsCategory?,
        countingUnit: CountingUnit?
    ) {
        goodsAdapterListener.onEditClick(goods,goodsCategory,countingUnit)
    }

    /**
     * Loads the font from assets on each call, once per menu item each time a popup opens.
     */
    private fun applyFontToMenuItem(mi: MenuItem) {
        Localize(context).setCurrentLocale()
        val font = Typeface.createFromAsset(context.assets, "fonts/IRANYekanMobileMedium.ttf")
        val mNewTitle = SpannableString(mi.title)
        // The span covers the whole title, from 0 to its length, and sets the font and black
        // colour.
        mNewTitle.setSpan(
            CustomTypeFaceSpan(
                "",
                font,
                context.resources.getColor(R.color.Black)
            ), 0, mNewTitle.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        mi.title = mNewTitle
    }

}
