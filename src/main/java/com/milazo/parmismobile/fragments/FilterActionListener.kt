/*
 * Handles clicks on the controls of BottomSheetFilterTransactions, with one instance per control
 * and the action fixed when it is constructed. Actions 0 and 4 to 5 only change the sheet's own
 * filter fields and views. Action 1 resets the current transactions fragment and dismisses the
 * sheet. Action 3 hands the filter to the advanced screen. Action 2 validates the dates, copies
 * the checkbox states into the host's filter, checks the dates against the fiscal year with status
 * 1, then installs the filter on the current fragment, starts FilterTransactionsTask and dismisses
 * the sheet.
 */
package com.milazo.parmismobile.fragments

import android.content.Intent
import android.view.View
import androidx.datastore.preferences.protobuf.DialogHelper
import callbacks.DispatchCallback
import com.google.firebase.DateConversions
import com.milazo.parmismobile.Accounts.MultiRoleDelegate
import com.milazo.parmismobile.Class.Dialog.FiscalYearController
import com.milazo.parmismobile.FilterTransactionAdvance
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway
import com.milazo.parmismobile.Model.Objects.FiscalYearObject
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Transactions.AllTransactions
import theme.ThemeUtils
import app.transactions.listeners.AllTransactionsListUpdater
import app.transactions.listeners.FilterTransactionsTask
import java.text.ParseException

/**
 * Click handler of the filter sheet. Action codes: 0 clears a picked date,
 * 1 removes the filter, 2 applies it, 3 opens the advanced filter,
 * 4 and others pick the start or the end date.
 */
class FilterActionListener(
    private val host: BottomSheetFilterTransactions,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // The clicked view's id tells which icon was pressed. A date is cleared only while
                // its icon shows the close glyph, so a click on an arrow does nothing.
                val id = view.id
                val filter = host.filter
                if (id == host.ic_end.id) {
                    if (host.ic_end.text == host.resources.getString(R.string.ic_red_close)) {
                        // The filter field and the visible text are cleared together, then
                        // updateIcon switches the icon back to match the now-empty text.
                        filter.endDate = ""
                        host.end.text = filter.endDate
                        host.updateIcon(host.ic_end, host.end)
                    }
                } else if (id == host.ic_start.id
                    && host.ic_start.text == host.resources.getString(R.string.ic_red_close)
                ) {
                    filter.startDate = ""
                    host.start.text = filter.startDate
                    host.updateIcon(host.ic_start, host.start)
                }
            }
            1 -> {
                val allTransactions = host.transactionsListener.activity
                allTransactions.currentFragment().status = AllTransactions.StatusAllTransaction.NORMAL
                allTransactions.currentFragment().reloadData()
                allTransactions.currentFragment().filter = AllTransactions.createDefaultFilter()
                allTransactions.filterIcon.setImageResource(R.drawable.icon_filter)
                host.dismiss()
            }
            2 -> {
                val filter = host.filter
                val position = host.filterType
                // Applying is refused only when both dates are empty. A single empty date gets
                // through to the checks below.
                if (filter.endDate.length == 0 && filter.startDate.length == 0) {
                    DialogHelper.showMessage(
                        host.activity,
                        host.getString(R.string.parmis),
                        host.getString(R.string.message_date_is_empty)
                    )
                    return
                }
                val startDate = filter.startDate
                val endDate = filter.endDate
                val format = host.dateFormat
                try {
                    // Both dates are converted to Gregorian and parsed with the host's pattern. If
                    // parsing throws a ParseException, the order check is skipped and applying
                    // continues.
                    val from = format.parse(DateConversions.convertShamsiToGregorian(startDate))
                    val to = format.parse(DateConversions.convertShamsiToGregorian(endDate))
                    // A start date later than the end date is rejected. Equal dates pass.
                    if (from.after(to) || to.before(from)) {
                        DialogHelper.showMessage(
                            host.activity,
                            host.getString(R.string.parmis),
                            host.getString(R.string.alert_endDate_lower_beginDate)
                        )
                        return
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
                // The checkbox states are read only now, at apply time. For any position other
                // than 3, the three type flags keep whatever values the filter already had.
                filter.pos = position
                filter.cheq = host.cheque.isChecked
                filter.cash = host.cash.isChecked
                if (position == 3) {
                    filter.pardakhti = host.pardakhti.isChecked
                    filter.dariafti = host.dariafti.isChecked
                    filter.enteqal = host.enteqal.isChecked
                }
                // The active fiscal year has status 1.
                var currentYear: FiscalYearObject? = null
                // The first year found with status 1 wins. If none has it, currentYear stays null
                // and the range check is skipped.
                for (year in FiscalYearsGateway(host.activity).all) {
                    if (year.status == 1) {
                        currentYear = year
                        break
                    }
                }
                // Applying is blocked only when both the start date and the end date fall outside
                // the year's range. One date inside the range is enough to pass.
                if (currentYear != null
                    && !ThemeUtils.isDateInRange(filter.startDate, currentYear.beginDate, currentYear.endDate)
                    && !ThemeUtils.isDateInRange(filter.endDate, currentYear.beginDate, currentYear.endDate)
                ) {
                    // The message is shown with an empty title.
                    DialogHelper.showMessage(
                        host.activity, "",
                        "\u062a\u0627\u0631\u06cc\u062e \u0627\u0646\u062a\u062e\u0627\u0628 \u0634\u062f\u0647 \u062f\u0631 \u062f\u0648\u0631\u0647 \u0645\u0627\u0644\u06cc \u062c\u0627\u0631\u06cc \u0646\u06cc\u0633\u062a"
                    )
                    return
                }
                val allTransactions = host.transactionsListener.activity
                allTransactions.currentFragment().status = AllTransactions.StatusAllTransaction.FILTER_SIMPLE
                allTransactions.currentFragment().filter = filter
                allTransactions.filterIcon.setImageResource(R.drawable.icon_unfilter)
                // The task gets the same filter object that was just stored on the current
                // fragment.
                FilterTransactionsTask(
                    allTransactions,
                    AllTransactionsListUpdater(allTransactions, 1),
                    filter,
                    3
                ).execute()
                host.dismiss()
            }
            3 -> {
                // The advanced screen gets the position under "pos" and the filter object under
                // "filter". Its result comes back to the host with request code 112.
                val intent = Intent(host.context, FilterTransactionAdvance::class.java)
                intent.putExtra("pos", host.filterType)
                intent.putExtra("filter", host.filter)
                host.startActivityForResult(intent, 112)
                host.dismiss()
            }
            4 -> {
                // Each picker opens at the currently chosen date. The start date reports through
                // MultiRoleDelegate with code 3, and the end date through DispatchCallback with
                // code 25.
                FiscalYearController(
                    host.activity,
                    host.filter.startDate,
                    MultiRoleDelegate(host, 3)
                ).showDatePicker()
            }
            else -> {
                FiscalYearController(
                    host.activity,
                    host.filter.endDate,
                    DispatchCallback(host, 25)
                ).showDatePicker()
            }
        }
    }
}
