/*
 * Handles clicks for several kinds of list rows through one listener. The kind field chooses the
 * branch, and owner and item are cast to whatever that branch expects, so a kind paired with the
 * wrong objects fails with a ClassCastException. Depending on kind, a click opens a notification's
 * image link and may report an AdTrace event, expands or collapses a row section, deletes a cheque
 * or an outcome transaction and refreshes the screen, forwards a checkbox change, or shows a popup
 * menu with restyled titles. Position is fixed when the listener is built and is not read again at
 * click time.
 */
package com.milazo.parmismobile.adapter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.view.ContextThemeWrapper
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import app.assets.adapter.AccountViewHolder
import app.assets.adapter.AccountsAdapter
import app.assets.adapter.GoodsAssetViewHolder
import app.assets.adapter.GoodsAssetsAdapter
import app.assets.adapter.GoodsAssetsAdapter2
import app.assets.adapter.GoodsMenuItemClickListener
import app.assets.adapter.GoodsProfitViewHolder
import checklist.CheckableItem
import checklist.CheckableListAdapter
import app.click.ColorTypefaceSpan
import app.notify.AppHelper
import com.milazo.parmismobile.Cheq.CheqPage
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.Cheq
import com.milazo.parmismobile.Model.Objects.MultiAct
import com.milazo.parmismobile.Model.Objects.Transaction
import com.milazo.parmismobile.Model.appmessage.Notification
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Transactions.OutcomePageActivity
import com.milazo.parmismobile.assetmanagement.model.GoodsCategory
import com.milazo.parmismobile.fragments.CheqPageFragment
import io.adtrace.sdk.AdTrace
import io.adtrace.sdk.AdTraceEvent

class AdapterClickListener : View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 6 have their own branch and any other value falls
     * through to the profit-section toggle.
     */
    val kind: Int
    /**
     * Usually the adapter, fragment or activity that built the listener; in the default branch it
     * is the view holder instead, and the adapter arrives as item.
     */
    val owner: Any
    val position: Int
    val item: Any

    constructor(_owner: Any, _position: Int, _item: Any, _kind: Int) {
        kind = _kind
        owner = _owner
        position = _position
        item = _item
    }

    /**
     * Sets the same fields as the other constructor but takes item before position, so callers can
     * pass either order.
     */
    constructor(_owner: Any, _item: Any, _position: Int, _kind: Int) {
        kind = _kind
        owner = _owner
        item = _item
        position = _position
    }

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                var nsAdapter: BannerSliderAdapter = owner as BannerSliderAdapter
                var messages: Notification = item as Notification
                val context: Context = nsAdapter.context
                // The link must be non-null, non-empty and not the literal text "null"; otherwise
                // the click does nothing, not even tracking.
                if (messages.getImages().get(0).getImageLink() != null &&
                    messages.getImages().get(0).getImageLink().length > 0 &&
                    messages.getImages().get(0).getImageLink() != "null") {
                    // Slider ids are one-based, so the row at position 0 is reported as "SLIDER
                    // 1".
                    val position1 = position + 1;
                    val id: String = "SLIDER $position1";
                    val preferences: SharedPreferences =
                        context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                    val adTraceEnabled = preferences.getBoolean("EnableAdTrace", true)
                    // The preference holds a comma-separated list of event tokens; the default
                    // empty string splits into one empty entry, which matches nothing, so no event
                    // is sent.
                    val events = ArrayList(preferences.getString("AdTraceEvents", "")!!.split(","))
                    if (adTraceEnabled) {
                        // Each matching entry sends its own event, so a token listed twice is
                        // tracked twice.
                        for (event in events) {
                            if (event == "3kdd8p") {
                                AdTrace.setEnabled(true)
                                val adTraceEvent = AdTraceEvent("3kdd8p")
                                adTraceEvent.addEventParameter("slider_click", id)
                                AdTrace.trackEvent(adTraceEvent)
                            }
                        }
                    }
                    // The link is opened by whatever app handles ACTION_VIEW for it, whether or
                    // not tracking ran.
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(messages.getImages().get(0).getImageLink())
                    context.startActivity(intent)
                }
            }
            1 -> {
                var adapter: MultiActAdapter = owner as MultiActAdapter
                var viewHolder = item as MultiRowViewHolder2
                var tagLayout = viewHolder.tagLayout
                var moreIcon = viewHolder.moreIcon
                var moreText = viewHolder.moreText
                // Toggles the tag area; the tags and the member, event and project labels are
                // filled in only when expanding, from the act at this listener's position.
                if(tagLayout.visibility == View.VISIBLE){
                    tagLayout.visibility = View.GONE
                    moreText.text = adapter.context.getString(R.string.more_trakonesh)
                    moreIcon.text = " \uE910"

                }else{
                    tagLayout.visibility = View.VISIBLE
                    moreText.text = adapter.context.getString(R.string.low_trakonesh)
                    moreIcon.text = " \uE913"
                    var act: MultiAct = adapter.acts!!.get(position) as MultiAct
                    MultiActAdapter.applyTags(act)

                    viewHolder.memberText.text = act.accMemberName
                    viewHolder.eventText.text = act.accEventName
                    viewHolder.projectText.text = act.accProjectName
                }
            }
            2 -> {
                val adapter = owner as CheqPageFragment
                val cheq = item as Cheq
                // Cheques of another fiscal year cannot be deleted
                if (position == adapter.dbHelper.getTransaction(cheq.cheqTransactionId).fiscalId) {
                    // Deletes by both the cheque id and its transaction id, then calls refresh on
                    // the host activity, which must be a CheqPage or the cast throws.
                    adapter.dbHelper.deleteCheqbyid(cheq.cheqId, cheq.cheqTransactionId)
                    (adapter.requireActivity() as CheqPage).refresh(null)
                } else {
                    androidx.datastore.preferences.protobuf.DialogHelper.showMessage(adapter.requireActivity(), adapter.requireActivity().getString(R.string.error),
                        adapter.requireContext().getString(R.string.this_info_in_fiscal_do_not_editable))
                }
            }
            3 -> {
                val adapter = owner as CheckableListAdapter
                var viewHolder = item as CheckableItem
                val mListener = adapter.callback!!
                val mContext = adapter.context
                val itemId = viewHolder.id
                var checkBox = viewHolder.checkBox
                // The callback gets the item id and the box's current checked state before the
                // color is chosen.
                mListener.invoke(itemId, checkBox.isChecked)
                // The text color follows checkStates at this position as read after the callback:
                // gray when false, black when true.
                if (!adapter.checkStates!![position]) {
                    checkBox.setTextColor(mContext.getResources().getColor(R.color.Gray))
                } else {
                    checkBox.setTextColor(mContext.getResources().getColor(R.color.Black))
                }
            }
            4 -> {
                val manager = owner as OutcomePageActivity
                val dialog = item as Dialog

                val adapter = OutcomePageActivity.adapter
                var dbHelper = MyDatabaseHelper(manager)
                // The database row is deleted before the list entry is removed, because both reads
                // use position and removing first would shift a different transaction into that
                // slot.
                dbHelper.deleteOutcomeTransaction(((OutcomePageActivity.transactions.get(position)) as Transaction).id, ((OutcomePageActivity.transactions.get(position)) as Transaction).isChash)
                (OutcomePageActivity.transactions as java.util.ArrayList<*>).removeAt(position)
                // The shared static adapter redraws the whole list, then the dialog passed as item
                // is closed.
                adapter.notifyDataSetChanged()
                dialog.dismiss()
            }
            5 -> {
                var adapter: GoodsAssetsAdapter2 = owner as GoodsAssetsAdapter2
                var item: GoodsAssetViewHolder = item as GoodsAssetViewHolder
                val helper = AppHelper(4, adapter.context)
                helper.restoreLocaleSettings()
                val wrapper: Context =
                    ContextThemeWrapper(adapter.context, R.style.MyPopMenuStyle)
                // The popup is anchored to the row's more button and takes its theme from the
                // wrapper context.
                var popup = PopupMenu(wrapper, item.moreButton)
                popup.getMenuInflater().inflate(R.menu.poupup_good_assets, popup.getMenu())

                // The menu listener gets this adapter and position; its last argument, 0 here and
                // 1 in the accounts branch, tells the two menus apart.
                var menuClickListener = GoodsMenuItemClickListener(adapter, position, 0)
                popup.setOnMenuItemClickListener(menuClickListener)

                val m: Menu = popup.getMenu()
                for (i in 0..m.size() - 1) {
                    val mi = m.getItem(i)
                    // apply the custom font and color to each menu item
                    val helper = AppHelper(4, adapter.context)
                    helper.restoreLocaleSettings()
                    val font = Typeface.createFromAsset(
                        adapter.context.getAssets(),
                        "fonts/IRANYekanMobileMedium.ttf"
                    )
                    // The span runs from index 0 to the title's length, so the whole title is
                    // restyled; the font is loaded from assets again for every item.
                    val mNewTitle = SpannableString(mi.getTitle())
                    mNewTitle.setSpan(
                        ColorTypefaceSpan(
                            font,
                            adapter.context.getResources().getColor(R.color.Black)
                        ),
                        0,
                        mNewTitle.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    mi.setTitle(mNewTitle)
                }

                popup.show()
            }
            6 -> {
                var adapter: AccountsAdapter = owner as AccountsAdapter
                var accountsViewHolder: AccountViewHolder = item as AccountViewHolder

                val wrapper: Context =
                    ContextThemeWrapper(adapter.context, R.style.MyPopMenuStyle)
                var popup = PopupMenu(wrapper, accountsViewHolder.moreButton)
                popup.getMenuInflater().inflate(R.menu.poupup_bank, popup.getMenu())

                // Same popup flow as the goods branch, but with the bank menu, kind 1 for the menu
                // listener, the add_new_text_color color, and no locale restore.
                var menuClickListener = GoodsMenuItemClickListener(adapter, position, 1)
                popup.setOnMenuItemClickListener(menuClickListener)

                val m: Menu = popup.getMenu()
                for (i in 0..m.size() - 1) {
                    val mi = m.getItem(i)
                    // apply the custom font and color to each menu item
                    val font = Typeface.createFromAsset(
                        adapter.context.getAssets(),
                        "fonts/IRANYekanMobileMedium.ttf"
                    )
                    val mNewTitle = SpannableString(mi.getTitle())
                    mNewTitle.setSpan(
                        ColorTypefaceSpan(
                            font,
                            adapter.context.getResources().getColor(R.color.add_new_text_color)
                        ),
                        0,
                        mNewTitle.length,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    mi.setTitle(mNewTitle)
                }

                popup.show()
            }
            else -> {
                // The roles are swapped here: item is the adapter and owner is the view holder.
                val adapter = item as GoodsAssetsAdapter
                val profitViewHolder = owner as GoodsProfitViewHolder
                val addLayout = profitViewHolder.addLayout
                val separator = profitViewHolder.separator
                val empty_text_profit = profitViewHolder.emptyText
                val goodsList = profitViewHolder.goodsList
                val collapseIcon = profitViewHolder.collapseIcon
                // Collapsing hides all four parts; expanding shows the add row and the separator
                // plus one of the empty text or the goods list.
                if (addLayout.getVisibility() == View.VISIBLE) {
                    collapseIcon.setImageResource(R.drawable.ic_down_gray)
                    addLayout.setVisibility(View.GONE)
                    goodsList.setVisibility(View.GONE)
                    empty_text_profit.setVisibility(View.GONE)
                    separator.setVisibility(View.GONE)
                } else {
                    collapseIcon.setImageResource(R.drawable.ic_top_gray)
                    addLayout.setVisibility(View.VISIBLE)

                    val profitList: List<*> = adapter.goodsCats
                    // The category at this position decides: an empty goodsList shows the empty
                    // text, otherwise the list is shown; only one of the two is made visible here.
                    if ((profitList[position] as GoodsCategory).goodsList.isEmpty()) {
                        empty_text_profit.setVisibility(View.VISIBLE)
                    } else {
                        goodsList.setVisibility(View.VISIBLE)
                    }
                    separator.setVisibility(View.VISIBLE)
                }
            }
        }


    }
}
