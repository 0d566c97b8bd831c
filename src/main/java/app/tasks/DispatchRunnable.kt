package app.tasks

import android.app.Activity
import android.app.ProgressDialog
import android.app.job.JobParameters
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Process
import android.os.StrictMode
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.concurrent.futures.g
import androidx.constraintlayout.motion.widget.D_2
import androidx.fragment.app.strictmode.Violation
import app.clicks.MultiTypeHolder
import app.completion.ServiceCompletionCallback
import app.components.PendingProvider
import app.components.PendingResults
import app.crashreport.model.NonFatalEvent
import app.crashreport.sender.ReportQueue
import app.crashreport.session.EventRecorder
import app.color.FontCallback
import app.guards.TaskGuard
import app.notify.AppHelper
import app.inject.Deferred
import app.listeners.DateHelper
import singleton.MessageUtils
import app.messaging.IntentHandler
import app.messaging.TokenRefreshTask
import app.tasks2.ActionRunnable
import app.transport.TransportContext
import app.transport.TransportRuntime
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.firebase.b_2
import com.google.firebase.concurrent.a_2
import com.google.firebase.concurrent.h_2
import com.google.firebase.crashlytics.internal.common.l_2
import com.google.firebase.crashlytics.internal.common.q_2
import com.google.firebase.crashlytics.internal.common.s_2
import com.google.firebase.messaging.FirebaseMessaging
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.FiscalYear.ListTransactionCloseFiscal
import com.milazo.parmismobile.Main.MainModules.ChartDispatchThread
import com.milazo.parmismobile.Main.newui.BaseSettingActivityNewUI
import com.milazo.parmismobile.Model.DatabaseBussines
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.FiscalYearObject
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Settings.Setting
import com.milazo.parmismobile.Transactions.AllTransactionFragmentNewUi
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch

// Runs one of several small tasks; kind selects the task, target and arg are its inputs.
class DispatchRunnable (

    val kind: Int,

    val target: Any?,

    val arg: Any?

) : Runnable {

    /**
     * Builds the kind-13 task that records the exception as a non-fatal event through the
     * reporter's l_2.
     */
    constructor(reporter: q_2, exception: Exception): this(13,reporter,exception) {

        val map: Map<String, String> = emptyMap()

    }

    /**
     * Holds the lock on results for the whole check-and-add, so a deferred is never added between
     * the null check and the queueing. While results is null, the deferred waits in pending.
     * Otherwise its value is fetched with get() under the lock and appended directly.
     */
    private fun queueOrDeliver() {

        val results: PendingResults<*> = target as PendingResults<*>

        val deferred: Deferred<*> = arg as Deferred<*>

        synchronized(results) {

            val list = results.results

            if (list == null) {

                results.pending.add(deferred)

            } else {

                list.add(deferred.get())

            }

        }

    }

    override fun run() {

        // Kinds 0 to 20 have their own branches. Every other value falls through to the
        // token-refresh branch.
        when (kind) {

            0 -> {

                val service: JobInfoSchedulerService = target as JobInfoSchedulerService

                val arg: JobParameters = arg as JobParameters

                val jobFinished = JobInfoSchedulerService.c

                // False tells JobScheduler the job should not be rescheduled.
                service.jobFinished(arg, false)

                return

            }

            1 -> {

                val tmp = target as FontCallback

                val arg: Typeface = arg as Typeface

                tmp.applyTypeface(arg)

                return

            }

            2 -> {

                val tmp = target as Context

                val arg: String = arg as String

                // The Context must be an Activity. Anything else throws ClassCastException here.
                MessageUtils.showMessage(tmp as Activity, arg)

                return

            }

            3 -> {

                MessageUtils.showMessage(target as Activity, arg as String)

                return

            }

            4 -> {

                val cb: PendingProvider<*> = target as PendingProvider<*>

                val result: Deferred<*> = arg as Deferred<*>

                // Identity check against the UNSET sentinel makes provide single-use. A second
                // call throws before the callback or result is touched.
                if (cb.result !== PendingProvider.UNSET) {

                    throw IllegalStateException("provide() can be called only once.")

                }

                // Swaps the callback out and the result in under one lock, so the callback is
                // handed out once. It is then invoked outside the lock.
                val callback = synchronized(cb) {

                    val previousCallback = cb.callback

                    cb.callback = null

                    cb.result = result

                    previousCallback

                }

                // Throws NullPointerException if no callback was stored before provide ran.
                callback!!.onResult(result)

                return

            }

            5 -> {

                queueOrDeliver()

                return

            }

            6 -> {

                val fragmentName: String = target as String

                val violation: Violation = arg as Violation

                // Logs first, then rethrows, so the thread dies with the violation as its cause,
                // as PENALTY_DEATH requires.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $fragmentName", violation)

                throw violation

            }

            7 -> {

                val tmp: ListTransactionCloseFiscal = target as ListTransactionCloseFiscal

                @Suppress("UNCHECKED_CAST")
                val callback = arg as (() -> Unit)?

                val databaseBussines: MyDatabaseHelper = tmp.dbHelper

                val myFiscalYear: FiscalYearObject = tmp.fiscalYear!!

                // Asks for conflicting transactions with 20 and the number of transactions already
                // loaded. The result is posted back to the UI thread through ActionRunnable kind 2
                // together with the callback.
                val transactionsWithFiscalYearIds = databaseBussines.transactionsWithFiscalYearConflicts(myFiscalYear,20,tmp.transactions.size)

                tmp.runOnUiThread(ActionRunnable(tmp,2,transactionsWithFiscalYearIds,callback))

                return

            }

            8 -> {

                val helper: MixedUtilityHelper = target as MixedUtilityHelper

                val tmp: ListTransactionCloseFiscal = arg as ListTransactionCloseFiscal

                val instance: Int = ListTransactionCloseFiscal.DEFAULT_ID

                // The dialog is dismissed and the toast shown before finish() closes the activity.
                helper.dismissDialog()

                MessageUtils.showToast(tmp,tmp.resources.getString(R.string.operation_done_inst))

                tmp.finish()

                return

            }

            9 -> {

                val helper: D_2 = target as D_2

                val arg: Array<View> = arg as Array<View>

                // A tag key of -1 disables that step. Key p is stamped with the current
                // System.nanoTime(), and key q is cleared to null on every view.
                if (helper.p != -1) {

                    for (view in arg) {

                        view.setTag(helper.p, System.nanoTime())

                    }

                }

                if (helper.q != -1) {

                    val length = arg.size

                    var i = 0

                    while (i < length) {

                        arg[i].setTag(helper.q, null)

                        i++

                    }

                }

                return
            }

            10 -> {

                val kind: a_2 = target as a_2

                val task: Runnable = arg as Runnable

                // Priority and StrictMode policy apply to the calling thread, so they must be set
                // on the worker thread itself before the task runs. A null d leaves the current
                // policy unchanged.
                Process.setThreadPriority(kind.c)

                val policy = kind.d

                if (policy != null) {

                    StrictMode.setThreadPolicy(policy)

                }

                task.run()

                return

            }

            11 -> {

                val callable: Callable<*> = target as Callable<*>

                val future: g<Any?> = (arg as MultiTypeHolder).target as h_2<Any?>

                // Only Exception is caught. Any Error escapes without completing the future.
                try {

                    val completionValue = callable.call()

                    future.j(completionValue)

                } catch (e: Exception) {

                    future.k(e)

                }

                return
            }

            12 -> {

                val controller: l_2 = target as l_2

                val arg: String = arg as String

                controller.c(arg, false)

                return
            }

            13 -> {

                val tmp: q_2 = target as q_2

                val exception: Exception = arg as Exception

                val emptyMap: Map<String, String> = emptyMap()

                val controller: l_2 = tmp.g

                val currentThread: Thread = Thread.currentThread()

                val timeMillis = System.currentTimeMillis()

                val cur: s_2? = controller.n

                // The event is recorded only when there is no s_2 or its e flag is false. The
                // thread and the clock are read before this check, so they describe the moment the
                // task runs.
                if (cur == null || !cur.e.get()) {

                    // Milliseconds to whole seconds, truncated: 12_345 ms gives 12.
                    val timestamp = timeMillis / 1000

                    val sessionId = controller.e()

                    // With no open session the exception is dropped, with only a warning logged.
                    if (sessionId == null) {

                        Log.w("FirebaseCrashlytics", "Tried to write a non-fatal exception while no session was open.", null)

                    } else {

                        val event = NonFatalEvent(emptyMap, sessionId, timestamp)

                        val eventRecorder: EventRecorder = controller.m

                        val str = "Persisting non-fatal event for session $sessionId"

                        // Priority 2 is Log.VERBOSE. The message is emitted only when verbose
                        // logging is enabled for the tag.
                        if (Log.isLoggable("FirebaseCrashlytics", 2)) {

                            Log.v("FirebaseCrashlytics", str, null)

                        }

                        eventRecorder.recordEvent(exception,currentThread,"error",event,false)

                    }

                }

                return

            }

            14 -> {

                val en: ChartDispatchThread = target as ChartDispatchThread

                val progressDialog: ProgressDialog = arg as ProgressDialog

                val activity: BaseSettingActivityNewUI = en.owner as BaseSettingActivityNewUI

                val instance: DatabaseBussines = MyDatabaseHelper(activity)

                // Digit normalization below runs whether or not repairDataBase succeeds. Only the
                // backup depends on it.
                if (instance.repairDataBase()) {

                    val defaultIndex = BaseSettingActivityNewUI.DEFAULT_INDEX

                    AppHelper(4,activity).restoreLocaleSettings()

                    // Slashes become dashes because the date goes into a backup file name, e.g.
                    // "a/b/c" becomes "a-b-c".
                    val format = b_2.d(DateHelper().now()).replace("/", "-")

                    val databaseBussines: MyDatabaseHelper = MyDatabaseHelper(activity)

                    // A failed backup is ignored so the repair still continues to the digit
                    // normalization.
                    try {

                        val baseSettingActivityNewUI: BaseSettingActivityNewUI = activity

                        databaseBussines.dataBackUp(baseSettingActivityNewUI,1,"AutoRepairDatabase$format")

                    } catch (e: Exception) {

                    }

                }

                // Persian digits, replaced by ASCII digits in the stored text
                val persianDigits = arrayOf("\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7", "\u06f8", "\u06f9")

                val repairedDatabase: DatabaseBussines = instance

                // Each pass rewrites one Persian digit to its ASCII digit in every listed column.
                // SQL replace() changes all occurrences in the value, so ten passes clear every
                // Persian digit. Running the loop again changes nothing.
                for (digit in 0..9) {

                    repairedDatabase.execSQL("update activity set act_date=replace(act_date,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update activity set act_time=replace(act_time,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update fiscalyear set fiscal_beginDate=replace(fiscal_beginDate,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update fiscalyear set fiscal_endDate=replace(fiscal_endDate,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update fiscalyear set fiscal_name=replace(fiscal_name,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update multiactivity set Date=replace(Date,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update multiactivity set Time=replace(Time,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update smstable set Date=replace(Date,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update smstable set Time=replace(Time,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update cheqincome set cheqDate=replace(cheqDate,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update activity set Act_amount=replace(Act_amount,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update bankAccounts set BAc_account_cod=replace(BAc_account_cod,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update bankAccounts set BAc_sheba=replace(BAc_sheba,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update bankAccounts set BAc_branch_name=replace(BAc_branch_name,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update bankAccounts set BAc_cart_number=replace(BAc_cart_number,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update InstDetails set Details_date=replace(Details_date,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update Installment set inst_dateBegin=replace(inst_dateBegin,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update Installment set inst_DateRecive=replace(inst_DateRecive,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update smsTable set content=replace(content,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update accounts set Ac_title=replace(Ac_title,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update CheqReminder set Chr_date=replace(Chr_date,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                }

                // The dialog is dismissed only after all updates finish. An exception from execSQL
                // skips both the dismiss and the toast.
                progressDialog.dismiss()

                MessageUtils.showToast(activity,activity.getString(R.string.success_rebuild))

                return

            }

            15 -> {

                val guard: TaskGuard = target as TaskGuard

                val task: Runnable = arg as Runnable

                try {

                    task.run()

                } finally {

                    // The guard is released even when the task throws.
                    guard.release()

                }

                return

            }

            16 -> {

                val sender: ReportQueue = target as ReportQueue

                val arg: CountDownLatch = arg as CountDownLatch

                try {

                    val cctTransportBackendTransport = sender.dataTransport.transport as TransportContext

                    val highest = Priority.HIGHEST

                    val highPriorityContext = cctTransportBackendTransport.withPriority(highest)

                    val runtime = TransportRuntime.getInstance()

                    val defaultScheduler = runtime.scheduler

                    // Schedules an upload for the transport at Priority.HIGHEST. Any failure here
                    // is swallowed.
                    defaultScheduler.schedule(highPriorityContext, 1)

                } catch (e: Exception) {

                }

                // Runs whether or not scheduling failed, so a thread waiting on the latch is
                // always released.
                arg.countDown()

                return

            }

            17 -> {

                val en: ChartDispatchThread = target as ChartDispatchThread

                val progressDialog: ProgressDialog = arg as ProgressDialog

                val activity: Setting = en.owner as Setting

                val instance: DatabaseBussines = MyDatabaseHelper(activity)

                // Same repair as kind 14, but with no locale restore and fewer columns normalized.
                if (instance.repairDataBase()) {

                    val defaultIndex = Setting.DEFAULT_INDEX

                    val format = b_2.d(DateHelper().now()).replace("/", "-")

                    val databaseBussines: MyDatabaseHelper = MyDatabaseHelper(activity)

                    try {

                        val baseSettingActivityNewUI: Setting = activity

                        databaseBussines.dataBackUp(baseSettingActivityNewUI,1,"AutoRepairDatabase$format")

                    } catch (e: Exception) {

                    }

                }

                // Persian digits, replaced by ASCII digits in the stored text
                val persianDigits = arrayOf("\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7", "\u06f8", "\u06f9")

                val repairedDatabase: DatabaseBussines = instance

                for (digit in 0..9) {

                    repairedDatabase.execSQL("update activity set act_date=replace(act_date,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update activity set act_time=replace(act_time,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update fiscalyear set fiscal_beginDate=replace(fiscal_beginDate,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update fiscalyear set fiscal_endDate=replace(fiscal_endDate,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update multiactivity set Date=replace(Date,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update multiactivity set Time=replace(Time,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update smstable set Date=replace(Date,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update smstable set Time=replace(Time,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update cheqincome set cheqDate=replace(cheqDate,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update activity set Act_amount=replace(Act_amount,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update smsTable set content=replace(content,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                }

                progressDialog.dismiss()

                MessageUtils.showToast(activity,activity.getString(R.string.success_rebuild))

                return

            }

            18 -> {

                val tmp: AllTransactionFragmentNewUi = target as AllTransactionFragmentNewUi

                val arg: ArrayList<*> = arg as ArrayList<*>

                // Runs only while the fragment is active and both the host activity and the
                // current sub-fragment exist. Otherwise the list is dropped.
                if (tmp.isActive && tmp.n() != null && tmp.currentSubFragment() != null) {

                    val hostActivity: Activity = tmp.n()!!

                    val inputMethodManager: InputMethodManager = hostActivity

                        .getSystemService("input_method") as InputMethodManager

                    var currentFocus: View? = hostActivity.currentFocus

                    // With nothing focused, a new unattached View stands in so currentFocus is
                    // non-null. Such a view has no window token.
                    if (currentFocus == null) {

                        currentFocus = View(hostActivity)

                    }

                    inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)

                    // Refresh happens before the new items are submitted.
                    tmp.currentSubFragment()!!.refresh()

                    tmp.currentSubFragment()!!.submitItems(arg)

                }

                return

            }

            19 -> {

                val handler: IntentHandler = target as IntentHandler

                val arg: Intent = arg as Intent

                handler.handle(arg)

                return

            }

            20 -> {

                val messaging: FirebaseMessaging = target as FirebaseMessaging

                val token: ServiceCompletionCallback = arg as ServiceCompletionCallback

                val tmp: Any? = FirebaseMessaging.k

                try {

                    val result = messaging.a()

                    token.onComplete(result)

                } catch (e: Exception) {

                    // Any failure is routed into the callback's task source instead of escaping
                    // the runnable.
                    token.taskSource.trySetException(e)

                }

                return

            }

            else -> {

                val refreshTask: TokenRefreshTask = target as TokenRefreshTask

                val token: ServiceCompletionCallback = arg as ServiceCompletionCallback

                try {

                    // The token is fetched on this thread and passed to onComplete. Exceptions go
                    // to the task source, as in kind 20.
                    token.onComplete(refreshTask.fetchToken())

                } catch (e: Exception) {

                    token.taskSource.trySetException(e)

                }

            }

        }

    }

}
