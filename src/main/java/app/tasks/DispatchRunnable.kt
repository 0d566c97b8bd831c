/*
 * Runs one of several unrelated jobs chosen by an integer code, with target and arg carrying
 * untyped inputs that each branch casts to the types it expects. Some branches only show a message
 * or toast, one logs and rethrows a fragment strict-mode violation, one loads fiscal-year
 * conflicts and hands them to the UI thread, and two repair the local database, back it up and
 * rewrite digits in stored text. Every branch casts without checking, so the caller must pair each
 * kind with matching target and arg objects or the cast throws ClassCastException. Nothing is kept
 * between runs.
 */
package app.tasks

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.strictmode.Violation
import app.notify.AppHelper
import app.listeners.DateHelper
import singleton.MessageUtils
import app.tasks2.ActionRunnable
import com.google.firebase.DateConversions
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

// Runs one of several small tasks; kind selects the task, target and arg are its inputs.
class DispatchRunnable (

    val kind: Int,

    val target: Any?,

    val arg: Any?

) : Runnable {

    /**
     * Each branch ends in an explicit return or throw, so at most one branch's work happens per
     * call.
     */
    override fun run() {

        // Kinds 2, 3, 6, 7, 8, 14, 17 and 18 have their own branches; any other value does nothing.
        when (kind) {

            2 -> {

                // The target is first taken as a Context, but it must really be an Activity, or
                // the cast on the next step but one throws.
                val tmp = target as Context

                // This local shadows the arg property for the rest of the branch.
                val arg: String = arg as String

                MessageUtils.showMessage(tmp as Activity, arg)

                return

            }

            // Same result as kind 2 with the casts done inline: target must be an Activity and arg
            // a String.
            3 -> {

                MessageUtils.showMessage(target as Activity, arg as String)

                return

            }

            6 -> {

                // Here target carries the fragment's name as text, not an object, and arg the
                // violation itself.
                val fragmentName: String = target as String

                val violation: Violation = arg as Violation

                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $fragmentName", violation)

                // The violation is rethrown after logging, so the thread running this runnable
                // gets the exception instead of returning normally.
                throw violation

            }

            7 -> {

                // The activity supplies the database helper, the fiscal year and the current
                // transaction list used below.
                val tmp: ListTransactionCloseFiscal = target as ListTransactionCloseFiscal

                // The function type can't be checked at runtime, so a wrong lambda type fails only
                // when it is called; a null callback passes the cast.
                @Suppress("UNCHECKED_CAST")
                val callback = arg as (() -> Unit)?

                val databaseBussines: MyDatabaseHelper = tmp.dbHelper

                // A null fiscal year throws NullPointerException here, before any query runs.
                val myFiscalYear: FiscalYearObject = tmp.fiscalYear!!

                // The query runs on whatever thread runs this runnable; the current list size is
                // passed along with the fixed value 20.
                val transactionsWithFiscalYearIds = databaseBussines.transactionsWithFiscalYearConflicts(myFiscalYear,20,tmp.transactions.size)

                // Only the result handoff goes to the UI thread, where ActionRunnable kind 2
                // receives the activity, the query result and the optional callback.
                tmp.runOnUiThread(ActionRunnable(tmp,2,transactionsWithFiscalYearIds,callback))

                return

            }

            // The helper's dialog is dismissed before the toast and before the activity is
            // finished, so no dialog stays attached to a finishing activity.
            8 -> {

                val helper: MixedUtilityHelper = target as MixedUtilityHelper

                val tmp: ListTransactionCloseFiscal = arg as ListTransactionCloseFiscal

                val instance: Int = ListTransactionCloseFiscal.DEFAULT_ID

                helper.dismissDialog()

                MessageUtils.showToast(tmp,tmp.resources.getString(R.string.operation_done_inst))

                // Finishing closes the screen the toast was shown on; the toast itself stays
                // visible because it isn't bound to the activity's window.
                tmp.finish()

                return

            }

            14 -> {

                // Only the dispatch thread's owner is used, cast to the settings screen; the
                // progress dialog in arg is dismissed once every update below has run.
                val en: ChartDispatchThread = target as ChartDispatchThread

                val progressDialog: ProgressDialog = arg as ProgressDialog

                val activity: BaseSettingActivityNewUI = en.owner as BaseSettingActivityNewUI

                val instance: DatabaseBussines = MyDatabaseHelper(activity)

                // The backup only runs when the repair reports success; the digit rewrite below
                // runs in either case.
                if (instance.repairDataBase()) {

                    val defaultIndex = BaseSettingActivityNewUI.DEFAULT_INDEX

                    // This step is done only in kind 14, before the backup name is built.
                    AppHelper(4,activity).restoreLocaleSettings()

                    // Slashes become dashes so the date fits in a backup name: a formatted date
                    // x/y/z gives AutoRepairDatabase x-y-z, with no space.
                    val format = DateConversions.toLocaleDate(DateHelper().now()).replace("/", "-")

                    val databaseBussines: MyDatabaseHelper = MyDatabaseHelper(activity)

                    // A failing backup is caught and ignored, so the digit rewrite and the success
                    // toast still follow.
                    try {

                        val baseSettingActivityNewUI: BaseSettingActivityNewUI = activity

                        databaseBussines.dataBackUp(baseSettingActivityNewUI,1,"AutoRepairDatabase$format")

                    } catch (e: Exception) {

                    }

                }

                // Persian digits, replaced by ASCII digits in the stored text
                val persianDigits = arrayOf("\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7", "\u06f8", "\u06f9")

                val repairedDatabase: DatabaseBussines = instance

                // Each pass maps one index to its ASCII digit across every listed column, e.g.
                // pass 3 replaces every persianDigits[3] with "3"; after all ten passes a value
                // mixing both digit forms holds ASCII digits only.
                for (digit in 0..9) {

                    // The digit and its replacement are bound as parameters, and each statement
                    // updates every row of its table.
                    repairedDatabase.execSQL("update activity set act_date=replace(act_date,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update activity set act_time=replace(act_time,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update fiscalyear set fiscal_beginDate=replace(fiscal_beginDate,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update fiscalyear set fiscal_endDate=replace(fiscal_endDate,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    // From here on, this branch also covers fiscal_name, bank account fields,
                    // installment dates, account titles and cheque reminder dates, which kind 17
                    // leaves unchanged.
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

                    // The table name differs only in case from smstable above.
                    repairedDatabase.execSQL("update smsTable set content=replace(content,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update accounts set Ac_title=replace(Ac_title,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                    repairedDatabase.execSQL("update CheqReminder set Chr_date=replace(Chr_date,? ,?) ", arrayOf(persianDigits[digit], digit.toString()))

                }

                // The dialog stays up for the whole rewrite, and the toast follows even when the
                // repair returned false.
                progressDialog.dismiss()

                MessageUtils.showToast(activity,activity.getString(R.string.success_rebuild))

                return

            }

            // Mirrors kind 14 for the older settings screen: no locale step and a shorter column
            // list.
            17 -> {

                val en: ChartDispatchThread = target as ChartDispatchThread

                val progressDialog: ProgressDialog = arg as ProgressDialog

                val activity: Setting = en.owner as Setting

                val instance: DatabaseBussines = MyDatabaseHelper(activity)

                // As in kind 14, the backup depends on the repair result but the rewrite does not.
                if (instance.repairDataBase()) {

                    val defaultIndex = Setting.DEFAULT_INDEX

                    val format = DateConversions.toLocaleDate(DateHelper().now()).replace("/", "-")

                    val databaseBussines: MyDatabaseHelper = MyDatabaseHelper(activity)

                    try {

                        val baseSettingActivityNewUI: Setting = activity

                        // A failing backup is swallowed here too.
                        databaseBussines.dataBackUp(baseSettingActivityNewUI,1,"AutoRepairDatabase$format")

                    } catch (e: Exception) {

                    }

                }

                // Persian digits, replaced by ASCII digits in the stored text
                val persianDigits = arrayOf("\u06f0", "\u06f1", "\u06f2", "\u06f3", "\u06f4", "\u06f5", "\u06f6", "\u06f7", "\u06f8", "\u06f9")

                val repairedDatabase: DatabaseBussines = instance

                // The same ten passes as kind 14, limited to activity, fiscal year dates,
                // multiactivity, SMS and cheque income columns.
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

                // Dismissed only after all ten passes, then success is reported unconditionally.
                progressDialog.dismiss()

                MessageUtils.showToast(activity,activity.getString(R.string.success_rebuild))

                return

            }

            18 -> {

                val tmp: AllTransactionFragmentNewUi = target as AllTransactionFragmentNewUi

                // This local shadows the arg property; its elements are passed on unchecked.
                val arg: ArrayList<*> = arg as ArrayList<*>

                // The fragment must be active, attached to an activity and showing a sub fragment;
                // otherwise the results are dropped.
                if (tmp.isActive && tmp.activity != null && tmp.currentSubFragment() != null) {

                    val hostActivity: Activity = tmp.activity!!

                    // The literal names the input method service, the same key as
                    // Context.INPUT_METHOD_SERVICE.
                    val inputMethodManager: InputMethodManager = hostActivity

                        .getSystemService("input_method") as InputMethodManager

                    var currentFocus: View? = hostActivity.currentFocus

                    // With no focused view, a new unattached view stands in so a window token can
                    // still be read.
                    if (currentFocus == null) {

                        currentFocus = View(hostActivity)

                    }

                    inputMethodManager.hideSoftInputFromWindow(currentFocus.windowToken, 0)

                    // The list is shown with the results (a reload would run the search again).
                    tmp.currentSubFragment()!!.showList()

                    // currentSubFragment() is called again rather than reused from the check
                    // above, so it must still return a fragment here.
                    tmp.currentSubFragment()!!.setTransactions(arg)

                }

                return

            }

        }

    }

}
