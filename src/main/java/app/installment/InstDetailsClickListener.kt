/*
 * Handles clicks on the installment details screen, where the constructor's action code picks the
 * behaviour. Code 0 goes home, 1 deletes the checked rows and rebuilds the list, 2 raises a delete
 * question through DialogHelper carrying a code-1 listener, 3 opens the add dialog, and any other
 * code restores locale settings and toggles the soft keyboard.
 */
package app.installment

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.datastore.preferences.protobuf.DialogHelper
import app.listeners.ActionCallback
import app.notify.AppHelper
import com.milazo.parmismobile.Installment.InstDetailsActivity
import com.milazo.parmismobile.R
import com.milazo.parmismobile.adapter.InstallmentDetailAdapter
import com.milazo.parmismobile.Model.Objects.InstallmentDetail

class InstDetailsClickListener(
    val activity: InstDetailsActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {

        when (action) {
            0 -> activity.goHome(activity.backButton)
            1 -> {
                val adapter = activity.adapter
                val selectedId: MutableList<Int> = ArrayList()
                for (item in adapter.items as List<InstallmentDetail>) {
                    if (item.select) selectedId.add(item.id)
                }
                val s = selectedId.toString()
                // The list's string form becomes a parenthesised list: ids 3 and 7 give "[3, 7]"
                // then "(3, 7)", the filter handed to the delete; with nothing selected it is
                // "()".
                val where = s.replace('[', '(').replace(']', ')')
                activity.dbContext.deleteInstallmentDetail(where)
                // Rows are reloaded for this master id and wrapped in a fresh adapter, set on both
                // the activity field and the ListView so a later delete reads the new items.
                activity.installmentDetails = activity.dbContext.getInstallmentsDetails(activity.masterId.toInt())
                val adapter_new = InstallmentDetailAdapter(
                    activity,
                    activity,
                    activity.installmentDetails
                )
                activity.adapter = adapter_new
                activity.listView.adapter = adapter_new
                activity.refreshSummaryLabels()
                // Closes the dialog DialogHelper currently holds, if there is one.
                val dialog = DialogHelper.dialog
                if (dialog != null)
                    dialog.dismiss()
            }
            2 -> DialogHelper.askQuestion(
                activity,
                activity.getString(R.string.delete),
                activity.getString(R.string.alert_delete_transac),
                InstDetailsClickListener(activity, 1), ActionCallback(4)
            )
            3 -> {
                activity.showAddInstallmentDialog()
            }
            else -> {
                val appHelper = AppHelper(4,activity)
                appHelper.restoreLocaleSettings()
                val inputMethodManager = activity.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                inputMethodManager.toggleSoftInput(
                    InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY
                )
            }
        }
    }
}
