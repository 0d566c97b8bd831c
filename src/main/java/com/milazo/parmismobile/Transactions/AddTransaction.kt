/*
 * Drives a form screen for recording a new receipt transaction or editing an existing one, paid in
 * cash or by cheque, between a paying and a receiving account, each held as a three-level id array
 * with a matching name array, plus optional member, event and project tags. onCreate reads the
 * intent extras to choose one of four fill modes (editing a transaction, editing a template, an
 * SMS, or a blank new entry) and sets formMode. Picker screens report back through
 * onActivityResult, which rewrites the shared id and name arrays, and the static isPayerMode tells
 * it which side a tree pick belongs to. submit validates the form, writes the transaction, its tag
 * links and any cheque through MyDatabaseHelper and TagGateway, and then navigateBack picks the
 * next screen from the caller extras.
 */
package com.milazo.parmismobile.Transactions

import app.dialogs.DialogBuilder
import app.notify.AppHelper
import app.reminder.ClickDispatcher
import app.transactions.listeners.AddTransactionClickListener
import app.transactions.listeners.DialogOkClickListener
import app.transactions.listeners.MultiActionClickListener
import app.transactions.listeners.RadioModeListener
import app.transactions.listeners.SaveTransactionClickListener
import app.transactions.listeners.TransactionFieldWatcher
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import androidx.profileinstaller.HousekeepingTask
import calculator.PersianDate
import app.tasks.ItemSelectListener as CheqDateCallback
import app.cheq.listeners.ActionClickListener
import app.cheq.listeners.ReminderSettings
import digits.DigitConverter
import app.listeners.DateHelper
import app.listeners.ItemClickListener
import app.listeners.StoragePaths
import singleton.MessageUtils
import theme.ThemeUtils
import app.clicks.SwitchTextWatcher
import app.dialogs.PickerDialog
import com.google.gson.internal.RoleHolder
import com.google.android.gms.internal.measurement.SharedSteps
import com.google.android.material.textfield.TextInputLayout
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Accounts.BankSelectPageActivity
import com.milazo.parmismobile.Accounts.ForeverFlagCheckListener
import com.milazo.parmismobile.Accounts.ForeverFlagToggleListener
import com.milazo.parmismobile.Accounts.MultilevelTreeListView
import com.milazo.parmismobile.Cheq.CheqPage
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout
import com.milazo.parmismobile.Class.Dialog.FiscalYearController
import com.milazo.parmismobile.Class.utility.DateFormatter
import com.milazo.parmismobile.Class.utility.DateFormatter.removeSeparators
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Class.utility.cheqStates
import com.milazo.parmismobile.GetInformationActivity
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay
import com.milazo.parmismobile.Model.Gateways.AccountsGateway
import com.milazo.parmismobile.Model.Gateways.SMSGateway
import com.milazo.parmismobile.Model.Gateways.TagGateway
import com.milazo.parmismobile.Model.Gateways.TemplateGateway
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.Account
import com.milazo.parmismobile.Model.Objects.CheqIncome
import com.milazo.parmismobile.Model.Objects.MultiAct
import com.milazo.parmismobile.Model.Objects.SMSObject
import com.milazo.parmismobile.Model.Objects.Tag
import com.milazo.parmismobile.Model.Objects.TagTransaction
import com.milazo.parmismobile.Model.Objects.TemplateObject
import com.milazo.parmismobile.Model.Objects.Transaction
import com.milazo.parmismobile.Reports.ReportExporter
import com.milazo.parmismobile.Reports.ShowPayBillsActivityBank
import com.milazo.parmismobile.Reports.MemberSelectorAdapter
import com.milazo.parmismobile.activity.BaseActivity
import com.milazo.parmismobile.adapter.AccountSelectorAdapter
import com.milazo.parmismobile.adapter.BottomSheetClickListener
import com.milazo.parmismobile.fragments.BottomSheetQuestion
import io.adtrace.sdk.AdTrace
import io.adtrace.sdk.AdTraceEvent
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.text.DecimalFormat
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.reflect.ImageUtils
import net.simonvt.numberpicker.NumberPicker
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Most view fields below are bound once in onCreate and stay non-null afterwards. The many !! uses
 * in the methods rely on onCreate having run first. Id fields use -1 to mean that nothing is
 * chosen.
 */
class AddTransaction : BaseActivity() {
    /**
     * Id of the transaction being edited. It stays -1 for a new entry and is passed to
     * updateTransaction and to the activity-row update only when formMode is 1.
     */
    var editingTransactionId: Int
    /**
     * Id of the cheque tied to the edited transaction, set only when the loaded transaction is a
     * cheque. submit leaves it out of the duplicate-serial check and uses it to update or delete
     * that cheque record.
     */
    var cheqIncomeId: Int
    /**
     * Chosen tag ids, -1 when none is chosen. saveTagActivities and updateTagActivities treat any
     * value of zero or below as not chosen.
     */
    var memberId: Int
    var eventId: Int
    var projectId: Int
    /**
     * Ids of the existing tag links loaded with an edited transaction. updateTagActivities uses
     * them to find the link rows to update or delete.
     */
    var memberTagActivityId: Int
    var eventTagActivityId: Int
    var projectTagActivityId: Int
    /**
     * Tag link ids loaded from a template that is being edited, kept apart from the transaction
     * link ids above.
     */
    var templateMemberTagActivityId: Int
    var templateEventTagActivityId: Int
    var templateProjectTagActivityId: Int
    /**
     * onCreate sets this in each of its four branches: 1 when editing, which makes submit update
     * editingTransactionId, and 0 otherwise, which makes submit insert a new row. For any other
     * value, submit writes no transaction but still runs the SMS update and navigateBack.
     */
    var formMode: Int
    /**
     * True only when the edited transaction already has a cheque. submit then rewrites that
     * cheque, or deletes it when the cheque radio is no longer checked.
     */
    var hasCheqIncome: Boolean
    /**
     * Starts at 1, and loading a cheque for editing sets it to 0. submit runs the serial checks
     * for any value other than 1, requires a bank only for 11, and goes on to save only for 1 or
     * 11.
     */
    var paymentType: Int
    /**
     * Paying account as root, child and sub-child ids, with -1 where a level is unset; the name
     * array beside it holds the titles at the same indexes. Picker results and state restore
     * replace whole arrays, so no code should keep a reference to an older array.
     */
    var payAccountIds: IntArray?
    var payAccountNames: Array<String?>?
    var recAccountIds: IntArray?
    var recAccountNames: Array<String?>?
    var addingNewTemplate: Boolean
    val debugTag: String
    /**
     * Set from the SmsTransaction extra. It selects the analytics token used on insert and is
     * forwarded to the multi-transaction screen.
     */
    var smsTransaction: Boolean
    /**
     * Set from the ListTransactionClose extra. It makes navigateBack finish without opening
     * another screen when no caller or template extra applies.
     */
    var fromListClose: Boolean
    var defaultFlag: Boolean
    var initialMode: Int
    var cheqAmountInput: EditText? = null
    /**
     * Cheque due date string. It is filled while loading a cheque for editing; submit falls back
     * to recordDate while it is still null and stores it, digit-normalized, on new cheques.
     */
    var cheqDate: String? = null
    /**
     * cheqDateButton and cheqFinalDateButton are both bound to R.id.add_cheq_finaldate in
     * onCreate, so they refer to one Button.
     */
    var cheqDateButton: Button? = null
    var cheqFinalDateButton: Button? = null
    var cheqInfoLayout: LinearLayout? = null
    var cheqSerialInput: EditText? = null
    var addTemplateLayout: ConstraintLayout? = null
    var addTransactionButton: TextView? = null
    var amountInput: EditTextTextInputLayout? = null
    var amountLabel: TextView? = null
    var bankImage: ImageView? = null
    var bankNameText: TextView? = null
    var calendarHelper: DateHelper? = null
    var cashAmountLayout: ConstraintLayout? = null
    var cashPayLayout: ConstraintLayout? = null
    var cashRadio: RadioButton? = null
    var chequeDateField: EditText? = null
    var cheqRadio: RadioButton? = null
    var databaseHelper: MyDatabaseHelper? = null
    var dateSlashed: String? = null
    var dateText: TextView? = null
    var dateView: TextView? = null
    var dayPicker: NumberPicker? = null
    var deleteEventButton: TextView? = null
    var deleteMemberButton: TextView? = null
    var deleteProjectButton: TextView? = null
    var dividerLine: View? = null
    var editTemplateButton: TextView? = null
    var extraSettingsLayout: RelativeLayout? = null
    var eventImage: ImageView? = null
    var footerLayout: LinearLayout? = null
    var footerMoreLayout: ConstraintLayout? = null
    var fromHintLayout: TextInputLayout? = null
    var fromImage: ImageView? = null
    var hourPicker: NumberPicker? = null
    var infoInput: EditText? = null
    /**
     * Created in onCreate with no title bar; onResume checks whether it is showing.
     */
    var loadingDialog: Dialog? = null
    var memberImage: ImageView? = null
    var memberText: TextView? = null
    var minutePicker: NumberPicker? = null
    var monthPicker: NumberPicker? = null
    /**
     * Tells toggleMoreInfo whether to show the extra section. toggleMoreInfo reads it but never
     * changes it, so callers flip or set it first.
     */
    var moreExpanded: Boolean = false
    var moreIcon: TextView? = null
    var moreLayout: LinearLayout? = null
    var moreText: TextView? = null
    var multiTransactionCard: CardView? = null
    var patternLayout: LinearLayout? = null
    var paymentModeGroup: RadioGroup? = null
    var payAccountText: TextView? = null
    /**
     * Its prefs are read in submit for the SettingAddTransaction flag that controls the cash
     * future-date check.
     */
    var preferencesHelper: ReminderSettings? = null
    var projectImage: ImageView? = null
    var selectedDay: Int = 0
    var selectedYear: Int = 0
    /**
     * Serial shown on the form and passed to addTransaction. New entries get it from
     * setTransactionSerial; edits take it from the loaded transaction.
     */
    var serialNumber: Int = 0
    var serialText: TextView? = null
    var addEventText: TextView? = null
    var addProjectText: TextView? = null
    /**
     * Created in onCreate. Every tag lookup, save, update and delete in this screen goes through
     * it.
     */
    var tagGateway: TagGateway? = null
    var tagSelectorDialog: Dialog? = null
    var tags: MutableList<Tag?>? = null
    var templateCheckBox: CheckBox? = null
    /**
     * Time as HH:mm; for example, hour 9 and minute 5 give "09:05". It is replaced by the time of
     * the edited transaction or the SMS.
     */
    var timeText: String? = null
    var timeView: TextView? = null
    var toHintLayout: TextInputLayout? = null
    var toImage: ImageView? = null
    /**
     * Date object of the transaction. submit compares its toString, with the slashes removed,
     * against todayDate to detect a future date.
     */
    var transactionDate: PersianDate? = null
    /**
     * Today as year/MM/dd with zero-padded month and day, built in onCreate.
     */
    var todayDate: String? = null
    var trashButton: TextView? = null
    /**
     * Date stored with the transaction. onCreate converts it through DateConversions so that it
     * ends in the stored form, while dateView shows the locale form.
     */
    var recordDate: String? = null
    var receiveAccountText: TextView? = null
    /**
     * Id returned by addTransaction, or editingTransactionId on update. It is used to link tags,
     * the cheque and the SMS record.
     */
    var savedTransactionId: Long = 0L
    var yearPicker: NumberPicker? = null

    /**
     * Crates object
     */
    init {
        Calendar.getInstance()
        // Every id and every account level starts at -1 and every name slot is empty. Until
        // onCreate or a picker fills them, the checks in submit see an empty form.
        this.editingTransactionId = -1
        this.cheqIncomeId = -1
        this.addingNewTemplate = false
        this.smsTransaction = false
        this.fromListClose = false
        this.defaultFlag = true
        this.debugTag = "billDebug"
        this.memberId = -1
        this.eventId = -1
        this.projectId = -1
        this.memberTagActivityId = -1
        this.eventTagActivityId = -1
        this.projectTagActivityId = -1
        this.templateMemberTagActivityId = -1
        this.templateEventTagActivityId = -1
        this.templateProjectTagActivityId = -1
        this.formMode = -1
        this.paymentType = 1
        this.initialMode = -2
        // Three slots per side: index 0 is the root, 1 the child and 2 the sub-child.
        this.payAccountIds = intArrayOf(-1, -1, -1)
        this.payAccountNames = arrayOf<String?>("", "", "")
        this.recAccountIds = intArrayOf(-1, -1, -1)
        this.recAccountNames = arrayOf<String?>("", "", "")
        this.hasCheqIncome = false
    }

    /**
     * برگشت به صفحه قبلی
     */
    fun navigateBack() {
        // When opened with back=Transaction, the screen reports result 1 and closes at once,
        // skipping every caller-based route below.
        if (getIntent().hasExtra("back") && "Transaction" == getIntent().getStringExtra("back")) {
            setResult(1)
            finish()
            return
        }
        if (getIntent().getStringExtra("caller") != null) { // if caller isn't empty
            if (getIntent().getStringExtra("caller") == "ShowPayBills") { // if caller equal to "ShowPayBills"
                // Returns to the bill list, forwarding the ids, tag ids and date-range extras this
                // screen received.
                val pub =
                    Intent(
                        this,
                        ShowPayBillsActivityBank::class.java
                    ) // برگشت به صفحه پرداخت قبوض
                pub.putExtra("ids", getIntent().getIntArrayExtra("ids")) // فیلد id مورد
                pub.putExtra("TagIds", getIntent().getIntArrayExtra("TagIds")) // فیلد برچسب id
                pub.putExtra(
                    "StartDate",
                    getIntent().getStringExtra("StartDate")
                ) // فیلد تاریخ شروع
                pub.putExtra("EndDate", getIntent().getStringExtra("EndDate")) // فيلد پايان تاریخ
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing bill list in the task is brought back
                // and the activities above it are closed, instead of a copy being stacked. This
                // branch calls no finish itself; the shared lines at the end of the method do
                // that.
                pub.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(pub)
            } else if (getIntent().getStringExtra("caller") == NewMainActivity::class.java.getName()) { // برگشت به صفحه اصلی
                val pub = Intent(this, NewMainActivity::class.java)
                startActivity(pub)
                finish()
            } else if (getIntent().getStringExtra("caller") == AllTransactions::class.java.getName()) {
                val pub = Intent(this, NewMainActivity::class.java)
                startActivity(pub)
                finish()
            } else if (getIntent().getStringExtra("caller") == AllTransactions::class.java.getName() + "income") {
                val pub = Intent(this, NewMainActivity::class.java)
                pub.putExtra("tab", "income") // تب بعدی - درآمد
                startActivity(pub)
                finish()
            } else if (getIntent().getStringExtra("caller") == "CashAssetActivity") {
                finish() // برگشت!
            }
        } else {
            // Without a caller, the way the screen was opened decides the return. Template flows
            // and SMS get RESULT_OK, the cheque page is reopened, and a list-close opener just
            // finishes. Anything else goes to the main screen on the income tab.
            if (getIntent().getStringExtra("fromTemplate") == null
                && !getIntent().getBooleanExtra("fromTemplateEdit", false)
            ) {
                if (getIntent().hasExtra("sms")) {
                    setResult(Activity.RESULT_OK)
                    finish()
                } else if (getIntent().getBooleanExtra("from_cheq_page", false)) {
                    // برگشت به صفحه چک
                    val pub =
                        Intent(this, CheqPage::class.java)
                    startActivity(pub)
                    finish() // برگشت!
                } else if (fromListClose) {
                    finish() // برگشت!
                } else {
                    val pub = Intent(this, NewMainActivity::class.java)
                    pub.putExtra("tab", "income") // تب بعدی => درآمد
                    startActivity(pub) // برگشت!
                    finish()
                }
            } else {
                setResult(Activity.RESULT_OK)
                finish()
                return
            }
        }
        // Every path except the first branch and the template one reaches these lines, including
        // callers whose name matches none of the branches above.
        setResult(1)
        finish()
    }

    /**
     * ایجاد فعالیت یک فعالیت/الگو
     * @param transactionId - شناسه فعالیت
     */
    fun saveTagActivities(transactionId: Long) {
        // Each selected tag gets a new link row: createActivityTag is called with hasTagActivityId
        // false, so no link id is set. The Long id is narrowed with toInt, which keeps only the
        // low 32 bits of values outside the Int range.
        if (memberId > 0) tagGateway!!.saveTagActivity(createActivityTag(transactionId.toInt(),
            memberId, -1, false
        ))
        if (eventId > 0) tagGateway!!.saveTagActivity(createActivityTag(transactionId.toInt(),
            eventId, -1, false
        ))
        if (projectId > 0) tagGateway!!.saveTagActivity(createActivityTag(transactionId.toInt(),
            projectId, -1, false
        ))
    }

    /**
     * به روز رسانی یک فعالیت/الگو
     * @param transactionId - شناسه فعالیت
     */
    fun updateTagActivities(transactionId: Long) {
        // A selected tag rewrites its existing link, found through the link id loaded in onCreate.
        // A tag id of zero or below deletes that loaded link instead, so clearing a tag on the
        // form turns an update into a delete here.
        if (memberId > 0) tagGateway!!.updateTagActivity(
            createActivityTag(
                transactionId.toInt(),
                memberId,
                memberTagActivityId,
                true
            )
        )
        else tagGateway!!.deleteTagActivity(memberTagActivityId)

        if (eventId > 0) tagGateway!!.updateTagActivity(
            createActivityTag(
                transactionId.toInt(),
                eventId,
                eventTagActivityId,
                true
            )
        )
        else tagGateway!!.deleteTagActivity(eventTagActivityId)

        if (projectId > 0) tagGateway!!.updateTagActivity(
            createActivityTag(
                transactionId.toInt(),
                projectId,
                projectTagActivityId,
                true
            )
        )
        else tagGateway!!.deleteTagActivity(projectTagActivityId)
    }

    /**
     * Opens the account tree to choose the paying account
     * @param view - UI element - button
     */
    fun accSelector_Payer(view: View?) {
        // The static flag is set before the tree screen starts. Both account pickers share request
        // code 1000, so onActivityResult relies on this flag alone to send the returned arrays to
        // the paying or the receiving side.
        isPayerMode = true
        MixedUtilityHelper.getInstance()
            .logEvent("set payrec=" + if (isPayerMode) "T" else "F", "setpayrec")
        val pub = Intent(this, MultilevelTreeListView::class.java)
        pub.putExtra("rec", true)
        pub.putExtra("selectBankAndFund", 1)
        MixedUtilityHelper.getInstance()
            .logEvent("payrec=" + if (isPayerMode) "T" else "F", "accSelectorPayer")
        MixedUtilityHelper.getInstance().logEvent("payer", "accSelectorPayer")
        pub.putExtra("FavAllWithIncome", true)
        // The result comes back in onActivityResult as the int array "data" and the string array
        // "data2".
        startActivityForResult(pub, 1000)
    }

    /**
     * Opens the account tree to choose the receiving account
     * @param view - UI element - button
     */
    fun accSelector_reciver(view: View?) {
        val pub = Intent(this, MultilevelTreeListView::class.java)
        isPayerMode = false
        MixedUtilityHelper.getInstance()
            .logEvent("set payrec=" + if (isPayerMode) "T" else "F", "setpayrec")
        // From a module (fromModule 1), the tree gets only the selectIncome extra; otherwise it
        // gets recpay false and the favourites extra. Both paths use request 1000 with isPayerMode
        // already false.
        if (getIntent().getIntExtra("fromModule", 0) == 1) {
            pub.putExtra("selectIncome", 1)
        } else {
            pub.putExtra("recpay", isPayerMode)
            MixedUtilityHelper.getInstance()
                .logEvent("payrec=" + if (isPayerMode) "T" else "F", "accSelectorPayer")
            MixedUtilityHelper.getInstance().logEvent("payer", "accSelectorPayer")
            pub.putExtra("FavAllWithIncome", true)
        }
        startActivityForResult(pub, 1000)
    }

    /**
     * Builds a template from the current form and asks for its title
     * @param view - UI element - button
     */
    fun addtemplate(view: View?) {
        // Stays 0.0 when the amount text fails to parse, so a template can be saved with no
        // amount.
        var templateAmount = 0.0
        try {
            templateAmount = removeSeparators(DigitConverter.normalize(amountInput!!.text.toString())).toDouble()
        } catch (e: Exception) {
        }
        // At least one side must have a root name. A template with only a paying account or only a
        // receiving account is accepted.
        if (payAccountNames!![0] == "" && recAccountNames!![0] == "") {
            DialogHelper.showMessage(
                this, getString(R.string.parmis),
                getString(R.string.enter_account_transac)
            )
            return
        }
        val templateRepository = RoleHolder(TemplateGateway(this), 9)
        val pattern = TemplateObject()
        // Every account level is copied as it stands, including -1 for unset levels.
        pattern.setPat_rec_accParentId(recAccountIds!![0])
        pattern.setPat_rec_accChildId(recAccountIds!![1])
        pattern.setPat_rec_accSubChildId(recAccountIds!![2])
        pattern.setPat_pay_accParentId(payAccountIds!![0])
        pattern.setPat_pay_accChildId(payAccountIds!![1])
        pattern.setPat_pay_accSubChildId(payAccountIds!![2])
        // The parsed value is used only when the raw text is neither empty nor "0"; otherwise the
        // amount is forced to 0.0.
        if (amountInput!!.text.toString() != "" && amountInput!!.text.toString() != "0") {
            pattern.setPat_amount(templateAmount)
        } else {
            pattern.setPat_amount(0.0)
        }
        pattern.setPat_info(infoInput!!.text.toString())
        pattern.setPat_type(0)
        pattern.setPat_member_accId(-1)
        // resolveTemplateAccountTitle also writes the shown account id into pattern, so it must
        // run before pattern goes to the dialog.
        val accountTitle = resolveTemplateAccountTitle(pattern)
        // True only when the intent carries no fromTemplate extra.
        addingNewTemplate = getIntent().getSerializableExtra("fromTemplate") == null
        showPatternDialog(templateRepository, pattern, accountTitle)
    }

    /**
     * Wraps the base context with ViewPumpContextWrapper, so view inflation for this activity goes
     * through ViewPump.
     */
    public override fun attachBaseContext(context: Context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context))
    }

    /**
     * Sends a back key press
     * @param view - UI element - button
     */
    fun cancel(view: View?) {
        // Replays a full back-key press and release through the window, so the same handling as
        // the hardware back key applies, including onBackPressed below.
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
    }

    /**
     * Opens the bank list for the cheque
     * @param view - UI element - button
     */
    fun cheqBankSelector(view: View?) {
        val pub = Intent(this, BankSelectPageActivity::class.java)
        pub.putExtra("Sendfrom", "AddTransaction")
        // Uses request 210. onActivityResult accepts only result 2200 with a Bankname extra, then
        // shows that name and its icon.
        startActivityForResult(pub, 210)
    }

    /**
     * Shows the dialog for the cheque date
     * @param view - UI element - button
     */
    fun cheqTp(view: View?) {
        // The picker starts from the button's current text with its digits normalized. The chosen
        // date goes to the CheqDateCallback created here.
        FiscalYearController(
            this,
            DigitConverter.normalize(cheqDateButton!!.text.toString()),
            CheqDateCallback(this, 26)
        ).showDatePicker()
    }

    /**
     * Selects an event, or clears the selected one
     * @param view - UI element - button
     */
    fun deleteEvent(view: View?) {
        // The button text doubles as state. The arrow text means no event is chosen, so a tap
        // opens the selector; the other glyph, set when an event is loaded, makes a tap clear it.
        // clearEvent puts the arrow back.
        if (deleteEventButton!!.text == resources.getString(R.string.arrow)) {
            eventSelector(deleteEventButton)
            return
        }
        clearEvent()
    }

    /**
     * Selects a member, or clears the selected one
     * @param view - UI element - button
     */
    fun deleteMember(view: View?) {
        // Same arrow-or-clear rule as deleteEvent, for the member.
        if (deleteMemberButton!!.text == resources.getString(R.string.arrow)) {
            memberSelector(deleteMemberButton)
            return
        }
        clearMember()
    }

    /**
     * Selects a project, or clears the selected one
     * @param view - UI element - button
     */
    fun deleteProject(view: View?) {
        // Same arrow-or-clear rule as deleteEvent, for the project.
        if (deleteProjectButton!!.text == resources.getString(R.string.arrow)) {
            projectSelector(deleteProjectButton)
            return
        }
        clearProject()
    }

    /**
     * Builds the edited template from the current form and asks for its title
     * @param view - UI element - button
     */
    fun edittemplate(view: View?) {
        // Builds the same template object as addtemplate but leaves addingNewTemplate unchanged.
        var templateAmount = 0.0
        try {
            templateAmount = removeSeparators(DigitConverter.normalize(amountInput!!.text.toString())).toDouble()
        } catch (e: Exception) {
        }
        if (payAccountNames!![0] == "" && recAccountNames!![0] == "") {
            DialogHelper.showMessage(
                this, getString(R.string.parmis),
                getString(R.string.enter_account_transac)
            )
            return
        }
        val templateRepository = RoleHolder(TemplateGateway(this), 9)
        val pattern = TemplateObject()
        pattern.setPat_rec_accParentId(recAccountIds!![0])
        pattern.setPat_rec_accChildId(recAccountIds!![1])
        pattern.setPat_rec_accSubChildId(recAccountIds!![2])
        pattern.setPat_pay_accParentId(payAccountIds!![0])
        pattern.setPat_pay_accChildId(payAccountIds!![1])
        pattern.setPat_pay_accSubChildId(payAccountIds!![2])
        if (amountInput!!.text.toString() != "" && amountInput!!.text.toString() != "0") {
            pattern.setPat_amount(templateAmount)
        } else {
            pattern.setPat_amount(0.0)
        }
        pattern.setPat_info(infoInput!!.text.toString())
        pattern.setPat_type(0)
        pattern.setPat_member_accId(-1)
        showPatternDialog(templateRepository, pattern, resolveTemplateAccountTitle(pattern))
    }

    /**
     * Fills the paying account from the given account
     */
    fun applyPayerAccount(account: Account) {
        // The account's parent becomes the root and the account itself becomes the child; the sub
        // level is cleared to -1. Titles are looked up for all three ids, including the -1 slot.
        payAccountIds!![0] = account.parentId
        payAccountIds!![1] = account.id
        payAccountIds!![2] = -1
        payAccountNames!![0] = databaseHelper!!.id_c_title(payAccountIds!![0])
        payAccountNames!![1] = databaseHelper!!.id_c_title(payAccountIds!![1])
        payAccountNames!![2] = databaseHelper!!.id_c_title(payAccountIds!![2])
        payAccountText!!.setText(payAccountNames!![0] + " - " + payAccountNames!![1] + " - " + payAccountNames!![2])
        // With the sub level just set to -1, this test is false here, so the image comes from the
        // child id.
        if (payAccountIds!![2] > 0) {
            showToAccountImage(payAccountIds!![2])
        } else {
            showToAccountImage(payAccountIds!![1])
        }
    }

    /**
     * Displays date on buttons
     * @param date - date
     * @param flag - true to show the date in the cheque date field
     */
    fun displayDate(date: String?, flag: Boolean) {
        // A null date leaves everything unchanged. Otherwise the date must split on "/" into three
        // numeric parts, or toInt throws.
        if (date == null) return

        // The year is part 0 and the day is part 2. For example, a day part of "7" gives
        // selectedDay 7, which the %02d format below turns into "07".
        selectedYear = date.split("/".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[0].toInt()
        date.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1].toInt()
        selectedDay = date.split("/".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()[2].toInt()
        dateSlashed = date
        val stringDate = com.google.firebase.DateConversions.getDayName(this, date)
        val stringDay = com.google.firebase.DateConversions.getMonthName(this, date)
        val shamsidate =
            com.google.firebase.DateConversions.convertLocaleDateToShamsi(date)
        var isToday = ""
        // The today prefix appears only when todayDate exactly equals the converted date string.
        if (todayDate == shamsidate) isToday = resources
            .getString(R.string.today) + " "
        val dayNumber = String.format("%02d", selectedDay)

        // flag true writes to the cheque date field; false writes to the main date text and
        // appends a time label.
        if (flag) chequeDateField!!.setText(
            isToday + stringDate + " " + dayNumber + " " + stringDay + selectedYear
        )
        else dateText!!.setText(
            isToday + stringDate + " " + dayNumber + " " + stringDay + selectedYear +
                    " ," + resources.getString(R.string.time1) + " "
        )
    }

    /**
     * Opens the information page
     * @param view - UI element - button
     */
    fun moreInfo(view: View?) {
        val info = Intent(
            this,
            GetInformationActivity::class.java
        ) // باز کردن صفحه اطلاعات
        info.putExtra("From", "AddTransaction")
        startActivity(info)
    }

    /**
     *  Collapses and expands more information layout
     */
    fun toggleMoreInfo() {
        // Shows or hides the section according to the current moreExpanded value. openMore flips
        // the value first, and onCreate sets it to true before calling this method.
        if (moreExpanded) {
            AppHelper(4, this).restoreLocaleSettings()
            moreLayout!!.setVisibility(View.VISIBLE)
            moreLayout!!.animate().alpha(1.0f)
            moreText!!.setText(getString(R.string.less))
            moreIcon!!.text = " \uE913"
        } else {
            AppHelper(4, this).restoreLocaleSettings()
            moreLayout!!.setVisibility(View.GONE)
            moreLayout!!.animate().alpha(0.0f)
            moreText!!.setText(getString(R.string.more))
            moreIcon!!.text = " \uE910"
            // Collapsing also clears the three tags and the note. The tag ids become -1, which
            // saveTagActivities skips and updateTagActivities turns into deletes, so hidden values
            // do not reach the saved transaction.
            clearMember()
            clearEvent()
            clearProject()
            infoInput!!.setText("")
        }
    }

    /**
     * Shows image of bank
     * @param bankName - name of the bank
     */
    fun loadBankImage(bankName: String?) {
        // Any exception, whether from a null name, the icon-name lookup or the load, falls back to
        // the bundled bank drawable.
        val exporter = ReportExporter(5, this)
        try {
            val file = exporter.getBankIconName(bankName!!)
            bankImage!!.setImageDrawable(exporter.loadIcon(file))
        } catch (e: Exception) {
            // set default image
            bankImage!!.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_bank_solid, this))
        }
    }

    /**
     * Shows image of event
     * @param path - name of image
     */
    fun loadEventImage(path: String?) {
        // Tries twice: first the exporter's icon loader, then a file with that name in the app
        // image directory. Only a FileNotFoundException from the second try selects the default
        // event icon; other exceptions there propagate. use closes the stream after decoding.
        try {
            val exporter = ReportExporter(5, this)
            eventImage!!.setImageDrawable(exporter.loadIcon(path!!))
        } catch (e: Exception) {
            try {
                val exportFolder = StoragePaths.imageDirectory
                val file = FileInputStream(exportFolder + File.separator + path)
                val img = file.use { Drawable.createFromStream(it, null) }
                eventImage!!.setImageDrawable(img)
            } catch (fileError: FileNotFoundException) {
                // set default image
                fileError.printStackTrace()
                eventImage!!.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_event_solid, this))
            }
        }
    }

    /**
     * Sets image of account into ImageView
     * @param accountId - account identification number
     */
    fun loadFromAccountImage(accountId: Int) {
        // This image sits beside the receiving account; showToAccountImage serves the paying
        // account.
        val drawable = databaseHelper!!.getImageNameOfAccount(accountId)
        try {
            val exporter = ReportExporter(5, this)
            fromImage!!.setImageDrawable(exporter.loadIcon(drawable))
        } catch (e: Exception) {
            fromImage!!.setImageDrawable(
                ImageUtils.getDrawable(
                    R.drawable.ic_category_solid,
                    this
                )
            ) // default image
        }
        // The hint is shown for a real id but never hidden here, so passing -1 leaves its
        // visibility as it was.
        if (accountId != -1) fromHintLayout!!.setVisibility(View.VISIBLE)
    }

    /**
     * Shows image of member
     * @param path - name of image
     */
    fun loadMemberImage(path: String?) {
        // Same two-step lookup as loadEventImage, with the user drawable as the default.
        try {
            val exporter = ReportExporter(5, this)
            memberImage!!.setImageDrawable(exporter.loadIcon(path!!))
        } catch (e: Exception) {
            try {
                val exportFolder = StoragePaths.imageDirectory
                val file = FileInputStream(exportFolder + File.separator + path)
                val img = file.use { Drawable.createFromStream(it, null) }
                memberImage!!.setImageDrawable(img)
            } catch (fileError: FileNotFoundException) {
                // set default image
                fileError.printStackTrace()
                memberImage!!.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_user_solid, this))
            }
        }
    }

    /**
     * Shows image of project
     * @param path - name of image
     */
    fun loadProjectImage(path: String?) {
        // Same two-step lookup as loadEventImage, with the project drawable as the default.
        try {
            val exporter = ReportExporter(5, this)
            projectImage!!.setImageDrawable(exporter.loadIcon(path!!))
        } catch (e: Exception) {
            try {
                val exportFolder = StoragePaths.imageDirectory
                val file = FileInputStream(exportFolder + File.separator + path)
                val img = file.use { Drawable.createFromStream(it, null) }
                projectImage!!.setImageDrawable(img)
            } catch (fileError: FileNotFoundException) {
                // set default image
                fileError.printStackTrace()
                projectImage!!.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_project_solid, this))
            }
        }
    }

    /**
     * Sets image of account into ImageView
     * @param accountId - account identification number
     */
    fun showToAccountImage(accountId: Int) {
        // Counterpart of loadFromAccountImage for the paying account, with the bank drawable as
        // the default.
        val drawable = databaseHelper!!.getImageNameOfAccount(accountId)
        try {
            val exporter = ReportExporter(5, this)
            toImage!!.setImageDrawable(exporter.loadIcon(drawable))
        } catch (e: Exception) {
            toImage!!.setImageDrawable(
                ImageUtils.getDrawable(
                    R.drawable.ic_bank_solid,
                    this
                )
            ) // default image
        }
        // As in loadFromAccountImage, -1 leaves the hint's visibility untouched.
        if (accountId != -1) toHintLayout!!.setVisibility(View.VISIBLE)
    }

    /**
     * Shows dialog for choosing member, event or project
     * @param type - type of selected item
     */
    fun showTagSelector(type: Int) {
        // Tags are offered only when either side's root id is 1 or 2. For example, pay root 1 with
        // receive root 5 passes, while roots 3 and 4 show the toast instead.
        val isPayerConstraint =
            payAccountIds!![0] == 1 || payAccountIds!![0] == 2 || recAccountIds!![0] == 1 || recAccountIds!![0] == 2
        // چک کردن اینکه آیا شرایط استفاده از برچسب را داریم یا خیر
        if (isPayerConstraint) {
            // The list is stored in the tags field and handed to the adapter built below.
            tags = tagGateway!!.getTags(type) // array from gateway
            if (tags!!.size != 0) {
                // show dialog
                tagSelectorDialog = Dialog(this)
                AppHelper(4, this).restoreLocaleSettings()
                tagSelectorDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                tagSelectorDialog!!.getWindow()!!
                    .setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                tagSelectorDialog!!.setContentView(R.layout.memberselector)
                val memberList =
                    tagSelectorDialog!!.findViewById<ListView>(R.id.memberselector_List)
                val tagTitle = tagSelectorDialog!!.findViewById<TextView>(R.id.memberselector_name)
                // Type 1 is member, 2 is event and any other value is project; the same mapping
                // picks the message when the list is empty.
                if (type == 1) {
                    tagTitle.setText(R.string.hint_member) // member
                } else if (type == 2) {
                    tagTitle.setText(R.string.event) // event
                } else {
                    tagTitle.setText(R.string.project) // project
                }
                val adapter =
                    MemberSelectorAdapter(
                        this,
                        this,
                        tags,
                        type,
                        2
                    )
                memberList.setAdapter(adapter)
                tagSelectorDialog!!.show()
            } else {
                val msg: Int
                if (type == 1) {
                    msg = R.string.wantToAddNewMember
                } else if (type == 2) {
                    msg = R.string.wantToAddNewEvent
                } else {
                    msg = R.string.wantToAddNewProject
                }
                // With no tags of this type, the user is offered to add one. The answer goes to an
                // ItemClickListener that is given this type.
                DialogHelper.showActionMessage(
                    this, getString(R.string.parmis),
                    getString(msg), getString(R.string.ok),
                    ItemClickListener(this, type, 24)
                )
            }
        } else {
            AppHelper(4, this).restoreLocaleSettings()
            MessageUtils.showToast(
                this,
                resources.getString(R.string.alert_dont_select_cost_income)
            )
        }
    }

    /**
     * Shows the bottom sheet that asks for the template title
     */
    fun showPatternDialog(b: RoleHolder, pattern: TemplateObject, type: String?) {
        // type here is the default title, which both callers take from
        // resolveTemplateAccountTitle. This method only shows the sheet; confirming goes to the
        // create and edit callbacks set below.
        val stat = BottomSheetQuestion()
        AppHelper(4, this).restoreLocaleSettings()
        stat.title = getString(R.string.patterns)
        stat.hint = getString(R.string.enter_pattern_title)
        stat.defaultValue = type
        stat.callbackCreate = ActionClickListener(
            this,
            stat,
            pattern,
            b,
            12
        )
        stat.callbackEdit = BottomSheetClickListener(
            stat,
            2
        )
        stat.show(supportFragmentManager, "")
    }

    /**
     * Sends the AdTrace event when it is enabled and listed in the preferences
     * @param eventToken - AdTrace event token
     */
    fun sendAnalyticsEvent(eventToken: String) {
        // The token is sent only when AdTrace is enabled (true when the preference is unset) and
        // the token appears in the comma-separated AdTraceEvents preference. A token listed twice
        // is tracked twice.
        val sharedPreferences =
            getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        val isAdTraceEnabled =
            sharedPreferences.getBoolean("EnableAdTrace", true)
        // Items are compared exactly as split, so spaces around the commas prevent a match.
        val eventList = sharedPreferences.getString("AdTraceEvents", "")!!
            .split(",")
        val eventArrayList =
            ArrayList<String>(eventList)
        if (isAdTraceEnabled) {
            for (event in eventArrayList) {
                if (event == eventToken) {
                    TextSteps.trackEvent(eventToken, true)
                }
            }
        }
    }

    /**
     * Sets the shown account of the template and returns its title
     */
    fun resolveTemplateAccountTitle(pattern: TemplateObject): String? {
        // The receiving side wins when it has a root name. For example, receiving names root,
        // child and "" return the child title and set the shown id to the receiving child id. On
        // the chosen side, the sub-child name is preferred over the child name when it is
        // non-empty.
        val accountDescription: String?
        if (recAccountNames!![0] != "") {
            pattern.setPat_accountId_show(recAccountIds!![1])
            accountDescription =
                if (recAccountNames!![2] != "") recAccountNames!![2] else recAccountNames!![1]
        } else {
            pattern.setPat_accountId_show(payAccountIds!![1])
            accountDescription =
                if (payAccountNames!![2] != "") payAccountNames!![2] else payAccountNames!![1]
        }
        return accountDescription
    }

    /**
     * Show dialog for selecting event
     * @param view - UI element - button
     */
    fun eventSelector(view: View?) {
        showTagSelector(2)
    }

    /**
     * Returns to the previous screen
     *
     * @param view - UI element - button
     */
    fun goHome(view: View?) {
        navigateBack()
    }

    /**
     * Shows multi transaction page
     * @param view - UI element - button
     */
    fun goMultiTransaction(view: View?) {
        // The amount is passed as raw text, without normalization. On request 132, a result of 120
        // finishes this screen with result 1.
        val multiTransaction =
            Intent(this, MultiTransactionActivityNew::class.java)
        multiTransaction.putExtra("TransactionType", MultiAct.TransactionType.Reciept.getValue())
        multiTransaction.putExtra("amount", amountInput!!.text.toString())
        multiTransaction.putExtra("date", recordDate)
        multiTransaction.putExtra("time", timeText)
        if (getIntent().hasExtra("sms")) multiTransaction.putExtra(
            "sms",
            getIntent().getSerializableExtra("sms") as SMSObject?
        )
        if (smsTransaction) multiTransaction.putExtra(
            "SmsTransaction",
            "SmsTransaction"
        )
        startActivityForResult(multiTransaction, 132)

    }

    /**
     * Show dialog for selecting member
     * @param view - UI element - button
     */
    fun memberSelector(view: View?) {
        showTagSelector(1)
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Each request code is tested separately, so request 490 still falls into the checks below
        // after finish. super is called last for every code.
        if (requestCode == 490) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK)
                finish()
            } else {
                finish()
            }
        }
        if (requestCode == 100) {
            // A member is taken only when both a name and an id other than -1 come back.
            if (resultCode == 1000) {
                Log.d("onActivityResult", "done ")
                if ((intent!!.getStringExtra("memberName") != null)) {
                    Log.d("onActivityResult ", "done 1 ")
                    if (intent.getIntExtra("memberId", -1) != -1) {
                        Log.d("onActivityResult ", "done 2")

                        memberId = intent.getIntExtra("memberId", -1)
                        memberText!!.setText(intent.getStringExtra("memberName"))
                    }
                }
            }
        } else if (requestCode == 210) {
            // Only result 2200 carrying a Bankname is applied; any other result leaves the bank
            // unchanged.
            if (resultCode == 2200) if (intent!!.getStringExtra("Bankname") != null) {
                val bankName = intent.getStringExtra("Bankname")
                bankNameText!!.setText(bankName)
                loadBankImage(bankName)
            }
        } else if (requestCode == 1000) {
            MixedUtilityHelper.getInstance().logEvent(
                "payrec=" + (if (isPayerMode) "T" else "F"),
                "AddTransaction onActivityREsult"
            )
            if (resultCode == RESULT_OK) {
                if ((isPayerMode)) {
                    // The returned arrays replace the fields outright. A result without "data" or
                    // "data2" leaves them null, and the !! on the next lines then throws.
                    payAccountIds = intent!!.getIntArrayExtra("data")
                    payAccountNames = intent.getStringArrayExtra("data2")
                    payAccountText!!.setText(payAccountNames!![0] + " - " + payAccountNames!![1] + " - " + payAccountNames!![2])
                    // The image follows the deepest set level: the sub-child when its id is
                    // positive, otherwise the child.
                    if (payAccountIds!![2] > 0) {
                        showToAccountImage(payAccountIds!![2])
                    } else {
                        showToAccountImage(payAccountIds!![1])
                    }
                } else {
                    recAccountIds = intent!!.getIntArrayExtra("data")
                    recAccountNames = intent.getStringArrayExtra("data2")

                    receiveAccountText!!.setText(recAccountNames!![0] + " - " + recAccountNames!![1] + " - " + recAccountNames!![2])
                    if (recAccountIds!![2] > 0) {
                        loadFromAccountImage(recAccountIds!![2])
                    } else {
                        loadFromAccountImage(recAccountIds!![1])
                    }
                }
                // After any account pick, the tags are cleared when neither side has root 1 or 2,
                // the same condition showTagSelector requires. Tags chosen earlier are therefore
                // dropped once the accounts no longer allow them.
                val directoryIncome = payAccountIds!![0] == 1
                val directoryCost = payAccountIds!![0] == 2
                val payerIncome = recAccountIds!![0] == 1
                val payerCost = recAccountIds!![0] == 2
                if (!directoryIncome && !directoryCost && !payerIncome && !payerCost) {
                    clearMember()
                    clearEvent()
                    clearProject()
                }
            }
        }
        // A result of 120 from the multi-transaction screen ends this screen with result 1.
        if (requestCode == 132) {
            if (resultCode == 120) {
                setResult(1)
                finish()
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Returns when back pressed
     */
    override fun onBackPressed() {
        // When opened from the cheque page, back always reopens that page, before any other rule
        // applies.
        if (getIntent().getBooleanExtra("from_cheq_page", false)) {
            val pub =
                Intent(this, CheqPage::class.java)
            startActivity(pub)
            finish()
            return
        }
        if (getIntent()
                .hasExtra("back") && getIntent().getStringExtra(
                "back"
            ) == "Transaction"
        ) {
            // With back=Transaction, the default back handling runs instead of navigateBack, which
            // would report result 1.
            super.onBackPressed()
            return
        }
        navigateBack()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The locale is reapplied after every configuration change.
        AppHelper(4, this).restoreLocaleSettings()
    }

    /**
     * Called when the activity is starting
     */
    public override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        AppHelper(4, this).restoreLocaleSettings()
        Log.i("tesrsaa", AddTransaction::class.java.getName())
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        preferencesHelper = ReminderSettings(1, this)
        try {
            // When opened from the daily reminder, that notification is cancelled. If the intent
            // has no extras at all, the !! throws and the exception is ignored.
            val update = getIntent().getExtras()!!.getBoolean("fromDailyReminder")
            if (update) {
                val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(12345)
            }
        } catch (e: Exception) {
        }


        if (getIntent().hasExtra("SmsTransaction")) {
            smsTransaction = true
        }
        if (getIntent().hasExtra("ListTransactionClose")) {
            fromListClose = true
        }
        setContentView(R.layout.activity_receipt)
        val tab = findViewById<RelativeLayout>(R.id.tab)
        tab.setBackgroundColor(ThemeUtils.getThemeColor(this))
        calendarHelper = DateHelper() // new calendar to get current date
        // For example, month 5 and day 9 become "05" and "09" after the year, giving the padded
        // year/MM/dd form used throughout.
        todayDate = "" + calendarHelper!!.year + "/" + String.format(
            "%02d",
            calendarHelper!!.month
        ) + "/" + String.format("%02d", calendarHelper!!.day)

        val rightNow = Calendar.getInstance()
        // Current time as HH:mm; for example, hour 9 and minute 5 give "09:05".
        timeText = String.format(
            "%02d",
            rightNow[Calendar.HOUR_OF_DAY]
        ) + ":" + String.format("%02d", rightNow[Calendar.MINUTE])

        timeView = findViewById<View>(R.id.time) as TextView
        timeView!!.text = timeText
        moreIcon = findViewById<View>(R.id.ic_More) as TextView
        val back = findViewById<View>(R.id.back) as ImageView
        back.setOnClickListener(AddTransactionClickListener(this, 0))
        BaseActivity.styleBackButton(back)
        multiTransactionCard = findViewById<View>(R.id.multiTransaction) as CardView
        serialText = findViewById<View>(R.id.transactioin_serial) as TextView
        receiveAccountText = findViewById<View>(R.id.transaction_rec) as TextView
        payAccountText = findViewById<View>(R.id.transaction_pay) as TextView
        infoInput = findViewById<View>(R.id.addtransaction_infos) as EditText
        dateView = findViewById<View>(R.id.transaction_dates) as TextView
        memberText = findViewById<View>(R.id.add_transaction_member) as TextView
        footerLayout = findViewById<View>(R.id.footer) as LinearLayout
        patternLayout = findViewById<View>(R.id.pattern) as LinearLayout
        templateCheckBox =
            findViewById<View>(R.id.chk_template) as CheckBox

        deleteMemberButton =
            findViewById<View>(R.id.delete_selected_member) as TextView
        addEventText = findViewById<View>(R.id.add_event) as TextView
        deleteEventButton = findViewById<View>(R.id.delete_event) as TextView
        addProjectText = findViewById<View>(R.id.add_project) as TextView
        deleteProjectButton = findViewById<View>(R.id.delete_project) as TextView

        deleteProjectButton!!.setOnClickListener(AddTransactionClickListener(this, 2))

        deleteMemberButton!!.setOnClickListener(AddTransactionClickListener(this, 3))

        deleteEventButton!!.setOnClickListener(AddTransactionClickListener(this, 4))
        amountInput =
            findViewById<View>(R.id.transaction_cash_amounts) as EditTextTextInputLayout
        amountInput!!.setOnClickListener(AddTransactionClickListener(this, 5))
        // This binding and cheqFinalDateButton below use the same view id, so both fields point at
        // one Button.
        cheqDateButton = findViewById<View>(R.id.add_cheq_finaldate) as Button
        dividerLine =
            findViewById<View>(R.id.line65) as View
        cashRadio =
            findViewById<View>(R.id.add_transaction_cash_radiobtn) as RadioButton
        cheqRadio =
            findViewById<View>(R.id.add_transaction_cheq_radiobtn) as RadioButton
        amountLabel =
            findViewById<View>(R.id.add_outcome_tv5) as TextView
        loadingDialog = Dialog(this)
        AppHelper(4, this).restoreLocaleSettings()
        loadingDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        bankNameText =
            findViewById<View>(R.id.add_transaction_bankselector) as TextView
        addTemplateLayout =
            findViewById<View>(R.id.add_template) as ConstraintLayout
        editTemplateButton =
            findViewById<View>(R.id.edit_template) as TextView

        patternLayout!!.setOnClickListener(AddTransactionClickListener(this, 6))

        addTemplateLayout!!.setOnClickListener(AddTransactionClickListener(this, 7))
        editTemplateButton!!.setOnClickListener(AddTransactionClickListener(this, 8))
        paymentModeGroup =
            findViewById<View>(R.id.add_transaction_paymode_radiogroup) as RadioGroup
        cheqInfoLayout =
            findViewById<View>(R.id.add_cheqinforamtion) as LinearLayout
        trashButton = findViewById<View>(R.id.trash) as TextView

        trashButton!!.setOnClickListener(AddTransactionClickListener(this, 9))
        cheqAmountInput =
            findViewById<View>(R.id.add_intcome_cheq_amount) as EditText
        cheqAmountInput!!.setOnClickListener(AddTransactionClickListener(this, 10))
        cheqSerialInput =
            findViewById<View>(R.id.add_cheq_number) as EditText
        cheqFinalDateButton =
            findViewById<View>(R.id.add_cheq_finaldate) as Button
        addTransactionButton =
            findViewById<View>(R.id.add_trans) as TextView
        footerMoreLayout =
            findViewById<View>(R.id.linear_footer_more) as ConstraintLayout
        extraSettingsLayout =
            findViewById<View>(R.id.rlSetExtra) as RelativeLayout
        cashAmountLayout =
            findViewById<View>(R.id.rel_cash_amonut) as ConstraintLayout
        cashPayLayout =
            findViewById<View>(R.id.rel_cash_pay) as ConstraintLayout
        fromHintLayout =
            findViewById<View>(R.id.hint_from) as TextInputLayout
        toHintLayout =
            findViewById<View>(R.id.hint_to) as TextInputLayout
        moreText =
            findViewById<View>(R.id.txtMore) as TextView
        moreText!!.setText(getString(R.string.more))
        moreIcon!!.text = " \uE910"
        dateText =
            findViewById<View>(R.id.view_date) as TextView
        chequeDateField =
            findViewById<View>(R.id.view_date_cheq) as EditText
        moreLayout =
            findViewById<View>(R.id.llMore) as LinearLayout
        fromImage =
            findViewById<View>(R.id.pic_from) as ImageView
        toImage =
            findViewById<View>(R.id.pic_to) as ImageView
        memberImage =
            findViewById<View>(R.id.pic_member) as ImageView
        bankImage =
            findViewById<View>(R.id.pic_bank) as ImageView
        eventImage =
            findViewById<View>(R.id.pic_event) as ImageView
        projectImage =
            findViewById<View>(R.id.pic_project) as ImageView

        val default_user_img =
            ImageUtils.getDrawable(R.drawable.defaultpic, this)
        default_user_img.getIntrinsicWidth()
        default_user_img.getIntrinsicHeight()

        // Both amount labels show the app's currency symbol.
        amountLabel!!.setText(AppHelper.getCurrencySymbol())
        (findViewById<View>(R.id.txt_amount_cheq) as TextView).setText(AppHelper.getCurrencySymbol())

        // The database helper must exist before the branches below, since each of them reads
        // titles or serials through it.
        this.databaseHelper = MyDatabaseHelper(this)

        // A screen opened from a template hides the save footer, the add-template row and the
        // cheque radio. It shows the template layout and expands the extra section on screen,
        // without setting moreExpanded.
        if (getIntent().getSerializableExtra("fromTemplate") != null) {
            addTransactionButton!!.setVisibility(View.GONE)
            footerLayout!!.setVisibility(View.GONE)
            patternLayout!!.setVisibility(View.VISIBLE)
            addTemplateLayout!!.setVisibility(View.GONE)
            cheqRadio!!.setVisibility(View.GONE)
            moreLayout!!.setVisibility(View.VISIBLE)
            moreLayout!!.animate().alpha(1.0f)
            moreText!!.setText(getString(R.string.less))
            moreIcon!!.text = " \uE913"
        }

        // Both amount fields accept only digits, comma and period from the keyboard.
        cheqAmountInput!!.keyListener =
            DigitsKeyListener.getInstance("1234567890,.")
        cheqAmountInput!!.addTextChangedListener(
            TransactionFieldWatcher(
                this,
                0
            )
        )
        amountInput!!.setKeyListener(
            DigitsKeyListener.getInstance("1234567890,.")
        )
        amountInput!!.addTextChangedListener(TransactionFieldWatcher(this, 1))
        cheqSerialInput!!.addTextChangedListener(SwitchTextWatcher(this, 11))
        // From here on, checking a payment radio notifies RadioModeListener, including the
        // programmatic checks later in onCreate.
        paymentModeGroup!!.setOnCheckedChangeListener(RadioModeListener(this, 1))
        tagGateway = TagGateway(this)
        footerLayout!!.setOnClickListener(AddTransactionClickListener(this, 1))

        // load data state based on extra intents
        if (getIntent().getSerializableExtra("Edit Transaction") != null) {
            // Edit mode: the transaction comes in the "Edit Transaction" extra, and the
            // multi-transaction card is hidden.
            multiTransactionCard!!.setVisibility(View.GONE)
            moreExpanded = true
            moreLayout!!.setVisibility(View.VISIBLE)
            moreLayout!!.animate().alpha(1.0f)
            moreText!!.setText(getString(R.string.less))
            moreIcon!!.text = " \uE913"
            trashButton!!.setVisibility(View.VISIBLE)
            val income = findViewById<TextView>(R.id.income_title)
            income.setText(R.string.editReceipt)
            Transaction()
            val info = getIntent().getSerializableExtra("Edit Transaction") as Transaction

            // set transaction id
            this.editingTransactionId = info.id
            serialNumber = info.serial
            serialText!!.text = "" + serialNumber
            infoInput!!.setText(info.info)
            timeView!!.text = info.time
            timeText = info.time

            // Show all tag for show in UI
            val mTags = tagGateway!!.getTag(info.id, false)
            // Tag links of the transaction: type 1 is member, 2 is event and anything else is
            // project. Each keeps its link id for updateTagActivities.
            if (mTags.size > 0) {
                for (i in mTags.indices) {
                    val tg = mTags[i]
                    if (tg.tagTypeId == 1) {
                        // member
                        memberId = tg.tagId
                        memberText!!.setText(tg.name)
                        memberTagActivityId = tg.tagActivityId
                        loadMemberImage(tg.icon)
                        deleteMemberButton!!.setText("\uE950")
                    } else if (tg.tagTypeId == 2) {
                        // event
                        eventId = tg.tagId
                        addEventText!!.setText(tg.name)
                        eventTagActivityId = tg.tagActivityId
                        loadEventImage(tg.icon)
                        deleteEventButton!!.setText("\uE950")
                    } else {
                        // project
                        projectId = tg.tagId
                        addProjectText!!.setText(tg.name)
                        projectTagActivityId = tg.tagActivityId
                        loadProjectImage(tg.icon)
                        deleteProjectButton!!.setText("\uE950")
                    }
                }
            }

            // With an empty root name, the names shift up one slot (sub-account, then name, then
            // an empty last slot), while the ids keep all three levels. The paying side below
            // follows the same rule.
            if ((info.recRootName!!.equals("", ignoreCase = true))) {
                recAccountIds!![0] = info.recRootId
                recAccountIds!![1] = info.recSubaccId
                recAccountIds!![2] = info.accReciveId

                recAccountNames!![0] = info.recSubaccName
                recAccountNames!![1] = info.recName
                recAccountNames!![2] = ""
            } else {
                // id Array
                recAccountIds!![0] = info.recRootId
                recAccountIds!![1] = info.recSubaccId
                recAccountIds!![2] = info.accReciveId
                // Text Array
                recAccountNames!![0] = info.recRootName
                recAccountNames!![1] = info.recSubaccName
                recAccountNames!![2] = info.recName
            }
            Log.d("in edit rec_root name", info.recRootName)
            Log.d("in edit rec_parent is", info.recSubaccName)
            Log.d("in edit rec_name is ", info.recName)

            receiveAccountText!!.setText(recAccountNames!![0] + " - " + recAccountNames!![1] + " - " + recAccountNames!![2])

            if (recAccountIds!![2] > 0) {
                loadFromAccountImage(recAccountIds!![2])
            } else {
                loadFromAccountImage(recAccountIds!![1])
            }

            if ((info.payRootName!!.equals("", ignoreCase = true))) {
                payAccountIds!![0] = info.payRootId
                payAccountIds!![1] = info.paySubaccId
                payAccountIds!![2] = info.accPayId

                payAccountNames!![0] = info.paySubaccName
                payAccountNames!![1] = info.payName
                payAccountNames!![2] = ""
            } else {
                payAccountIds!![0] = info.payRootId
                payAccountIds!![1] = info.paySubaccId
                payAccountIds!![2] = info.accPayId

                payAccountNames!![0] = info.payRootName
                payAccountNames!![1] = info.paySubaccName
                payAccountNames!![2] = info.payName
            }
            Log.d("in edit pay_root name ", info.payRootName)
            Log.d("in edit pay_parent ", info.paySubaccName)
            Log.d("in edit pay_name ", info.payName)


            payAccountText!!.setText(payAccountNames!![0] + " - " + payAccountNames!![1] + " - " + payAccountNames!![2])

            // write Icon
            if (payAccountIds!![2] > 0) {
                showToAccountImage(payAccountIds!![2])
            } else {
                showToAccountImage(payAccountIds!![1])
            }

            // DecimalFormat("#.##") keeps at most two decimals and drops trailing zeros; for
            // example, 1500.0 gives "1500" and 2.0/3 gives "0.67".
            amountInput!!.setText("" + DecimalFormat("#.##").format(info.amount))
            recordDate = info.date
            val shownDate = com.google.firebase.DateConversions.toLocaleDate(recordDate)
            dateView!!.text = shownDate
            displayDate(shownDate, false)

            // set transaction date from active date
            var indexOf = recordDate!!.indexOf("/")
            // Splits recordDate at its first and last slash into year, month and day for the
            // PersianDate.
            var lastIndexOf = recordDate!!.lastIndexOf("/")
            transactionDate = PersianDate(
                Integer.valueOf(recordDate!!.substring(0, indexOf)),
                Integer.valueOf(recordDate!!.substring(indexOf + 1, lastIndexOf)),
                Integer.valueOf(recordDate!!.substring(lastIndexOf + 1))
            )

            // if it's cheque
            if (info.getIsChash() == 11) {
                // A value of 11 marks a cheque transaction. Its cheque record is then loaded, and
                // the form switches to the cheque view with the cash rows hidden.
                hasCheqIncome = true
                cheqIncomeId = info.cheqId

                val bankId = info.cheqBankId

                var bankName = databaseHelper!!.id_c_title(bankId)
                // paymentType becomes 0 for a loaded cheque.
                paymentType = 0

                if (info.bankName != null && info.bankName.trim { it <= ' ' } == "") {
                    bankName =
                        databaseHelper!!.getCheqIncomBySerail(info.cheqId).bankName
                    info.setCheqBankName(bankName)
                } else {
                    bankName =
                        databaseHelper!!.getCheqIncomBySerail(info.cheqId).bankName
                    info.setCheqBankName(bankName)
                }

                bankNameText!!.text = info.cheqBankName
                loadBankImage(info.cheqBankName)

                // The due date is tried in three places, in order: the transaction's own final
                // date, the cheque found by id, then the income cheque's date.
                cheqDate = com.google.firebase.DateConversions.toLocaleDate(info.cheqFinalDate)
                if (cheqDate == null) {
                    cheqDate =
                        databaseHelper!!.getCheqbySerial(info.cheqId).cheqFinalDate
                }

                if (cheqDate == null) {
                    cheqDate =
                        databaseHelper!!.getCheqIncomBySerail(info.cheqId).cheqDate
                }
                cheqDateButton!!.text = cheqDate
                displayDate(cheqDate, true)

                // cheqDate ends up in converted form, and recordDate is used when the conversion
                // gives null.
                val convertedCheqDate = com.google.firebase.DateConversions.convertLocaleDateToShamsi(cheqDate)
                cheqDate = convertedCheqDate
                try {
                    indexOf = convertedCheqDate!!.indexOf("/")
                    lastIndexOf = cheqDate!!.lastIndexOf("/")
                } catch (ign: Exception) {
                    ign.printStackTrace()
                }
                if (cheqDate == null) cheqDate = recordDate

                Integer.parseInt(cheqDate!!.substring(0, indexOf))
                Integer.parseInt(cheqDate!!.substring(indexOf + 1, lastIndexOf))
                Integer.parseInt(cheqDate!!.substring(lastIndexOf + 1))

                // Checking the cheque radio here also goes through RadioModeListener, which was
                // attached earlier.
                cashRadio!!.setChecked(false)
                cheqRadio!!.setChecked(true)

                footerMoreLayout!!.setVisibility(View.GONE)
                extraSettingsLayout!!.setVisibility(View.GONE)
                moreLayout!!.setVisibility(View.VISIBLE)
                moreLayout!!.animate().alpha(1.0f)
                moreText!!.setText(getString(R.string.less))
                moreIcon!!.text = " \uE913"
                cashRadio!!.setTextColor(resources.getColor(android.R.color.white))
                cheqRadio!!.setTextColor(resources.getColor(android.R.color.white))
                // The amount and the receiving account are locked. The cheque amount and serial
                // are filled from the stored cheque.
                amountInput!!.setEnabled(false)
                amountLabel!!.setVisibility(View.GONE)
                receiveAccountText!!.setEnabled(false)
                amountInput!!.setVisibility(View.GONE)
                cheqInfoLayout!!.setVisibility(View.VISIBLE)
                cashAmountLayout!!.setVisibility(View.GONE)
                cashPayLayout!!.setVisibility(View.GONE)
                val cheqge = databaseHelper!!.getCheqIncomBySerail(info.cheqId)
                cheqAmountInput!!.setText("" + DecimalFormat("#.##").format(databaseHelper!!.getCheqIncomBySerail(info.cheqId).amount))
                cheqSerialInput!!.setText(cheqge.serial)
            }

            formMode = 1
        } else if (getIntent().getBooleanExtra("fromTemplateEdit", false)) {
            // if from edit template activity
            moreExpanded = true
            // Template edit: the form is filled from the TemplateObject in the "template" extra
            // and will save as a new transaction (formMode 0). The cheque option is disabled.
            moreLayout!!.setVisibility(View.VISIBLE)
            moreLayout!!.animate().alpha(1.0f)
            moreText!!.setText(getString(R.string.less))
            moreIcon!!.text = " \uE913"
            trashButton!!.setVisibility(View.VISIBLE) // delete button
            editTemplateButton!!.setVisibility(View.VISIBLE)
            addTemplateLayout!!.setVisibility(View.GONE)
            cheqRadio!!.setEnabled(false)


            val title = findViewById<TextView>(R.id.income_title)
            title.setText(R.string.newReceipt)
            val pattern =
                getIntent().getSerializableExtra("template") as TemplateObject

            // receiving account
            if (pattern.pat_rec_accParentId != -1) {
                // A parent id of -1 marks a side the template leaves empty. That side's text is
                // then blanked, and -1 is passed for the image, which shows the default and leaves
                // the hint as it was.
                recAccountIds!![0] = pattern.pat_rec_accParentId
                recAccountIds!![1] = pattern.pat_rec_accChildId
                recAccountIds!![2] = pattern.pat_rec_accSubChildId

                recAccountNames!![0] = databaseHelper!!.id_c_title(pattern.pat_rec_accParentId)
                recAccountNames!![1] = databaseHelper!!.id_c_title(pattern.pat_rec_accChildId)
                recAccountNames!![2] = databaseHelper!!.id_c_title(pattern.pat_rec_accSubChildId)

                receiveAccountText!!.setText(recAccountNames!![0] + " - " + recAccountNames!![1] + " - " + recAccountNames!![2])

                if (recAccountIds!![2] > 0) {
                    loadFromAccountImage(recAccountIds!![2])
                } else {
                    loadFromAccountImage(recAccountIds!![1])
                }
            } else {
                // no receiving account in the template
                receiveAccountText!!.text = ""
                loadFromAccountImage(-1)
            }
            // paying account
            if (pattern.pat_pay_accParentId != -1) {
                payAccountIds!![0] = pattern.pat_pay_accParentId
                payAccountIds!![1] = pattern.pat_pay_accChildId
                payAccountIds!![2] = pattern.pat_pay_accSubChildId

                payAccountNames!![0] = databaseHelper!!.id_c_title(pattern.pat_pay_accParentId)
                payAccountNames!![1] = databaseHelper!!.id_c_title(pattern.pat_pay_accChildId)
                payAccountNames!![2] = databaseHelper!!.id_c_title(pattern.pat_pay_accSubChildId)

                payAccountText!!.setText(payAccountNames!![0] + " - " + payAccountNames!![1] + " - " + payAccountNames!![2])

                // write Icon
                if (payAccountIds!![2] > 0) {
                    showToAccountImage(payAccountIds!![2])
                } else {
                    showToAccountImage(payAccountIds!![1])
                }
            } else {
                // no paying account in the template
                payAccountText!!.text = ""
                showToAccountImage(-1)
            }
            // An amount of 0.0 leaves the field empty rather than showing 0.
            if (pattern.pat_amount == 0.0) amountInput!!.setText("")
            else amountInput!!.setText("" + DecimalFormat("#.##").format(pattern.pat_amount))
            infoInput!!.setText(pattern.pat_info)

            // get tags
            val mTags1 =
                tagGateway!!.getTag(pattern.getID(), true)
            // Template tag links are read with the pattern flag true, and their link ids go to the
            // template fields, not the transaction ones. The tag ids themselves reach
            // saveTagActivities on submit.
            if (mTags1.size > 0) {
                for (i in mTags1.indices) {
                    val tg = mTags1[i]
                    if (tg.tagTypeId == 1) {
                        // member
                        memberId = tg.tagId
                        memberText!!.setText(tg.name)
                        templateMemberTagActivityId = tg.tagActivityId
                        loadMemberImage(tg.icon)
                        deleteMemberButton!!.setText("\uE950")
                    } else if (tg.tagTypeId == 2) {
                        // event
                        eventId = tg.tagId
                        addEventText!!.setText(tg.name)
                        templateEventTagActivityId = tg.tagActivityId
                        loadEventImage(tg.icon)
                        deleteEventButton!!.setText("\uE950")
                    } else {
                        // project
                        projectId = tg.tagId
                        addProjectText!!.setText(tg.name)
                        templateProjectTagActivityId = tg.tagActivityId
                        loadProjectImage(tg.icon)
                        deleteProjectButton!!.setText("\uE950")
                    }
                }
            }

            // current date
            transactionDate = calendarHelper!!.currentDate
            // Date round trip: today as a PersianDate, then locale text for dateView, then read
            // back, digit-normalized and converted. recordDate therefore holds the stored form of
            // what is shown.
            recordDate = transactionDate!!.toString()
            recordDate = com.google.firebase.DateConversions.toLocaleDate(recordDate)
            dateView!!.text = recordDate
            displayDate(recordDate, false)

            recordDate = dateView!!.text.toString()
            recordDate = DigitConverter.normalize(recordDate)
            recordDate =
                com.google.firebase.DateConversions.convertLocaleDateToShamsi(recordDate)
            // A fresh serial is taken for each new entry.
            serialNumber = databaseHelper!!.setTransactionSerial()
            serialText!!.text = "" + serialNumber
            formMode = 0
        } else if (getIntent().hasExtra("sms")) {
            moreLayout!!.setVisibility(View.VISIBLE)
            moreLayout!!.animate().alpha(1.0f)
            moreText!!.setText(getString(R.string.less))
            moreIcon!!.text = " \uE913"
            val objs = getIntent().getSerializableExtra("sms") as SMSObject?

            val incomeTitle = findViewById<TextView>(R.id.income_title)
            incomeTitle.setText(R.string.newReceipt)
            amountInput!!.setText(objs!!.amount)

            transactionDate = PersianDate.parse(objs.date)
            recordDate = transactionDate!!.toString()
            val shownDate = com.google.firebase.DateConversions.toLocaleDate(recordDate)
            dateView!!.text = shownDate
            displayDate(shownDate, false)
            timeText = objs.time
            timeView!!.text = timeText
            formMode = 0
            serialNumber = databaseHelper!!.setTransactionSerial()
            serialText!!.text = "" + serialNumber
            // If a bank account matches the SMS bank name and number, it becomes the paying
            // account. Lookup errors are ignored and the paying side keeps its empty state.
            try {
                val acc = AccountsGateway(this)
                val account =
                    acc.findBankAccount(objs.bankName, objs.accountNumber)
                if (account.getId() != 0) applyPayerAccount(account)
            } catch (e: Exception) {
            }
        } else {
            // Blank new entry: the amount dialog opens first, seeded with the current amount text.
            showAmountDialog(DigitConverter.normalize(amountInput!!.text.toString()))
            // An account passed as transactionAccount is set as the paying account.
            if (getIntent().hasExtra("transactionAccount")) {
                applyPayerAccount(
                    getIntent().getSerializableExtra("transactionAccount") as Account
                )
            }
            val title = findViewById<TextView>(R.id.income_title)
            title.setText(R.string.newReceipt)
            transactionDate = calendarHelper!!.currentDate
            editingTransactionId = -1
            recordDate = transactionDate!!.toString()
            try {
                // From a module with a dateModule extra, that date replaces today.
                if (getIntent().getIntExtra("fromModule", 0) == 1 && getIntent().getStringExtra("dateModule") != null) {
                    recordDate =
                        getIntent().getStringExtra("dateModule")
                }
            } catch (e: Exception) {
            }
            recordDate = com.google.firebase.DateConversions.toLocaleDate(recordDate)
            dateView!!.text = recordDate
            displayDate(recordDate, false)
            recordDate = dateView!!.text.toString()
            recordDate = DigitConverter.normalize(recordDate)
            recordDate =
                com.google.firebase.DateConversions.convertLocaleDateToShamsi(recordDate)
            val start = recordDate!!.indexOf("/")
            val end = recordDate!!.lastIndexOf("/")
            // transactionDate is reset from the converted recordDate, so a module date also
            // reaches the future-date check in submit.
            transactionDate!!.setDate(
                Integer.valueOf(recordDate!!.substring(0, start)),
                Integer.valueOf(recordDate!!.substring(start + 1, end)),
                Integer.valueOf(recordDate!!.substring(end + 1))
            )
            serialNumber = databaseHelper!!.setTransactionSerial()
            serialText!!.text = "" + serialNumber
            // The cheque date starts out equal to the transaction date.
            cheqDateButton!!.text = dateView!!.text
            displayDate(
                DigitConverter.normalize(cheqDateButton!!.text.toString()).trim { it <= ' ' }, true
            )

            formMode = 0
        }

        // IncomeCheqNazdeSandogh locks the amount, the payment mode and the paying account, and
        // hides the cash and extra-setting rows; the cheque date stays enabled. If the intent has
        // no extras, the !! throws and the exception is ignored.
        try {
            val fromnozdesandogh =
                getIntent().getExtras()!!.getBoolean("IncomeCheqNazdeSandogh")
            if (fromnozdesandogh) {
                // disable all fields
                amountInput!!.setEnabled(false)
                cheqDateButton!!.setEnabled(true)
                cashRadio!!.setEnabled(false)
                cheqRadio!!.setEnabled(false)
                cheqInfoLayout!!.setEnabled(false)
                payAccountText!!.setEnabled(false)
                cashAmountLayout!!.setVisibility(View.GONE)
                cashPayLayout!!.setVisibility(View.GONE)
                footerMoreLayout!!.setVisibility(View.GONE)
                extraSettingsLayout!!.setVisibility(View.GONE)
                moreLayout!!.setVisibility(View.VISIBLE)
                moreLayout!!.animate().alpha(1.0f)
                moreText!!.setText(getString(R.string.less))
                moreIcon!!.text = " \uE913"
            }
        } catch (e: Exception) {
        }


        // A transfer hides the cheque radio; INVISIBLE keeps its space in the layout.
        if (getIntent().getBooleanExtra("transfer", false)) {
            val title = findViewById<TextView>(R.id.income_title)
            title.setText(R.string.newTransfer)
            cheqRadio!!.setEnabled(false)
            cheqRadio!!.setVisibility(View.INVISIBLE)
        }

        // From the cheque page, the form is fixed to cheque mode and the payment group is hidden.
        if (getIntent().getBooleanExtra("from_cheq_page", false)) {
            cheqRadio!!.isChecked = true
            cashRadio!!.setChecked(false)
            paymentModeGroup!!.setVisibility(View.GONE)
            moreLayout!!.setVisibility(View.VISIBLE)
            moreLayout!!.animate().alpha(1.0f)
            moreText!!.setText(getString(R.string.less))
            moreIcon!!.text = " \uE913"
            footerMoreLayout!!.setVisibility(View.GONE)
            extraSettingsLayout!!.setVisibility(View.GONE)
            cheqRadio!!.setTextColor(resources.getColor(android.R.color.white))
            cashRadio!!.setTextColor(resources.getColor(android.R.color.white))

            paymentModeGroup!!.setEnabled(false)
        }
        // With ShowForEverRec set, the extra section opens on every start. This runs last, so it
        // overrides any moreExpanded value set by the branches above. The checkbox and its row get
        // listeners that receive the same preferences.
        val sharedPreferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        val chShow = findViewById<CheckBox>(R.id.chShowEver)
        if (sharedPreferences.getBoolean("ShowForEverRec", false)) {
            moreExpanded = true
            toggleMoreInfo()
            chShow.isChecked = true
        }
        chShow.setOnCheckedChangeListener(ForeverFlagCheckListener(2, sharedPreferences))
        val linearLayout = findViewById<RelativeLayout>(R.id.rlShowForEver)
        linearLayout.setOnClickListener(ForeverFlagToggleListener(chShow, sharedPreferences, 2))

        Log.e(debugTag, "idsResult = null")
    }

    /**
     * Creates options menu
     * @param menu - menu
     * @return boolean
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * Restores the form state
     * @param savedInstanceState - saved form state
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The keys must match those written in onSaveInstanceState. The display texts, the id
        // and name arrays and the member id are restored here.
        receiveAccountText!!.text = savedInstanceState.getString("recivedButton")
        payAccountText!!.text = savedInstanceState.getString("payButton")
        infoInput!!.setText(savedInstanceState.getString("info_butt"))
        dateView!!.text = savedInstanceState.getString("date_butt")
        memberText!!.text = savedInstanceState.getString("btnMember")
        deleteMemberButton!!.visibility = savedInstanceState.getInt("btnDeleteMember")
        amountInput!!.setText(savedInstanceState.getString("cashAmount"))
        cheqDateButton!!.text = savedInstanceState.getString("cheqDateBtn")
        cashRadio!!.isChecked = savedInstanceState.getBoolean("cashRadio")
        cheqRadio!!.isChecked = savedInstanceState.getBoolean("cheqRadio")
        bankNameText!!.text = savedInstanceState.getString("bankSelectorBtn")
        // The arrays are replaced as a whole, so ids and names stay paired exactly as they were
        // saved.
        payAccountIds = savedInstanceState.getIntArray("directory_ids_pay")
        recAccountIds = savedInstanceState.getIntArray("directory_ids_rec")
        payAccountNames = savedInstanceState.getStringArray("directory_names_pay")
        recAccountNames = savedInstanceState.getStringArray("directory_names_rec")
        memberId = savedInstanceState.getInt("memberId", -1)
    }

    /**
     * Re-applies the locale and the status bar color
     */
    public override fun onResume() {
        super.onResume()
        AppHelper(4, this).restoreLocaleSettings()
        val window = getWindow()
        // setStatusBarColor takes effect only with the translucent flag cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(ThemeUtils.getThemeColor(this))
        if (loadingDialog!!.isShowing()) {
            AccountSelectorAdapter(
                this,
                this,
                2
            )
            throw NullPointerException()
        }
    }

    /**
     * Saves the form state in case of rotation or termination of activity
     * @param outState - form state
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Texts are stored digit-normalized, under keys that onRestoreInstanceState reads back. Of
        // the tag ids, only memberId is saved.
        outState.putString(
            "recivedButton", DigitConverter.normalize(
                java.lang.String.valueOf(
                    receiveAccountText!!.getText()
                )
            )
        )
        outState.putString(
            "payButton",
            DigitConverter.normalize(java.lang.String.valueOf(payAccountText!!.getText()))
        )
        outState.putString(
            "info_butt", DigitConverter.normalize(
                java.lang.String.valueOf(
                    infoInput!!.getText()
                )
            )
        )
        outState.putString(
            "date_butt",
            DigitConverter.normalize(java.lang.String.valueOf(dateView!!.getText()))
        )
        outState.putString(
            "btnMember",
            DigitConverter.normalize(java.lang.String.valueOf(memberText!!.getText()))
        )
        outState.putInt("btnDeleteMember", deleteMemberButton!!.visibility)
        outState.putString(
            "cashAmount",
            DigitConverter.normalize(java.lang.String.valueOf(amountInput!!.getText()))
        )
        outState.putString(
            "cheqDateBtn",
            DigitConverter.normalize(java.lang.String.valueOf(cheqDateButton!!.getText()))
        )
        outState.putBoolean("cashRadio", cashRadio!!.isChecked)
        outState.putBoolean("cheqRadio", cheqRadio!!.isChecked)
        outState.putString(
            "bankSelectorBtn",
            DigitConverter.normalize(java.lang.String.valueOf(bankNameText!!.getText()))
        )
        outState.putIntArray("directory_ids_pay", payAccountIds)
        outState.putIntArray("directory_ids_rec", recAccountIds)
        outState.putStringArray("directory_names_pay", payAccountNames)
        outState.putStringArray("directory_names_rec", recAccountNames)
        outState.putInt("memberId", memberId)
    }

    /**
     * Collapses or expands more information layout
     * @param view - UI element - button
     */
    fun openMore(view: View?) {
        // Flips the flag first, because toggleMoreInfo only applies the current value.
        moreExpanded = !moreExpanded
        toggleMoreInfo()
    }

    /**
     * Show dialog for selecting project
     * @param view - UI element - button
     */
    fun projectSelector(view: View?) {
        showTagSelector(3)
    }

    /**
     * Shows alert dialog to confirm removing of current template or transaction.
     *
     * @param view
     */
    fun removetemplate(view: View?) {
        Log.i("aaaaa", "aaaaaaa")
        // Template edit: asks before removing the template. Confirm goes to a ClickDispatcher
        // holding the pattern, and cancel goes to a MultiActionClickListener. With neither this
        // extra nor an edited transaction, the method does nothing.
        if (getIntent().getBooleanExtra("fromTemplateEdit", false)) {
            val pattern =
                getIntent().getSerializableExtra("template") as TemplateObject
            DialogHelper.askQuestion(
                this,
                getString(R.string.parmis),
                getString(R.string.alert_delete_pattern),
                ClickDispatcher(
                    6,
                    this,
                    pattern
                ),
                MultiActionClickListener(7)
            )
        } else if (getIntent().getSerializableExtra("Edit Transaction") != null) {
            val prefs: SharedPreferences =
                getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
            // In review mode (the reviewMode preference), deletion is refused with a message.
            if (prefs.getBoolean("reviewMode", false)) {
                DialogHelper.showMessage(
                    this, getString(R.string.error),
                    getString(R.string.could_not_edit_info_review_fiscal)
                )
                return
            }
            val info = getIntent().getSerializableExtra("Edit Transaction") as Transaction
            val database = DBContext(this)
            // A transaction whose attribute is 1 cannot be deleted.
            if (database.getTransactionAttribute(info.id.toLong()) == 1) {
                DialogHelper.showMessage(this, getString(R.string.error), getString(R.string.this_transaction_do_not_deletable))
                return
            }
            DialogHelper.askQuestion(
                this, getString(R.string.delete),
                getString(R.string.alert_delete_transac),
                DialogOkClickListener(this, 2, database, info),
                MultiActionClickListener(6)
            )
        }
    }


    /**
     * Creates new transaction or updates edited one.
     * @param view - UI element - button
     */
    fun submit(view: View?) {
        AppHelper(4, this).restoreLocaleSettings()
        // The transactionDone flag is written before any check, so it is set even when validation
        // stops the save.
        getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit().putInt("transactionDone", 1)
            .apply()
        // This early future-date stop applies only to cash (paymentType 1) and only when the
        // SettingAddTransaction preference is off. In other cases a future date reaches the
        // confirmation question further down.
        if (paymentType == 1 && !preferencesHelper!!.prefs.getBoolean("SettingAddTransaction", true)) {
            if (ThemeUtils.isFutureDate(recordDate)) {
                MessageUtils.showToast(
                    this,
                    getString(R.string.date_is_future)
                )
                return
            }
        }
        // If the date text contains the error string, displayDate could not render the date, and
        // the save stops.
        if ((DigitConverter.normalize(dateText!!.text.toString()))
                .contains(resources.getString(R.string.error))) {
            DialogHelper.showMessage(
                this, getString(R.string.parmis),
                getString(R.string.date_is_not_valide_please_check)
            )
            return
        }
        var months = com.google.firebase.DateConversions.toLocaleDate(
            calendarHelper!!.getDateText()
        )
        var reshamsi1 = com.google.firebase.DateConversions.getYear(months)
        var reshamsi2 = com.google.firebase.DateConversions.getMonth(months)
        var reshamsi3 = com.google.firebase.DateConversions.getDay(months)
        var amount = 0.0
        var enterAmount = false
        // enterAmount becomes true only when the amount text parses; for example, "abc" leaves
        // amount at 0.0 and enterAmount false.
        try {
            amount = removeSeparators(DigitConverter.normalize(amountInput!!.text.toString()))
                .toDouble()
            enterAmount = true
        } catch (e: Exception) {
            amount = 0.0
        }
        //checking cheq records
        if (paymentType != 1) {
            // For non-cash entries, the serial must not belong to another income cheque. In edit
            // mode the cheque's own id is excluded, so keeping its serial passes.
            val temp =
                DigitConverter.normalize(cheqSerialInput!!.text.toString())
                    .trim { it <= ' ' }
            var CheqId_Id = -1
            if (formMode == 1)
                CheqId_Id = cheqIncomeId
            if (databaseHelper!!.isIncomeCheqSerialExists(temp, CheqId_Id)) {
                MessageUtils.showToast(
                    this,
                    getString(R.string.serial_is_duplicate)
                )
                return
            }
        }
        // do not complete if the user does not enter the value
        if (amount == 0.0) {
            // A zero or unparsable amount stops here with the amount message.
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.checkAmount))
            return
        }
        // alert user if select the same account both
        val receiveAccount = DigitConverter.normalize(receiveAccountText!!.text.toString())
        // The accounts are compared as displayed texts, ignoring case, so two picks with the same
        // three titles count as the same account.
        val payAccount = DigitConverter.normalize(payAccountText!!.text.toString())
        if (receiveAccount.equals(payAccount, ignoreCase = true)) {
            MessageUtils.showToast(
                this,
                resources.getString(R.string.duplicateAccountChosen)
            )
            return
        }
        // do not complete if the user does not enter the cheque serial
        if (paymentType != 1) {
            // Non-cash entries need a serial.
            if (DigitConverter.normalize(cheqSerialInput!!.text.toString())
                    .trim { it <= ' ' } == ""
            ) {
                DialogHelper.showMessage(
                    this,
                    getString(R.string.error),
                    getString(R.string.enterCorrectChequeSerial)
                )
                return
            }
        }
        // do not complete if the cheque bank is not chosen
        if (paymentType == 11) {
            // Only paymentType 11 requires a chosen bank.
            if (DigitConverter.normalize(bankNameText!!.text.toString())
                    .trim { it <= ' ' } == ""
            ) {
                DialogHelper.showMessage(
                    this,
                    getString(R.string.error),
                    getString(R.string.chequesSourceBankNotChosen)
                )
                return
            }
        }

        // fall back to the cheque amount
        var cheqAmount = 0.0
        if (!enterAmount) {
            try {
                cheqAmount = removeSeparators(DigitConverter.normalize(cheqAmountInput!!.text.toString()))
                    .toDouble()
                enterAmount = true
            } catch (krj: Exception) {
            }
        }

        if (amount == 0.0) amount = cheqAmount
        // Both dates lose their slashes and are read as integers. For equally padded year/MM/dd
        // strings a later date gives a larger number; for example, month 03 day 10 ends in 0310
        // against 0309 for the day before. A negative difference therefore means the transaction
        // is in the future.
        val dateNowNumber = DateFormatter.toLatinDigits(todayDate!!.replace("/", "")).toInt()
        val targetDateNumber =
            DateFormatter.toLatinDigits(transactionDate!!.toString().replace("/", "")).toInt()

        // When no cheque date was loaded, the transaction date serves as the cheque date.
        if (cheqDate == null) cheqDate = recordDate

        // If all three receiving names are empty, the save stops.
        if (recAccountNames!![0]!!.isEmpty() && recAccountNames!![1]!!.isEmpty() && recAccountNames!![2]!!.isEmpty()) {
            DialogHelper.showMessage(this, getString(R.string.error), getString(R.string.chooseSourceAccount))
            return
        }
        MixedUtilityHelper.getInstance().log("text is" + recAccountNames!![0])
        if (receiveAccountText!!.getText() != "") {
            if (payAccountNames!![0] != "") {
                if (enterAmount) {
                    // Only paymentType 1 or 11 reaches the save; any other value shows the amount
                    // message.
                    if (paymentType == 1 && enterAmount || paymentType == 11 && enterAmount) {
                        if (dateNowNumber - targetDateNumber < 0) {
                            // A future date asks the user first. Saving then goes through
                            // SaveTransactionClickListener with the amount, not through the code
                            // below.
                            DialogHelper.askQuestion(
                                this, getString(R.string.parmis),
                                getString(R.string.transactionIsInFuture), SaveTransactionClickListener(
                                    this,
                                    amount
                                ), MultiActionClickListener(5)
                            )
                        } else {
                            if (payAccountNames!![2] == "") {
                                val directory_id_pay = payAccountIds!![1]
                                Log.d("directory pay is ", "" + payAccountIds!![1])
                            } else {
                                Log.d("Payer id is ", "" + payAccountIds!![2])
                                Log.d(
                                    "directory pay [2] ",
                                    SharedSteps.appendValue(
                                        SharedSteps.appendValue(StringBuilder(""), payAccountIds!![0], "directory pay [0] ", ""),
                                        payAccountIds!![1], "directory pay [1] ", ""
                                    ).append(payAccountIds!![2]).toString()
                                )
                            }
                            if (recAccountNames!![2] == "") {
                                TextSteps.logValue(recAccountIds!![1], "", "rec id is ")
                            } else {
                                val account_recive_id = recAccountIds!![2]
                                Log.d(
                                    "directory rec [2] ",
                                    SharedSteps.appendValue(
                                        SharedSteps.appendValue(StringBuilder(""), recAccountIds!![0], "directory rec [0] ", ""),
                                        recAccountIds!![1], "directory rec [1] ", ""
                                    ).append(recAccountIds!![2]).toString()
                                )
                                Log.d("rec id is ", "" + account_recive_id)
                            }
                            // save transaction for new mode
                            if (formMode == 0) {
                                // Each side is also stored as one comma-joined string of its three
                                // ids; for example, ids 3, 7 and -1 give "3,7,-1".
                                val pay_id = payAccountIds!![0].toString() + "," + payAccountIds!![1] + "," + payAccountIds!![2]
                                val rec_id = recAccountIds!![0].toString() + "," + recAccountIds!![1] + "," + recAccountIds!![2]

                                // The insert comes first because its new id is needed for the tag
                                // links and the cheque link.
                                savedTransactionId = databaseHelper!!.addTransaction(
                                    serialNumber, paymentType, 0, payAccountIds!![2], payAccountIds!![1], payAccountIds!![0],
                                    recAccountIds!![2], recAccountIds!![1], recAccountIds!![0], -1, amount,
                                    DigitConverter.normalize(recordDate), infoInput!!.text.toString(), " ",
                                    bankNameText!!.text.toString(), pay_id, rec_id, DigitConverter.normalize(timeText)
                                )
                                // SMS-based and manual inserts send different analytics tokens.
                                if (smsTransaction) sendAnalyticsEvent("9l5p6t")
                                else sendAnalyticsEvent("tw1qey")

                                saveTagActivities(savedTransactionId)

                                if (cheqRadio!!.isChecked) {
                                    val cheqObject = CheqIncome(this)
                                    cheqObject.amount =
                                        (removeSeparators(
                                            DigitConverter.normalize(
                                                cheqAmountInput!!.text.toString()
                                            )
                                        )).toDouble()
                                    cheqObject.bankName = bankNameText!!.text.toString()
                                    cheqObject.cheqDate = DigitConverter.normalize(cheqDate)
                                    cheqObject.serial =
                                        DigitConverter.normalize(cheqSerialInput!!.text.toString())
                                            .trim { it <= ' ' }
                                    cheqObject.setCheqState(cheqStates.nazde_sandogh.getStatusNo())
                                    cheqObject.setDaryaft_ID(savedTransactionId)
                                    val cheqID = databaseHelper!!.addIncomeCheq(cheqObject)
                                    sendAnalyticsEvent("ygx6n3")
                                    databaseHelper!!.setTransactionCheqIncomeID(cheqID, savedTransactionId)
                                }
                                MessageUtils.showToast(
                                    this,
                                    resources.getString(R.string.TransactionSaved)
                                )
                            } else if ((formMode == 1)) {
                                // The update writes the same account, amount, date, note, bank and
                                // time fields as the insert, keyed by editingTransactionId.
                                val pay_id = payAccountIds!![0].toString() + "," + payAccountIds!![1] + "," + payAccountIds!![2]
                                val rec_id = recAccountIds!![0].toString() + "," + recAccountIds!![1] + "," + recAccountIds!![2]
                                databaseHelper!!.updateTransaction(
                                    editingTransactionId,
                                    paymentType, payAccountIds!![2], payAccountIds!![1], payAccountIds!![0],
                                    recAccountIds!![2], recAccountIds!![1], recAccountIds!![0], -1,
                                    amount, DigitConverter.normalize(recordDate), infoInput!!.text.toString(), " ",
                                    bankNameText!!.text.toString(), pay_id, rec_id, DigitConverter.normalize(timeText)
                                )

                                savedTransactionId = editingTransactionId.toLong()

                                updateTagActivities(savedTransactionId)

                                if (cheqRadio!!.isChecked) {
                                    // An existing cheque is rewritten under its own id. Its amount
                                    // is the transaction amount, round-tripped through text, and
                                    // its date is read from the cheque date button and converted.
                                    if (hasCheqIncome) {
                                        val cheq = CheqIncome(this)
                                        val am_var = java.lang.Double.parseDouble(
                                            removeSeparators(
                                                DigitConverter.normalize(
                                                    amount.toString()
                                                )
                                            )
                                        )
                                        cheq.amount = am_var
                                        cheq.bankName = bankNameText!!.text.toString()
                                        cheq.cheqDate =
                                            DigitConverter.normalize(com.google.firebase.DateConversions.convertLocaleDateToShamsi(cheqFinalDateButton!!.text.toString()))
                                        cheq.serial =
                                            DigitConverter.normalize(cheqSerialInput!!.text.toString())
                                                .trim { it <= ' ' }
                                        cheq.setCheqState(cheqStates.nazde_sandogh.getStatusNo())
                                        cheq.setDaryaft_ID(savedTransactionId)
                                        cheq.setId(cheqIncomeId)
                                        databaseHelper!!.updateIncomeCheq(cheq)

                                    } else {
                                        // A transaction switched to cheque during editing gets a
                                        // new cheque. The link is written straight into the
                                        // act_cheq_id column of the activity row whose act_id
                                        // matches.
                                        val cheq = CheqIncome(this)
                                        val ammount =
                                            java.lang.Double.parseDouble(
                                                removeSeparators(
                                                    DigitConverter.normalize(
                                                        cheqAmountInput!!.text.toString()
                                                    )
                                                )
                                            )
                                        cheq.amount = ammount
                                        cheq.bankName = bankNameText!!.text.toString()
                                        cheq.cheqDate = DigitConverter.normalize(cheqDate)
                                        cheq.serial =
                                            DigitConverter.normalize(cheqSerialInput!!.text.toString())
                                                .trim { it <= ' ' }
                                        cheq.setCheqState(cheqStates.nazde_sandogh.getStatusNo())
                                        cheq.setDaryaft_ID(savedTransactionId)
                                        val cheqId = databaseHelper!!.addIncomeCheq(cheq)
                                        sendAnalyticsEvent("ygx6n3")
                                        val cv: ContentValues = ContentValues()
                                        cv.put("act_cheq_id", cheqId)
                                        databaseHelper!!.Update(
                                            "activity", cv, "act_id=?",
                                            arrayOf<String>((editingTransactionId.toString() + ""))
                                        )
                                    }
                                } else {
                                    if (hasCheqIncome) // change from cheq to another states
                                        databaseHelper!!.deleteIncomeCheq(cheqIncomeId)
                                }
                                MessageUtils.showToast(
                                    this,
                                    resources.getString(R.string.transactionEdited)
                                )
                            }
                            // An SMS source is marked as type 3 and tied to the saved id; update
                            // errors are only logged.
                            if (getIntent().hasExtra("sms")) {
                                val objs = getIntent().getSerializableExtra("sms") as SMSObject?
                                Log.d("smsId", "" + objs!!.getID())
                                objs.setType(3)
                                objs.setTransactionId(savedTransactionId.toInt())
                                val sms: IBaseGateWay<SMSObject> = SMSGateway(this)
                                try {
                                    sms.update(objs)
                                } catch (e: Exception) {
                                    Log.d("SMSTableModule", "update")
                                }
                            }
                            // navigateBack runs only after a save made on this path.
                            navigateBack()
                        }
                    } else {
                        DialogHelper.showMessage(this, getString(R.string.error), getString(R.string.checkAmount))
                    }
                } else {
                    DialogHelper.showMessage(this, getString(R.string.error), getString(R.string.amountNotEntered))
                }
            } else {
                // if deposit account not selected show a message
                DialogHelper.showMessage(
                    this, getString(R.string.error), getString(R.string.chooseDestinationAccount)
                )
            }
        } else {
            // not chosen income(directory receive)
            DialogHelper.showMessage(
                this, getString(R.string.error), getString(R.string.chooseSourceAccount)
            )
        }

        // Reached after a save and after the message-only branches above, but not after the early
        // returns. The housekeeping task runs on the shared single background thread, in
        // submission order.
        backgroundExecutor.execute(
            HousekeepingTask(
                5,
                applicationContext
            )
        )
        DateFormatter.notifyChange(this)
        // Template origin: a TemplateObject must be under the "template" extra, or the cast fails.
        // The template title is attached as a parameter when that event is listed in the
        // preferences.
        if (getIntent()
                .getStringExtra("fromTemplate") != null || getIntent().getBooleanExtra(
                "fromTemplateEdit",
                false
            )
        ) {
            val pattern =
                getIntent().getSerializableExtra("template") as TemplateObject
            val tmplTitle = "" + pattern.title
            val sharedPreferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
            val isAdTraceEnabled =
                sharedPreferences.getBoolean("EnableAdTrace", true)
            val eventList = sharedPreferences.getString("AdTraceEvents", "")!!
                .split(",")
            val eventArrayList =
                ArrayList<String>(eventList)
            if (isAdTraceEnabled) {
                for (event in eventArrayList) {
                    if (event == "6vhyyw") {
                        AdTrace.setEnabled(true)
                        val adTraceEvent = AdTraceEvent("6vhyyw")
                        adTraceEvent.addEventParameter("Title", tmplTitle)
                        AdTrace.trackEvent(adTraceEvent)
                    }
                }
            }
        }
    }

    /**
     * گرفتن صفحه ای از زمان و تاریخ بخصوص جهت وارد کردن
     * (تایم پیکر)
     */
    fun timePickerDilog(view: View?) {
        // The picker opens at the shown date, digit-normalized, and at timeText. The pickers are
        // kept in fields so they stay reachable after this method returns, and OK is handled by a
        // ClickDispatcher holding the dialog.
        val myDialog: PickerDialog = DialogHelper.dateTimePicker(
            this, DigitConverter.normalize(
                java.lang.String.valueOf(
                    dateView!!.getText()
                )
            ), timeText
        )
        yearPicker = myDialog.findViewById<NumberPicker>(R.id.yearpicker)
        monthPicker =
            myDialog.findViewById<NumberPicker>(R.id.monthpicker)
        dayPicker = myDialog.findViewById<NumberPicker>(R.id.daypicker)
        hourPicker = myDialog.findViewById<NumberPicker>(R.id.hourpicker)
        minutePicker =
            myDialog.findViewById<NumberPicker>(R.id.minutepicker)
        val btnDialogOk =
            myDialog.findViewById<Button>(R.id.submitDate)
        btnDialogOk.setOnClickListener(ClickDispatcher(5, this, myDialog))

        // نمایش فرم ساخته شده
        myDialog.show()
    }

    /**
     * Creates dialog for selecting amount
     * @param amount - transactions amount
     */
    fun showAmountDialog(amount: String?) {
        // The OK button's listener is given both the builder and the dialog it built.
        val dialog = DialogBuilder(2)
        val amountDialog = dialog.build(this, amount)
        val btnOk = amountDialog.findViewById<Button>(R.id.submit)
        btnOk.setOnClickListener(DialogOkClickListener(this, 1, dialog, amountDialog))
        amountDialog.show()
    }

    /**
     *  Sets view of event link button to default
     */
    fun clearEvent() {
        // Returns the event to its unchosen state: id -1, empty text, icon reloaded, and the arrow
        // text that makes deleteEvent open the selector next time.
        eventId = -1
        addEventText!!.text = ""
        loadEventImage("")
        deleteEventButton!!.text = resources.getString(R.string.arrow)
    }

    /**
     *  Sets view of member link button to default
     */
    fun clearMember() {
        // Same reset as clearEvent, for the member; the arrow makes deleteMember open the selector
        // next time.
        memberId = -1
        memberText!!.text = ""
        loadMemberImage("")
        deleteMemberButton!!.text = resources.getString(R.string.arrow)
    }

    /**
     * Sets view of project button to default
     */
    fun clearProject() {
        // Same reset as clearEvent, for the project; the arrow makes deleteProject open the
        // selector next time.
        projectId = -1
        addProjectText!!.text = ""
        loadProjectImage("")
        deleteProjectButton!!.text = resources.getString(R.string.arrow)
    }

    fun getInfo(view: View?) {
    }

    companion object {
        /**
         * Shared by every instance and set by the two account pickers; onActivityResult reads it
         * for request 1000. A value set in one instance is therefore seen by any other.
         */
        var isPayerMode: Boolean = false
        /**
         * One thread for the whole process, so housekeeping tasks from repeated saves run one
         * after another and never at the same time.
         */
        val backgroundExecutor: ExecutorService = Executors.newSingleThreadExecutor()

        /**
         * Builds a link to a transaction, with the pattern id set to -1. The link id is set only
         * when hasTagActivityId is true, which the update path passes and the insert path does
         * not.
         */
        @JvmStatic
        fun createActivityTag(activityId: Int, tagId: Int,
                              tagActivityId: Int, hasTagActivityId: Boolean
        ): TagTransaction {
            val tagTransaction = TagTransaction()
            tagTransaction.setActivityId(activityId)
            tagTransaction.setTagId(tagId)
            tagTransaction.setPatternId(-1)
            if (hasTagActivityId) tagTransaction.setTagActivityId(tagActivityId)
            return tagTransaction
        }

        /**
         * Template counterpart of createActivityTag: the activity id is -1, and the same rule
         * applies to the link id.
         */
        @JvmStatic
        fun createPatternTag(patternId: Int, tagId: Int, tagActivityId: Int, hasTagActivityId: Boolean): TagTransaction {
            val tagTransaction = TagTransaction()
            tagTransaction.setPatternId(patternId)
            tagTransaction.setTagId(tagId)
            tagTransaction.setActivityId(-1)
            if (hasTagActivityId) tagTransaction.setTagActivityId(tagActivityId)
            return tagTransaction
        }
    }
}
