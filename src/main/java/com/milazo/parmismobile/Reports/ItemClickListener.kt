/*
 * Routes clicks from many screens, dialogs and list adapters through one View.OnClickListener. The
 * action code fixed at construction selects a branch of onClick, which casts target and payload to
 * the types that branch expects and then acts on them. The branches fall into a few kinds: back
 * buttons handed to the owning screen, date-range pickers that check and apply a start and end
 * date, transaction rows that open the matching edit screen after editability checks, and dialogs
 * that post a backup request to a host chosen by the stored country. Some branches build a dialog
 * whose OK button gets another ItemClickListener, so one click can chain into a second action, as
 * action 21 does into action 22. Each instance holds only its three fields, which never change
 * after construction.
 */
package com.milazo.parmismobile.Reports

import android.app.ActivityManager
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import ui.clicks.ActionClickListener
import com.google.android.gms.internal.measurement.SharedSteps
import com.google.android.gms.measurement.internal.IdRequestBody
import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.firebase.DateConversions
import com.google.gson.Gson
import com.milazo.parmismobile.Budget.BudgetReportActivity
import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme
import com.milazo.parmismobile.Class.utility.DateFormatter
import com.milazo.parmismobile.Class.utility.cheqStates
import com.milazo.parmismobile.Installment.InstDetailsActivity
import com.milazo.parmismobile.Installment.InstallmentTransactionActivity
import com.milazo.parmismobile.Main.MainModules.MainAsyncTask
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.Account
import com.milazo.parmismobile.Model.Objects.Budget
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.Objects.InstallmentDetail
import com.milazo.parmismobile.Model.Objects.Ticket
import com.milazo.parmismobile.Model.Objects.Transaction
import com.milazo.parmismobile.R
import com.milazo.parmismobile.SMS.DialogDismissClickListener
import com.milazo.parmismobile.SMS.SMSActivity
import com.milazo.parmismobile.SMS.SMSListActivity
import com.milazo.parmismobile.Settings.ManageBackups.ManageBackupActivity
import com.milazo.parmismobile.Settings.ManageBackups.ManageBackupOflineActivity
import com.milazo.parmismobile.Settings.ManageBackups.ManageBackupOnlineBottomSheet
import com.milazo.parmismobile.Settings.ManageBackups.ManageStorageActivity
import com.milazo.parmismobile.Settings.ManageBackups.OnlineBackupCallback
import com.milazo.parmismobile.Settings.Support.ContactUsActivity
import com.milazo.parmismobile.Settings.Support.FAQTopicsActivity
import com.milazo.parmismobile.Settings.Support.QuestionList
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction
import com.milazo.parmismobile.Transactions.AddTransaction
import com.milazo.parmismobile.Transactions.AddTransfer
import com.milazo.parmismobile.Transactions.MultiTransactionActivityNew
import com.milazo.parmismobile.adapter.AccountListAdapter
import com.milazo.parmismobile.adapter.BudgetAdapter
import com.milazo.parmismobile.adapter.ConversationAdapter
import com.milazo.parmismobile.adapter.DialogListAdapter
import com.milazo.parmismobile.adapter.DialogListViewHolder
import com.milazo.parmismobile.adapter.FiscalTransactionAdapter
import com.milazo.parmismobile.adapter.FiscalYearAdapter
import com.milazo.parmismobile.adapter.InstallmentDetailAdapter
import com.milazo.parmismobile.adapter.AccountRowHolder
import com.milazo.parmismobile.adapter.SmsListAdapter2
import com.milazo.parmismobile.adapter.TicketBackupCallback
import com.milazo.parmismobile.adapter.TransactionListAdapter
import com.milazo.parmismobile.adapter.TransactionListAdapter2
import app.listeners.DateHelper
import app.notify.AppHelper
import app.clicklisteners.DialogDismissListener
import singleton.MessageUtils
import app.dialogs.PickerDialog
import java.util.Objects
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Click listener shared by several screens and adapters; [clickAction] selects the handler,
 * [target] is the owning screen or adapter and [payload] the clicked item or view.
 */
class ItemClickListener : View.OnClickListener {

    @JvmField
    val clickAction: Int
    @JvmField
    val target: Any?
    @JvmField
    val payload: Any?

    constructor(action: Int, target: Any?, payload: Any?) {
        // Values are stored as given with no check, so a target or payload of the wrong type for
        // the action fails only when the click arrives, as a ClassCastException in onClick.
        this.clickAction = action
        this.target = target
        this.payload = payload
    }

    // The ticket is not used by the restore handler.
    constructor(target: ConversationAdapter, dialog: Dialog, ticket: Ticket) {
        // Action 22 is fixed here, so this constructor always drives the ticket-backup restore
        // branch, with the dialog as payload so that branch can close it first.
        this.clickAction = 22
        this.target = target
        this.payload = dialog
    }

    /**
     * Every branch casts target and payload without checking. A mismatch throws
     * ClassCastException, and nothing here catches it. The clicked view v is not read.
     */
    override fun onClick(v: View) {
        when (clickAction) {

            // Back-button branches like this one only pass the payload ImageButton to the owning
            // screen's goHome or goBack, and the payload must be an ImageButton.
            0 -> {
                val reportPage = target as ReportPage
                val backbtn = payload as ImageButton
                reportPage.goHome(backbtn)
            }

            // Reads the fragment's six pickers into end and start date strings. Each string is
            // year, "/", month, "/", day, with month and day run through the "%02d" pattern.
            1 -> {
                val reportPageFragmentNewUi = target as ReportPageFragmentNewUi
                val pickerDialog = payload as PickerDialog
                val endBuilder = StringBuilder("")
                SharedSteps.appendPickerValue(reportPageFragmentNewUi.endYearPicker, endBuilder, "/")
                SharedSteps.appendFormatted("%02d", arrayOf<Any>(reportPageFragmentNewUi.endMonthPicker.value), endBuilder, "/")
                val endDate: String = SharedSteps.appendFormattedText("%02d", arrayOf<Any>(reportPageFragmentNewUi.endDayPicker.value), endBuilder, "")
                val startBuilder = StringBuilder("")
                SharedSteps.appendPickerValue(reportPageFragmentNewUi.startYearPicker, startBuilder, "/")
                SharedSteps.appendFormatted("%02d", arrayOf<Any>(reportPageFragmentNewUi.startMonthPicker.value), startBuilder, "/")
                val startDate: String = SharedSteps.appendFormattedText("%02d", arrayOf<Any>(reportPageFragmentNewUi.startDayPicker.value), startBuilder, "")

                // Dates are compared as text, which gives date order for years of equal width
                // because month and day are zero-padded. Month 9 becomes "09" and sorts before
                // "11", while an unpadded "9" would sort after it. A start later than the end only
                // shows a warning and leaves the picker open.
                if (startDate.compareTo(endDate) > 0) {
                    DialogHelper.showMessage(reportPageFragmentNewUi.requireContext(), reportPageFragmentNewUi.getString(R.string.parmis), reportPageFragmentNewUi.getString(R.string.alert_endDate_lower_beginDate))
                } else {
                    // On a valid range the picker closes first. The converted dates are kept on
                    // the fragment, and the same values go to the balance report as "firstDate"
                    // and "secDate".
                    pickerDialog.dismiss()
                    reportPageFragmentNewUi.selectedStartDate = DateConversions.convertLocaleDateToShamsi(startDate)
                    reportPageFragmentNewUi.selectedEndDate = DateConversions.convertLocaleDateToShamsi(endDate)
                    val intent = Intent(reportPageFragmentNewUi.requireContext(), BalanceReportPageActivity::class.java)
                    intent.putExtra("firstDate", reportPageFragmentNewUi.selectedStartDate)
                    intent.putExtra("secDate", reportPageFragmentNewUi.selectedEndDate)
                    intent.putExtra("fromDashboard", false)
                    intent.putExtra("FromTab", "Reports")
                    reportPageFragmentNewUi.startActivity(intent)
                }
            }

            2 -> {
                val showPayBillsActivity = target as ShowPayBillsActivity
                val backbtn2 = payload as ImageButton
                showPayBillsActivity.goHome(backbtn2)
            }

            3 -> {
                val bank = target as ShowPayBillsActivityBank
                val backbtn8 = payload as ImageButton
                bank.goHome(backbtn8)
            }

            4 -> {
                val activity = target as SummeryActivity
                val reportBtn = payload as ImageButton
                activity.goBack(reportBtn)
            }

            // Reads and checks the dates the same way as the report fragment branch. On success,
            // the activity's from and to fields get the converted dates, and the header shows both
            // back in locale form joined by " - ".
            5 -> {
                val activity = target as SummeryActivity
                val dialog = payload as PickerDialog
                val endBuilder = StringBuilder("")
                SharedSteps.appendPickerValue(activity.endYearPicker, endBuilder, "/")
                SharedSteps.appendFormatted("%02d", arrayOf<Any>(activity.endMonthPicker.value), endBuilder, "/")
                val endDate: String = SharedSteps.appendFormattedText("%02d", arrayOf<Any>(activity.endDayPicker.value), endBuilder, "")
                val startBuilder = StringBuilder("")
                SharedSteps.appendPickerValue(activity.startYearPicker, startBuilder, "/")
                SharedSteps.appendFormatted("%02d", arrayOf<Any>(activity.startMonthPicker.value), startBuilder, "/")
                val startDate: String = SharedSteps.appendFormattedText("%02d", arrayOf<Any>(activity.startDayPicker.value), startBuilder, "")

                if (startDate.compareTo(endDate) > 0) {
                    DialogHelper.showMessage(activity, activity.getString(R.string.parmis), activity.getString(R.string.alert_endDate_lower_beginDate))
                } else {
                    activity.fromDateText = DateConversions.convertLocaleDateToShamsi(startDate)
                    activity.toDateText = DateConversions.convertLocaleDateToShamsi(endDate)
                    activity.dateText.setText(DateConversions.toLocaleDate(activity.fromDateText) + " - " + DateConversions.toLocaleDate(activity.toDateText))
                    // Data reloads only when selectedId is above zero; at zero or below, only the
                    // dates and header change. The dialog is dismissed only on success, never
                    // after the warning.
                    if (activity.selectedId > 0) {
                        activity.resetViews()
                        activity.startLoad()
                    }
                    dialog.dismiss()
                }
            }

            6 -> {
                val activity3 = target as TagReportActivity
                val reportBtn4 = payload as ImageButton
                activity3.goHome(reportBtn4)
            }

            // Reads and checks the dates the same way as the other picker branches, then applies
            // them to the tag report.
            7 -> {
                val activity3 = target as TagReportActivity
                val dialog3 = payload as PickerDialog
                val endBuilder = StringBuilder("")
                SharedSteps.appendPickerValue(activity3.endYearPicker, endBuilder, "/")
                SharedSteps.appendFormatted("%02d", arrayOf<Any>(activity3.endMonthPicker.value), endBuilder, "/")
                val endDate: String = SharedSteps.appendFormattedText("%02d", arrayOf<Any>(activity3.endDayPicker.value), endBuilder, "")
                val startBuilder = StringBuilder("")
                SharedSteps.appendPickerValue(activity3.startYearPicker, startBuilder, "/")
                SharedSteps.appendFormatted("%02d", arrayOf<Any>(activity3.startMonthPicker.value), startBuilder, "/")
                val startDate: String = SharedSteps.appendFormattedText("%02d", arrayOf<Any>(activity3.startDayPicker.value), startBuilder, "")

                if (startDate.compareTo(endDate) > 0) {
                    DialogHelper.showMessage(activity3, activity3.getString(R.string.parmis), activity3.getString(R.string.alert_endDate_lower_beginDate))
                } else {
                    activity3.fromDate = DateConversions.convertLocaleDateToShamsi(startDate)
                    activity3.toDate = DateConversions.convertLocaleDateToShamsi(endDate)
                    // The list view reloads through loadData, while the detail view reruns the
                    // background task for the current tagId. Either way, the view that is showing
                    // is reloaded for the new range.
                    if (!activity3.isShowingDetail) activity3.loadData()
                    else MainAsyncTask(activity3, 8).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, activity3.tagId)
                    // The filter card shows the picker strings as built, not the converted ones,
                    // and becomes visible only once a valid range has been applied.
                    activity3.startDateView.setText(startDate)
                    activity3.endDateView.setText(endDate)
                    activity3.filterCard.setVisibility(View.VISIBLE)
                    dialog3.dismiss()
                }
            }

            8 -> {
                val activity5 = target as SMSActivity
                val sendDialog = payload as Dialog
                // Starts the activity's background task on the thread pool, then closes the send
                // dialog without waiting for the task.
                MainAsyncTask(activity5, 10).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                sendDialog.dismiss()
            }

            9 -> {
                val activity6 = target as ManageBackupActivity
                val reportBtn6 = payload as ImageButton
                activity6.goBack(reportBtn6)
            }

            10 -> {
                val activity6 = target as ManageBackupOflineActivity
                val back = payload as ImageButton
                activity6.goHome(back)
            }

            11 -> {
                val manageBackupOflineActivity = target as ManageBackupOflineActivity
                // Here the payload is the tapped ImageView, which is passed on to addBackUp.
                val addBackup = payload as ImageView
                manageBackupOflineActivity.addBackUp(addBackup)
            }

            12 -> {
                val bottomSheet = target as ManageBackupOnlineBottomSheet
                val dialog = payload as Dialog
                val requestDto = ConsumerIdDto()
                // The bottom sheet's backupDto must be non-null, or the !! throws before any
                // request is made or progress is shown.
                val backupId = bottomSheet.backupDto!!.getBackupID()
                val gson = Gson()
                requestDto.setContent(backupId)
                // The request body is the ConsumerIdDto serialized to JSON by Gson, with the
                // backup id as its content.
                val content: String = gson.toJson(requestDto)
                // Progress is shown before the request, and nothing in this branch hides it; the
                // response is delivered to OnlineBackupCallback.
                bottomSheet.progressBar.show()
                val context = bottomSheet.requireContext()
                val callback = OnlineBackupCallback(bottomSheet, 1)
                val requester = ServiceRequest(26)
                // The service host depends on the country stored in the preferences
                val countryJson = context.applicationContext.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                    .getString("country_object", "")
                // An empty preference and any Gson parse error both give null, and null falls
                // through to the "IRN" host below.
                val country: Country? = try {
                    if (!countryJson!!.isEmpty()) Gson().fromJson(countryJson!!, Country::class.java) as Country else null
                } catch (e: Exception) {
                    null
                }
                val baseUrl: String
                // Only a parsed country whose iso3 differs from "IRN" selects the global host. For
                // example, "DEU" goes global, while "IRN", an empty preference or JSON that fails
                // to parse all use the other host.
                if (country != null && country.iso3 != "IRN") {
                    Log.i("service", "global service")
                    baseUrl = "https://global.mobile.ledger.example/Services/"
                } else {
                    Log.i("service", "IRN service")
                    baseUrl = "https://ir.mobile.ledger.example/Services/"
                }
                // The URL is the chosen host, then the backup service path, then the method name
                // "GetBackup".
                requester.post(
                    context,
                    TextSteps.concat(baseUrl.plus("Backup/BackupService.svc/"), "GetBackup"),
                    content,
                    callback
                )
                // The dialog closes as soon as post has been called, not when the response
                // arrives.
                dialog.dismiss()
            }

            13 -> {
                val manageStorageActivity = target as ManageStorageActivity
                val clear = payload as AtomicBoolean
                // The payload flag decides whether createBackup runs first. It has to run before
                // the clear call, because clearApplicationUserData wipes the app's data and ends
                // its process.
                if (clear.get()) {
                    manageStorageActivity.createBackup("")
                }
                (manageStorageActivity.getSystemService("activity") as ActivityManager).clearApplicationUserData()
            }

            14 -> {
                val contactUsActivity = target as ContactUsActivity
                val infDialog = payload as Dialog
                try {
                    infDialog.dismiss()
                } finally {
                    // The back key is sent in finally so the screen still goes back even if
                    // dismiss throws. Both a down and an up event are dispatched because a back
                    // press is handled as that pair.
                    contactUsActivity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                    contactUsActivity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
                }
            }

            15 -> {
                val questionList = target as FAQTopicsActivity
                val back = payload as ImageButton
                questionList.goHome(back)
            }

            16 -> {
                val questionList = target as QuestionList
                val back = payload as ImageButton
                questionList.goHome(back)
            }

            17 -> {
                val questionList = target as QuestionList
                val buNewTheme = payload as ImageButtonTheme
                // Unlike the back-button branches, this one passes the themed button to
                // newConversation.
                questionList.newConversation(buNewTheme)
            }

            18 -> {
                val adapter = target as SmsListAdapter2
                val smsCode = payload as String
                // Asks before sending an SMS for a ticket. The adapter's activity must be an
                // SMSListActivity, or this cast throws.
                val activity = adapter.smsStore.activity as SMSListActivity
                val smsServiceDialog = Dialog(activity)
                AppHelper(4, activity).restoreLocaleSettings()
                smsServiceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                smsServiceDialog.setContentView(R.layout.send_ticket_dialog_n)
                val window = smsServiceDialog.window
                // requireNonNull throws a NullPointerException when the dialog has no window,
                // before findDialogView uses it.
                Objects.requireNonNull(window)
                val okButton = TextSteps.findDialogView(0, window, smsServiceDialog, R.id.select_dialog_ok_btn) as Button
                val cancelButton = smsServiceDialog.findViewById<Button>(R.id.select_dialog_cancel_btn)
                val titleTV = smsServiceDialog.findViewById<TextView>(R.id.title)
                okButton.setText(activity.getString(R.string.ok))
                cancelButton!!.setText(activity.getString(R.string.cancel))
                titleTV.setText(R.string.allow_send_sms_from_ticket)
                // OK hands smsCode and the dialog to ActionClickListener to carry out the send,
                // while Cancel only dismisses the dialog.
                okButton.setOnClickListener(ActionClickListener(activity, 12, smsCode, smsServiceDialog))
                cancelButton.setOnClickListener(DialogDismissClickListener(smsServiceDialog, 1))
                smsServiceDialog.show()
                // smsCode is stored on the activity right after show, in the same click, before
                // the OK button can be pressed.
                activity.smsCode = smsCode
            }

            19 -> {
                val transaction: Transaction
                // Opens the edit screen for a tapped fiscal transaction, with checks in this
                // order: attribute 1 blocks editing, a positive multiId opens the
                // multi-transaction screen, and otherwise getSet picks AddTransaction (0),
                // AddOutcomeTransaction (1) or AddTransfer (2). Any other set value opens nothing.
                val transactionListAdapter = target as FiscalTransactionAdapter
                val listItem = payload as Transaction
                transaction = listItem
                val ctx = transactionListAdapter.context
                val dbcontext = transactionListAdapter.db
                if (dbcontext.getTransactionAttribute(transaction.getId().toLong()) == 1) {
                    DialogHelper.showMessage(transactionListAdapter.getContext(), ctx.getString(R.string.error), ctx.getString(R.string.this_transaction_do_not_editable))
                } else if (transaction.getMultiId() > 0) {
                    val intentm = Intent(transactionListAdapter.getContext(), MultiTransactionActivityNew::class.java)
                    intentm.putExtra("MultiID", transaction.getMultiId())
                    intentm.putExtra("TransactionType", transaction.getSet())
                    // Every screen opened from this branch gets "ListTransactionClose", unlike the
                    // same routes in the default branch.
                    intentm.putExtra("ListTransactionClose", "ListTransactionClose")
                    transactionListAdapter.getContext().startActivity(intentm)
                } else if (transaction.getSet() == 0) {
                    val intent = Intent(transactionListAdapter.getContext(), AddTransaction::class.java)
                    intent.putExtra("Edit Transaction", transaction)
                    val isChash = transaction.getIsChash()
                    // When getIsChash is 11, the linked cheque is looked up by serial. A missing
                    // cheque shows the not-editable message, and return leaves onClick with no
                    // screen opened. Otherwise the flag is true only for a cheque in the
                    // nazde_sandogh state, so the extra is always set before the start.
                    if (isChash == 11) {
                        val cheq = dbcontext.getCheqIncomBySerail(transaction.getCheqSerial())
                        if (cheq == null) {
                            DialogHelper.showMessage(transactionListAdapter.getContext(), ctx.getString(R.string.error), ctx.getString(R.string.this_transaction_do_not_editable))
                            return
                        }
                        if (cheq.getCheqState() == cheqStates.nazde_sandogh.statusNo) intent.putExtra("IncomeCheqNazdeSandogh", true)
                        else intent.putExtra("IncomeCheqNazdeSandogh", false)
                    } else {
                        intent.putExtra("IncomeCheqNazdeSandogh", false)
                    }
                    intent.putExtra("ListTransactionClose", "ListTransactionClose")
                    transactionListAdapter.getContext().startActivity(intent)
                } else if (transaction.getSet() == 1) {
                    val intent2 = Intent(transactionListAdapter.getContext(), AddOutcomeTransaction::class.java)
                    intent2.putExtra("Edit Outcome Transaction", transaction)
                    intent2.putExtra("ListTransactionClose", "ListTransactionClose")
                    transactionListAdapter.getContext().startActivity(intent2)
                } else if (transaction.getSet() == 2) {
                    val transferIntent = Intent(transactionListAdapter.getContext(), AddTransfer::class.java)
                    transferIntent.putExtra("Edit Transaction", transaction)
                    transferIntent.putExtra("transfer_edit", true)
                    transferIntent.putExtra("ListTransactionClose", "ListTransactionClose")
                    transactionListAdapter.getContext().startActivity(transferIntent)
                }
            }

            20 -> {
                val adapter8 = target as TransactionListAdapter2
                val transaction8 = payload as Transaction
                val dbContext8 = adapter8.dbContext
                val activity8 = adapter8.activity
                val context8 = adapter8.context
                val fiscal8 = adapter8.reviewFiscalYear
                // This branch has stricter guards than the fiscal one. A date inside the review
                // fiscal year's begin–end range blocks editing first, then attribute 1 or 100
                // blocks it. Every screen is started for result with request code 1002, so the
                // adapter's activity receives the outcome.
                if (fiscal8 != null && adapter8.isDateInRange(transaction8.getDate(), fiscal8.getBeginDate(), fiscal8.getEndDate())) {
                    DialogHelper.showMessage(context8, context8.getString(R.string.error), context8.getString(R.string.this_info_in_review_do_not_editable))
                } else if (dbContext8.getTransactionAttribute(transaction8.getId().toLong()) == 1) {
                    DialogHelper.showMessage(context8, context8.getString(R.string.error), context8.getString(R.string.this_transaction_do_not_editable))
                } else if (dbContext8.getTransactionAttribute(transaction8.getId().toLong()) == 100) {
                    DialogHelper.showMessage(context8, context8.getString(R.string.error), context8.getString(R.string.this_transaction_do_not_editable))
                } else if (transaction8.getMultiId() > 0) {
                    val intent8 = Intent(context8, MultiTransactionActivityNew::class.java)
                    intent8.putExtra("MultiID", transaction8.getMultiId())
                    intent8.putExtra("TransactionType", transaction8.getSet())
                    activity8.startActivityForResult(intent8, 1002)
                } else if (transaction8.getSet() == 0) {
                    val intent8 = Intent(context8, AddTransaction::class.java)
                    intent8.putExtra("Edit Transaction", transaction8)
                    intent8.putExtra("back", "Transaction")
                    intent8.putExtra("caller", "Transaction")
                    // The cheque is fetched only when getIsChash is 11. A null there means the
                    // cheque is missing, and no screen opens. For any other kind, null just gives
                    // a false flag.
                    val cheq8 = if (transaction8.getIsChash() == 11) dbContext8.getCheqIncomBySerail(transaction8.getCheqSerial()) else null
                    if (transaction8.getIsChash() == 11 && cheq8 == null) {
                        DialogHelper.showMessage(context8, context8.getString(R.string.error), context8.getString(R.string.this_transaction_do_not_editable))
                    } else {
                        if (cheq8 != null && cheq8.getCheqState() == cheqStates.nazde_sandogh.statusNo) intent8.putExtra("IncomeCheqNazdeSandogh", true)
                        else intent8.putExtra("IncomeCheqNazdeSandogh", false)
                        activity8.startActivityForResult(intent8, 1002)
                    }
                } else if (transaction8.getSet() == 1) {
                    val intent8b = Intent(context8, AddOutcomeTransaction::class.java)
                    intent8b.putExtra("Edit Outcome Transaction", transaction8)
                    intent8b.putExtra("back", "Transaction")
                    activity8.startActivityForResult(intent8b, 1002)
                } else if (transaction8.getSet() == 2) {
                    val intent8c = Intent(context8, AddTransfer::class.java)
                    intent8c.putExtra("Edit Transaction", transaction8)
                    intent8c.putExtra("transfer_edit", true)
                    intent8c.putExtra("back", "Transaction")
                    activity8.startActivityForResult(intent8c, 1002)
                }
            }

            21 -> {
                val conversationAdapter = target as ConversationAdapter
                val ticket = payload as Ticket
                // Builds a restore warning whose body joins three strings, with a newline before
                // the last. OK gets a listener from the secondary constructor, which runs action
                // 22 with this dialog, while Cancel only dismisses.
                val dialog = Dialog(conversationAdapter.getContext())
                AppHelper(4, conversationAdapter.getContext()).restoreLocaleSettings()
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.warning_dialog)
                val title = TextSteps.findDialogView(0, dialog.window, dialog, R.id.select_dialog_title) as TextView
                val body = dialog.findViewById<TextView>(R.id.select_dialog_bodytext)
                val okBtn = dialog.findViewById<Button>(R.id.select_dialog_ok_btn)
                val cancelBtn = dialog.findViewById<Button>(R.id.select_dialog_cancel_btn)
                title.setText(R.string.restore_file_backup)
                val text = conversationAdapter.getContext().getString(R.string.alert_progress_restore) + conversationAdapter.getContext().getString(R.string.alert_progress_restore1) + "\n" + conversationAdapter.getContext().getString(R.string.alert_continue_progress)
                body.setText(text)
                okBtn.setOnClickListener(ItemClickListener(conversationAdapter, dialog, ticket))
                cancelBtn.setOnClickListener(DialogDismissListener(dialog, 17))
                dialog.show()
            }

            22 -> {
                val conversationAdapter = target as ConversationAdapter
                val dialog = payload as Dialog
                // The confirm dialog closes first, then progress is shown. The JSON request is
                // posted to the ticket service method "GetTicketBackUp", and its response goes to
                // TicketBackupCallback.
                dialog.dismiss()
                val content = Gson().toJson(IdRequestBody(21))
                conversationAdapter.utility.showProgress()
                val context = conversationAdapter.context
                val callback = TicketBackupCallback(conversationAdapter)
                val requester = ServiceRequest(26)
                // The service host depends on the country stored in the preferences
                val countryJson = context.applicationContext.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                    .getString("country_object", "")
                // Chooses the host from the stored country with the same rule as the online backup
                // branch: an empty preference, a parse error or "IRN" all use the non-global host.
                val country: Country? = try {
                    if (!countryJson!!.isEmpty()) Gson().fromJson(countryJson!!, Country::class.java) as Country else null
                } catch (e: Exception) {
                    null
                }
                val baseUrl: String
                if (country != null && country.iso3 != "IRN") {
                    Log.i("service", "global service")
                    baseUrl = "https://global.mobile.ledger.example/Services/"
                } else {
                    Log.i("service", "IRN service")
                    baseUrl = "https://ir.mobile.ledger.example/Services/"
                }
                requester.post(context, TextSteps.concat(baseUrl.plus("Ticket/TicketService.svc/"), "GetTicketBackUp"), content, callback)
            }

            23 -> {
                val adapter = target as DialogListAdapter
                val holder = payload as DialogListViewHolder
                // Forwards the tapped row's name text to the adapter's callback; a null
                // clickListener throws at the !!.
                val clickListener = adapter.clickListener!!
                clickListener.invoke(holder.nameText.text.toString())
            }

            24 -> {
                val adapter = target as FiscalYearAdapter
                val dialog = payload as Dialog
                var currentDate = DateConversions.toLocaleDate(DateHelper().now())
                // Turns "/" into "-" in today's date for the backup name, so a date written
                // 1402/05/09 gives "BeforeCombiningFiscalYears1402-05-09".
                currentDate = currentDate.replace("/", "-")
                val backUPHelper = MyDatabaseHelper(adapter.getContext())
                try {
                    // Fiscal years are switched only after dataBackUp reports success. A false
                    // result shows a failure message. An exception skips the switch and also shows
                    // the failure message. The dialog is dismissed in every case.
                    if (backUPHelper.dataBackUp(adapter.getContext(), 1, "BeforeCombiningFiscalYears" + currentDate)) {
                        adapter.switchFiscalYear()
                    } else {
                        MessageUtils.showMessage(adapter.getContext(), adapter.getContext().getString(R.string.failed_operation))
                    }
                } catch (e: Exception) {
                    // a failed backup skips the combining step and is reported
                    MessageUtils.showMessage(adapter.getContext(), adapter.getContext().getString(R.string.failed_operation))
                }
                // Dismissal sits after the try/catch, so it runs on success, on a false result and
                // after a caught exception alike.
                dialog.dismiss()
            }

            25 -> {
                val installmentDetailAdapter = target as InstallmentDetailAdapter
                val item = payload as InstallmentDetail
                val instScheduleIntent = Intent(installmentDetailAdapter.getContext(), InstallmentTransactionActivity::class.java)
                instScheduleIntent.putExtra("instd", item)
                val installmentTillDate = item.getDate()
                val compareDate = installmentDetailAdapter.dateHelper.today()
                // showFine is added only when DateHelper.compare returns above zero for the item's
                // date against today. Otherwise the extra is absent.
                val instDate = DateHelper.compare(installmentTillDate, compareDate)
                if (instDate > 0) instScheduleIntent.putExtra("showFine", true)
                // The adapter's context must be an InstDetailsActivity, because the result for
                // request code 2000 returns to it; any other context makes this cast throw. The
                // transition is applied after the start.
                val context = installmentDetailAdapter.getContext() as InstDetailsActivity
                context.startActivityForResult(instScheduleIntent, 2000)
                DateFormatter.applyTransition(installmentDetailAdapter.getContext())
            }

            26 -> {
                val adapter = target as AccountListAdapter
                val account = payload as Account
                val context = adapter.context
                val balance = Intent(context, BalanceReportPageActivity::class.java)
                balance.putExtra("fromDashboard", true)
                // Opens the balance report for one account. The account id goes in "parentId", and
                // the adapter's label and prefix are passed as the first and second dates.
                balance.putExtra("parentId", account.getId())
                balance.putExtra("firstDate", adapter.label)
                balance.putExtra("secDate", adapter.prefix)
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when the adapter holds a
                // context that is not an Activity.
                balance.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(balance)
            }

            27 -> {
                val adapter: BaseAdapter = target as AccountListAdapter
                val holder = payload as AccountRowHolder

                // Toggles the row. checked and the paye view's visibility always change together,
                // and notifyDataSetChanged redraws the list with the new state.
                if (!holder.checked) {
                    holder.paye.visibility = View.VISIBLE
                    holder.checked = true
                } else {
                    holder.paye.visibility = View.GONE
                    holder.checked = false
                }
                adapter.notifyDataSetChanged()
            }

            28 -> {
                val adapter = target as BudgetAdapter
                val budget = payload as Budget
                val ctx = adapter.context
                val intent = Intent(ctx, BudgetReportActivity::class.java)
                // The whole tapped Budget is passed under "Budget" to the report screen.
                intent.putExtra("Budget", budget)
                ctx.startActivity(intent)
            }

            else -> {
                // Any action code not listed above ends up here and must carry a
                // TransactionListAdapter and a Transaction. Ids -1 and -2 are not stored
                // transactions: they open a new outcome or a new income screen, and adapte.label
                // must then be non-null.
                val adapte = target as TransactionListAdapter
                val transaction = payload as Transaction

                val date = adapte.label
                if (transaction.getId() == -1) {
                    val st = Intent(adapte.getContext(), AddOutcomeTransaction::class.java)
                    st.putExtra("fromModule", 1)
                    st.putExtra("dateModule", date!!.toString())
                    adapte.getContext().startActivity(st)
                } else if (transaction.getId() == -2) {
                    val si = Intent(adapte.getContext(), AddTransaction::class.java)
                    si.putExtra("fromModule", 1)
                    si.putExtra("dateModule", date!!.toString())
                    adapte.getContext().startActivity(si)
                } else {
                    // Stored transactions go through the same checks as the fiscal branch:
                    // attribute 1, then multiId, then getSet. Here, though, the screens start from
                    // the adapter's context without "ListTransactionClose", and the message is
                    // titled with the app name instead of the error string.
                    val myDb = adapte.dbContext
                    val ctx = adapte.getContext()
                    if (myDb.getTransactionAttribute(transaction.getId().toLong()) == 1) {
                        DialogHelper.showMessage(adapte.getContext(), adapte.getContext().getString(R.string.parmis), adapte.getContext().getString(R.string.this_transaction_do_not_editable))
                    } else if (transaction.getMultiId() > 0) {
                        val intentm = Intent(ctx, MultiTransactionActivityNew::class.java)
                        intentm.putExtra("MultiID", transaction.getMultiId())
                        intentm.putExtra("TransactionType", transaction.getSet())
                        (adapte.getContext()).startActivity(intentm)
                    } else if (transaction.getSet() == 0) {
                        val intent = Intent(ctx, AddTransaction::class.java)
                        intent.putExtra("Edit Transaction", transaction)
                        val isChash = transaction.getIsChash()
                        if (isChash == 11) {
                            val cheq = myDb.getCheqIncomBySerail(transaction.getCheqSerial())
                            if (cheq == null) {
                                DialogHelper.showMessage(adapte.getContext(), adapte.getContext().getString(R.string.parmis), adapte.getContext().getString(R.string.this_transaction_do_not_editable))
                                return
                            }
                            if (cheq.getCheqState() == cheqStates.nazde_sandogh.statusNo) intent.putExtra("IncomeCheqNazdeSandogh", true)
                            else intent.putExtra("IncomeCheqNazdeSandogh", false)
                        } else intent.putExtra("IncomeCheqNazdeSandogh", false)
                        (ctx).startActivity(intent)
                    } else if (transaction.getSet() == 1) {
                        val intent2 = Intent(ctx, AddOutcomeTransaction::class.java)
                        intent2.putExtra("Edit Outcome Transaction", transaction)
                        (ctx).startActivity(intent2)
                    } else if (transaction.getSet() == 2) {
                        val transferIntent = Intent(ctx, AddTransfer::class.java)
                        transferIntent.putExtra("Edit Transaction", transaction)
                        transferIntent.putExtra("transfer_edit", true)
                        (ctx).startActivity(transferIntent)
                    }
                }
            }
        }
    }
}
