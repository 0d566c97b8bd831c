/*
 * Takes an untyped result that must be a list of asset transactions, puts it into the activity's
 * adapter and refreshes it, then shows the list or the empty view depending on whether the list
 * has entries. Mode 0 also hides the progress bar, which suits a first load shown with a spinner.
 * Any other mode leaves the progress bar as it is.
 */
package app.assetmanagement.callbacks

import com.milazo.parmismobile.assetmanagement.model.AssetsTransaction

import android.view.View
import com.milazo.parmismobile.assetmanagement.view.AssetTransactionsActivity
import app.callbacks.ResultCallback

class AssetTransactionsResultHandler(
    private val activity: AssetTransactionsActivity,
    private val mode: Int
) : ResultCallback {

    override fun invoke(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        val transactions = result as MutableList<AssetsTransaction>
        val a = activity

        when (mode) {
            0 -> {
                a.assetTransactionAdapter.apply {
                    this.transactions = transactions
                    notifyDataSetChanged()
                }.notifyDataSetChanged()

                a.progressBar.visibility = View.GONE
                a.progressBar.hide(0)

                // Each branch sets both views, so an earlier empty or filled state is always
                // replaced, for example after a refresh that empties the list.
                if (transactions.isEmpty()) {
                    a.emptyView.visibility = View.VISIBLE
                    a.recyclerView.visibility = View.GONE
                } else {
                    a.emptyView.visibility = View.GONE
                    a.recyclerView.visibility = View.VISIBLE
                }
            }

            else -> {
                a.assetTransactionAdapter.apply {
                    this.transactions = transactions
                    notifyDataSetChanged()
                }.notifyDataSetChanged()

                if (transactions.isEmpty()) {
                    a.emptyView.visibility = View.VISIBLE
                    a.recyclerView.visibility = View.GONE
                } else {
                    a.emptyView.visibility = View.GONE
                    a.recyclerView.visibility = View.VISIBLE
                }
            }
        }
    }
}
