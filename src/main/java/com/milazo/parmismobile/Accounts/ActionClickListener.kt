/*
 * Handles taps for several list screens and picks one of five actions from the mode integer given
 * at construction. The actions delete a bank, open an account's popup menu, or delete a row from a
 * multi-transaction, purchase or sale list. The untyped owner, primary and secondary values are
 * cast inside each action, so the mode must match what was passed in, or the cast throws
 * ClassCastException. Each delete first removes the row from the adapter's backing list, then
 * updates the stored data or totals, and then notifies the adapter so the list redraws.
 */
package com.milazo.parmismobile.Accounts

import android.app.Dialog
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.click.ColorTypefaceSpan
import app.notify.AppHelper
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.ExpEntity
import com.milazo.parmismobile.Model.Objects.MultiAct
import com.milazo.parmismobile.R
import com.milazo.parmismobile.adapter.AccountMenuClickListener
import com.milazo.parmismobile.adapter.RowHolder
import com.milazo.parmismobile.adapter.AccountTreeAdapter
import com.milazo.parmismobile.adapter.MultiRowViewHolder
import com.milazo.parmismobile.adapter.MultiTransactionAdapter
import com.milazo.parmismobile.assetmanagement.model.AssetsTransactionItem
import app.assets.adapter.AssetSaleAdapter
import app.assets.adapter.AssetSaleViewHolder
import app.assets.adapter.PurchaseItemViewHolder
import app.assets.adapter.PurchaseItemsAdapter

class ActionClickListener(private val owner: Any, private val index: Int, private val primary: Any, private val secondary: Any, private val mode: Int) : View.OnClickListener {

    /**
     * Tree-account form: the row holder becomes primary, the entity becomes secondary, and the
     * mode is fixed to STATE_MODE.
     */
    constructor(adapter: AccountTreeAdapter, row: RowHolder, entity: ExpEntity, position: Int) :
            this(adapter, position, row, entity, STATE_MODE)

    /**
     * Asset form: the item becomes primary and the holder secondary; mode picks the purchase or
     * sale delete.
     */
    constructor(adapter: RecyclerView.Adapter<*>, item: AssetsTransactionItem, position: Int, holder: RecyclerView.ViewHolder, mode: Int) :
            this(adapter, position, item, holder, mode)

    override fun onClick(v: View?) {
        // Any mode outside 0 to 3 reaches the else branch, so the sale-item delete has no constant
        // of its own.
        when (mode) {
            DEFAULT_MODE -> actionOnDefault()
            STATE_MODE -> actionOnTreeAccountState()
            DELETE_MODE -> actionOnDeleteAct()
            DELETE_PURCHASE_ITEM -> actionOnDeletePurchaseItem()
            else -> actionOnDeleteSaleItem()
        }
    }

    private fun actionOnDefault() {
        val mActivity = owner as BankSelectPageActivity
        val mDelete = primary as Dialog
        val dialog2 = secondary as Dialog
        val mType = BankSelectPageActivity.DEFAULT_MODE

        val dbhelper = MyDatabaseHelper(mActivity)
        // The name is read before the removeAt calls below, because the bank is deleted from the
        // table by the name stored at index.
        dbhelper.deleteBankFromBankTable(mActivity.bankNames!![index])

        // bankCodes and bankNames are parallel lists, so both drop the same index to stay aligned;
        // the adapter holds the bankNames list itself, so notifyDataSetChanged shows the shorter
        // list.
        mActivity.bankCodes!!.removeAt(index)
        mActivity.bankNames!!.removeAt(index)
        val adapter = mActivity.adapter!!
        adapter.notifyDataSetChanged()

        // Both the delete confirmation and the dialog it was opened from are closed.
        mDelete.dismiss()
        dialog2.dismiss()
    }

    private fun actionOnTreeAccountState() {
        val mAdapter = owner as AccountTreeAdapter
        val mRow = primary as RowHolder
        val mItem = secondary as ExpEntity
        val mContext = mAdapter.listView
        AppHelper(4, mContext).restoreLocaleSettings()
        val contextThemeWrapper = ContextThemeWrapper(mContext, R.style.MyPopMenuStyle)
        val popup = PopupMenu(contextThemeWrapper, mRow.moreButton)
        popup.menuInflater.inflate(R.menu.poupup_account, popup.menu)
        val menuItem = popup.menu.findItem(R.id.disable)

        // The disable entry is shown only for accounts whose parentId is 4; its title reads
        // disable when the bank's bank_isEnable is 1, and enable otherwise.
        if (mItem.ACC.parentId==4) {
            val mBankAccount = mAdapter.dbContext.getBankAccountByAccID(mItem.ACC.id)
            val state = mBankAccount.bank_isEnable
            menuItem.isVisible = true
            menuItem.setTitle(if (state==1) R.string.disable else R.string.enable)
        }
        // The menu listener gets the same adapter, position and entity, so the chosen action
        // applies to this row.
        popup.setOnMenuItemClickListener(AccountMenuClickListener(mAdapter, index, mItem))
        val m: Menu = popup.menu
        for (i in 0 until m.size()) {
            val mi = m.getItem(i)
            AppHelper(4, mContext).restoreLocaleSettings()
            val typeface: Typeface = Typeface.createFromAsset(mContext.assets, "fonts/IRANYekanMobileMedium.ttf")

            val mNewTitle = SpannableString(mi.title)
            // Each title is rewrapped in a span over its full length that applies the asset font
            // and the black color.
            mNewTitle.setSpan(ColorTypefaceSpan(typeface,
                    mContext.resources.getColor(R.color.Black)), 0, mNewTitle.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            mi.title = mNewTitle
        }
        popup.show()
    }

    private fun actionOnDeleteAct() {
        val mAdapter = owner as MultiTransactionAdapter
        val mAct = primary as MultiAct
        val mHolder = secondary as MultiRowViewHolder
        val mList = mAdapter.items

        // The row is removed first, so updateTotals and the size check below see the shorter list.
        mList.removeAt(index)
        mAdapter.gateway.deleteTransaction(mAct.actID)
        mAdapter.activity.updateTotals(mAdapter.multiType)

        // An emptied list gets one blank MultiAct placeholder; for example, deleting the only item
        // leaves size 0, then 1 after the add, with backLayout shown and deleteLayout hidden.
        if (mList.size == 0) {
            mList.add(MultiAct())
            mHolder.backLayout.visibility=View.VISIBLE
            mHolder.deleteLayout.visibility=View.GONE
        } else {
            mHolder.deleteLayout.visibility=View.VISIBLE
        }
        mAdapter.notifyDataSetChanged()

    }

    private fun actionOnDeleteSaleItem() {
        val mAdapter = owner as AssetSaleAdapter
        val mItem = primary as AssetsTransactionItem
        val mHolder = secondary as AssetSaleViewHolder
        val mList = mAdapter.items as MutableList<AssetsTransactionItem>

        // remove(mItem) drops the first element equal to the item, while the notify call uses the
        // stored index, so both must refer to the same row.
        mList.remove(mItem)
        mAdapter.notifyItemRemoved(index)
        mHolder.updateTotals(mItem)
        val mActivity = mAdapter.activity
        mActivity.updateItemCount()
        mActivity.calculateItemsAmount(mActivity.items)
        // Rows after the removed one shift up and are rebound; with 5 items and index 1, itemCount
        // is 4 afterwards and the range covers positions 1 to 3.
        mAdapter.notifyItemRangeChanged(index, mAdapter.itemCount-index)
    }

    private fun actionOnDeletePurchaseItem() {
        val mAdapter = owner as PurchaseItemsAdapter
        val mItem = primary as AssetsTransactionItem
        val mHolder = secondary as PurchaseItemViewHolder

        val mList = mAdapter.items as MutableList<AssetsTransactionItem>
        // Same flow as the sale delete, but it uses the purchase holder's and the activity's own
        // total methods.
        mList.remove(mItem)
        mAdapter.notifyItemRemoved(index)
        mHolder.recalculateTotals(mItem)
        val mActivity = mAdapter.activity
        mActivity.updateItemCount()
        mActivity.sumItemTotals(mActivity.items)
        mAdapter.notifyItemRangeChanged(index, mAdapter.itemCount-index)
    }

    companion object {
        /**
         * Mode values matched in onClick.
         */
        const val DEFAULT_MODE: Int = 0
        const val STATE_MODE: Int = 1
        const val DELETE_MODE: Int = 2
        const val DELETE_PURCHASE_ITEM: Int = 3
    }
}
