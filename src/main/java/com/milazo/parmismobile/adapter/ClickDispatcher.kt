/*
 * Routes a view click to one of many handlers, picked by an integer action id, and casts the
 * stored target and extra to the types that handler expects. Each instance is built with a fixed
 * action id, so one listener class serves adapters, activities, fragments and dialogs, and the
 * when block in onClick is the only path control takes. Most branches build an Intent with named
 * extras and start a screen, some with a request code so the caller's onActivityResult can tell
 * the results apart. Other branches restore a backup, request point data from a web service or
 * send a support ticket. Beyond the constructor arguments, the only state is the report text,
 * which only action 21 reads.
 */
package com.milazo.parmismobile.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageButton
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.fragment.app.FragmentActivity
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import app.listeners.DateHelper
import app.color.AppHelper as ColorAppHelper
import com.google.android.gms.internal.measurement.SharedSteps
import com.google.gson.Gson
import com.milazo.parmismobile.Accounts.MultiRoleDelegate
import com.milazo.parmismobile.Cheq.CheqPage
import com.milazo.parmismobile.Class.Dialog.DialogState
import com.milazo.parmismobile.Class.Dialog.PointActivationHandler
import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme
import com.milazo.parmismobile.Class.utility.BackupCrypto
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Class.utility.cheqStates
import com.milazo.parmismobile.FilterTransactionAdvance
import com.milazo.parmismobile.FiscalYear.FiscalYears
import com.milazo.parmismobile.Installment.DetailsInstallment
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay
import com.milazo.parmismobile.Model.GatewayInterfaces.IFiscalYearBaseGateway
import com.milazo.parmismobile.Model.GatewayInterfaces.IUserInfoGateway
import com.milazo.parmismobile.Model.Gateways.ActivityGateway
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway
import com.milazo.parmismobile.Model.Gateways.TutorialsGateway
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto
import com.milazo.parmismobile.Model.Json.Response.AdsDto
import com.milazo.parmismobile.Model.Json.Response.FeatureDto
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction
import com.milazo.parmismobile.Model.Json.Response.TicketDto
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.BankAccount
import com.milazo.parmismobile.Model.Objects.Cheq
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.Objects.FiscalYearObject
import com.milazo.parmismobile.Model.Objects.InstallmentMaster
import com.milazo.parmismobile.Model.Objects.SMSObject
import com.milazo.parmismobile.Model.Objects.TemplateObject
import com.milazo.parmismobile.Model.Objects.Ticket
import com.milazo.parmismobile.Model.Objects.Transaction
import com.milazo.parmismobile.Model.Objects.Tutorials
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ReportListAdapter
import com.milazo.parmismobile.Reports.ShowPayBillsActivityBank
import com.milazo.parmismobile.Reports.SummeryActivity
import com.milazo.parmismobile.SMS.NewBottomSheetAddBankFromSms
import com.milazo.parmismobile.SMS.NewSMSSettingActivity
import com.milazo.parmismobile.SMS.SMSEntities.BankAccountsSMS
import com.milazo.parmismobile.SMS.SmsBankParser
import com.milazo.parmismobile.Settings.NotificationSetting
import com.milazo.parmismobile.Settings.PayabankSetting
import com.milazo.parmismobile.Settings.Setting
import com.milazo.parmismobile.Settings.Support.ConversationActivity
import com.milazo.parmismobile.Settings.ThemeActivity
import com.milazo.parmismobile.Settings.bottomSheet.BottomSheetCurrency
import com.milazo.parmismobile.Tag.AddTagActivity
import com.milazo.parmismobile.Tag.TagActivity
import com.milazo.parmismobile.Task.TaskActivity
import com.milazo.parmismobile.TemplatesActivity
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction
import com.milazo.parmismobile.Transactions.AddTransaction
import com.milazo.parmismobile.Transactions.AddTransfer
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew
import com.milazo.parmismobile.activity.WebViewActivity
import com.milazo.parmismobile.firstSetUp.Login
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew
import com.milazo.parmismobile.fragments.BottomSheetQuestion
import com.milazo.parmismobile.fragments.CheqPageFragment
import com.milazo.parmismobile.fragments.FragmentSelectTags
import com.milazo.parmismobile.fragments.SMSFragmentCallback
import com.milazo.parmismobile.fragments.SMSFragmentNew
import com.milazo.parmismobile.fragments.TagSelectAdapter
import java.util.ArrayList
import java.util.Arrays
import java.util.Objects
import singleton.MessageUtils
import app.notify.AppHelper
import app.cheq.listeners.ReminderSettings
import app.reminder.TaskReminder
import digits.DigitConverter

/**
 * Shared click listener: [actionId] selects the handler, [target] and [extra] are the
 * objects that handler works on.
 */
class ClickDispatcher(val actionId: Int, val target: Any?, val extra: Any?) :
    View.OnClickListener {

    /** The report text that action 21 sends in its ticket. */
    private var reportText: String = ""

    /**
     * This constructor always maps to action 21 with the dialog as extra, and keeps the report
     * text for it.
     */
    constructor(target: SMSFragmentNew, reportText: String, dialog: Dialog) : this(21, target, dialog) {
        this.reportText = reportText
    }

    /**
     * Each branch casts target and extra without checks, so building the listener with an id whose
     * branch expects other types makes the click throw ClassCastException. Ids 15 and 16 and any
     * id above 28 have no branch of their own and fall to the else branch at the end.
     */
    override fun onClick(v: View?) {
        when (actionId) {
            // Opens the add-bank sheet for an account parsed from SMS; accountId -1 is set
            // together with unregisteredAccount before the sheet shows. The sheet is shown on the
            // fragment manager of the SmsBankParser's activity, so that activity must be a
            // NewSMSSettingActivity or the cast throws.
            0 -> {
                val current = target as UnsavedSmsBankAdapter
                val sms = extra as BankAccountsSMS
                val parser: SmsBankParser = current.smsSyncManager
                val bankAccount: BankAccount = sms.getBankAccount()
                val bottomSheetAddBankFromSms = NewBottomSheetAddBankFromSms(0)
                bottomSheetAddBankFromSms.accountId = -1
                bottomSheetAddBankFromSms.unregisteredAccount = bankAccount
                bottomSheetAddBankFromSms.show(
                    (parser.activity as NewSMSSettingActivity).supportFragmentManager,
                    bottomSheetAddBankFromSms.tag
                )
            }
            // The Ticket object itself travels as the data_context extra, so ConversationActivity
            // receives the whole ticket rather than an id to look up.
            1 -> {
                val current = target as ReportListAdapter
                val ticket = extra as Ticket
                val intent = Intent(current.context, ConversationActivity::class.java)
                intent.putExtra("data_context", ticket)
                current.context.startActivity(intent)
            }
            2 -> {
                val current = target as InstallmentAdapter
                val id = extra as InstallmentMaster
                val c = current.activity
                val intent = Intent(c, DetailsInstallment::class.java)
                // Only the installment's ID is passed, under the key installment, so
                // DetailsInstallment gets a number and not the InstallmentMaster object.
                intent.putExtra("installment", id.getID())
                c.startActivity(intent)
            }
            3 -> {
                // Restores the backup file and restarts the app
                val current = target as ReportListAdapter
                val backupFilePath = extra as String
                with(current) {
                    // dataBackUp with mode 0 and the chosen path runs first and repairDataBase
                    // follows it; every later step in this branch reads the database, so both
                    // calls must come before the fiscal-year and user-info steps.
                    val db = MyDatabaseHelper(context)
                    db.dataBackUp(context, 0, backupFilePath)
                    db.repairDataBase()
                    MessageUtils.showMessage(context, context.resources.getString(R.string.restore_succed))
                    val iFtGateway: IFiscalYearBaseGateway = FiscalYearsGateway(context)
                    // After the restore, fiscalId must point at a year in the restored data. A
                    // non-zero open-year id is stored directly; otherwise a default year is built
                    // if a first transaction date exists; if neither holds, the fiscal preferences
                    // are left as they were.
                    val currentFiscalOpenId = iFtGateway.returnOpenFiscalYearId()
                    // All flags in this branch go to the parmisPreference file, and each put is
                    // applied through its own edit, so the values are written one at a time rather
                    // than as one batch.
                    val md = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                    if (currentFiscalOpenId != 0) {
                        md.edit().putInt("fiscalId", currentFiscalOpenId).apply()
                        md.edit().putBoolean("fiscalYearDefined", true).apply()
                        md.edit().putBoolean("noFiscalYear", true).apply()
                    } else if (ActivityGateway(context).firstTransactionDate() != null) {
                        val iFtGatewayInsert: IBaseGateWay<FiscalYearObject> = FiscalYearsGateway(context)
                        // The default year runs from the first transaction date to today, has
                        // status 1 and takes its name from R.string.def. Its id becomes fiscalId
                        // only when insert returns an object.
                        val default: FiscalYearObject = FiscalYearObject()
                        default.setName(context.getString(R.string.def))
                        default.setBeginDate(ActivityGateway(context).firstTransactionDate())

                        val dateMain = DateHelper()
                        default.setEndDate(dateMain.today().toString())
                        default.setStatus(1)

                        var id: FiscalYearObject? = null
                        try {
                            // Both dates pass through DigitConverter before insert. A failure in
                            // conversion or insert is printed and leaves id null, so no fiscal
                            // preference is written for that case.
                            default.setBeginDate(DigitConverter.convertDigits(default.getBeginDate()))
                            default.setEndDate(DigitConverter.convertDigits(default.getEndDate()))
                            id = iFtGatewayInsert.insert(default)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (id != null) {
                            md.edit().putInt("fiscalId", id.getId()).apply()
                            md.edit().putBoolean("fiscalYearDefined", true).apply()
                            md.edit().putBoolean("noFiscalYear", true).apply()
                        }
                    }
                    val gwUserInfo = UserInfoGateway(context)
                    // The password flag follows the stored password. Null, empty or "0" sets
                    // requre password to false, and a 32-character value sets it to true. Any
                    // other length leaves the flag as it was: for example, an 8-character value
                    // keeps whatever the preferences already held.
                    val pass: String? = gwUserInfo.getUserPassword()
                    if (pass == null) {
                        SharedSteps.putBoolean(md, "requre password", false)
                    } else if (pass.equals("", ignoreCase = true) || pass == "0") {
                        SharedSteps.putBoolean(md, "requre password", false)
                    } else {
                        if (pass.length == 32) SharedSteps.putBoolean(md, "requre password", true)
                    }
                    try {
                        // User data cached as JSON under userData is written back into the
                        // user-info table: it is saved if no row exists and updated otherwise. A
                        // missing or empty string skips the step, and any parse or database error
                        // is swallowed so the restore still completes.
                        val data = md.getString("userData", null)
                        if (data != null && data != "") {
                            val gson = Gson()
                            val consumerAccount = gson.fromJson(data, ConsumerDataDto::class.java) as ConsumerDataDto
                            val gwUserInfo: IUserInfoGateway = UserInfoGateway(context)
                            if (!gwUserInfo.isExistsUserInfo()) gwUserInfo.saveUserInfo(consumerAccount)
                            else gwUserInfo.updateUserInfo(consumerAccount)
                        }
                    } catch (e: Exception) {
                    }
                    // Reminders are rebuilt against the restored data: tasks are scheduled, then
                    // cancelAllReminders runs before rescheduleReminders, so the reschedule
                    // decides what remains set.
                    TaskReminder(context, false).scheduleTasks()
                    ReminderSettings(0, context).cancelAllReminders()
                    MixedUtilityHelper(0, context).rescheduleReminders()
                    md.edit().putBoolean("first_time_ticket", false).apply()
                    md.edit().putBoolean("first_time_splash", false).apply()
                    // The app restarts through its own launch intent with FLAG_ACTIVITY_CLEAR_TOP,
                    // which closes activities above the launcher activity if it is already in the
                    // task. The !! throws if the package has no launch intent, and the shared
                    // dialog is dismissed only after the start call.
                    val i = context.packageManager.getLaunchIntentForPackage(context.packageName)
                    i!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(i)
                    DialogHelper.dialog?.dismiss()
                }
            }
            // Picks the screen an SMS row opens from its type. A type above 1 means the SMS
            // already has a transaction: a positive multi id opens MultiTransactionActivityNew,
            // type 3 opens the income editor and type 2 the outcome editor, all with request code
            // 1002. Lower types open a new-transaction form seeded from the SMS.
            4 -> {
                val current = target as SmsListAdapter
                val sms = extra as SMSObject
                // New-transaction forms use the adapter's limit as the request code, while edits
                // of existing transactions always use 1002, so the two results differ by request
                // code unless limit happens to be 1002.
                val requestCode = current.limit
                val db = current.db
                val activity = current.activity
                if (sms.getType() > (1)) {
                    val trans = db.getTransactionById(sms.getTransactionId())
                    // A positive multi id sends the edit to the multi-transaction screen with the
                    // group id and the transaction's set, instead of to the single-row editors
                    // below.
                    if (trans.getMultiId() > (0)) {
                        val intent =
                            Intent(activity, MultiTransactionActivityNew::class.java)
                        intent.putExtra("MultiID", trans.getMultiId())
                        intent.putExtra("TransactionType", trans.getSet())
                        intent.putExtra("SmsTransaction", "SmsTransaction")
                        activity.startActivityForResult(intent, 1002)
                    } else {
                        if (sms.getType() == (3)) {
                            current.applyAdTrace("x06b90")
                            val intent = Intent(
                                activity,
                                AddTransaction::class.java
                            )
                            intent.putExtra("Edit Transaction", trans)
                            intent.putExtra("back", "Transaction")
                            intent.putExtra("caller", "Transaction")
                            // When getIsChash returns 11, the income cheque with the transaction's
                            // serial is looked up. IncomeCheqNazdeSandogh is true only if that
                            // cheque's state equals cheqStates.nazde_sandogh's status number, and
                            // every other case sends false, so the extra is always present.
                            if (trans.getIsChash() == 11) {
                                val inCheq =
                                    db.getCheqIncomBySerail(
                                        trans.getCheqSerial()
                                    )
                                if (inCheq.getCheqState() == cheqStates.nazde_sandogh.getStatusNo()) {
                                    intent.putExtra("IncomeCheqNazdeSandogh", true)
                                } else {
                                    intent.putExtra("IncomeCheqNazdeSandogh", false)
                                }
                            } else {
                                intent.putExtra("IncomeCheqNazdeSandogh", false)
                            }
                            intent.putExtra("SmsTransaction", "SmsTransaction")
                            activity.startActivityForResult(
                                intent,
                                1002
                            )
                        } else if (sms.getType() == (2)) {
                            current.applyAdTrace("x06b90")
                            val intent =
                                Intent(activity, AddOutcomeTransaction::class.java)
                            intent.putExtra("Edit Outcome Transaction", trans)
                            intent.putExtra("back", "Transaction")
                            intent.putExtra("SmsTransaction", "SmsTransaction")
                            activity.startActivityForResult(
                                intent,
                                1002
                            )
                        }
                    }
                } else if (sms.getType() % 2 == (0)
                    || sms.getContent().contains("برداشت")
                ) {
                    // Reached for types up to 1. The outcome form wins whenever the type is even
                    // or the content has the first keyword, so type 0 always opens it, and type 1
                    // does too when its text contains that keyword. Kotlin's remainder keeps the
                    // sign, so -2 gives 0 and opens this form.
                    val intent =
                        Intent(activity, AddOutcomeTransaction::class.java)
                    intent.putExtra("sms", sms)
                    intent.putExtra("SmsTransaction", "SmsTransaction")
                    activity.startActivityForResult(intent, requestCode)
                } else if (sms.getType() % 2 == (1)
                    || sms.getContent().contains("واریز")
                ) {
                    // Reached only when the outcome test failed, so type 1 opens the income form.
                    // Because a negative odd type gives a remainder of -1, the second keyword is
                    // the only way such a type opens this form; if neither test holds, nothing
                    // opens.
                    val intent = Intent(activity, AddTransaction::class.java)
                    intent.putExtra("sms", sms)
                    intent.putExtra("SmsTransaction", "SmsTransaction")
                    activity.startActivityForResult(intent, requestCode)
                }
            }
            // Same routing as action 4, but with guards in front: locale settings are restored
            // first, then the fiscal year is resolved, and a missing year shows an error instead
            // of opening any form.
            5 -> {
                val current = target as NewSmsAdapter
                val sms = extra as SMSObject
                val requestCode = current.limit
                val db = current.dbContext
                val activity = current.activity
                AppHelper(4, activity).restoreLocaleSettings()

                val context = current.context
                // The fiscal year is resolved from the parmisPreference file, the same file where
                // action 3 stores fiscalId after a restore.
                val settings = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                val ft: FiscalYearObject? =
                    ColorAppHelper(27, FiscalYearsGateway(context), context).resolveFiscalYear(0, settings)
                if (ft == null) {
                    val title = ""
                    val error = context.resources.getString(R.string.error_fiscal_year_not_active)
                    DialogHelper.showMessage(context, title, error)
                } else if (ft.getStatus() == 3 && (sms.getType() == 0 || sms.getType() == 1)) {
                    // Status 3 blocks only new transactions, that is types 0 and 1, and shows the
                    // review-mode message. SMS rows already linked to a transaction (type above 1)
                    // still open their editor.
                    val title = ""
                    val error = context.resources.getString(R.string.error_add_transaction_review_mode)
                    DialogHelper.showMessage(context, title, error)
                } else if (sms.getType() > (1)) {
                    // The linked transaction is fetched through the adapter's dbContext by the
                    // SMS's transaction id; from here on the routing matches action 4.
                    val trans = db.getTransactionById(sms.getTransactionId())
                    if (trans.getMultiId() > (0)) {
                        val intent =
                            Intent(activity, MultiTransactionActivityNew::class.java)
                        intent.putExtra("MultiID", trans.getMultiId())
                        intent.putExtra("TransactionType", trans.getSet())
                        intent.putExtra("SmsTransaction", "SmsTransaction")
                        activity.startActivityForResult(intent, 1002)
                    } else {
                        if (sms.getType() == (3)) {
                            current.traceAdEvent("x06b90")
                            val intent = Intent(
                                activity,
                                AddTransaction::class.java
                            )
                            intent.putExtra("Edit Transaction", trans)
                            intent.putExtra("back", "Transaction")
                            intent.putExtra("caller", "Transaction")
                            if (trans.getIsChash() == 11) {
                                val inCheq =
                                    db.getCheqIncomBySerail(
                                        trans.getCheqSerial()
                                    )
                                if (inCheq.getCheqState() == cheqStates.nazde_sandogh.getStatusNo()) {
                                    intent.putExtra("IncomeCheqNazdeSandogh", true)
                                } else {
                                    intent.putExtra("IncomeCheqNazdeSandogh", false)
                                }
                            } else {
                                intent.putExtra("IncomeCheqNazdeSandogh", false)
                            }
                            intent.putExtra("SmsTransaction", "SmsTransaction")
                            activity.startActivityForResult(
                                intent,
                                1002
                            )
                        } else if (sms.getType() == (2)) {
                            current.traceAdEvent("x06b90")
                            val intent =
                                Intent(activity, AddOutcomeTransaction::class.java)
                            intent.putExtra("Edit Outcome Transaction", trans)
                            intent.putExtra("back", "Transaction")
                            intent.putExtra("SmsTransaction", "SmsTransaction")
                            activity.startActivityForResult(
                                intent,
                                1002
                            )
                        }
                    }
                } else if (sms.getType() % 2 == (0)
                    || sms.getContent().contains("برداشت")
                ) {
                    val intent =
                        Intent(activity, AddOutcomeTransaction::class.java)
                    intent.putExtra("sms", sms)
                    intent.putExtra("SmsTransaction", "SmsTransaction")
                    activity.startActivityForResult(intent, requestCode)
                } else if (sms.getType() % 2 == (1)
                    || sms.getContent().contains("واریز")
                ) {
                    val intent = Intent(activity, AddTransaction::class.java)
                    intent.putExtra("sms", sms)
                    intent.putExtra("SmsTransaction", "SmsTransaction")
                    activity.startActivityForResult(intent, requestCode)
                }
            }
            // A transaction id of -1 opens ShowPayBillsActivityBank with balance and Info set,
            // over the adapter's date range and selected ids. Any other row opens either the
            // multi-transaction screen for a positive multi id or the editor for its set: 0
            // income, 1 outcome, 2 transfer.
            6 -> {
                val current = target as SummeryBillAdapter
                val transaction = extra as Transaction
                val summeryActivity: SummeryActivity = current.activity
                val ids = current.selectedIds
                // The adapter's type field supplies EndDate and its prefix field supplies
                // StartDate; both are passed on unchanged on every path.
                val endDate = current.type
                val startDate = current.prefix
                var intent = Intent()
                if (transaction.getId() == -1) {
                    intent = Intent(
                        current.context,
                        ShowPayBillsActivityBank::class.java
                    )
                    intent.putExtra("StartDate", startDate)
                    intent.putExtra("EndDate", endDate)
                    intent.putExtra("ids", ids)
                    intent.putExtra("balance", true)
                    intent.putExtra("Info", true)
                } else {
                    if (transaction.getMultiId() > (0)) {
                        intent = Intent(
                            current.context,
                            MultiTransactionActivityNew::class.java
                        )
                        intent.putExtra("MultiID", transaction.getMultiId())
                        intent.putExtra("TransactionType", transaction.getSet())
                        // needsReload on SummeryActivity is set on every edit path and left
                        // unchanged on the bill-report path.
                        summeryActivity.needsReload = true
                    } else {
                        if (transaction.getSet() == (0)) {
                            intent = Intent(current.context, AddTransaction::class.java)
                            intent.putExtra("Edit Transaction", transaction)
                        } else if (transaction.getSet() == (1)) {
                            intent =
                                Intent(current.context, AddOutcomeTransaction::class.java)
                            intent.putExtra("Edit Outcome Transaction", transaction)
                        } else if (transaction.getSet() == (2)) {
                            intent = Intent(current.context, AddTransfer::class.java)
                            intent.putExtra("Edit Transaction", transaction)
                            intent.putExtra("transfer_edit", true)
                        }
                        summeryActivity.needsReload = true
                        intent.putExtra("ids", ids)
                        intent.putExtra("StartDate", startDate)
                        intent.putExtra("EndDate", endDate)
                        // Edit Transaction is written for all three sets. For the outcome editor
                        // it sits beside Edit Outcome Transaction; for income and transfer it
                        // overwrites the value put a few lines above with the same object.
                        intent.putExtra("Edit Transaction", transaction)
                    }
                }
                current.context.startActivity(intent)
            }
            // pat_type picks the form used to edit a template: 0 income, 1 outcome, 2 transfer.
            // The form is opened with fromTemplateEdit and the template itself, and its result
            // comes back under request code 4000.
            7 -> {
                val current = target as MultiRowAdapter
                val template = extra as TemplateObject
                val patType = template.getPat_type()
                var c: Class<*>? = null
                if (patType == 0) {
                    c = AddTransaction::class.java
                } else if (patType == 1) {
                    c = AddOutcomeTransaction::class.java
                } else if (patType == 2) {
                    c = AddTransfer::class.java
                }
                val i = Intent(current.context, c)
                i.putExtra("fromTemplateEdit", true)
                i.putExtra("template", template)
                // startActivityForResult needs an Activity, so the adapter's context must be one;
                // any other context type throws on this cast.
                val c2 = current.context as Activity
                c2.startActivityForResult(i, 4000)
            }
            8 -> {
                val current = target as TemplateAdapter
                val template = extra as TemplateObject
                val f = current.context

                // A template with ID 0 opens the full template list instead of a form.
                // FLAG_ACTIVITY_NEW_TASK is added on both paths, and Android requires that flag
                // when an activity is started from a context that is not an Activity.
                if (template.getID() == 0) {
                    val intentTemplate = Intent(f, TemplatesActivity::class.java)
                    intentTemplate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    f.startActivity(intentTemplate)
                } else {
                    val patType = template.getPat_type()
                    var cla: Class<*>? = null
                    if (patType == 0) {
                        cla = AddTransaction::class.java
                    } else if (patType == 1) {
                        cla = AddOutcomeTransaction::class.java
                    } else if (patType == 2) {
                        cla = AddTransfer::class.java
                    }
                    val i = Intent(f, cla)
                    i.putExtra("fromTemplateEdit", true)
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    i.putExtra("template", template)
                    f.startActivity(i)
                }
            }
            9 -> {
                val current = target as ReportListAdapter
                val tutorials = extra as Tutorials

                // A tag of 1 is changed to 0 and saved before the video opens. If the save fails,
                // the error is printed and the video still opens.
                if (tutorials.getTag() == 1) {
                    tutorials.setTag(0)
                    // The gateway is reached through the host's MultiRoleDelegate target. A target
                    // of the wrong type throws inside the try and is only printed, but a host that
                    // is not a MultiRoleDelegate throws outside the try and stops the click.
                    val delegate = current.host as MultiRoleDelegate
                    try {
                        val iTutorials = delegate.target as TutorialsGateway
                        iTutorials.update(tutorials)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                val intent = Intent(current.context, WebViewActivity::class.java)

                intent.putExtra("url", tutorials.getVideoLink())
                val c = current.context as Activity
                // WebViewActivity gets the tutorial's video link as url, and its result returns
                // under request code 1000, so the context must be an Activity.
                c.startActivityForResult(intent, 1000)
            }
            10 -> {
                val current = target as MultiTransactionAdapter
                val holder = extra as MultiRowViewHolder
                current.addClicked(holder.backLayout)
            }
            11 -> {
                val current = target as PointBuyAdapter
                val dialog = extra as Dialog
                // The dialog is dismissed before the share chooser opens.
                dialog.dismiss()
                PointBuyAdapter.shareApp(current.context)
            }
            // Fills a DialogState with the context, user gateway, loader, preferences, feature id
            // and an adapter holder; PointActivationHandler receives that state when the point
            // request is sent. The request goes out only if the network is available and the user
            // account both exists and is marked active; otherwise a message or a warning dialog
            // shows and nothing is sent.
            12 -> {
                val current = target as PointSpendAdapter
                val dto = extra as FeatureDto
                val context = current.context
                val featureId = dto.getID()

                // RoleHolder wraps the adapter with the value 4 and is stored on StateDialog as
                // adapterHolder.
                val onClick = com.google.gson.internal.RoleHolder(current, 4)
                val StateDialog = DialogState()
                StateDialog.context = context
                StateDialog.userGateway = UserInfoGateway(context)
                StateDialog.loader = MixedUtilityHelper(25, context)
                StateDialog.preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                StateDialog.featureId = featureId
                StateDialog.adapterHolder = onClick

                // featureId is used as the ordinal of PointTransactionAction, so a feature id
                // outside the enum's range throws ArrayIndexOutOfBoundsException here, before any
                // network check or dialog.
                val action: PointTransactionAction = PointTransactionAction.values()[featureId]
                val delegate = MultiRoleDelegate(context)
                if (action === PointTransactionAction.Cheq) {
                    context.getString(R.string.alert_cheq_allowed)
                    delegate.countCheques()
                    delegate.countCheqIncome()
                } else if (action === PointTransactionAction.Loan) {
                    context.getString(R.string.alert_loan_allowed)
                    delegate.countInstallments()
                } else if (action === PointTransactionAction.Budget) {
                    context.getString(R.string.alert_budget_allowed)
                    delegate.countBudgets()
                } else if (action === PointTransactionAction.SMS) {
                    context.getString(R.string.alert_sms_allowed)
                    delegate.countSms()
                } else if (action === PointTransactionAction.Task) {
                    context.getString(R.string.alert_task_allowed)
                    delegate.countTasks()
                } else if (action === PointTransactionAction.Ticket) {
                    context.getString(R.string.alert_ticket_allowed)
                    try {
                        val query = "SELECT Count(*) as count FROM Ticket Where tk_answer=0 "
                        val DB: DBContext = delegate.target as DBContext
                        val cursor: Cursor? = DB.rawQuery(query, null)
                        cursor?.use {
                            if (cursor.moveToFirst()) {
                                cursor.getInt(cursor.getColumnIndex("count"))
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
                // From here on, the context is read back from StateDialog, so the network message,
                // the preferences and the warning all use the same context the handler holds.
                val dialogContext = StateDialog.context
                if (!DigitConverter.isNetworkAvailable(dialogContext)) {
                    val msg: String = dialogContext.getString(R.string.check_net)
                    DialogHelper.showMessage(dialogContext, dialogContext.getString(R.string.parmis), msg)
                } else {
                    // UserActived is stored encrypted, and the account counts as active only when
                    // BackupCrypto decrypts it to "1". A missing key falls back to "0", which is
                    // passed to decrypt unchanged.
                    val userNumberActive: String? = StateDialog.preferences.getString("UserActived", "0")
                    val userAccountActive: Boolean = BackupCrypto.decrypt(userNumberActive) == "1"
                    val userAccountExists: Boolean = StateDialog.userGateway.isExistsUserInfo()
                    if (userAccountExists && userAccountActive) {
                        // The loading view is shown just before the request is built, so it is
                        // visible while the post runs.
                        StateDialog.loader.showLoading()
                        val gson = Gson()
                        val sr_json_cs: String =
                            gson.toJson(com.google.android.gms.measurement.internal.IdRequestBody(20))
                        val succes = PointActivationHandler(StateDialog, 0)
                        val req = com.google.android.gms.measurement.internal.ServiceRequest(26)
                        val prefs = dialogContext.applicationContext.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                        // The saved country picks the service host. A country whose iso3 is not
                        // IRN uses the global host, while a missing, empty or unparsable
                        // country_object leaves coutnry null and falls to the IRN host. Example:
                        // malformed JSON is caught, sets coutnry to null, and the IRN branch runs.
                        val str_country = prefs.getString("country_object", "")
                        var coutnry: Country?
                        try {
                            coutnry = if (!str_country!!.isEmpty()) {
                                val gson = Gson()
                                gson.fromJson(str_country, Country::class.java) as Country
                            } else {
                                null
                            }
                        } catch (e: Exception) {
                            coutnry = null
                        }
                        val url: String
                        if (coutnry != null && !Objects.equals(coutnry.iso3, "IRN")) {
                            Log.i("service", "global service")
                            url = "https://global.mobile.example/Services/"
                        } else {
                            Log.i("service", "IRN service")
                            url = "https://ir.mobile.example/Services/"
                        }
                        // The endpoint is the chosen base, plus the point service path, plus the
                        // method name GetActionPointByID joined through TextSteps.concat; the JSON
                        // body and the handler go with it.
                        req.post(
                            dialogContext,
                            TextSteps.concat(url + "Point/PointService.svc/", "GetActionPointByID"),
                            sr_json_cs,
                            succes
                        )
                    } else {
                        // Reached when the account is missing or not active; userAccountExists is
                        // passed to the warning together with the context.
                        ColorAppHelper(22, dialogContext, userAccountExists).showWarningDialog()
                    }
                }
            }
            13 -> {
                val current = target as AdsAdapter
                val ad = extra as AdsDto.AdsDetailDto
                val e = current.context
                // The ad's link goes to WebViewActivity as url, and its title goes as title; the
                // plain startActivity means no result is expected back.
                val intent = Intent(e, WebViewActivity::class.java)
                intent.putExtra("url", ad.AddressLink)
                intent.putExtra("title", ad.Title)
                e.startActivity(intent)
            }
            14 -> {
                val current = target as TagAdapter
                val tagViewHolder = extra as TagHolder
                with(current) {
                    // showAll is one flag on the adapter, not one per row. Expanding one
                    // holder therefore makes the next click on any other row collapse its details
                    // instead of expanding them.
                    if (showAll) {
                        tagViewHolder.container.visibility = View.VISIBLE
                        showAll = false
                    } else {
                        tagViewHolder.container.visibility = View.GONE
                        showAll = true
                    }
                    // notifyDataSetChanged rebinds every row after the shared flag flips, not only
                    // the clicked one.
                    notifyDataSetChanged()
                }
            }
            // Actions 17 and 18 both dismiss the dialog before finishing the activity, so the
            // dialog is not left attached to a window that is being destroyed.
            17 -> {
                val activity = target as Login
                val dialog = extra as Dialog
                dialog.dismiss()
                activity.finish()
            }
            18 -> {
                val activity = target as UserInfoActivityNew
                val dialog = extra as Dialog
                dialog.dismiss()
                activity.finish()
            }
            19 -> {
                val fragment = target as CheqPageFragment
                val chekObj = extra as Cheq
                (fragment.requireActivity() as CheqPage).refreshPending = false
                // refreshPending on the host CheqPage is cleared before the outcome form opens for
                // this cheque's serial.
                val intent = Intent(fragment.requireActivity(), AddOutcomeTransaction::class.java)
                // The serial is sent as a string, cheq_mode as 0, sct as a Long and fixCheq as
                // true. The form's result returns to the fragment under request code 1003, and the
                // shared dialog is dismissed after the start call.
                intent.putExtra("selected_cheq", "" + chekObj.getCheqSerial())
                intent.putExtra("cheq_mode", 0)
                intent.putExtra("sct", 1L)
                intent.putExtra("fixCheq", true)
                fragment.startActivityForResult(intent, 1003)
                DialogHelper.dialog?.dismiss()
            }
            // The fragment's mode and the adapter's selected tags go to applyFilterSelection on
            // the host. The host must be a FilterTransactionAdvance; a detached fragment has a
            // null activity, and the cast then throws.
            20 -> {
                val tags = target as FragmentSelectTags
                val adapter = extra as TagSelectAdapter
                val activity: FragmentActivity? = tags.activity
                (activity as FilterTransactionAdvance).applyFilterSelection(tags.mode, adapter.selectedTags)
            }
            // Builds a private ticket from reportText, the fragment's consumer id and a localized
            // title, shows the fragment's loading state, and sends the ticket JSON through
            // AppHelper, with SMSFragmentCallback receiving the answer. The dialog is dismissed
            // right after the sendTicket call.
            21 -> {
                val fragment = target as SMSFragmentNew
                val dialog = extra as Dialog
                fragment.contextHelper.showLoading()
                val ticketDto = TicketDto.NewTicketDto()
                ticketDto.ConsumerID = fragment.consumerId
                ticketDto.Title = fragment.resources.getString(R.string.send_report_sms_ticket)
                // Example: a report text R becomes R, a blank line, the app-version label and the
                // version number, joined into one string.
                ticketDto.Content = reportText + "\n\n" + fragment.getString(R.string.app_version_now) + "5.7.99"

                ticketDto.Type = TicketDto.TicketType.Private
                // Content type and priority take the first value of their enums through
                // values()[0].
                ticketDto.ContentType = TicketDto.TicketContentType.values()[0]
                ticketDto.Priority = TicketDto.TicketPriority.values()[0]
                ticketDto.BackupContent = null
                val gson = Gson()
                val ls = gson.toJson(ticketDto)
                AppHelper(5, fragment.requireContext()).sendTicket(ls, SMSFragmentCallback(fragment))
                dialog.dismiss()
            }
            // Actions 22 to 28 forward the clicked button or view to a method on the screen held
            // as target: goBack for four settings screens and AddTagActivity, toggleSearch for the
            // currency sheet and goHome for TagActivity.
            22 -> {
                (target as NotificationSetting).goBack(extra as ImageButton)
            }
            23 -> {
                (target as PayabankSetting).goBack(extra as ImageButton)
            }
            24 -> {
                (target as Setting).goBack(extra as ImageButton)
            }
            25 -> {
                (target as ThemeActivity).goBack(extra as ImageButton)
            }
            26 -> {
                (target as BottomSheetCurrency).toggleSearch(extra as View)
            }
            27 -> {
                (target as AddTagActivity).goBack(extra as ImageButton)
            }
            28 -> {
                (target as TagActivity).goHome(extra as ImageButton)
            }
            else -> {
                // Every id not matched above, including 15, 16 and any id above 28, lands here and
                // needs a TagActivity target with an ImageButtonTheme extra.
                val b = extra as ImageButtonTheme
                (target as TagActivity).add(b)
            }
        }
    }
}
