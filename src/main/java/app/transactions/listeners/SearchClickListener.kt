/*
 * Handles two kinds of click on a transactions sub-fragment, chosen by clickType. Type 0 clears an
 * advanced or simple filter through the host NewMainActivity. It also leaves search mode by
 * restoring the tab's saved list, flipping the shared viewSwitcher back, hiding the keyboard and
 * showing the toolbar controls again. Any other type turns the adapter's selection mode off and
 * resets the toolbar.
 */
package app.transactions.listeners

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi.StatusAllTransaction
import com.milazo.parmismobile.Transactions.AllTransactionsSubFragmentNewUi

class SearchClickListener(
    private val subFragment: AllTransactionsSubFragmentNewUi,
    private val clickType: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (clickType == 0) {
            // Clears an active filter, or leaves search mode and restores the list
            if (subFragment.status == StatusAllTransaction.FILTER_ADVANCE || subFragment.status == StatusAllTransaction.FILTER_SIMPLE) {
                // The filter is cleared only when the host is a NewMainActivity whose current
                // fragment is an AllTransactionFragmentNewUi. clearFilter is then called on
                // transactionFragment rather than on the fragment that was checked.
                if (subFragment.getActivity() is NewMainActivity) {
                    val activity = subFragment.activity as NewMainActivity
                    val fragment = activity.currentFragment
                    if (fragment != null && fragment is AllTransactionFragmentNewUi) {
                        val all = activity.transactionFragment
                        all.clearFilter()
                    }
                }
            }
            // This check is separate from the filter check, so it runs whenever status is SEARCH
            // at this point. Nothing happens if the parent fragment is null.
            if (subFragment.status == StatusAllTransaction.SEARCH) {
                val outerFragment = subFragment.parentFragment as AllTransactionFragmentNewUi?
                if (outerFragment != null) {
                    // The saved list for the current tab is restored only if one was stored;
                    // otherwise the sub-fragment keeps its current contents.
                    if (outerFragment.selectedItemsByTab.containsKey(outerFragment.currentPosition)) {
                        outerFragment.currentSubFragment().setTransactions(outerFragment.selectedItemsByTab[outerFragment.currentPosition])
                    }
                    val tvTitle = outerFragment.rootView.findViewById<TextView>(R.id.income_page_title_tv1)

                    // viewSwitcher is a static field of AllTransactionFragmentNewUi, so
                    // showPrevious flips the one view shared by every instance, once per click.
                    AllTransactionFragmentNewUi.viewSwitcher.showPrevious()
                    outerFragment.currentSubFragment().status = StatusAllTransaction.NORMAL
                    outerFragment.currentSubFragment().checkEmptyList()
                    // The !! throws if the fragment has no activity. When nothing has focus, a new
                    // View stands in, so there is always a view to read a window token from.
                    val activity: Activity = outerFragment.activity!!
                    val inputMethodManager = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager?
                    val frmView = activity.getCurrentFocus() ?: View(activity)
                    inputMethodManager!!.hideSoftInputFromWindow(frmView.windowToken, 0)
                    tvTitle.visibility = View.VISIBLE
                    outerFragment.addButton.visibility = View.VISIBLE
                    outerFragment.menuButton.visibility = View.VISIBLE
                    outerFragment.collapseIcon.visibility = View.VISIBLE
                    outerFragment.filterIcon.visibility = View.VISIBLE
                    outerFragment.searchMode = false
                }
            }
        } else {
            // Leaves selection mode and resets the toolbar
            val adapter = subFragment.adapter
            // With no adapter the click does nothing, and the header and toolbar stay as they are.
            if (adapter != null) {
                adapter.setSelectionMode(false)
                subFragment.headerLayout.visibility = View.GONE
                if (subFragment.getActivity() is NewMainActivity) {
                    val activity = subFragment.activity as NewMainActivity
                    val fragment = activity.currentFragment
                    if (fragment != null && fragment is AllTransactionFragmentNewUi) {
                        val all = activity.transactionFragment
                        all.resetToolbar()
                    }
                }
            }
        }
    }
}
