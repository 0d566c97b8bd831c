/*
 * Carries out one of four background or callback steps, picked by kind, with target, arg and extra
 * as the inputs that kind needs. Kinds 1, 3 and 4 do database, backup or pattern work and then
 * pass the follow-up step to the UI thread through runOnUiThread or a Handler. Kind 2 appends a
 * loaded page of transactions to a list screen and refreshes it.
 */
package app.tasks2

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Handler
import app.notify.BackupRestoreHelper
import app.tasks.DispatchRunnable
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.FiscalYear.ListTransactionCloseFiscal
import com.milazo.parmismobile.Main.MainActivity
import com.milazo.parmismobile.Main.MainAsyncTask
import com.milazo.parmismobile.Main.MainDeferredTask
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.SMS.NewSMSActivity
import com.milazo.parmismobile.SMS.SmsTaskRunnable
import kotlin.jvm.internal.Ref
import java.util.concurrent.ExecutorService

// Runs one of several small tasks, chosen by [kind], on the given objects.
class ActionRunnable(
    val target: Any?,
    val kind: Int,
    val arg: Any?,
    val extra: Any?
) : Runnable {

    /**
     * Each branch casts target, arg and extra to fixed types for its kind, so a mismatched object
     * throws ClassCastException. Any kind other than 1 to 4 does nothing.
     */
    override fun run() {
        when (kind) {
            1 -> {
                val counter = target as Ref.IntRef
                val activity = arg as ListTransactionCloseFiscal
                val utility = extra as MixedUtilityHelper
                val defaultId = ListTransactionCloseFiscal.DEFAULT_ID
                // A counter of -1 repairs the fiscal year through DBContext; any other value is
                // passed with activity.fiscalYear to transfer the conflicts.
                if (counter.element != -1) {
                    activity.dbHelper.transferFiscalYearConflicts(
                        activity.fiscalYear,
                        counter.element
                    )
                } else {
                    DBContext(activity).repairFiscalYearInActivity()
                }
                // Queued only after the database call returns on this thread, so the UI step
                // follows the finished write.
                activity.runOnUiThread(DispatchRunnable(8, utility, activity))
            }

            2 -> {
                val activity = target as ListTransactionCloseFiscal
                @Suppress("UNCHECKED_CAST")
                val items = arg as List<com.milazo.parmismobile.Model.Objects.Transaction>
                @Suppress("UNCHECKED_CAST")
                val callback = extra as (() -> Unit)?
                activity.transactions.addAll(items)
                // A full page of 20 means more rows may follow: 20 items leave loading enabled, 13
                // turn it off.
                activity.loadEnabled = items.size == 20
                activity.loading = false
                activity.adapter?.notifyDataSetChanged()
                // The optional callback runs after the list has been extended and refreshed.
                callback?.invoke()
            }

            3 -> {
                val activity = target as MainActivity
                val dialog = arg as Dialog
                val progress = extra as ProgressDialog
                val defaultIndex = MainActivity.DEFAULT_INDEX
                // The backup runs first; the deferred UI task, the dialog dismissal and the async
                // task all follow it in this order.
                MyDatabaseHelper(activity).dataBackUp(activity, 1, "")
                activity.runOnUiThread(MainDeferredTask(activity, 2))
                dialog.dismiss()
                activity.skipSaveOnExit = true
                // skipSaveOnExit is set before MainAsyncTask starts.
                MainAsyncTask(activity, 0).execute()
                activity.runOnUiThread(app.dispatch.DispatchRunnable(progress, 12))
            }

            4 -> {
                val activity = target as NewSMSActivity
                val handler = arg as Handler
                val executor = extra as ExecutorService
                val defaultTab = NewSMSActivity.DEFAULT_TAB
                // Any exception from the pattern check is printed and counted as false, so the
                // result is still posted.
                val available = try {
                    BackupRestoreHelper(6, activity).isPatternAvailable()
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                // The result and executor go to SmsTaskRunnable on the handler's thread.
                handler.post(SmsTaskRunnable(activity, available, executor, 0))
            }

        }
    }
}
