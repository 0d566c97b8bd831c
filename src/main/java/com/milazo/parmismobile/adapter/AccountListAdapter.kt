/*
 * Backs a ListView of accounts with an ArrayAdapter whose getView builds one of two row kinds,
 * chosen by the mode given at construction. Each row uses the view-holder pattern: views are
 * looked up once when a row is inflated, stored as the view's tag, and bound again on every call.
 * Because rows are recycled, every text, icon, colour, visibility and click listener is set again
 * on each bind. Account rows carry an action menu whose open state is kept in expandedIds, keyed
 * by account id. Clicks go to listener objects that receive this adapter together with either the
 * account or the row holder.
 */
package com.milazo.parmismobile.adapter

import android.content.Context
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import com.google.android.gms.internal.measurement.AmountText
import com.google.android.gms.internal.measurement.SharedSteps
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Objects.Account
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ItemClickListener as ActionClickListener
import com.milazo.parmismobile.Reports.ReportExporter
import kotlin.reflect.ImageUtils
import app.listeners.StoragePaths
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat

/**
 * accounts is read directly by position in getView and is also handed to ArrayAdapter as its
 * backing list; elements may be null by type, but getView dereferences them with !!, so each shown
 * position must hold an account.
 */
class AccountListAdapter(
    private val context: Context,
    private val accounts: List<Account?>,
    val label: String,
    val prefix: String,
    private val mode: Int
) :
    ArrayAdapter<Account?>(
        context, android.R.layout.simple_list_item_1,
        accounts
    ) {

    // Account ids whose action menu is open, so a recycled row shows the state of its own account.
    private val expandedIds = HashSet<Int>()

    /**
     * A DBContext is constructed here and not kept. Fonts are loaded through TextSteps for every
     * mode except 1, and that includes mode 0.
     */
    init {
        DBContext(context)
        if (mode != 1)
            TextSteps.loadFonts(context)
    }

    // Mode 0 shows balance rows; other modes show account rows with action buttons
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        // A local var is needed because parameters can't be reassigned; it ends up as the returned
        // view, whether it was newly inflated or recycled.
        var convertView = convertView
        when (mode) {
            0 -> {
                val account = accounts[position]
                val holder: IconRowHolder?
                if (convertView == null) {
                    val inflater =
                        getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    // Inflating with attachToRoot false lets the ListView attach the row itself,
                    // while passing parent still applies the layout params of the row's root.
                    convertView = inflater.inflate(R.layout.row_balance, parent, false)
                    holder = IconRowHolder()
                    holder.title =
                        convertView.findViewById<TextView?>(R.id.rep_balance_acc_amount_row)
                    holder.subtitle = convertView.findViewById<TextView?>(R.id.rep_balance_acc_name_row)
                    holder.icon = convertView.findViewById<ImageView?>(R.id.rep_balance_acc_image_row)
                    // The tag is what the recycled branch reads back; without it, the cast in the
                    // else branch would fail on reuse.
                    convertView.setTag(holder)
                } else {
                    holder = convertView.getTag() as IconRowHolder
                }
                holder.subtitle.setText(account!!.title)
                // In this mode the icon is looked up by title through ReportExporter, not taken
                // from the account's own icon field as in the other mode.
                holder.icon.setImageResource(
                    ReportExporter(
                        5,
                        getContext()
                    )
                        .getTitleIconResId(account.title)
                )
                // Income and expense rows use DecimalFormat and a fixed colour only when their
                // balance is nonzero; a zero balance falls through to the shared signed formatting
                // further down.
                if (account.title == getContext().getString(R.string.income) && account.totalBalance != 0.0) {
                    // substring(1) drops the first character of the formatted text. For example,
                    // in a locale with comma grouping, -1234.5 formats as "-1,234.5" and is shown
                    // as "1,234.5".
                    holder.title.setText("" + DecimalFormat("###,###.##").format(account.totalBalance)
                        .substring(1))
                    SharedSteps.setTextColorRes(
                        context,
                        R.color.Green_amount, holder.title
                    )
                } else {
                    if (account.title == getContext()
                            .getString(R.string.expense) && account.totalBalance != 0.0
                    ) {
                        // The pattern has a literal space at each end, and substring(1) removes
                        // whichever character the formatted text starts with.
                        holder.title.setText("" + DecimalFormat(" ###,###.## ").format(account.totalBalance)
                            .substring(1))
                        SharedSteps.setTextColorRes(
                            context,
                            R.color.Red_amount, holder.title
                        )
                    } else {
                        holder.title.setText("" + AmountText.format(account.totalBalance))
                        // The colour follows the sign of the balance: 250.0 is green, -250.0 is
                        // red, and exactly 0.0 gets amount_color.
                        holder.title.setTextColor(
                            if (account.totalBalance > 0) getContext().getResources()
                                .getColor(R.color.Green_amount) else if (account.totalBalance
                                < 0
                            ) getContext().getResources()
                                .getColor(R.color.Red_amount) else getContext().getResources()
                                .getColor(R.color.amount_color)
                        )
                    }
                }
                // The listener is set on every bind so that a recycled row never keeps the
                // listener of the account it showed before.
                convertView!!.setOnClickListener(
                    ActionClickListener(
                        26,
                        this,
                        account
                    )
                )
                return convertView
            }

            else -> {
                val account = accounts[position]
                // item is the same element as account; the add row and the action listeners use
                // account, and the rest of the binding uses item.
                val item = accounts[position]
                val valueHolder: AccountRowHolder?
                if (convertView == null) {
                    val inflater =
                        getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    convertView = inflater.inflate(R.layout.rep_balance_accounts_row, parent, false)
                    valueHolder = AccountRowHolder()
                    // A fresh holder starts closed; on each bind, checked is overwritten, either
                    // from expandedIds or reset for the add row.
                    valueHolder!!.checked = false
                    valueHolder!!.title =
                        convertView.findViewById<TextView?>(R.id.rep_balance_acc_amount_row)
                    valueHolder!!.subtitle = convertView.findViewById<TextView?>(R.id.rep_balance_acc_name_row)
                    valueHolder!!.item = convertView.findViewById<LinearLayout?>(R.id.row)
                    valueHolder!!.icon =
                        convertView.findViewById<ImageView?>(R.id.rep_balance_acc_image_row)
                    valueHolder!!.paye = convertView.findViewById<LinearLayout?>(R.id.actionmenu)
                    valueHolder!!.vaz = convertView.findViewById<LinearLayout?>(R.id.surathesab)
                    valueHolder!!.daryaft = convertView.findViewById<LinearLayout?>(R.id.daryaft)
                    valueHolder!!.pardakht = convertView.findViewById<LinearLayout?>(R.id.pardakht)
                    convertView.setTag(valueHolder)
                } else {
                    valueHolder = convertView.getTag() as AccountRowHolder?
                }
                // The add entry is recognised only by a title equal to the localized add string,
                // so any account with exactly that title is drawn as the add row.
                if (item!!.title == getContext().getString(R.string.add)) {
                    valueHolder!!.subtitle.setText(item.title)
                    valueHolder!!.title.setText("")
                    valueHolder!!.icon.setImageResource(R.drawable.circle_add)
                    // Hiding paye and clearing checked matters on reuse: a recycled view that last
                    // showed an account with its menu open would otherwise keep that menu visible.
                    valueHolder!!.paye.visibility = View.GONE
                    valueHolder!!.checked = false
                    valueHolder!!.item.setBackgroundColor(context.getResources().getColor(R.color.main_page_item_background_color))
                    convertView!!.setOnClickListener(AccountActionClickListener(this, account, 3))
                } else {
                    valueHolder!!.subtitle.setText(item.title)
                    valueHolder!!.title.setText(AmountText.format(item.totalBalance))
                    valueHolder!!.title.setTextColor(
                        if (item.totalBalance > 0) getContext().getResources()
                            .getColor(R.color.Green_amount) else if (item.totalBalance
                            < 0
                        ) getContext().getResources()
                            .getColor(R.color.Red_amount) else getContext().getResources()
                            .getColor(R.color.amount_color)
                    )
                    // This local mode shadows the adapter's mode property inside this block; it
                    // holds only the night bits of uiMode.
                    val mode =
                        getContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                    val isNightMode =
                        mode == Configuration.UI_MODE_NIGHT_YES
                    var iconName = item.icon
                    try {
                        if (isNightMode) {
                            // In night mode the extension is removed and "_dark" is appended, so
                            // "bank.png" becomes "bank_dark", and then "bank_dark.png" on the next
                            // line, opened from image/icon/ in the assets.
                            iconName = iconName.replace(".png", "") + "_dark"
                        }
                        try {
                            if (!iconName.contains(".png")) iconName = "$iconName.png"
                            val ims: InputStream =
                                getContext().assets
                                    .open("image/icon/" + iconName)
                            // use closes the asset stream once the drawable has been decoded.
                            valueHolder!!.icon.setImageDrawable(ims.use { Drawable.createFromStream(it, null) })
                        } catch (ex: IOException) {
                            // Not a bundled asset: load the icon file from storage instead
                            iconName = iconName.replace("_dark", "")
                            // Every "_dark" is removed before the storage lookup, so
                            // "bank_dark.png" becomes "bank.png" under StoragePaths.iconDir; the
                            // night variant is never read from storage.
                            if (!iconName.contains(".png")) iconName = "$iconName.png"
                            val path: String = StoragePaths.iconDir + iconName
                            val bitmap =
                                BitmapFactory.decodeFile(path)
                            val thumbImage = ImageUtils.roundCorners(bitmap, 500)
                            valueHolder!!.icon.setImageBitmap(thumbImage)
                        }
                    } catch (ex: Exception) {
                        // This catch is reached by any other Exception, including one thrown
                        // inside the storage fallback. A failure in either path therefore shows
                        // the default picture instead of the icon a recycled row last displayed.
                        valueHolder!!.icon.setImageResource(R.drawable.defaultpic)
                    }
                    valueHolder!!.checked = expandedIds.contains(item.id)
                    valueHolder!!.paye.visibility = if (valueHolder!!.checked) View.VISIBLE else View.GONE
                    // The row click receives the holder, not the account; the account's open menu
                    // is noted here.
                    convertView!!.setOnClickListener { view ->
                        ActionClickListener(
                            27,
                            this,
                            valueHolder
                        ).onClick(view)
                        // This line runs after onClick returns, so it records whatever checked
                        // value that listener left in the holder; item.id is the one captured at
                        // this bind.
                        if (valueHolder!!.checked) expandedIds.add(item.id) else expandedIds.remove(item.id)
                    }
                    // Each of the three action areas gets its own listener with a distinct code
                    // (0, 1 and 2), all bound to the same account; the listeners are replaced on
                    // every bind.
                    valueHolder!!.vaz.setOnClickListener(
                        AccountActionClickListener(this, account, 0)
                    )
                    valueHolder!!.pardakht.setOnClickListener(
                        AccountActionClickListener(this, account, 1)
                    )
                    valueHolder!!.daryaft.setOnClickListener(
                        AccountActionClickListener(this, account, 2)
                    )
                    // The background is reset on every bind, in both branches, so a colour left on
                    // a recycled view does not carry over.
                    valueHolder!!.item.setBackgroundColor(context.getResources().getColor(R.color.main_page_item_background_color))
                }
                return convertView
            }
        }
    }
}
