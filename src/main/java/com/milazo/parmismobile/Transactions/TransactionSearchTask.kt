/*
 * Searches one tab's transactions for a text query in the background and shows the matches in the
 * current fragment of AllTransactions. onPreExecute puts that fragment into its loading state.
 * doInBackground loads the page's rows and keeps those whose description, serial, bank name,
 * receiver or payer path, or formatted amount contains the query. onPostExecute hides the keyboard
 * and hands the list to the fragment with status SEARCH.
 */
package com.milazo.parmismobile.Transactions

import android.content.Context
import android.os.AsyncTask
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.Transaction

class TransactionSearchTask(
    private val activity: AllTransactions,
    private val query: String
) : AsyncTask<Void, Void, List<Transaction>>() {

    override fun doInBackground(vararg params: Void?): List<Transaction> {
        val context = activity
        val helper = MyDatabaseHelper(context)
        // currentPage is remapped before the query: 0 becomes 2, 1 becomes 0, 2 becomes 1, and 3
        // passes through unchanged. So the transfers tab (0) calls getTransactionsAll(2).
        var pageId = context.currentPage

        // Adjust the page ID if necessary
        pageId = when (pageId) {
            2 -> 1
            0 -> 2
            1 -> 0
            else -> pageId
        }

        val allTransactions = helper.getTransactionsAll(pageId)
        val groupedTransactions = mutableListOf<Transaction>()

        for (item in allTransactions) {
            // Rows with id 0 are never matched.
            if (item.id == 0) continue

            // Generate payName and recName based on conditions
            val payName = if (item.payName == null || item.payName == "") {
                "${item.paySubaccName} - ${item.payRootName}"
            } else {
                "${item.payName} - ${item.paySubaccName} - ${item.payRootName}"
            }

            val recName = if (item.recName == null || item.recName == "") {
                "${item.recSubaccName} - ${item.recRootName}"
            } else {
                "${item.recName} - ${item.recSubaccName} - ${item.recRootName}"
            }

            var finalPayName = payName
            var finalRecName = recName

            // Rows with a positive multiId are matched on their stored multi paths instead of the
            // composed names.
            if (item.multiId > 0) {
                finalPayName = item.payMultiPath
                finalRecName = item.recMultiPath
            }

            // Amount without separators, for matching against the query
            val amountText = context.amountFormat.format(item.amount).replace(".", "").replace(",", "")
            val description = item.info
            val serial = item.serial.toString()
            var isAdded = false

            // Check if any field matches the query
            if (description != null && description.isNotEmpty() && description.contains(query)) {
                isAdded = true
            } else if (serial != null && serial.isNotEmpty() && serial.contains(query)) {
                isAdded = true
            } else if (item.bankName != null && item.bankName.isNotEmpty() && item.bankName.contains(query)) {
                isAdded = true
            } else if (finalRecName != null && finalRecName.isNotEmpty() && finalRecName.contains(query)) {
                isAdded = true
            } else if (finalPayName != null && finalPayName.isNotEmpty() && finalPayName.contains(query)) {
                isAdded = true
            } else if (amountText != null && amountText.isNotEmpty() && amountText.contains(query)) {
                isAdded = true
            }

            if (isAdded) {
                groupedTransactions.add(item)
            }
        }

        return groupedTransactions
    }

    override fun onPostExecute(filteredTransactions: List<Transaction>) {
        super.onPostExecute(filteredTransactions)
        val context = activity

        // Hides the keyboard, using a new View's token when nothing has focus.
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(
            (context.currentFocus ?: View(context)).windowToken,
            0
        )

        // Once status is SEARCH, a later page scroll sends this page through goHome.
        context.currentFragment().showList()
        context.currentFragment().status = AllTransactions.StatusAllTransaction.SEARCH
        context.currentFragment().setTransactions(filteredTransactions)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        // Runs on the main thread before the query, so the fragment shows its loading state during
        // the search.
        activity.currentFragment().showLoading()
    }
}
