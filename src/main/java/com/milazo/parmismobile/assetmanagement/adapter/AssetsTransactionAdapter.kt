/*
 * Lists asset transactions as rows, each with a title and icon chosen by type, the amount with a
 * currency symbol, and a localized date and time. Each row's more button opens a popup menu. Its
 * entries are restyled with a custom font, and a tap on one is routed to the listener passed into
 * the constructor, which performs the edit, export and item-view actions. The adapter's context is
 * captured in onCreateViewHolder and read later by bind and by the menu font code.
 */
package com.milazo.parmismobile.assetmanagement.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Class.Helper.DateFormatter
import com.milazo.parmismobile.Class.Helper.Validation
import com.milazo.parmismobile.Class.Localize.Localize
import com.milazo.parmismobile.CustomTypeFaceSpan
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.R
import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction
import com.rey.material.widget.ImageView

import java.text.DecimalFormat
import java.util.ArrayList

/**
 * The listener lives as long as the adapter and receives the transaction of the row whose menu was
 * used.
 */
class AssetsTransactionAdapter(private val onAssetsTransactionMenuItemClickListener: OnAssetsTransactionMenuItemClickListener) :
    RecyclerView.Adapter<AssetsTransactionAdapter.ViewHolder>() {
    private var items: List<AssetsTransaction> = ArrayList()
    /**
     * Assigned on each onCreateViewHolder; bind and applyFontToMenuItem depend on it being set
     * before they run.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_assets_transaction, parent, false)
        context = parent.context
        return ViewHolder(view)
    }

    /**
     * Replaces the list by reference and redraws every row without diffing.
     */
    public fun setItems(transaction: List<AssetsTransaction>) {
        this.items = transaction
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    /**
     * Declared inner so bind can reach the adapter's context, listener and applyFontToMenuItem.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var txtTitle: ParmisTextView = itemView.findViewById(R.id.txtTitle)
        private var txtPrice: ParmisTextView = itemView.findViewById(R.id.txtPrice)
        private var txtDate: ParmisTextView = itemView.findViewById(R.id.txtDate)
        private var moreButton: FontAwesome = itemView.findViewById(R.id.more_imageButton)
        private var imgItem: ImageView = itemView.findViewById(R.id.imgItem)

        fun bind(assetsTransaction: AssetsTransaction, position: Int) {
            // A type not listed below, such as 3, leaves the title empty and sets no icon, so the
            // row reads " _ " followed by the serial.
            var title = ""
            // Types 0-2 bring assets in, types 4-6 take them out
            when (assetsTransaction.type) {
                0 -> {
                    title = context.getString(R.string.title_enum_assets_purchase)
                    imgItem.setImageResource(R.drawable.ic_assets_in)
                }
                1 -> {
                    title = context.getString(R.string.title_enum_warehouse_entry)
                    imgItem.setImageResource(R.drawable.ic_assets_in)
                }
                2 -> {
                    title = context.getString(R.string.title_enum_return_from_sale)
                    imgItem.setImageResource(R.drawable.ic_assets_in)
                }
                4 -> {
                    title = context.getString(R.string.asset_sale)
                    imgItem.setImageResource(R.drawable.ic_assets_out)
                }
                5 -> {
                    title = context.getString(R.string.assets_xit)
                    imgItem.setImageResource(R.drawable.ic_assets_out)
                }
                6 -> {
                    title = context.getString(R.string.return_from_purchase)
                    imgItem.setImageResource(R.drawable.ic_assets_out)
                }
            }
            // For example, type 4 with serial 12 gives the sale title followed by " _ 12".
            txtTitle.setText("$title _ ${assetsTransaction.serial}")
            // "#.##" keeps at most two decimals and drops trailing zeros, so 1500.0 becomes "1500"
            // and 1234.567 becomes "1234.57" before addComma and the currency symbol are applied.
            txtPrice.setText(
                Validation.addComma(DecimalFormat("#.##").format(assetsTransaction.amount))
                        + Validation.symbolCurrency()
            )
            var date = DateFormatter.convertLocaleDate(assetsTransaction.date)
            txtDate.setText(date + " " + assetsTransaction.time)

            // A new popup is built on every click, and its handler closes over the transaction
            // this row was bound with.
            moreButton.setOnClickListener {
                Localize(context).setCurrentLocale()
                // Wrapping the context in the popup style theme makes the menu use that style;
                // inside this lambda the local name shadows the adapter's context.
                var context: Context? = ContextThemeWrapper(context, R.style.MyPopMenuStyle);
                var menu = PopupMenu(context!!, moreButton)
                menu.menuInflater.inflate(R.menu.poupup_transaction_list, menu.menu)
                // Returns true for every item, including ids that match no branch, so the click
                // always counts as handled.
                menu!!.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.pdfExport -> {
                            onAssetsTransactionMenuItemClickListener!!.onPdfClick(assetsTransaction)
                        }
                        R.id.xlsExport -> {
                            onAssetsTransactionMenuItemClickListener!!.onExcelClick(assetsTransaction)
                        }
                        R.id.update -> {
                            onAssetsTransactionMenuItemClickListener!!.onEditClick(assetsTransaction)
                        }
                        R.id.viewItems -> {
                            onAssetsTransactionMenuItemClickListener!!.onShowItemsClick(assetsTransaction)
                        }
                    }
                    true
                }
                // Fonts are applied after inflation and before show, so the titles appear already
                // styled.
                for (i in 0 until menu.menu.size()) {
                    applyFontToMenuItem(menu.menu.getItem(i))
                }
                menu.show()
            }
        }
    }

    interface OnAssetsTransactionMenuItemClickListener {
        fun onEditClick(assetTransaction: AssetsTransaction)
        fun onPdfClick(assetTransaction: AssetsTransaction)
        fun onExcelClick(assetTransaction: AssetsTransaction)
        fun onShowItemsClick(assetTransaction: AssetsTransaction)
    }

    /**
     * Rebuilds a menu item's title as a span over its full length that carries the asset font and
     * a black color. The typeface is loaded from assets on each call, which means once per item
     * every time the menu opens.
     */
    private fun applyFontToMenuItem(mi: MenuItem) {
        Localize(context).setCurrentLocale()
        var font: Typeface? = null
        val font_name = "fonts/IRANYekanMobileMedium.ttf"
        font = Typeface.createFromAsset(context.assets, font_name)
        val mNewTitle = SpannableString(mi.title)
        val color: Int = context.resources.getColor(R.color.Black)
        mNewTitle.setSpan(
            CustomTypeFaceSpan("", font!!, color),
            0,
            mNewTitle.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        mi.title = mNewTitle

    }
}
