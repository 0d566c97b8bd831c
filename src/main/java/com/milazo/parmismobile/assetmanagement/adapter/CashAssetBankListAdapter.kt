/*
 * Shows a list of accounts with their title and formatted total balance, and passes row actions to
 * an OnActionClick callback given at construction. The plus and minus buttons report the account
 * at once, while the more button opens a styled popup menu whose report entry sends it as a bill
 * request. The accounts list is fixed at construction. The context is captured when a holder is
 * created and is later used for the popup style and for the font and colour of the menu titles.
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
import android.widget.ImageView
import android.widget.PopupMenu

import androidx.recyclerview.widget.RecyclerView

import com.milazo.parmismobile.Class.Components.ParmisTextView
import com.milazo.parmismobile.Class.Helper.AmountTextLocalize
import com.milazo.parmismobile.CustomTypeFaceSpan
import com.milazo.parmismobile.FontAwesome
import com.milazo.parmismobile.Model.Objects.Account
import com.milazo.parmismobile.R

class CashAssetBankListAdapter(
    private val accountsList: List<Account>,
    private val onActionClick: OnActionClick
) : RecyclerView.Adapter<CashAssetBankListAdapter.ViewHolder>() {

    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val from = LayoutInflater.from(parent.context)
        val inflate = from.inflate(R.layout.row_balance_assets, parent, false)
        context = parent.context
        return ViewHolder(inflate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.txtTitle.text = accountsList[position].title
        holder.txtBalance.text = AmountTextLocalize.checkAmount(accountsList[position].totalBalance)
        // These listeners capture the position passed to this bind, so a click reports whichever
        // account sat at that index when the row was last bound.
        holder.imgMinusAssets.setOnClickListener {
            onActionClick.onMinusClick(accountsList[position])
        }
        holder.imgPlusAssets.setOnClickListener {
            onActionClick.onAddClick(accountsList[position])
        }
        holder.moreButton.setOnClickListener {
            // Wrapping the context with MyPopMenuStyle applies that style to the popup alone,
            // leaving the screen's theme unchanged.
            val contextThemeWrapper: Context = ContextThemeWrapper(context, R.style.MyPopMenuStyle)
            val popupMenu = PopupMenu(contextThemeWrapper, holder.moreButton)
            popupMenu.menuInflater.inflate(R.menu.poupup_bank, popupMenu.menu)
            // Every item click returns true, marking it handled; only the report item triggers a
            // callback.
            popupMenu.setOnMenuItemClickListener { item ->
                if (item.itemId == R.id.report) {
                    onActionClick.onBillClick(accountsList[position])
                }
                true
            }
            val menu: Menu = popupMenu.menu
            // Each inflated entry is restyled before the menu is shown, so the titles appear in
            // the custom font.
            for (i in 0 until menu.size()) {
                val mi = menu.getItem(i)
                applyFontToMenuItem(mi)
            }
            popupMenu.show()
        }
    }

    private fun applyFontToMenuItem(mi: MenuItem) {
        // The font is loaded from assets on each call, once per menu item, and spans the whole
        // title, ends included, together with a fixed colour.
        val font = Typeface.createFromAsset(context.assets, "fonts/" + "IRANYekanMobileMedium.ttf")
        val mNewTitle = SpannableString(mi.title)
        mNewTitle.setSpan(
            CustomTypeFaceSpan("", font, context.resources.getColor(R.color.add_new_text_color)),
            0,
            mNewTitle.length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        mi.title = mNewTitle
    }

    override fun getItemCount(): Int {
        return accountsList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var txtTitle: ParmisTextView
        lateinit var txtBalance: ParmisTextView
        lateinit var imgPlusAssets: ImageView
        lateinit var imgMinusAssets: ImageView
        lateinit var moreButton: FontAwesome

        /**
         * Each view is looked up once per holder, so a bind only assigns text and listeners.
         */
        init {
            txtTitle = itemView.findViewById(R.id.txtTitle)
            txtBalance = itemView.findViewById(R.id.txtBalance)
            imgPlusAssets = itemView.findViewById(R.id.imgPlusAssets)
            imgMinusAssets = itemView.findViewById(R.id.imgMinusAssets)
            moreButton =  itemView.findViewById(R.id.more_imageButton)
        }
    }

    /**
     * Each method receives the account of the row whose control was tapped.
     */
    interface OnActionClick {
        fun onAddClick(account: Account)
        fun onMinusClick(account: Account)
        fun onBillClick(account: Account)
    }
}
