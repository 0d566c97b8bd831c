package app.tasks2

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Handler
import androidx.datastore.preferences.protobuf.J0_2
import app.notify.AppHelper
import app.notify.BackupRestoreHelper
import app.service.ServiceCompletionCallback
import app.tasks.DispatchRunnable
import app.ui.UiRunnable
import com.google.firebase.b_2
import com.google.firebase.messaging.EnhancedIntentService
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
import java.util.concurrent.ThreadPoolExecutor

// Runs one of several small tasks, chosen by [kind], on the given objects.
class ActionRunnable(
    val target: Any?,
    val kind: Int,
    val arg: Any?,
    val extra: Any?
) : Runnable {

    /**
     * Each branch casts target, arg and extra to fixed types for its kind, so a mismatched object
     * throws ClassCastException. Any kind other than 0 to 4 takes the last branch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val appHelper = target as AppHelper
                val loadCallback = arg as b_2
                val executor = extra as ThreadPoolExecutor
                // Any failure, including the missing font provider, goes to loadCallback and shuts
                // the executor down, so it accepts no more work.
                try {
                    val config =
                        J0_2.h(appHelper.context) ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
                    val task = config.callback as InitializerCallback as FontLoadTask
                    // The executor is stored under task.lock, so code that reads it while holding
                    // the same lock sees the new value.
                    synchronized(task.lock) {
                        task.executor = executor
                    }
                    (config.callback as InitializerCallback).register(AccountSelectorAdapter(loadCallback, executor))
                } catch (e: Throwable) {
                    loadCallback.u(e)
                    executor.shutdown()
                }
            }

            1 -> {
                val counter = target as Ref.IntRef
                val activity = arg as ListTransactionCloseFiscal
                val utility = extra as MixedUtilityHelper
                val defaultId = ListTransactionCloseFiscal.DEFAULT_ID
                // A value of -1 means no target id was chosen. In that case the fiscal year is
                // repaired instead of having its conflicts transferred.
                if (counter.element != -1) {
                    activity.dbHelper.transferFiscalYearConflicts(
                        activity.fiscalYear,
                        counter.element
                    )
                } else {
                    DBContext(activity).repairFiscalYearInActivity()
                }
                // The follow-up is posted to the UI thread only after the database work above has
                // finished.
                activity.runOnUiThread(DispatchRunnable(8, utility, activity))
            }

            2 -> {
                val activity = target as ListTransactionCloseFiscal
                @Suppress("UNCHECKED_CAST")
                val items = arg as List<com.milazo.parmismobile.Model.Objects.Transaction>
                @Suppress("UNCHECKED_CAST")
                val callback = extra as (() -> Unit)?
                activity.transactions.addAll(items)
                // Pages hold 20 rows. A full page keeps loading on, and a shorter one, such as 13
                // rows, turns it off.
                activity.loadEnabled = items.size == 20
                activity.loading = false
                activity.adapter?.notifyDataSetChanged()
                // The callback runs after the adapter refresh. A null callback is skipped.
                callback?.invoke()
            }

            3 -> {
                val activity = target as MainActivity
                val dialog = arg as Dialog
                val progress = extra as ProgressDialog
                val defaultIndex = MainActivity.DEFAULT_INDEX
                MyDatabaseHelper(activity).dataBackUp(activity, 1, "")
                activity.runOnUiThread(MainDeferredTask(activity, 2))
                dialog.dismiss()
                // The flag is set before MainAsyncTask starts, so the task already sees it.
                activity.skipSaveOnExit = true
                MainAsyncTask(activity, 0).execute()
                activity.runOnUiThread(UiRunnable(progress, 12))
            }

            4 -> {
                val activity = target as NewSMSActivity
                val handler = arg as Handler
                val executor = extra as ExecutorService
                val defaultTab = NewSMSActivity.DEFAULT_TAB
                // A failed check counts as false, so the handler post below still happens.
                val available = try {
                    BackupRestoreHelper(6, activity).isPatternAvailable()
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                handler.post(SmsTaskRunnable(activity, available, executor, 0))
            }

            else -> {
                val service = target as EnhancedIntentService
                val intent = arg as Intent
                val callback = extra as ServiceCompletionCallback
                val t = EnhancedIntentService.t
                try {
                    service.b(intent)
                } finally {
                    callback.onComplete(null)
                }
            }
        }
    }
}
