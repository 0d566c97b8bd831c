/*
 * Searches every transaction of the current tab for a text and delivers the matches to the
 * transactions screen. Both modes load the list with MyDatabaseHelper.getTransactionsAll. For each
 * transaction they build lowercase source and target paths, description, bank name, serial and a
 * formatted amount, and keep the transaction when any of these contains the lowercase search text.
 * Mode 0 posts the result to fragment.mainHandler as a DispatchRunnable. Any other mode hides the
 * keyboard and sets the list on the current sub-fragment directly; if anything throws, it logs the
 * error and still shows the list.
 */
package app.transactions.listeners

import android.app.Activity
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.tasks.DispatchRunnable
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.Transaction
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class TransactionSearchRunnable(
    private val fragment: AllTransactionFragmentNewUi,
    private val searchText: String?,
    private val searchMode: Int
) : Runnable {
    override fun run() {
        if (searchMode == 0) {
            // Returns silently when the fragment is inactive or has no context, so no result is
            // posted.
            if (!fragment.isActive || fragment.context == null) return
            val tempAdapter = MyDatabaseHelper(fragment.context)
            // Maps the selected tab position to the query mode of getTransactionsAll
            var mode = fragment.currentPosition
            // Position 2 becomes mode 1, position 0 becomes mode 2 and position 1 becomes mode 0.
            // Any other position is passed through unchanged.
            if (fragment.currentPosition == 2) mode = 1 else if (fragment.currentPosition == 0) mode = 2 else if (fragment.currentPosition == 1) mode = 0
            val allTrx: List<Transaction> = tempAdapter.getTransactionsAll(mode)
            val result = ArrayList<Transaction>()
            // The spaces in the pattern are a literal prefix and suffix, and its symbols follow
            // the default locale. With comma grouping and dot decimals, 1234.5 formats to "
            // 1,234.5 ", which becomes " 12345 " once the separators are removed. A search for
            // 12345 therefore matches, but a search for 1234.5 does not.
            val df: NumberFormat = DecimalFormat(" ###,###.## ")
            // A null searchText throws here, before anything is posted.
            val searchLower: String = searchText!!.lowercase(Locale.getDefault())
            for (tr in allTrx) {
                if (tr.id == 0) continue
                // The account name is included only when present, giving "name - subaccount -
                // root" or "subaccount - root", with transactions of id 0 skipped before this.
                var source: String? = if (!tr.payName.isNullOrEmpty()) {
                    tr.payName + " - " + tr.paySubaccName + " - " + tr.payRootName
                } else {
                    tr.paySubaccName + " - " + tr.payRootName
                }
                var target: String? = if (!tr.recName.isNullOrEmpty()) {
                    tr.recName + " - " + tr.recSubaccName + " - " + tr.recRootName
                } else {
                    tr.recSubaccName + " - " + tr.recRootName
                }
                // For a transaction with a multiId above 0, the stored multi paths replace both
                // composed paths. If either multi path is null, the !! below throws.
                if (tr.multiId > 0) {
                    source = tr.payMultiPath
                    target = tr.recMultiPath
                }
                val infoLower = tr.info?.lowercase(Locale.getDefault()) ?: ""
                val bankLower = tr.bankName?.lowercase(Locale.getDefault()) ?: ""
                val sourceLower = source!!.lowercase(Locale.getDefault())
                val targetLower = target!!.lowercase(Locale.getDefault())
                val amountStr = df.format(tr.amount).replace(".", "").replace(",", "")
                val serialStr = "${tr.serial}"
                // Matching is a plain substring test, so an empty search text matches every
                // transaction that passed the id check.
                if (infoLower.contains(searchLower) || serialStr.contains(searchLower) || bankLower.contains(searchLower) || targetLower.contains(searchLower) || sourceLower.contains(searchLower) || (!amountStr.isNullOrEmpty() && amountStr.contains(searchLower))) {
                    result.add(tr)
                }
            }
            // The result is handed to mainHandler through DispatchRunnable instead of updating the
            // sub-fragment from here.
            fragment.mainHandler.post(DispatchRunnable(18, fragment, result))
        } else {
            // This mode also requires a current sub-fragment, because it writes to that
            // sub-fragment directly.
            if (!fragment.isActive || fragment.context == null || fragment.currentSubFragment() == null) return
            // A null searchText, or any failure in the query or the matching, lands in the catch
            // below.
            try {
                val trxHelper = MyDatabaseHelper(fragment.context)
                // Maps the selected tab position to the query mode of getTransactionsAll
                var mode = fragment.currentPosition
                if (fragment.currentPosition == 2) mode = 1 else if (fragment.currentPosition == 0) mode = 2 else if (fragment.currentPosition == 1) mode = 0
                val allTrx: List<Transaction> = trxHelper.getTransactionsAll(mode)
                val trx2 = ArrayList<Transaction>()
                val df: NumberFormat = DecimalFormat(" ###,###.## ")
                val text: String = searchText!!.lowercase(Locale.getDefault())
                for (tr in allTrx) {
                    if (tr.id == 0) continue
                    var transferDescription: String? =
                        if (!tr.payName.isNullOrEmpty()) {
                            tr.payName + " - " + tr.paySubaccName + " - " + tr.payRootName
                        } else {
                            tr.paySubaccName + " - " + tr.payRootName
                        }
                    var receivedSource: String? =
                        if (!tr.recName.isNullOrEmpty()) {
                            tr.recName + " - " + tr.recSubaccName + " - " + tr.recRootName
                        } else {
                            tr.recSubaccName + " - " + tr.recRootName
                        }
                    if (tr.multiId > 0) {
                        transferDescription = tr.payMultiPath
                        receivedSource = tr.recMultiPath
                    }

                    val desc = tr.info?.lowercase(Locale.getDefault()) ?: ""
                    val bankName = tr.bankName?.lowercase(Locale.getDefault()) ?: ""
                    val transferredSourceLowercase = transferDescription!!.lowercase(Locale.getDefault())
                    val receivedSourceLowercase = receivedSource!!.lowercase(Locale.getDefault())
                    val price = df.format(tr.amount).replace(".", "").replace(",", "")
                    val serial = "${tr.serial}"

                    if (desc.contains(text) || serial.contains(text) || bankName.contains(text) || receivedSourceLowercase.contains(text) || transferredSourceLowercase.contains(text) || (!price.isNullOrEmpty() && price.contains(text))) {
                        trx2.add(tr)
                    }
                }
                // The keyboard is hidden before the result is shown. If no view has focus, a new
                // View stands in.
                val activity: Activity = fragment.activity!!
                val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
                val frmView = activity.getCurrentFocus() ?: View(activity)
                inputMethodManager!!.hideSoftInputFromWindow(frmView.windowToken, 0)
                fragment.currentSubFragment().showList()
                fragment.currentSubFragment().setTransactions(trx2)
            } catch (e: Exception) {
                // After logging, showList still runs so the list view is visible, but
                // setTransactions is not called from here.
                Log.e("AllTransactionFragment", "Error in fallback search", e)
                fragment.currentSubFragment().showList()
            }
        }
    }
}
