/*
 * Records a new outgoing payment, or edits an existing one, either as cash or as one of six cheque
 * kinds, and can also save the entry as a reusable template. onCreate reads the intent extras and,
 * through applySelectedCheq, picks one of five set-up paths: a selected cheque, an existing
 * transaction to edit, a template to edit, an SMS, or a fresh entry. Each path fills the payer and
 * receiver id/name triples, the cheque fields and editMode. submit and submitTransaction then
 * validate the input and write through MyDatabaseHelper, with saveCheq for cheque kinds and
 * saveTags or updateTags for member, event and project links. goBack decides where to return from
 * the same extras, and onActivityResult takes account, bank and tag choices back from picker
 * screens by request code.
 */
package com.milazo.parmismobile.Transactions;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Accounts.ForeverFlagCheckListener;
import com.milazo.parmismobile.Accounts.ForeverFlagToggleListener;
import com.milazo.parmismobile.Accounts.MultilevelTreeListView;
import com.milazo.parmismobile.Cheq.CheqPage;
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.Dialog.FiscalYearController;
import com.milazo.parmismobile.Class.utility.CheqHelper;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Class.utility.cheqStates;
import com.milazo.parmismobile.GetInformationActivity;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Model.Gateways.AccountsGateway;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.Gateways.TemplateGateway;
import com.milazo.parmismobile.Model.ModelSelectReportAccount;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.TagTransaction;
import com.milazo.parmismobile.Model.Objects.TemplateObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Reports.MemberSelectorAdapter;
import com.milazo.parmismobile.Reports.ReportExporter;
import com.milazo.parmismobile.Reports.ShowPayBillsActivityBank;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.fragments.BottomSheetQuestion;

import app.listeners.DateHelper;
import app.listeners.ItemClickListener;
import app.listeners.StoragePaths;

import calculator.PersianDate;


import app.dialogs.DialogBuilder;

import digits.DigitConverter;

import app.reminder.ClickDispatcher;

import app.notify.AppHelper;

import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kotlin.reflect.ImageUtils;

import app.transactions.listeners.AccountSelectorAdapter;
import app.transactions.listeners.BottomSheetQuestionClickListener;
import app.transactions.listeners.DialogOkClickListener;
import com.milazo.parmismobile.adapter.DismissClickListener;
import app.transactions.listeners.MultiActionClickListener;
import app.transactions.listeners.OpenBankAccountsClickListener;
import app.transactions.listeners.OutcomeTextWatcher;
import app.transactions.listeners.RadioModeListener;
import app.transactions.listeners.TemplateDeleteClickListener;
import app.transactions.listeners.TransactionActionClickListener;

import singleton.MessageUtils;
import static singleton.MessageUtils.normalizeAmount;

import net.simonvt.numberpicker.NumberPicker;

import app.dialogs.PickerDialog;

import app.tasks.ItemSelectListener;

import app.cheq.listeners.ActionClickListener;
import app.notify.AppSettingsHolder;

import theme.ThemeUtils;

import app.clicks.SwitchTextWatcher;

public class AddOutcomeTransaction extends BaseActivity {

    /**
     * Set just before the account tree opens with request 1000: true by accSelectorPayer, false by
     * accSelectorReceiver. onActivityResult then uses it to decide whether the returned triple
     * fills the payer or the receiver side. It is static, so every instance of this screen shares
     * it.
     */
    public static boolean isPayer;
    /**
     * The six labels are static and are filled from string resources in onCreate. The enum
     * constants below copy them when outcomeCheqTypes is first initialised, so they must be
     * assigned before the enum is first used. onCreate assigns them before its first reference to
     * the enum. Later changes to these fields do not change the constants.
     */
    public static String personalCheqLabel;
    public static String passedCheqLabel;
    public static String spendCheqLabel;
    public static String vagozarToBankLabel;
    public static String vosolCheqLabel;
    public static String bargashtCheqLabel;

    /**
     * The six outgoing cheque kinds. Each code equals the constant's position, 0 to 5, which is
     * the same index used with values()[n] and the same number held in cheqStatus. Code elsewhere
     * maps these indexes to the stored transaction types 0, 10, 12, 13, 14 and 15.
     */
    public enum outcomeCheqTypes {
        myCheq(AddOutcomeTransaction.personalCheqLabel, 0),
        vosolMyCheq(AddOutcomeTransaction.passedCheqLabel, 1),
        payOthersCheq(AddOutcomeTransaction.spendCheqLabel, 2),
        khabandaBeHesab(AddOutcomeTransaction.vagozarToBankLabel, 3),
        vosolOthersCheq(AddOutcomeTransaction.vosolCheqLabel, 4),
        bargasht(AddOutcomeTransaction.bargashtCheqLabel, 5);

        public String cheqtype;
        public int code;

        outcomeCheqTypes(String cheqtype, int code) {
            this.cheqtype = cheqtype;
            this.code = code;
        }

        /**
         * Looks a label up linearly and returns the code of the first constant whose text matches
         * exactly. It returns -1 when no label matches, for example for text shown in a different
         * language than the one the constants captured.
         */
        public static int getCode(String str) {
            for (outcomeCheqTypes a : values()) {
                if (a.cheqtype.equals(str))
                    return a.code;
            }
            return -1;
        }

        public String getCheqType() {
            return this.cheqtype;
        }

        public int getcode() {
            return this.code;
        }
    }

    /**
     * Created in onCreate before applySelectedCheq runs, because the cheque cases call loadTags,
     * which reads tags through it.
     */
    public TagGateway tagGateway;
    /**
     * The serial shown on screen. New entries get the next value from setTransactionSerial, and
     * edits keep the stored transaction's serial. Both the insert and the update calls pass it on.
     */
    public int transactionSerial;
    public LinearLayout moreLayout;
    public ConstraintLayout moreFooterLayout;
    public RelativeLayout extraSettingsLayout;
    public Button cheqTypeButton;
    public EditText infoEdit;
    public NumberPicker dayPicker;
    public Button dateButton;
    public NumberPicker monthPicker;
    public Button cheqDateButton;
    public NumberPicker yearPicker;
    public EditText payEdit;
    public NumberPicker hourPicker;
    public EditText recEdit;
    public NumberPicker minutePicker;
    public EditText bankEdit;
    public TextView moreIcon;
    /**
     * Row id of the activity written by saveCheq. The cheque branches of submitTransaction use it
     * to link the cheque afterwards. If it is still 0 there, it takes editedId.
     */
    public long savedId;
    public Button destBankButton;
    public CardView multiTransactionCard;
    public ConstraintLayout addTemplateLayout;
    public TextView timeText;
    public AppSettingsHolder settingsHolder;
    public TextView editTemplateView;
    public EditText memberEdit;
    public ConstraintLayout cashAmountLayout;
    public TextView memberDeleteView;
    public ConstraintLayout cashFromLayout;
    public EditText eventNameEdit;
    public CheckBox templateCheck;
    public TextView addTransView;
    public TextView eventDeleteView;
    /**
     * The cheque that the cheque paths work on. applySelectedCheq loads it from the database, and
     * the edit path rebuilds it from the edited transaction. submitTransaction reads its id,
     * serial and transaction id when it links rows.
     */
    public CheqIncome cheqIncome;
    public EditText projectEdit;
    public TextView trashView;
    public TextView projectDeleteView;
    public int dateYear;
    /**
     * Time as "HH:mm" text, for example "09:05". It starts as the current time, and the edit and
     * SMS paths overwrite it. It is passed digit-converted to every insert and update.
     */
    public String timeString;
    public EditTextTextInputLayout cashAmountInput;
    public int dateDay;
    public RadioGroup payModeGroup;
    public EditTextTextInputLayout cheqAmountInput;
    /**
     * The date last passed to setDateText, in display form. submitTransaction checks it for future
     * dates, and goMultiTransaction converts it back to the stored solar form.
     */
    public String dateString;
    public RadioButton cashRadio;
    public EditText cheqNumberEdit;
    public RadioButton cheqRadio;
    public TextView serialText;
    public boolean showMore;
    public TextView amountLabel;
    public RelativeLayout destBankLayout;
    public String[] cheqTypeNames;
    public MyDatabaseHelper dbHelper;
    public ImageView fromPicture;
    public DBContext dbContext;
    public ImageView toPicture;
    public ConstraintLayout bankSelectorLayout;
    public ImageView bankPicture;
    public int selectedYear;
    public ImageView destBankPicture;
    public int selectedMonth;
    public ImageView memberPicture;
    public int selectedDay;
    public ImageView eventPicture;
    public Long yearLong;
    public ImageView projectPicture;
    public Long monthLong;
    public TextInputLayout fromHint;
    public Long dayLong;
    public TextInputLayout toHint;
    public TextView viewDateText;
    public EditText cheqDateEdit;
    public DateHelper dateHelper;
    public TextView moreText;
    public Dialog memberDialog;
    public List bankList;
    public Dialog bankDialog;
    public LinearLayout footerLayout;
    /**
     * Transaction date in stored "y/m/d" form, converted with DigitConverter before it is written.
     */
    public String dateStr;
    public LinearLayout patternLayout;
    /**
     * Cheque due date in "y/m/d" form. It is compared as text with today's date in submit, so it
     * needs the same zero padding as getTodayString.
     */
    public String cheqDate;
    /**
     * Today as zero-padded "yyyy/mm/dd", for example "1402/03/07". setDateText compares it with
     * the converted display date to add the "today" prefix.
     */
    public String todayString;
    public List tagList;
    public LinearLayout cheqInfoLayout;
    public ListView selectorList;
    /**
     * Set to true whenever a cheque is loaded, whether selected or edited.
     */
    public boolean hasCheq = false;
    public boolean cheqFlag = false;
    /**
     * Set by addtemplate to true when the screen was not opened with a "fromTemplate" extra.
     */
    public boolean fromTemplate = false;
    /**
     * Id of the transaction being edited, or -1. The cheque paths use it as a fallback savedId,
     * and the update and updateTags calls use it as the row key.
     */
    public int editedId = -1;
    /**
     * Cheque id of an edited cheque transaction. The duplicate-serial check in submitTransaction
     * excludes it so that the cheque does not count as its own duplicate.
     */
    public int cheqId = -1;
    /**
     * Ids of the chosen member, event and project tags; -1 means none is chosen. saveTags and
     * updateTags write a link only for values above 0.
     */
    public int memberTagId = -1;
    public int eventTagId = -1;
    public int projectTagId = -1;
    /**
     * Ids of the existing tag-to-transaction links, loaded on edit. updateTags updates these rows,
     * or deletes them when the matching tag id is no longer positive.
     */
    public int memberTagActivityId = -1;
    public int eventTagActivityId = -1;
    public int projectTagActivityId = -1;
    /**
     * Link ids read from a template's tags by applyTemplate. They are kept apart from the
     * transaction link ids above.
     */
    public int memberTemplateActivityId = -1;
    public int eventTemplateActivityId = -1;
    public int projectTemplateActivityId = -1;
    /**
     * Selected cheque kind as an index into outcomeCheqTypes, or -1 for no cheque. In
     * submitTransaction it picks the save branch and decides which banks are required.
     */
    public int cheqStatus = -1;
    /**
     * Bank account on which the cheque is drawn. Bank picks with requests 200 and 122 set it.
     * Status 0 needs it above 0 before saving.
     */
    public int cheqBankId = -1;
    /**
     * Destination bank for cheques being collected. It is set by the bank pick with request 8000
     * and by the edit lookup. The dar_jaryane_vosol status needs it above 0.
     */
    public int destBankId = -1;
    /**
     * 0 or 1. It decides what a bank pick writes into receiverIds: 1 puts the picked bank under
     * root 4, and 0 resets the receiver to [8, 11, -1]. It is stored with cheque transactions.
     */
    public int isPassedValue = 0;
    /**
     * 1 means a cash payment; the cheque kinds use 0, 10, 12, 13, 14 and 15. Every value other
     * than 1 sends submitTransaction down the cheque branch.
     */
    public int transactionType = 1;
    /**
     * Type value of the transaction being edited. The update calls pass isChash + transactionType,
     * and saveCheq requires a destination bank when it is 13.
     */
    public int isChash = 0;
    /**
     * -1 until onCreate has picked a path, 0 for a new entry, 1 when editing. Submitting inserts a
     * row when it is 0 and updates editedId otherwise.
     */
    public int editMode = -1;
    /**
     * Payer account path as root, sub-account and leaf ids, with -1 for an unused level. The
     * parallel names array uses "" for unset, and validation checks names[0]. The label on screen
     * joins the three names with " - ".
     */
    public int[] payerIds = {-1, -1, -1};
    public String[] payerNames = {"", "", ""};
    public int[] receiverIds = {-1, -1, -1};
    public String[] receiverNames = {"", "", ""};
    /**
     * Final array that mirrors receiverIds on bank picks. onActivityResult writes to it through a
     * local alias and the cheque-page set-up writes to it directly.
     */
    public final int[] tempIds = {-1, -1, -1};
    public String bankTitle = "";
    /**
     * True when opened from the cheque page. Saving then returns RESULT_OK straight to that
     * caller, and cancel returns RESULT_CANCELED.
     */
    public boolean fromChequePage = false;
    public Boolean fromSms = false;
    public Boolean isEdit = false;
    public Boolean templateFlag = true;
    public Boolean fromListClose = false;

    /**
     * Drops the fraction by converting the amount to long, so 1500.75 becomes "1500". The cheque
     * paths use it to fill the cheque amount field.
     */
    public static String amountToString(double amount) {
        return String.valueOf(Double.valueOf(amount).longValue());
    }

    /**
     * Builds a link between a tag and a transaction row. A patternId of -1 marks it as not a
     * template link. The link id is set only when editing, so that updateTags can address the
     * existing row; new links leave it at the object's default.
     */
    public static TagTransaction newActivityTagTransaction(int activityId, int tagId, int tagActivityId, boolean isEdit) {
        TagTransaction transaction = new TagTransaction();
        transaction.setActivityId(activityId);
        transaction.setTagId(tagId);
        transaction.setPatternId(-1);
        if (isEdit) {
            transaction.setTagActivityId(tagActivityId);
        }
        return transaction;
    }

    /**
     * The template counterpart of newActivityTagTransaction: it links a tag to a pattern, with
     * activityId set to -1.
     */
    public static TagTransaction newPatternTagTransaction(int patternId, int tagId, int tagActivityId, boolean isEdit) {
        TagTransaction transaction = new TagTransaction();
        transaction.setPatternId(patternId);
        transaction.setTagId(tagId);
        transaction.setActivityId(-1);
        if (isEdit) {
            transaction.setTagActivityId(tagActivityId);
        }
        return transaction;
    }

    /**
     * Picks the return target from the intent in this order: the "back" extra, the "caller" extra,
     * the template extras, and then the SMS, cheque-page and list flags, with the outcome tab of
     * the main screen as the default.
     */
    public final void goBack() {

        // A caller that asked for "Transaction" gets RESULT_FIRST_USER and nothing else is opened.
        // This is the same result the shared tail sets.
        if (getIntent().hasExtra("back") && "Transaction".equals(getIntent().getStringExtra("back"))) {
            setResult(RESULT_FIRST_USER);
            finish();
            return;
        } else if (getIntent().getStringExtra("caller") != null) {
            // The report screen is reopened with its own filter extras (ids, tag ids, start and
            // end dates) and FLAG_ACTIVITY_CLEAR_TOP, so it shows the same range it showed before.
            if (getIntent().getStringExtra("caller").equals("ShowPayBills")) {
                Intent intent = new Intent(this, ShowPayBillsActivityBank.class);
                intent.putExtra("ids", getIntent().getIntArrayExtra("ids"));
                intent.putExtra("TagIds", getIntent().getIntArrayExtra("TagIds"));
                intent.putExtra("StartDate", getIntent().getStringExtra("StartDate"));
                intent.putExtra("EndDate", getIntent().getStringExtra("EndDate"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (getIntent().getStringExtra("caller").equals(NewMainActivity.class.getName())) {
                startActivity(new Intent(this, NewMainActivity.class));
                finish();

            } else if (getIntent().getStringExtra("caller").equals(AllTransactions.class.getName())) {
                startActivity(new Intent(this, NewMainActivity.class));
                finish();
            } else if (getIntent().getStringExtra("caller").equals(AllTransactions.class.getName() + "outcome")) {
                Intent intent = new Intent(this, NewMainActivity.class);
                intent.putExtra("tab", "outcome");
                startActivity(intent);
                finish();
            } else if (getIntent().getStringExtra("caller").equals("CashAssetActivity")) {
                finish();
            }

        } else if (getIntent().getStringExtra("fromTemplate") != null || getIntent().getBooleanExtra("fromTemplateEdit", false)) {
            // Screens opened from a template or from template editing get RESULT_OK and return at
            // once, so the shared tail does not replace that result.
            setResult(Activity.RESULT_OK);
            finish();
            return;
        } else {
            // Screens started from an SMS, and SMS edits, return RESULT_OK to their caller. The
            // shared tail below then replaces that result with RESULT_FIRST_USER.
            if (getIntent().hasExtra("sms")) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (fromSms && isEdit) {
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                // When none of the caller extras applies: the cheque page is reopened, a list
                // close just finishes, and otherwise the outcome tab of the main screen opens.
                if (fromChequePage) {
                    Intent intent = new Intent(this, CheqPage.class);
                    startActivity(intent);
                    finish();
                } else if (fromListClose) {
                    finish();
                } else {
                    Intent intent = new Intent(this, NewMainActivity.class);
                    intent.putExtra("tab", "outcome");
                    startActivity(intent);
                    finish();
                }
            }
        }
        // Every branch except the "back" and template ones falls through to here. This result
        // replaces any set above, and it is the only finish() on the ShowPayBills path.
        setResult(RESULT_FIRST_USER);
        finish();

    }

    @Override
    public final void onBackPressed() {
        // Only a caller that passed "back" = "Transaction" gets the default back behaviour; every
        // other back press goes through goBack's routing.
        if (getIntent().hasExtra("back") && getIntent().getStringExtra("back").equals("Transaction")) {
            super.onBackPressed();
        } else
            goBack();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calls restoreLocaleSettings again after the configuration change, as onCreate and
        // onResume also do.
        new AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Order matters here. The cheque labels are set before the enum is first touched, every
        // view is bound before the mode branches fill them, and tagGateway exists before
        // applySelectedCheq runs.
        super.onCreate(savedInstanceState);

        new AppHelper(4, this).restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_payment);
        settingsHolder = new AppSettingsHolder(1, this);
        dbContext = new DBContext(this);

        // These assignments come before the first reference to outcomeCheqTypes below, so the enum
        // captures real label text.
        personalCheqLabel = getString(R.string.personal_cheq);
        passedCheqLabel = getString(R.string.passed_my_cheq);
        spendCheqLabel = getString(R.string.spend_cheq);
        vagozarToBankLabel = getString(R.string.vagozar_to_bank);
        vosolCheqLabel = getString(R.string.vosol_cheq);
        bargashtCheqLabel = getString(R.string.bargasht_cheq);

        // The presence of these extras, not their values, sets the SMS, edit and list-close flags.
        // The cheque-page flag uses the boolean value.
        if (getIntent().hasExtra("SmsTransaction")) {
            fromSms = true;
        }

        if (getIntent().hasExtra("Edit Outcome Transaction")) {
            isEdit = true;
        }
        if (getIntent().hasExtra("fromChequePage"))
            fromChequePage = getIntent().getExtras().getBoolean("fromChequePage", false);
        if (getIntent().hasExtra("ListTransactionClose")) {
            fromListClose = true;
        }
        dateHelper = new DateHelper();
        // Built with "%02d" padding, for example year 1402, month 3 and day 7 give "1402/03/07",
        // which matches the padded dates setDateText compares it with.
        todayString = String.format("%02d", dateHelper.year) + "/" + String.format("%02d", dateHelper.month) + "/"
                + String.format("%02d", dateHelper.day);
        try {
            // Started from the daily reminder, the screen cancels notification 12345. getExtras()
            // can be null when there are no extras, and the empty catch swallows the resulting
            // exception.
            if (getIntent().getExtras().getBoolean("fromDailyReminder")) {
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(12345);
            }
        } catch (Exception ex) {
        }
        Calendar calendar = Calendar.getInstance();
        // Current time in 24-hour form with padding, so 9:05 becomes "09:05".
        String hour = String.format("%02d", calendar.get(Calendar.HOUR_OF_DAY));
        String minute = String.format("%02d", calendar.get(Calendar.MINUTE));
        timeString = hour + ":" + minute;
        timeText = findViewById(R.id.time);
        timeText.setText(timeString);
        dbHelper = new MyDatabaseHelper(this);
        multiTransactionCard = findViewById(R.id.multiTransaction);


        infoEdit = findViewById(R.id.addtransaction_outcome_infos);
        dateButton = findViewById(R.id.transaction_outcome_dates);
        payModeGroup = findViewById(R.id.add_outcome_paymode_radiogroup);
        memberEdit = findViewById(R.id.add_outcopme_member);
        memberDeleteView = findViewById(R.id.delete_selected_member);
        templateCheck = findViewById(R.id.chk_template);

        eventNameEdit = findViewById(R.id.add_event);
        eventDeleteView = findViewById(R.id.delete_event);

        projectEdit = findViewById(R.id.add_project);
        moreIcon = findViewById(R.id.ic_More);

        projectDeleteView = findViewById(R.id.delete_project);

        // Each clickable view gets a TransactionActionClickListener holding this activity and a
        // code that tells the listener which action the view triggers.
        projectDeleteView.setOnClickListener(new TransactionActionClickListener(this, 0));
        memberDeleteView.setOnClickListener(new TransactionActionClickListener(this, 3));
        eventDeleteView.setOnClickListener(new TransactionActionClickListener(this, 4));

        cheqDateButton = findViewById(R.id.add_outcopme_cheq_finaldate);
        serialText = findViewById(R.id.transactioin_outcome_serial);
        payEdit = findViewById(R.id.transaction_outcome_pay);
        recEdit = findViewById(R.id.transaction_outcome_rec);
        cashAmountInput = findViewById(R.id.transaction_outcome_cash_amounts);
        cheqAmountInput = findViewById(R.id.add_outcome_cheq_amount);
        cheqNumberEdit = findViewById(R.id.add_outcome_cheq_number);
        footerLayout = findViewById(R.id.footer);
        patternLayout = findViewById(R.id.pattern);
        footerLayout.setOnClickListener(new TransactionActionClickListener(this, 5));

        cashAmountInput.setOnClickListener(new TransactionActionClickListener(this, 6));
        cheqAmountInput.setOnClickListener(new TransactionActionClickListener(this, 7));


        bankDialog = new Dialog(this);
        bankDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        new AppHelper(4, this).restoreLocaleSettings();

        trashView = findViewById(R.id.trash);
        trashView.setOnClickListener(new TransactionActionClickListener(this, 8));

        viewDateText = findViewById(R.id.view_date);
        moreText = findViewById(R.id.txtMore);
        moreText.setText(getString(R.string.more));
        moreIcon.setText(" \ue910");
        cheqDateEdit = findViewById(R.id.view_date_cheq);


        addTemplateLayout = findViewById(R.id.add_template);
        addTemplateLayout.setOnClickListener(new TransactionActionClickListener(this, 9));
        patternLayout.setOnClickListener(new TransactionActionClickListener(this, 10));


        editTemplateView = findViewById(R.id.edit_template);
        editTemplateView.setOnClickListener(new TransactionActionClickListener(this, 11));
        addTransView = findViewById(R.id.add_trans);

        cashRadio = findViewById(R.id.add_outcome_cash_radiobtn);
        cheqRadio = findViewById(R.id.add_outcome_cheq_radiobtn);


        bankEdit = findViewById(R.id.add_outcome_bankselector);
        bankSelectorLayout = findViewById(R.id.bank_selector_relative);

        destBankButton = findViewById(R.id.add_outcome_dest_bankselector);
        cheqInfoLayout = findViewById(R.id.add_outcome_cheqinforamtion);
        cheqTypeButton = findViewById(R.id.Outcome_cheq_type);
        destBankLayout = findViewById(R.id.relative_dest_bank);
        cashAmountLayout = findViewById(R.id.rel_cash_amonut);
        cashFromLayout = findViewById(R.id.rel_cash_from);
        fromPicture = findViewById(R.id.pic_from);
        toPicture = findViewById(R.id.pic_to);
        memberPicture = findViewById(R.id.pic_member);
        bankPicture = findViewById(R.id.pic_bank);
        destBankPicture = findViewById(R.id.pic_bank_dest);
        eventPicture = findViewById(R.id.pic_event);
        projectPicture = findViewById(R.id.pic_project);

        RelativeLayout toolbar = findViewById(R.id.tab);
        toolbar.setBackgroundColor(ThemeUtils.getPrimaryColor(this));


        Drawable d = ImageUtils.getDrawable(R.drawable.icoparmis, this);
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();

        fromHint = findViewById(R.id.hint_from);
        toHint = findViewById(R.id.hint_to);
        moreLayout = findViewById(R.id.llMore);
        moreFooterLayout = findViewById(R.id.linear_footer_more);
        extraSettingsLayout = findViewById(R.id.rlSetExtra);
        amountLabel = findViewById(R.id.txt_amount);
        amountLabel.setText(AppHelper.getCurrencySymbol());
        TextView cheqAmountText = findViewById(R.id.txt_amount_cheq);
        cheqAmountText.setText(AppHelper.getCurrencySymbol());

        ImageView imgBack = findViewById(R.id.back);
        imgBack.setOnClickListener(new TransactionActionClickListener(this, 1));
        applyBackIcon(imgBack);


        // When started from a template, the cheque radio, footer and add-template control are
        // hidden and the extra section is expanded, so the entry stays a cash payment.
        if ((getIntent().getSerializableExtra("fromTemplate")) != null) {
            addTransView.setVisibility(View.GONE);
            cheqRadio.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            patternLayout.setVisibility(View.VISIBLE);
            addTemplateLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.animate().alpha(1);
            moreText.setText(getString(R.string.less));
            moreIcon.setText(" \ue913");
        }


        cheqTypeButton.setOnClickListener(new TimeFilterListener(this));
        ArrayList<String> cheqArrayList = new ArrayList<>();
        for (outcomeCheqTypes a : outcomeCheqTypes.values()) {
            cheqArrayList.add(a.getCheqType());

        }
        cheqInfoLayout = findViewById(R.id.add_outcome_cheqinforamtion);
        dateHelper = new DateHelper();
        try {
            // Reads the cheque-page flag again. If getExtras() is null the exception is caught and
            // logged, and the normal set-up continues.
            this.fromChequePage = getIntent().getExtras().getBoolean("fromChequePage", false);
            if (fromChequePage) {
                addTemplateLayout.setVisibility(View.GONE);
                payModeGroup.setVisibility(View.GONE);
                cheqStatus = 0;
                cheqRadio.setChecked(true);
                cashRadio.setChecked(false);
                cashRadio.setEnabled(false);
                cheqTypeButton.setVisibility(View.VISIBLE);

                cheqTypeButton.setText(outcomeCheqTypes.values()[0].getCheqType());
                destBankLayout.setVisibility(View.GONE);
                transactionType = 0;
                bankSelectorLayout.setVisibility(View.VISIBLE);
                setInputsEnabled(true);
                recEdit.setEnabled(true);
                cashRadio.setTextColor(getResources().getColor(android.R.color.white));
                cheqRadio.setTextColor(getResources().getColor(android.R.color.white));
                moreLayout.setVisibility(View.VISIBLE);
                moreLayout.animate().alpha(1);
                moreText.setText(getString(R.string.less));
                moreIcon.setText(" \ue913");
                moreFooterLayout.setVisibility(View.GONE);
                extraSettingsLayout.setVisibility(View.GONE);

                // Nothing before this point changes isPassedValue from its initial 0, so on this
                // path the receiver becomes [8, 11, -1] with the "pay cheque" label. The first
                // branch only runs if the fields were set earlier.
                if (isPassedValue == 1) {
                    if (cheqBankId != -1) {
                        receiverIds[2] = -1;
                        receiverIds[1] = cheqBankId;
                        receiverIds[0] = 4;
                        tempIds[0] = 4;
                        tempIds[1] = cheqBankId;
                        tempIds[2] = -1;

                        recEdit.setText(getString(R.string.cheq) + " - " + bankTitle);
                        if (receiverIds[2] > 0) {
                            setFromImage(receiverIds[2]);
                        } else {
                            setFromImage(receiverIds[1]);
                        }
                    } else {
                        receiverNames[2] = "";
                        receiverNames[1] = "";
                        receiverNames[0] = "";
                        receiverIds[2] = -1;
                        receiverIds[1] = -1;
                        receiverIds[0] = -1;
                    }
                } else if (isPassedValue == 0) {
                    receiverNames[2] = "";
                    receiverNames[1] = "";
                    receiverNames[0] = "";
                    receiverIds[2] = -1;
                    receiverIds[1] = 11;
                    receiverIds[0] = 8;
                    recEdit.setText(getString(R.string.cheq) + " - " + getString(R.string.pardakht_cheq));
                    // The icon follows the deepest chosen level: the leaf when receiverIds[2] is
                    // above 0, otherwise the sub-account. The same rule is used wherever a triple
                    // is shown.
                    if (receiverIds[2] > 0) {
                        setFromImage(receiverIds[2]);
                    } else {
                        setFromImage(receiverIds[1]);
                    }
                }
                // Cheque-page mode hides all cash inputs and locks the receiver, so only the
                // cheque fields and the bank remain editable.
                cashAmountInput.setEnabled(false);
                amountLabel.setVisibility(View.GONE);
                recEdit.setEnabled(false);
                cashAmountInput.setVisibility(View.GONE);
                cheqInfoLayout.setVisibility(View.VISIBLE);
                cashAmountLayout.setVisibility(View.GONE);
                cashFromLayout.setVisibility(View.GONE);
                transactionType = 0;

            }
        } catch (Exception ex) {
            Log.d("addOutCome", "not called from cheque page");
        }

        // The amount fields accept only digits, commas and periods. The watchers, told apart by
        // their codes, react to each change.
        payModeGroup.setOnCheckedChangeListener(new RadioModeListener(this, 0));
        cashAmountInput.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        cashAmountInput.addTextChangedListener(new OutcomeTextWatcher(this, 0));

        cheqAmountInput.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        cheqAmountInput.addTextChangedListener(new OutcomeTextWatcher(this, 1));
        cheqNumberEdit.addTextChangedListener(new SwitchTextWatcher(this, 10));
        tagGateway = new TagGateway(this);
        // Must run after tagGateway is created, because the cheque cases inside call loadTags.
        applySelectedCheq();
        SharedPreferences setting = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        CheckBox forEverCheckBox = findViewById(R.id.chShowEver);
        // When the "ShowForEverPay" preference is on, the extra section starts expanded. The
        // checkbox and the panel write the flag back through listeners given the same preferences.
        if (setting.getBoolean("ShowForEverPay", false)) {
            showMore = true;
            toggleMore();
            forEverCheckBox.setChecked(true);

        }
        forEverCheckBox.setOnCheckedChangeListener(new ForeverFlagCheckListener(1, setting));
        RelativeLayout panelv = findViewById(R.id.rlShowForEver);
        panelv.setOnClickListener(new ForeverFlagToggleListener(forEverCheckBox, setting, 1));
        // A data URI with exactly five path segments pre-fills the form: the amount, then the
        // three payer ids, then the note. For example, segments 250000/8/11/45/Lunch: give amount
        // 250000, payerIds [8, 11, 45] and the note "Lunch".
        if (getIntent().getData() != null && getIntent().getData().getPathSegments().size() == 5) {
            TemplateObject template = new TemplateObject(Double.valueOf(getIntent().getData().getPathSegments().get(0)));
            setTemplateAmount(template);
            // The payer is filled only when the leaf id in segment 3 resolves to an account whose
            // id is not 0. Otherwise only the amount and the note are applied.
            if (dbHelper.getAccount(Integer.valueOf(getIntent().getData().getPathSegments().get(3))).getId() != 0) {
                payerIds[0] = Integer.valueOf(getIntent().getData().getPathSegments().get(1));
                payerNames[0] = dbHelper.getAccount(payerIds[0]).getTitle();
                payerIds[1] = Integer.valueOf(getIntent().getData().getPathSegments().get(2));
                payerNames[1] = dbHelper.getAccount(payerIds[1]).getTitle();
                payerIds[2] = Integer.valueOf(getIntent().getData().getPathSegments().get(3));
                payerNames[2] = dbHelper.getAccount(payerIds[2]).getTitle();
                payEdit.setText(payerNames[0] + " - " + payerNames[1] + " - " + payerNames[2]);
                if (payerIds[2] > 0) {
                    setToImage(payerIds[2]);
                } else {
                    setToImage(payerIds[1]);
                }
            }
            infoEdit.setText(getIntent().getData().getPathSegments().get(4).replace(":", ""));
            // openMore flips showMore, so the section ends expanded or collapsed depending on
            // whether the preference above had already expanded it.
            openMore(null);
        }
        ConstraintLayout dateLayout = findViewById(R.id.clDate);
        dateLayout.setOnClickListener(new TransactionActionClickListener(this, 2));
    }


    /**
     * Chooses the set-up path by extras in this order: "selected_cheq", "Edit Outcome
     * Transaction", "fromTemplateEdit", "sms", then a fresh entry. Each path fills the ids, labels
     * and dates and sets editMode and transactionSerial.
     */
    public final void applySelectedCheq() {
        if (getIntent().hasExtra("selected_cheq")) {
            addTemplateLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.animate().alpha(1);
            moreText.setText(getString(R.string.less));
            moreIcon.setText(" \ue913");
            moreFooterLayout.setVisibility(View.GONE);
            extraSettingsLayout.setVisibility(View.GONE);
            // A "cheq_mode" of 1 loads an income cheque by serial. Any other value loads the
            // user's own cheque by serial and converts it to the same CheqIncome shape.
            if (getIntent().getExtras().getInt("cheq_mode") == 1) {
                cheqIncome = dbHelper.getCheqIncomBySerail(getIntent().getExtras().getString("selected_cheq"));
            } else {
                cheqIncome = CheqHelper.toCheqIncome(dbHelper.getCheqbySerial(getIntent().getExtras().getString("selected_cheq")), this);
            }

            // Text form "serial bank amount", e.g. "1234 Mellat 500000.0". Cases 3 and 4 reload
            // the cheque by its own serial.
            String cheq = cheqIncome.getSerial() + " " + cheqIncome.getBankName() + " " + cheqIncome.getAmount();
            // The "sct" extra arrives as a long and is narrowed to int. It becomes cheqStatus and
            // selects the enum index below; a value outside 0 to 5 matches no case.
            int type = (int) getIntent().getExtras().getLong("sct");
            hasCheq = true;
            cashRadio.setChecked(false);
            cheqRadio.setChecked(true);
            cashRadio.setTextColor(getResources().getColor(R.color.Parmis));
            cheqRadio.setTextColor(getResources().getColor(android.R.color.white));
            cashAmountInput.setEnabled(false);
            amountLabel.setVisibility(View.GONE);
            cashAmountInput.setVisibility(View.GONE);
            cashAmountLayout.setVisibility(View.GONE);
            cashFromLayout.setVisibility(View.GONE);
            cheqStatus = type;
            // Each case sets transactionType from the index: 0 gives 0, 1 gives 10, 2 gives 12, 3
            // gives 13, 4 gives 14 and 5 gives 15. The edit path's switch maps these stored values
            // back to labels.
            switch (type) {
                case 0:
                    cheqTypeButton.setVisibility(View.VISIBLE);
                    cheqTypeButton.setText(outcomeCheqTypes.values()[0].getCheqType());
                    destBankLayout.setVisibility(View.GONE);
                    transactionType = 0;
                    bankSelectorLayout.setVisibility(View.VISIBLE);

                    setInputsEnabled(true);
                    recEdit.setEnabled(true);
                    break;
                // Clearing the user's own cheque: the payer is fixed to [8, 11] and the receiver
                // to root 4 with the cheque's bank, and every input except the date and time is
                // locked.
                case 1:

                    cheqTypeButton.setText(outcomeCheqTypes.values()[1].getCheqType());
                    bankSelectorLayout.setVisibility(View.GONE);
                    destBankLayout.setVisibility(View.GONE);
                    destBankButton.setVisibility(View.GONE);
                    cheqTypeButton.setEnabled(false);
                    payEdit.setEnabled(false);
                    transactionType = 10;
                    Cheq cheq1 = CheqHelper.toCheq(cheqIncome);
                    String a = dbHelper.getbankacc(dbHelper.getCheqBankId(cheq1)).getTitle();
                    recEdit.setText(a);
                    setFromImage(dbHelper.getCheqBankId(cheq1));
                    cheqNumberEdit.setText(cheqIncome.getSerial());
                    cheqAmountInput.setText(amountToString(cheqIncome.getAmount()));
                    bankEdit.setText(cheqIncome.getBankName());
                    setBankImage((int) cheqIncome.getActivity_bank_acc_id());
                    String finalDate = DateConversions.toLocaleDate(cheqIncome.getCheqDate());
                    cheqDateButton.setText(finalDate);
                    setDateText(finalDate, true);
                    receiverIds[0] = 4;
                    // When the converted cheque has no bank id (0), the bank is looked up in the
                    // database instead.
                    receiverIds[1] = cheq1.getCheqBankId() == 0 ? dbHelper.getCheqBankId(cheq1) : cheq1.getCheqBankId();
                    payerIds[0] = 8;
                    payerIds[1] = 11;
                    payerNames[0] = dbHelper.getAccount(8).getTitle();
                    payerNames[1] = dbHelper.getAccount(payerIds[1]).getTitle();
                    String const1 = dbHelper.getAccount(payerIds[0]).getTitle() + " - " + dbHelper.getAccount(payerIds[1]).getTitle();
                    payEdit.setText(const1);
                    if (payerIds[2] > 0) {
                        setToImage(payerIds[2]);
                    } else {
                        setToImage(payerIds[1]);
                    }
                    setInputsEnabled(false);
                    cheqFlag = false;
                    cheqStatus = type;

                    break;
                // Spending a received cheque: the receiver becomes the payer side of the
                // transaction in which the cheque was received, and that transaction's note and
                // tags are copied.
                case 2:
                    cheqTypeButton.setText(outcomeCheqTypes.values()[2].getCheqType());
                    destBankLayout.setVisibility(View.GONE);
                    bankSelectorLayout.setVisibility(View.VISIBLE);
                    transactionType = 12;
                    String const2 = dbHelper.getAccount(cheqIncome.getDaryaft_Transaction().getPayRootId()).getTitle() + " - " +
                            dbHelper.getAccount(cheqIncome.getDaryaft_Transaction().getPaySubaccId()).getTitle() + " - " +
                            dbHelper.getAccount(cheqIncome.getDaryaft_Transaction().getAccPayId()).getTitle();
                    recEdit.setText(const2);
                    setFromImage(cheqIncome.getDaryaft_Transaction().getPaySubaccId());
                    cheqNumberEdit.setText(cheqIncome.getSerial());
                    cheqAmountInput.setText(amountToString(cheqIncome.getAmount()));
                    bankEdit.setText(cheqIncome.getBankName());
                    setBankImage((int) cheqIncome.getActivity_bank_acc_id());
                    String finalDate2 = DateConversions.toLocaleDate(cheqIncome.getCheqDate());
                    cheqDateButton.setText(finalDate2);
                    setDateText(finalDate2, true);
                    infoEdit.setText(cheqIncome.getDaryaft_Transaction().getInfo());
                    // loadTags sets only the names and icons, not the tag ids, so saveTags does
                    // not write these tags for the new row.
                    loadTags(cheqIncome.getDaryaft_Transaction().getId());
                    receiverIds[0] = cheqIncome.getDaryaft_Transaction().getPayRootId();
                    receiverIds[1] = cheqIncome.getDaryaft_Transaction().getPaySubaccId();
                    receiverIds[2] = cheqIncome.getDaryaft_Transaction().getAccPayId();
                    setInputsEnabled(false);
                    break;
                // Deposit to a bank for collection: the cheque is reloaded by its serial, the
                // payer is fixed to account 7 and the two fund document ids, and the destination
                // bank section is shown.
                case 3:
                    cheqTypeButton.setText(outcomeCheqTypes.values()[3].getCheqType());
                    destBankLayout.setVisibility(View.VISIBLE);
                    bankSelectorLayout.setVisibility(View.VISIBLE);
                    transactionType = 13;
                    String text2 = cheqIncome.getSerial();
                    cheqIncome = dbHelper.getCheqIncomBySerail(text2);
                    String const3 = dbHelper.getAccount(cheqIncome.getDaryaft_Transaction().getPayRootId()).getTitle() + " - " +
                            dbHelper.getAccount(cheqIncome.getDaryaft_Transaction().getPaySubaccId()).getTitle() + " - " +
                            dbHelper.getAccount(cheqIncome.getDaryaft_Transaction().getAccPayId()).getTitle();
                    recEdit.setText(const3);
                    setFromImage(cheqIncome.getDaryaft_Transaction().getPaySubaccId());


                    String d = dbHelper.getAccount(7).getTitle() + " - " + dbHelper.getAccount(dbHelper.getFundDocumentId3()).getTitle() + " - " + dbHelper.getAccount(dbHelper.getFundDocumentId2()).getTitle();

                    payEdit.setText(d);
                    setToImage(dbHelper.getFundDocumentId2());

                    payEdit.setEnabled(false);
                    cheqNumberEdit.setText(cheqIncome.getSerial());
                    cheqAmountInput.setText(amountToString(cheqIncome.getAmount()));
                    bankEdit.setText(cheqIncome.getBankName());
                    setBankImage((int) cheqIncome.getActivity_bank_acc_id());
                    String finalDate3 = DateConversions.toLocaleDate(cheqIncome.getCheqDate());
                    cheqDateButton.setText(finalDate3);
                    setDateText(finalDate3, true);
                    infoEdit.setText(cheqIncome.getDaryaft_Transaction().getInfo());
                    loadTags(cheqIncome.getDaryaft_Transaction().getId());
                    // The receiver leaf uses getFundDocumentId while the payer leaf uses
                    // getFundDocumentId2. The two triples share their first two levels.
                    receiverIds[0] = dbHelper.getAccount(7).getId();
                    receiverIds[1] = dbHelper.getFundDocumentId3();
                    receiverIds[2] = dbHelper.getFundDocumentId();
                    payerIds[0] = dbHelper.getAccount(7).getId();
                    payerIds[1] = dbHelper.getFundDocumentId3();
                    payerIds[2] = dbHelper.getFundDocumentId2();
                    payerNames[0] = dbHelper.getAccount(7).getTitle();
                    setInputsEnabled(false);
                    break;
                // Collection of a cheque from others: the payer is root 4 with the cheque's bank
                // account, the receiver is account 7 with the fund documents, and the destination
                // bank is shown but cannot be changed.
                case 4:
                    payEdit.setEnabled(false);
                    cheqTypeButton.setText(outcomeCheqTypes.values()[4].getCheqType());
                    destBankLayout.setVisibility(View.VISIBLE);
                    bankSelectorLayout.setVisibility(View.VISIBLE);
                    transactionType = 14;
                    String serialText4 = cheqIncome.getSerial();
                    cheqIncome = dbHelper.getCheqIncomBySerail(serialText4);
                    String const4 = dbHelper.getAccount(cheqIncome.getDaryaft_Transaction().getPayRootId()).getTitle() + " - " +
                            dbHelper.getAccount(cheqIncome.getDaryaft_Transaction().getPaySubaccId()).getTitle() + " - " +
                            dbHelper.getAccount(cheqIncome.getDaryaft_Transaction().getAccPayId()).getTitle();
                    recEdit.setText(const4);
                    setFromImage(cheqIncome.getDaryaft_Transaction().getPaySubaccId());
                    cheqNumberEdit.setText(cheqIncome.getSerial());
                    cheqAmountInput.setText(amountToString(cheqIncome.getAmount()));
                    bankEdit.setText(cheqIncome.getBankName());
                    setBankImage((int) cheqIncome.getActivity_bank_acc_id());
                    String finalDate4 = DateConversions.toLocaleDate(cheqIncome.getCheqDate());
                    cheqDateButton.setText(finalDate4);
                    setDateText(finalDate4, true);
                    infoEdit.setText(cheqIncome.getDaryaft_Transaction().getInfo());
                    destBankButton.setEnabled(false);
                    loadTags(cheqIncome.getDaryaft_Transaction().getId());
                    payerIds[0] = 4;
                    payerIds[1] = (int) cheqIncome.getActivity_bank_acc_id();
                    payerIds[2] = -1;
                    payerNames[0] = cheqIncome.getDaryaft_Transaction().getPayRootName();
                    payerNames[1] = cheqIncome.getDaryaft_Transaction().getPaySubaccName();
                    payerNames[2] = cheqIncome.getDaryaft_Transaction().getPayName();
                    String const5 = payerNames[0] + " - " + payerNames[1];
                    payEdit.setText(const5);
                    if (payerIds[2] > 0) {
                        setToImage(payerIds[2]);
                    } else {
                        setToImage(payerIds[1]);
                    }
                    receiverIds[0] = dbHelper.getAccount(7).getId();
                    receiverIds[1] = dbHelper.getFundDocumentId3();
                    receiverIds[2] = dbHelper.getFundDocumentId2();
                    String destTitle4 = dbHelper.getbankacc(cheqIncome.getActivity_bank_acc_id()).getTitle();
                    destBankButton.setText(destTitle4);
                    setDestBankImage((int) cheqIncome.getActivity_bank_acc_id());
                    payEdit.setEnabled(false);
                    setInputsEnabled(false);
                    cheqStatus = type;
                    break;
                // Bounced cheque: the payer is the receiver side of the transaction in which the
                // cheque was received, and the receiver depends on the cheque's current state.
                case 5:
                    cheqTypeButton.setText(outcomeCheqTypes.values()[5].getCheqType());
                    destBankLayout.setVisibility(View.GONE);
                    bankSelectorLayout.setVisibility(View.VISIBLE);
                    transactionType = 15;
                    String const6 = dbHelper.getAccount(cheqIncome.getPardakht_Transactioin().getPayRootId()).getTitle() + " - " +
                            dbHelper.getAccount(cheqIncome.getPardakht_Transactioin().getPaySubaccId()).getTitle() + " - " +
                            dbHelper.getAccount(cheqIncome.getPardakht_Transactioin().getAccPayId()).getTitle();
                    // Literal "null" text from missing titles is removed from the label. The label
                    // is overwritten again further down once the receiver is known.
                    recEdit.setText(const6.replace("null", ""));
                    setFromImage(cheqIncome.getPardakht_Transactioin().getPaySubaccId());
                    cheqNumberEdit.setText(cheqIncome.getSerial());
                    cheqAmountInput.setText(amountToString(cheqIncome.getAmount()));
                    bankEdit.setText(cheqIncome.getBankName());
                    setBankImage((int) cheqIncome.getActivity_bank_acc_id());
                    String finalDate5 = DateConversions.toLocaleDate(cheqIncome.getCheqDate());
                    cheqDateButton.setText(finalDate5);
                    setDateText(finalDate5, true);
                    infoEdit.setText(cheqIncome.getDaryaft_Transaction().getInfo());
                    destBankButton.setEnabled(false);
                    loadTags(cheqIncome.getDaryaft_Transaction().getId());
                    payerIds[0] = cheqIncome.getDaryaft_Transaction().getRecRootId();
                    payerIds[1] = cheqIncome.getDaryaft_Transaction().getRecSubaccId();
                    payerIds[2] = cheqIncome.getDaryaft_Transaction().getAccReciveId();
                    payerNames[0] = dbHelper.id_c_title(payerIds[0]);
                    payerNames[1] = dbHelper.id_c_title(payerIds[1]);
                    payerNames[2] = dbHelper.id_c_title(payerIds[2]);
                    String const7 = payerNames[0] + "-" + payerNames[1] + "-" + payerNames[2];
                    payEdit.setText(const7);
                    if (payerIds[2] > 0) {
                        setToImage(payerIds[2]);
                    } else {
                        setToImage(payerIds[1]);
                    }
                    // States 1 and 3 point the receiver at account 7 and the fund documents with
                    // different leaves; state 2 reuses the payment transaction's payer side. Any
                    // other state keeps the receiver ids the form already had.
                    switch (cheqIncome.getCheqState()) {
                        case 1:
                            receiverIds[0] = dbHelper.getAccount(7).getId();
                            receiverIds[1] = dbHelper.getFundDocumentId3();
                            receiverIds[2] = dbHelper.getFundDocumentId();
                            break;
                        case 2:
                            receiverIds[0] = cheqIncome.getPardakht_Transactioin().getPayRootId();
                            receiverIds[1] = cheqIncome.getPardakht_Transactioin().getPaySubaccId();
                            receiverIds[2] = cheqIncome.getPardakht_Transactioin().getAccPayId();
                            break;
                        case 3:
                            receiverIds[0] = dbHelper.getAccount(7).getId();
                            receiverIds[1] = dbHelper.getFundDocumentId3();
                            receiverIds[2] = dbHelper.getFundDocumentId2();
                            break;
                    }
                    String const8 = dbHelper.getAccount(receiverIds[0]).getTitle() + " - " +
                            dbHelper.getAccount(receiverIds[1]).getTitle() + " - " +
                            dbHelper.getAccount(receiverIds[2]).getTitle();
                    recEdit.setText(const8);
                    if (receiverIds[2] > 0) {
                        setFromImage(receiverIds[2]);
                    } else {
                        setFromImage(receiverIds[1]);
                    }

                    String destTitle5 = dbHelper.getbankacc(cheqIncome.getActivity_bank_acc_id()).getTitle();
                    destBankButton.setText(destTitle5);
                    setDestBankImage((int) cheqIncome.getActivity_bank_acc_id());
                    setInputsEnabled(false);
                    cheqStatus = type;
                    break;
            }
            // With "fixCheq" set, the screen is forced back to the user's own-cheque kind (index
            // 0) with the cheque's bank, whatever "sct" selected, because it runs after the
            // switch.
            if (getIntent().getExtras().getBoolean("fixCheq")) {
                moreLayout.setVisibility(View.VISIBLE);
                moreLayout.animate().alpha(1);
                moreText.setText(getString(R.string.less));
                moreIcon.setText(" \ue913");
                cheqTypeButton.setEnabled(false);
                payEdit.setEnabled(false);
                payModeGroup.setEnabled(false);
                cashRadio.setEnabled(false);
                cheqStatus = 0;
                cheqTypeButton.setText(outcomeCheqTypes.values()[0].getCheqType());
                transactionType = 0;
                bankSelectorLayout.setVisibility(View.VISIBLE);
                cheqBankId = dbHelper.getCheqBankId(CheqHelper.toCheq(cheqIncome));
                isPassedValue = 0;
            }

            ((TextView) findViewById(R.id.outcome_title)).setText(R.string.new_payment);

            // The transaction date starts as today. The cheque date comes from the cheque itself,
            // and both labels are refreshed through setDateText.
            selectedYear =
                    dateHelper.year;
            selectedMonth = dateHelper.month;
            selectedDay =
                    dateHelper.day;
            yearLong = Long.parseLong(String.valueOf(
                    selectedYear));
            monthLong = Long.parseLong(String.valueOf(
                    selectedMonth));
            dayLong = Long.parseLong(String.valueOf(
                    selectedDay));
            String date = String.format("%02d", selectedYear) + "/" + String.format("%02d", (int) selectedMonth) + "/"
                    + String.format("%02d", (int) selectedDay);
            // DigitConverter turns the built date into the digit form that is stored.
            dateStr = DigitConverter.convert(date);

            cheqDate = cheqIncome.getCheqDate();
            Log.d("check Date", cheqDate == null ? "" : cheqDate);
            String finalDate = DateConversions.toLocaleDate(dateStr);
            dateButton.setText(finalDate);
            setDateText(finalDate, false);

            String finalCheqDate = DateConversions.toLocaleDate(cheqDate);
            cheqDateButton.setText(finalCheqDate);
            setDateText(finalCheqDate, true);
            // A fresh serial is reserved and shown, and editMode 0 makes submitting insert a new
            // row.
            transactionSerial = dbHelper.setTransactionSerial();
            serialText.setText("" + transactionSerial);
            editMode = 0;

        }
        else if (getIntent().getSerializableExtra("Edit Outcome Transaction") != null) {
            // Edit mode: editMode 1 makes submitting update editedId. The multi-transaction card
            // is hidden and the delete control is shown.
            editMode = 1;
            multiTransactionCard.setVisibility(View.GONE);
            showMore = true;
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.animate().alpha(1);
            moreText.setText(getString(R.string.less));
            moreIcon.setText(" \ue913");
            trashView.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.outcome_title)).setText(R.string.change_payment);
            Transaction transaction = (Transaction) getIntent().getSerializableExtra("Edit Outcome Transaction");
            editedId = transaction.getId();
            // A stored time replaces the label's current time. When there is none, timeString is
            // rebuilt from now while the label keeps the time set earlier in onCreate.
            if (transaction.getTime() != null) {
                timeText.setText(transaction.getTime());
            }
            if (transaction.getTime() != null) {
                timeString = transaction.getTime();
            } else {
                Date currentTime = new Date();
                String timeValue = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(currentTime);
                timeString = formatTime(timeValue);
            }

            transactionSerial = transaction.getSerial();
            serialText.setText("" + transactionSerial);
            String info = transaction.getInfo();
            infoEdit.setText(info);
            // Tag type 1 is a member, 2 an event, and any other type a project. With several tags
            // of one type the last one wins, and the stored link ids let updateTags change those
            // rows.
            List<Tag> tags = tagGateway.getTag(transaction.getId(), false);
            if (tags.size() > 0)
                for (int i = 0; i < tags.size(); i++) {
                    Tag tag = tags.get(i);
                    if (tag.getTagTypeId() == 1) {
                        memberTagId = tag.getTagId();
                        memberEdit.setText(tag.getName());
                        memberTagActivityId = tag.getTagActivityId();
                        setMemberImage(tag.getIcon());
                        memberDeleteView.setText("\ue950");
                    } else if (tag.getTagTypeId() == 2) {
                        eventTagId = tag.getTagId();
                        eventNameEdit.setText(tag.getName());
                        eventTagActivityId = tag.getTagActivityId();
                        setEventImage(tag.getIcon());
                        eventDeleteView.setText("\ue950");
                    } else {
                        projectTagId = tag.getTagId();
                        projectEdit.setText(tag.getName());
                        projectTagActivityId = tag.getTagActivityId();
                        setProjectImage(tag.getIcon());
                        projectDeleteView.setText("\ue950");
                    }
                }
            Log.d("Edit transac outcome ", " Done ");
            // transactionType starts out equal to the stored type. For cash rows the update later
            // passes isChash + transactionType; a cash row stored as 1 and left as cash sends 2.
            isChash = transaction.getIsChash();
            transactionType = isChash;
            // Types outside {0, 10, 12, 13, 14, 15, 16} load as cash. The amount is formatted
            // "#.##", so 1250.0 shows "1250" and 1250.5 shows "1250.5", and the cheque date
            // defaults to today.
            if (transaction.getIsChash() != 0 && transaction.getIsChash() != 10 && transaction.getIsChash() != 12 && transaction.getIsChash() != 13 && transaction.getIsChash() != 14 && transaction.getIsChash() != 15 && transaction.getIsChash() != 16) {
                cashAmountInput.setText(new DecimalFormat("#.##").format(transaction.getAmount()));
                yearLong = Long.parseLong(String.valueOf(dateHelper.year));
                monthLong = Long.parseLong(String.valueOf(dateHelper.month));
                dayLong = Long.parseLong(String.valueOf(dateHelper.day));
                // The year is not padded, the month and day are, for example "1402/03/07".
                cheqDate = yearLong + "/" + String.format("%02d", monthLong) + "/" + String.format("%02d", dayLong);
                String finalCheqDate = DateConversions.toLocaleDate(cheqDate);
                cheqDateButton.setText(finalCheqDate);
                setDateText(finalCheqDate, true);
            } else {
                hasCheq = true;
                cheqId = transaction.getCheqId();
                // cheqStates.unconvert turns the stored type back into the cheqStatus index that
                // submitTransaction branches on.
                cheqStatus = cheqStates.unconvert(transaction.getIsChash());
                // An own cheque (type 0) whose cheque record has state 1 gets its cheque inputs
                // locked.
                if (transaction.getIsChash() == 0 && dbHelper.getCheq(transaction.getId()).getCheqState() == 1) {
                    setInputsEnabled(false);
                }
                // The bank is looked for in turn on the transaction, on the cheque record, and by
                // name on the income cheque. If the label is still blank after digit conversion,
                // it is read from the own cheque by serial.
                cheqBankId = transaction.getCheqBankId();
                if (cheqBankId == 0) {
                    cheqBankId = dbHelper.getCheqbyid(transaction.getCheqId()).getCheqBankId();
                }
                if (cheqBankId == 0) {
                    bankEdit.setText(dbHelper.getCheqIncomBySerail(transaction.getCheqId()).getBankName());
                    setBankImage((int) dbHelper.getCheqIncomBySerail(transaction.getCheqId()).getActivity_bank_acc_id());
                }
                bankTitle = dbHelper.id_c_title(cheqBankId);

                if (cheqBankId == 0) {
                    bankEdit.setText(dbHelper.getCheqIncomBySerail(transaction.getCheqId()).getBankName());
                    setBankImage((int) dbHelper.getCheqIncomBySerail(transaction.getCheqId()).getActivity_bank_acc_id());
                } else {
                    bankEdit.setText(bankTitle);
                    setBankImage(cheqBankId);
                }

                if (DigitConverter.convert(bankEdit.getText().toString()).trim().equals("")) {
                    bankEdit.setText(dbHelper.getCheqbySerial(transaction.getCheqId()).getBankName());
                    setBankImage(dbHelper.getCheqbySerial(transaction.getCheqId()).getCheqBankId());
                }

                transactionType = transaction.getIsChash();
                // The due date falls back the same way: the transaction, then the own cheque
                // record, then the income cheque.
                cheqDate = transaction.getCheqFinalDate();

                if (cheqDate == null) {
                    cheqDate = dbHelper.getCheqbyid(transaction.getCheqId()).getCheqFinalDate();
                }

                if (cheqDate == null)
                    cheqDate = dbHelper.getCheqIncomBySerail(transaction.getCheqId()).getCheqDate();

                String finalDate = DateConversions.toLocaleDate(cheqDate);
                cheqDateButton.setText(finalDate);
                setDateText(finalDate, true);


                // If cheqDate is still null, indexOf throws, the catch shows the "select date"
                // message, and the null check below skips the parse, so the year, month and day
                // keep their earlier values.
                int delim1 = 0, delim2 = 0;
                try {
                    delim1 = cheqDate.indexOf("/");
                    delim2 = cheqDate.lastIndexOf("/");

                } catch (Exception ex) {
                    MessageUtils.showMessage(this,
                            getResources().getString(R.string.select_date));
                }
                if (cheqDate != null) {

                    // For "1402/05/17" the slashes sit at 4 and 7, giving year 1402, month 5 and
                    // day 17.
                    yearLong = Long.parseLong(cheqDate.substring(0, delim1));
                    monthLong = Long.parseLong(cheqDate.substring(delim1 + 1, delim2));
                    dayLong = Long.parseLong(cheqDate.substring(delim2 + 1));
                }
                cashRadio.setChecked(false);
                cheqRadio.setChecked(true);
                moreLayout.setVisibility(View.VISIBLE);
                moreLayout.animate().alpha(1);
                moreText.setText(getString(R.string.less));
                moreIcon.setText(" \ue913");
                moreFooterLayout.setVisibility(View.GONE);
                extraSettingsLayout.setVisibility(View.GONE);
                cashRadio.setTextColor(getResources().getColor(R.color.Parmis));
                cheqRadio.setTextColor(getResources().getColor(android.R.color.white));
                cashAmountInput.setEnabled(false);
                amountLabel.setVisibility(View.GONE);
                recEdit.setEnabled(false);

                recEdit.setText(getString(R.string.cheq) + " " + bankTitle);

                if (receiverIds[2] > 0)
                    setFromImage(receiverIds[2]);
                else
                    setFromImage(receiverIds[1]);

                cashAmountInput.setVisibility(View.GONE);
                cheqInfoLayout.setVisibility(View.VISIBLE);
                cashAmountLayout.setVisibility(View.GONE);
                cashFromLayout.setVisibility(View.GONE);
                cheqAmountInput.setText("" + new DecimalFormat("#.##").format(transaction.getAmount()));
                String cheqModuleNumber = transaction.getCheqSerial();

                if (cheqModuleNumber == null || cheqModuleNumber.trim().isEmpty()) {
                    cheqModuleNumber = dbHelper.getCheqIncomBySerail(transaction.getCheqId()).getSerial();
                }

                if (cheqModuleNumber == null || cheqModuleNumber.trim().isEmpty()) {
                    cheqModuleNumber = dbHelper.getCheqbyid(transaction.getCheqId()).getCheqSerial();
                }

                cheqNumberEdit.setText(cheqModuleNumber);
                cheqTypeButton.setEnabled(false);

                // The label is chosen from the stored type with the same mapping applySelectedCheq
                // uses. Type 16 and any unknown type show the error label, and the kind cannot be
                // changed while editing.
                switch (transaction.getIsChash()) {
                    case 0:
                        cheqTypeButton.setText(outcomeCheqTypes.values()[0].getCheqType());
                        break;
                    case 10:
                        cheqTypeButton.setText(outcomeCheqTypes.values()[1].getCheqType());

                        cheqDateButton.setEnabled(true);

                        break;
                    case 12:
                        cheqTypeButton.setText(outcomeCheqTypes.values()[2].getCheqType());

                        break;
                    case 13:
                        cheqTypeButton.setText(outcomeCheqTypes.values()[3].getCheqType());
                        destBankLayout.setVisibility(View.VISIBLE);
                        destBankButton.setEnabled(false);
                        break;
                    case 14:
                        cheqTypeButton.setText(outcomeCheqTypes.values()[4].getCheqType());

                        break;
                    case 15:
                        cheqTypeButton.setText(outcomeCheqTypes.values()[5].getCheqType());

                        break;
                    case 16:
                        cheqTypeButton.setText(R.string.error_type_cheq);
                        break;

                    default:
                        cheqTypeButton.setText(R.string.error_type_cheq);


                }
                if (transaction.getIsCheqPassed() == 1) {

                    isPassedValue = transaction.getIsCheqPassed();
                } else {

                    isPassedValue = transaction.getIsCheqPassed();
                }
                // A CheqIncome is rebuilt from the screen's own fields, so the later status
                // updates work on the serial and amount as currently shown.
                cheqIncome = new CheqIncome(this);
                cheqIncome.setCheqDate(cheqDate);
                cheqIncome.setId(transaction.getCheqId());
                cheqIncome.setSerial(DigitConverter.convert(cheqNumberEdit.getText().toString()));
                // The amount text is normalised and parsed as a whole number.
                cheqIncome.setAmount(Long.parseLong(normalizeAmount(DigitConverter.convert(cheqAmountInput.getText().toString()))));
                String montoQuery = "SELECT activity_bank_acc_id FROM "
                        + CheqIncome.TableName + " Where id=?";
                // Reads the bank account stored on the income cheque with this id. With no row,
                // the destination bank, its label and icon stay as they were.
                Cursor montoCursor = dbHelper.rawQuery(montoQuery,
                        new String[]{"" + cheqIncome.getId()});
                if (montoCursor.moveToFirst()) {
                    cheqIncome.setActivity_bank_acc_id(montoCursor.getInt(0));
                    destBankId = montoCursor.getInt(0);
                    String a = dbHelper.getAccount(montoCursor.getInt(0)).getTitle();
                    destBankButton.setText(a);
                    setDestBankImage((int) cheqIncome.getActivity_bank_acc_id());
                }
            }

            // The stored date is split at its first and last slash, so "1402/05/17" gives year
            // 1402, month 5 and day 17.
            dateStr = transaction.getDate();
            String finalDate = DateConversions.toLocaleDate(dateStr);
            dateButton.setText(finalDate);
            setDateText(finalDate, false);
            int delim1 = dateStr.indexOf("/");
            int delim2 = dateStr.lastIndexOf("/");
            selectedYear = Integer.parseInt(dateStr.substring(0, delim1));
            selectedMonth = Integer.parseInt(dateStr.substring(delim1 + 1, delim2));
            selectedDay = Integer.parseInt(dateStr.substring(delim2 + 1));

            // When the stored root name is empty, the names move up one level: the sub-account
            // name goes first, the leaf second and the third is "". The label then ends in " - ".
            if (transaction.getPayRootName().equals("")) {
                payerIds[0] = transaction.getPayRootId();
                payerIds[1] = transaction.getPaySubaccId();
                payerIds[2] = transaction.getAccPayId();
                payerNames[0] = transaction.getPaySubaccName();
                payerNames[1] = transaction.getPayName();
                payerNames[2] = "";
            } else {
                payerIds[0] = transaction.getPayRootId();
                payerIds[1] = transaction.getPaySubaccId();
                payerIds[2] = transaction.getAccPayId();
                payerNames[0] = transaction.getPayRootName();
                payerNames[1] = transaction.getPaySubaccName();
                payerNames[2] = transaction.getPayName();
            }
            String const10 = payerNames[0] + " - " + payerNames[1] + " - " + payerNames[2];
            payEdit.setText(const10);
            if (payerIds[2] > 0) {
                setToImage(payerIds[2]);
            } else {
                setToImage(payerIds[1]);
            }
            // The receiver side is rebuilt the same way and, on cheque rows, replaces the cheque
            // label set above.
            if (transaction.getRecRootName().equals("")) {
                receiverIds[0] = transaction.getRecRootId();
                receiverIds[1] = transaction.getRecSubaccId();
                receiverIds[2] = transaction.getAccReciveId();
                receiverNames[0] = transaction.getRecSubaccName();
                receiverNames[1] = transaction.getRecName();
                receiverNames[2] = "";
            } else {
                receiverIds[0] = transaction.getRecRootId();
                receiverIds[1] = transaction.getRecSubaccId();
                receiverIds[2] = transaction.getAccReciveId();
                receiverNames[0] = transaction.getRecRootName();
                receiverNames[1] = transaction.getRecSubaccName();
                receiverNames[2] = transaction.getRecName();
            }
            String const11 = receiverNames[0] + " - " + receiverNames[1] + " - " + receiverNames[2];
            recEdit.setText(const11);
            if (receiverIds[2] > 0)
                setFromImage(receiverIds[2]);
            else
                setFromImage(receiverIds[1]);

        }


        else if (getIntent().getBooleanExtra("fromTemplateEdit", false)) {
            // Template editing: it starts expanded with the edit and delete template controls, and
            // the cheque radio is disabled.
            showMore = true;
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.animate().alpha(1);
            moreText.setText(getString(R.string.less));
            moreIcon.setText(" \ue913");
            trashView.setVisibility(View.VISIBLE);
            editTemplateView.setVisibility(View.VISIBLE);
            addTemplateLayout.setVisibility(View.GONE);
            cheqRadio.setEnabled(false);
            // applyTemplate fills the accounts, amount, note and tags from the "template" extra
            // before the date defaults are set.
            applyTemplate();

            ((TextView) findViewById(R.id.outcome_title)).setText(R.string.new_payment);

            selectedYear = dateHelper.year;
            selectedMonth = dateHelper.month;
            selectedDay = dateHelper.day;
            String date = String.format("%02d", selectedYear) + "/" + String.format("%02d", (int) selectedMonth) + "/"
                    + String.format("%02d", (int) selectedDay);
            dateStr = date;

            // editMode is 0 and a fresh serial is reserved, so submitting from here inserts a new
            // transaction.
            transactionSerial = dbHelper.setTransactionSerial();
            serialText.setText("" + transactionSerial);

            formatTime(dateStr);
            String finalDate = DateConversions.toLocaleDate(dateStr);

            dateButton.setText(finalDate);
            setDateText(finalDate, false);
            editMode = 0;
        }

        else if (getIntent().hasExtra("sms")) {
            // Pre-filled from an SMS: the amount, date and time come from the message. The bank
            // account is looked up from the message, and the receiver is set only when a match is
            // found.
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.animate().alpha(1);
            moreText.setText(getString(R.string.less));
            moreIcon.setText(" \ue913");
            SMSObject sms = (SMSObject) getIntent().getSerializableExtra("sms");
            ((TextView) findViewById(R.id.outcome_title)).setText(R.string.new_payment);
            cashAmountInput.setText(sms.getAmount());

            selectedYear =
                    dateHelper.year;
            selectedMonth = dateHelper.month;
            selectedDay =
                    dateHelper.day;
            String month = String.format("%02d", selectedMonth);
            String day = String.format("%02d", selectedDay);
            // The SMS date replaces the today values set just above, and dateStr takes its text
            // form.
            PersianDate todayPersion = PersianDate.parse(sms.getDate());
            selectedYear =
                    todayPersion.getYear();
            selectedMonth =
                    todayPersion.getMonth();
            selectedDay =
                    todayPersion.getDay();
            dateStr = todayPersion.toString();

            String finalDate = DateConversions.toLocaleDate(dateStr);
            dateButton.setText(finalDate);
            setDateText(finalDate, false);
            timeString = sms.getTime();

            if (timeString != null) {
                timeText.setText(timeString);
            }

            editMode = 0;

            // The serial is reserved after the SMS fields are filled, and editMode 0 makes
            // submitting insert a new row.
            transactionSerial = dbHelper.setTransactionSerial();
            serialText.setText("" + transactionSerial);
            try {
                // The bank code and account number from the message select an account, and an id
                // of 0 means no match. Any exception in the lookup is ignored, and the receiver
                // stays empty.
                String bankId = CheqHelper.toBankCode(sms.getBankName());
                AccountsGateway asd = new AccountsGateway(this);
                Account account = asd.findBankAccount(bankId, sms.getAccountNumber());
                if (account.getId() != 0) {
                    setTransactionAccount(account);
                }
            } catch (Exception ex) {
            }
        } else {

            // On a fresh entry the amount dialog opens at once with the field's current text,
            // which is already filled when a data URI set it.
            String amountString = DigitConverter.convert(cashAmountInput.getText().toString());

            showAmountDialog(amountString);

            // A caller can preset the receiver by passing an Account in the "transactionAccount"
            // extra.
            if (getIntent().hasExtra("transactionAccount")) {
                setTransactionAccount((Account) getIntent().getSerializableExtra("transactionAccount"));
            }

            ((TextView) findViewById(R.id.outcome_title)).setText(R.string.new_payment);

            selectedYear =
                    dateHelper.year;
            selectedMonth = dateHelper.month;
            selectedDay =
                    dateHelper.day;
            yearLong = Long.parseLong(String.valueOf(
                    selectedYear));
            monthLong = Long.parseLong(String.valueOf(
                    selectedMonth));
            dayLong = Long.parseLong(String.valueOf(
                    selectedDay));
            String date = String.format("%02d", selectedYear) + "/" + String.format("%02d", (int) selectedMonth) + "/"
                    + String.format("%02d", (int) selectedDay);
            dateStr = date;

            // The cheque date defaults to today, padded with "%02d".
            cheqDate =
                    String.format("%02d", yearLong)
                            + "/" + String.format("%02d", monthLong)
                            + "/" + String.format("%02d", dayLong);
            Log.d("check Date", cheqDate);

            // With "fromModule" equal to 1, a "dateModule" extra replaces the transaction date,
            // while the cheque date stays today.
            try {
                if (getIntent().getIntExtra("fromModule", 0) == 1 && getIntent().getStringExtra("dateModule") != null)
                    dateStr = getIntent().getStringExtra("dateModule");
            } catch (Exception e) {
            }

            String finalDate = DateConversions.toLocaleDate(dateStr);
            dateButton.setText(finalDate);
            setDateText(finalDate, false);
            String finalDate2 = DateConversions.toLocaleDate(cheqDate);
            cheqDateButton.setText(finalDate2);
            setDateText(finalDate2, true);
            transactionSerial = dbHelper.setTransactionSerial();
            serialText.setText("" + transactionSerial);
            editMode = 0;
        }

    }

    /**
     * Fills both account sides, the amount, the note and the tags from the "template" extra. The
     * extra must be present.
     */
    public final void applyTemplate() {
        TemplateObject template = (TemplateObject) getIntent().getSerializableExtra("template");
        // A parent id of -1 means the template leaves this side empty. The field is then cleared
        // and the icon set with -1, which keeps its hint hidden.
        if (template.getPat_rec_accParentId() != -1) {
            receiverIds[0] = template.getPat_rec_accParentId();
            receiverIds[1] = template.getPat_rec_accChildId();
            receiverIds[2] = template.getPat_rec_accSubChildId();
            receiverNames[0] = dbHelper.id_c_title(template.getPat_rec_accParentId());
            receiverNames[1] = dbHelper.id_c_title(template.getPat_rec_accChildId());
            receiverNames[2] = dbHelper.id_c_title(template.getPat_rec_accSubChildId());
            recEdit.setText(receiverNames[0] + " - " + receiverNames[1] + " - " + receiverNames[2]);
            if (receiverIds[2] > 0)
                setFromImage(receiverIds[2]);
            else
                setFromImage(receiverIds[1]);
        } else {
            recEdit.setText("");
            setFromImage(-1);
        }
        if (template.getPat_pay_accParentId() != -1) {
            payerIds[0] = template.getPat_pay_accParentId();
            payerIds[1] = template.getPat_pay_accChildId();
            payerIds[2] = template.getPat_pay_accSubChildId();
            payerNames[0] = dbHelper.id_c_title(template.getPat_pay_accParentId());
            payerNames[1] = dbHelper.id_c_title(template.getPat_pay_accChildId());
            payerNames[2] = dbHelper.id_c_title(template.getPat_pay_accSubChildId());
            payEdit.setText(payerNames[0] + " - " + payerNames[1] + " - " + payerNames[2]);
            if (payerIds[2] > 0)
                setToImage(payerIds[2]);
            else
                setToImage(payerIds[1]);
        } else {
            payEdit.setText("");
            setToImage(-1);
        }
        // A template amount of 0 leaves the amount field empty rather than showing "0".
        setTemplateAmount(template);
        infoEdit.setText(template.getPat_info());
        // getTag with true reads the template's tag links, so their link ids go into the template
        // id fields and not the transaction ones.
        List<Tag> tags = tagGateway.getTag(template.getID(), true);
        if (tags.size() > 0)
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                if (tag.getTagTypeId() == 1) {
                    memberTagId = tag.getTagId();
                    memberEdit.setText(tag.getName());
                    memberTemplateActivityId = tag.getTagActivityId();
                    setMemberImage(tag.getIcon());
                    memberDeleteView.setText("\ue950");
                } else if (tag.getTagTypeId() == 2) {
                    eventTagId = tag.getTagId();
                    eventNameEdit.setText(tag.getName());
                    eventTemplateActivityId = tag.getTagActivityId();
                    setEventImage(tag.getIcon());
                    eventDeleteView.setText("\ue950");
                } else {
                    projectTagId = tag.getTagId();
                    projectEdit.setText(tag.getName());
                    projectTemplateActivityId = tag.getTagActivityId();
                    setProjectImage(tag.getIcon());
                    projectDeleteView.setText("\ue950");
                }
            }
    }

    /**
     * Sends the event only when the "EnableAdTrace" preference is on (on by default) and the name
     * appears in the comma-separated "AdTraceEvents" preference. An empty list splits to [""],
     * which matches no named event.
     */
    public final void trackAdTraceEvent(String eventName) {
        SharedPreferences setting = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean adTraceEnabled = setting.getBoolean("EnableAdTrace", true);
        String[] events = setting.getString("AdTraceEvents", "").split(",");
        ArrayList<String> eventList = new ArrayList<>(Arrays.asList(events));
        // The call happens once for each matching entry, so a name listed twice is sent twice.
        if (adTraceEnabled) {
            for (String event : eventList) {
                if (event.equals(eventName)) {
                    androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent(eventName, true);
                }
            }
        }
    }

    /**
     * A template amount of exactly 0.0 clears the field. Any other amount is shown formatted
     * "#.##", for example 12500.0 becomes "12500".
     */
    public final void setTemplateAmount(TemplateObject template) {
        if (template.getPat_amount() == 0.0) {
            cashAmountInput.setText("");
            return;
        }
        cashAmountInput.setText("" + new DecimalFormat("#.##").format(template.getPat_amount()));
    }

    public void submit(View view) {
        new AppHelper(4, this).restoreLocaleSettings();
        getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Only cheque status 1 on a non-cash transaction asks for confirmation, and only when the
        // cheque has a date after today. The test compares strings, so both dates must share the
        // zero-padded y/m/d form. For example, "1402/10/01" against "1402/9/30" would read October
        // as earlier, because '1' sorts before '9'.
        if (cheqStatus == 1 && transactionType != 1) {
            if (cheqDate != null && cheqDate.compareToIgnoreCase(dateHelper.getTodayString()) > 0) {
                // The question dialog gets a TransactionActionClickListener with code 13 for the
                // positive answer and a MultiActionClickListener for the other.
                DialogHelper.askQuestion(this,
                        getString(R.string.parmis),
                        getString(R.string.are_you_sure),
                        new TransactionActionClickListener(this, 13),
                        new MultiActionClickListener(4));
            } else {
                Log.d("submit:", "first else");
                submitTransaction();
            }
        } else {
            Log.d("submit:", "second else");
            submitTransaction();
        }
    }

    /**
     * Validates in a fixed order and stops with a message at the first failure. Cash then inserts
     * or updates directly, and cheque kinds go through saveCheq and the status writes. Template
     * entries also send an analytics event at the end.
     */
    public final void submitTransaction() {
        SharedPreferences setting = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);

        // The "transactionDone" flag is stored before any check, so it is set even when validation
        // stops the save.
        setting.edit().putInt("transactionDone", 1).apply();

        setting.getBoolean("reviewMode", false);
        // Future dates are refused only for cash, and only when the "SettingAddTransaction"
        // setting is off. ThemeUtils.isFuture checks the shown date.
        if (transactionType == 1 && !settingsHolder.preferences.getBoolean("SettingAddTransaction", true) && ThemeUtils.isFuture(dateString)) {

            MessageUtils.showMessage(this,
                    getString(R.string.date_is_future));
            return;
        }

        // When the date label holds the error text, the chosen date is treated as invalid and
        // nothing is saved.
        String str = DigitConverter.convert(viewDateText.getText().toString());
        if (str.contains(getResources().getString(R.string.error))) {
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.outcome_transaction_date_error_toast_title));
            return;
        }

        double tempAmount = 0;
        try {
            tempAmount = Double.parseDouble(normalizeAmount(DigitConverter.convert(cashAmountInput.getText().toString())));
        } catch (Exception ex) {

        }
        // Payer and receiver must differ. The labels are compared ignoring case, and only the
        // receiver label is digit-converted first.
        if (DigitConverter.convert(recEdit.getText().toString()).equalsIgnoreCase(payEdit.getText().toString())) {
            MessageUtils.showMessage(this, getResources().
                    getString(R.string.duplicateAccountChosen));
            return;
        }

        // Every cheque kind needs a non-blank cheque number.
        if (transactionType != 1) {
            if (cheqNumberEdit.getText().toString().trim().equals("")) {
                DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_cheq_number));
                return;
            }
        }

        // A cheque being collected needs a destination bank, and the user's own cheque (status 0)
        // needs the bank it is drawn on.
        if (cheqStatus == cheqStates.dar_jaryane_vosol.getStatusNo() && destBankId <= 0) {
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_destination_bank));
            return;
        }

        if (cheqStatus == 0 && cheqBankId <= 0) {
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_bank));
            return;
        }


        // amountFlag is true only when the normalised cash amount parses as a double. The cash
        // branch refuses the save without it.
        boolean amountFlag = false;
        try {
            tempAmount = Double.parseDouble(normalizeAmount(DigitConverter.convert(cashAmountInput.getText().toString())));
            amountFlag = true;
        } catch (Exception ex) {

        }


        String todayDate = DateConversions.toLocaleDate(dateHelper.toDateString());
        DateConversions.getYear(todayDate);
        DateConversions.getMonth(todayDate);
        DateConversions.getDay(todayDate);

        // Cash path: both account sides chosen, amount text not empty and not "0", amount parses,
        // then insert when editMode is 0 or update editedId otherwise.
        if (transactionType == 1) {
            if (!payerNames[0].equals("") && !receiverNames[0].equals("")) {
                if (!cashAmountInput.getText().toString().equals("") && !cashAmountInput.getText().toString().equals("0")) {
                    if (amountFlag) {

                        if (editMode == 0) {
                            MessageUtils.showMessage(this,
                                    getResources().getString(R.string.TransactionSaved));

                            getIntent().getStringExtra("caller");
                            String payIds = payerIds[0] + "," + payerIds[1] + "," + payerIds[2];
                            String recIds = receiverIds[0] + "," + receiverIds[1] + "," + receiverIds[2];
                            // The cash insert passes type 1, empty cheque number and date, and -1
                            // for bank and passed flag. The id strings join the three levels with
                            // commas, for example "8,11,-1".
                            long id1 = dbHelper.addOutcomeTransaction(transactionSerial, 1,
                                    payerIds[2], payerIds[1], payerIds[0], receiverIds[2], receiverIds[1], receiverIds[0], -1, tempAmount, DigitConverter.convert(dateStr),
                                    infoEdit.getText().toString(), 1, "", "", -1, -1, " ", bankEdit.getText().toString(), payIds, recIds, DigitConverter.convert(timeString));

                            // Entries from an SMS and manual entries send different analytics
                            // events.
                            if (fromSms)
                                trackAdTraceEvent("mn7rx4");
                            else trackAdTraceEvent("lsz7t2");

                            saveTags(id1);

                            // The SMS row gets type 2 and the new transaction id, and its
                            // notification, keyed by the SMS id, is cancelled. A failing update is
                            // only logged.
                            if (getIntent().hasExtra("sms")) {
                                SMSObject smsObject = (SMSObject) getIntent().getSerializableExtra("sms");
                                Log.d("smsId", "" + smsObject.getID());
                                smsObject.setType(2);
                                smsObject.setTransactionId((int) id1);
                                NotificationManager mNotificationManager =
                                        (NotificationManager) getSystemService(
                                                Context.NOTIFICATION_SERVICE);
                                // Cancel the notification shown for this SMS
                                mNotificationManager.cancel(smsObject.getID());
                                IBaseGateWay<SMSObject> smsGateway = new SMSGateway(this);

                                try {
                                    smsGateway.update(smsObject);
                                } catch (Exception ex) {
                                    Log.d("SMSTableModule", "update");
                                }
                            }

                            goBack();
                        } else {

                            MessageUtils.showMessage(this,
                                    getResources().getString(R.string.transactionEdited));
                            getIntent().getStringExtra("caller");
                            String payIds = payerIds[0] + "," + payerIds[1] + "," + payerIds[2];
                            String recIds = receiverIds[0] + "," + receiverIds[1] + "," + receiverIds[2];
                            // The update sends isChash + transactionType as the new type, and
                            // editedId selects the row.
                            dbHelper.updateOutcomeTransaction(
                                    transactionSerial, 1, payerIds[2], payerIds[1], payerIds[0], receiverIds[2], receiverIds[1],
                                    receiverIds[0],
                                    -1, tempAmount, DigitConverter.convert(dateStr),
                                    infoEdit.getText().toString(), 1,
                                    "", "", -1, -1, isChash + transactionType, editedId, " ", bankEdit.getText().toString(), payIds, recIds, DigitConverter.convert(timeString));

                            updateTags(editedId);
                            goBack();
                        }
                    } else {
                        DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.checkAmount));
                    }
                } else {
                    DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_amount));
                }
            } else {
                DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_account_transac));
            }
        } else {


            Log.e("aaaaaaa", "" + cheqStatus);
            // For a new entry editedId is -1, so savedId is -1 until saveCheq stores the inserted
            // row id.
            if (savedId == 0L) {
                savedId = editedId;
            }
            // Each status first runs saveCheq; on false nothing else is written. saveCheq has
            // already called finish() or goBack, which only schedules closing, so the link updates
            // after it still run.
            switch (cheqStatus) {
                case 0:
                    // With "fixCheq" the old cheque row for this activity is deleted before the
                    // new one is saved.
                    if (getIntent().hasExtra("fixCheq") && getIntent().getExtras().getBoolean("fixCheq")) {
                        dbHelper.deleteCheqbyid(cheqIncome.getId(), (int) savedId);
                    }
                    // The serial check excludes the edited cheque's own id, and -1 on a new entry
                    // excludes nothing.
                    int compId = editMode == 1 ? cheqId : -1;
                    String s = DigitConverter.convert(cheqNumberEdit.getText().toString()).trim();

                    if (dbHelper.isCheqSerialExists(s, compId)) {
                        MessageUtils.showMessage(this,
                                getString(R.string.serial_is_duplicate));

                        return;
                    }

                    saveCheq();


                    break;
                case 1:
                    if (!saveCheq()) break;
                    ContentValues values = new ContentValues();
                    // Status 1 links the new activity to the cheque and marks the activity in
                    // which the cheque was recorded as passed (act_isCheq_passed = 1).
                    values.put("act_cheq_id", Integer.valueOf(cheqIncome.getId()));
                    dbHelper.Update("activity",
                            values, "act_id=?",
                            new String[]{"" + savedId});
                    ContentValues values1 = new ContentValues();
                    values1.put("act_isCheq_passed", Integer.valueOf(1));
                    dbHelper.Update("activity",
                            values1, "act_id=?",
                            new String[]{"" + cheqIncome.getTransactionId()});
                    CheqHelper.refreshCheqs(this);
                    break;
                // Statuses 2 to 5 set the cheque's status to spent, in collection, collected or
                // bounced, and link the new activity to the cheque.
                case 2:
                    if (!saveCheq()) break;
                    dbHelper.setCheqStatusNo(cheqIncome, cheqStates.kharj_shode, savedId);
                    dbHelper.execSQL("UPDATE activity SET act_cheq_id=? WHERE act_id=?", new String[]{Integer.toString(cheqIncome.getId()), Integer.toString((int) savedId)});

                    break;
                case 3:
                    if (!saveCheq()) break;
                    dbHelper.setCheqStatusNo(cheqIncome, cheqStates.dar_jaryane_vosol, savedId);
                    dbHelper.execSQL("UPDATE activity SET act_cheq_id=? WHERE act_id=?", new String[]{Integer.toString(cheqIncome.getId()), Integer.toString((int) savedId)});
                    // The serial is matched both as converted and trimmed text and in normalised
                    // form, so a stored serial in either digit form is updated.
                    String trimmedserial = DigitConverter.convert(cheqIncome.getSerial()).trim();
                    String normalizedSerial = DigitConverter.normalize(trimmedserial);

                    // For a cheque in collection, the destination bank picked on screen is written
                    // to the income cheque row.
                    dbHelper.execSQL("UPDATE cheqIncome SET activity_bank_acc_id=? WHERE id=? AND (serial=? OR serial=?)", new String[]{Integer.toString(destBankId),
                            Integer.toString(cheqIncome.getId()), trimmedserial, normalizedSerial});
                    break;
                case 4:
                    if (!saveCheq()) break;
                    dbHelper.setCheqStatusNo(cheqIncome, cheqStates.vosol_shode, savedId);
                    dbHelper.execSQL("UPDATE activity SET act_cheq_id=? WHERE act_id=?",
                            new String[]{Integer.toString(cheqIncome.getId()), Integer.toString((int) savedId)});
                    break;
                case 5:
                    if (!saveCheq()) break;
                    dbHelper.setCheqStatusNo(cheqIncome, cheqStates.bargasht, savedId);
                    dbHelper.execSQL("UPDATE activity SET act_cheq_id=? WHERE act_id=?",
                            new String[]{Integer.toString(cheqIncome.getId()), Integer.toString((int) savedId)});

                    break;
            }
        }

        Log.d("submit:", "submit with out any arguments");


        // Entries from a template or template edit send event "6vhyyw" with the template title as
        // parameter, under the same preference rules as trackAdTraceEvent.
        if (getIntent().getStringExtra("fromTemplate") != null || getIntent().getBooleanExtra("fromTemplateEdit", false)) {
            TemplateObject templateObject = (TemplateObject) getIntent().getSerializableExtra("template");
            String name = "" + templateObject.getTitle();
            SharedPreferences adTraceSettings = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
            boolean adTraceEnabled = adTraceSettings.getBoolean("EnableAdTrace", true);
            String[] events = adTraceSettings.getString("AdTraceEvents", "").split(",");
            ArrayList<String> eventList = new ArrayList<>(Arrays.asList(events));
            if (adTraceEnabled) {
                for (String event : eventList) {
                    if (event.equals("6vhyyw")) {
                        AdTrace.setEnabled(true);
                        AdTraceEvent adTraceEvent = new AdTraceEvent("6vhyyw");
                        adTraceEvent.addEventParameter("Title", name);
                        AdTrace.trackEvent(adTraceEvent);
                    }
                }
            }
        }

    }

    /**
     * Saves or updates the cheque payment row. The checks run in order: an edited collection
     * cheque's destination bank, payer chosen, cheque number, amount text not empty or "0",
     * amount parses, a bank or status known. Each failure
     * shows its own message, writes nothing and returns false.
     */
    public final boolean saveCheq() {
        // 13 is the stored type for the deposit-to-bank kind, so editing such a cheque needs a
        // destination bank id of at least 1.
        if (isChash == 13 && destBankId < 1) {
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.alert_enter_bank_cheq));
            return false;
        }
        double tempAmount;
        boolean amountFlag = false;
        try {
            tempAmount = Double.parseDouble(normalizeAmount(DigitConverter.convert(cheqAmountInput.getText().toString())));
            amountFlag = true;
        } catch (Exception ex) {
            tempAmount = 0.0;
        }

        if (!payerNames[0].equals("")) {
            if (!(DigitConverter.convert(cheqNumberEdit.getText().toString())).equals("")) {
                if (!cheqAmountInput.getText().toString().equals("") && !cheqAmountInput.getText().toString().equals("0")) {
                    if (amountFlag) {
                        // Without both a cheque kind and a bank (both -1) it only shows a message
                        // and falls through to return false.
                        if (cheqStatus == -1 && cheqBankId == -1) {
                            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_bank));
                        } else if (editMode == 0) {
                            MessageUtils.showMessage(this,
                                    getResources().getString(R.string.TransactionSaved));
                            // savedId is reset and then replaced by the inserted row id, which
                            // submitTransaction's status cases use as the activity to link.
                            savedId = 0;
                            getIntent().getStringExtra("caller");
                            String payIds = payerIds[0] + "," + payerIds[1] + "," + payerIds[2];
                            String recIds = receiverIds[0] + "," + receiverIds[1] + "," + receiverIds[2];
                            // Unlike the cash insert, this passes transactionType as the type,
                            // together with the cheque number, the due date, the drawn-on bank and
                            // isPassedValue.
                            savedId = dbHelper.addOutcomeTransaction(
                                    transactionSerial,
                                    1,
                                    payerIds[2], payerIds[1], payerIds[0],
                                    receiverIds[2], receiverIds[1], receiverIds[0],
                                    -1, tempAmount, DigitConverter.convert(dateStr),
                                    infoEdit.getText().toString(),
                                    transactionType,
                                    DigitConverter.convert(cheqNumberEdit.getText().toString()),
                                    DigitConverter.convert(cheqDate),
                                    cheqBankId, isPassedValue, " ", bankEdit.getText().toString(), payIds, recIds, DigitConverter.convert(timeString));

                            trackAdTraceEvent("ygx6n3");

                            saveTags(savedId);

                            // Started from the cheque page, the result goes straight back as
                            // RESULT_OK to that caller instead of through goBack.
                            if (fromChequePage) {
                                setResult(Activity.RESULT_OK);
                                finish();
                            } else goBack();
                            return true;
                        } else {
                            MessageUtils.showMessage(this,
                                    getResources().getString(R.string.transactionEdited));
                            String payIds = payerIds[0] + "," + payerIds[1] + "," + payerIds[2];
                            String recIds = receiverIds[0] + "," + receiverIds[1] + "," + receiverIds[2];
                            dbHelper.updateOutcomeTransaction(
                                    transactionSerial,
                                    1,
                                    payerIds[2], payerIds[1], payerIds[0],
                                    receiverIds[2], receiverIds[1], receiverIds[0],
                                    -1, tempAmount, DigitConverter.convert(dateStr),
                                    infoEdit.getText().toString(), transactionType,
                                    DigitConverter.convert(cheqNumberEdit.getText().toString()),
                                    DigitConverter.convert(cheqDate),
                                    cheqBankId, isPassedValue, isChash + transactionType, editedId, " ", bankEdit.getText().toString(), payIds, recIds, DigitConverter.convert(timeString));

                            updateTags(editedId);
                            // After an edit the cheque lists are refreshed through CheqHelper
                            // before goBack.
                            CheqHelper.refreshCheqs(this);
                            goBack();
                            return true;
                        }
                    } else {
                        DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.checkAmount));
                    }
                } else {
                    DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_amount_cheq));
                }
            } else {
                DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_cheq_number));
            }
        } else {
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.chooseDestinationAccount));
        }
        return false;
    }


    /**
     * Handles each tag type the same way: a positive tag id updates the stored link, otherwise the
     * stored link id is deleted. Clearing a tag keeps its link id, so a cleared member removes its
     * old link on save.
     */
    public final void updateTags(long id1) {
        if (memberTagId > 0) {
            TagTransaction tagTransaction = newActivityTagTransaction((int) id1,
                    memberTagId, memberTagActivityId, true);
            tagGateway.updateTagActivity(tagTransaction);
        } else {
            tagGateway.deleteTagActivity(memberTagActivityId);
        }

        if (eventTagId > 0) {
            TagTransaction eventTransaction = newActivityTagTransaction((int) id1,
                    eventTagId, eventTagActivityId, true);
            tagGateway.updateTagActivity(eventTransaction);
        } else {
            tagGateway.deleteTagActivity(eventTagActivityId);
        }

        if (projectTagId > 0) {
            TagTransaction projectTransaction = newActivityTagTransaction((int) id1, projectTagId, projectTagActivityId, true);
            tagGateway.updateTagActivity(projectTransaction);
        } else {
            tagGateway.deleteTagActivity(projectTagActivityId);
        }
    }

    /**
     * Writes new links only for positive tag ids. Types not chosen get no row.
     */
    public final void saveTags(long savedId) {
        if (memberTagId > 0) {
            TagTransaction transaction = newActivityTagTransaction((int) savedId, memberTagId, -1, false);
            tagGateway.saveTagActivity(transaction);
        }
        if (eventTagId > 0) {
            TagTransaction transaction = newActivityTagTransaction((int) savedId, eventTagId, -1, false);
            tagGateway.saveTagActivity(transaction);
        }

        if (projectTagId > 0) {
            TagTransaction transaction = newActivityTagTransaction((int) savedId, projectTagId, -1, false);
            tagGateway.saveTagActivity(transaction);
        }
    }

    public void getInfo(View view) {
    }

    /**
     * Opens the information screen and tells it this screen is the source.
     */
    public void moreInfo(View view) {
        Intent intent = new Intent(this, GetInformationActivity.class);
        intent.putExtra("From", "AddOutcomeTransaction");
        startActivity(intent);
    }

    /**
     * Passes the current amount, date, time and payment type on to the multi-transaction screen.
     * The date goes back to stored solar form, and the SMS extras are forwarded so that screen can
     * finish the SMS.
     */
    public void goMultiTransaction(View view) {
        Intent intent = new Intent(this, MultiTransactionActivityNew.class);
        intent.putExtra("TransactionType", MultiAct.TransactionType.Payment.getValue());
        intent.putExtra("amount", cashAmountInput.getText().toString());
        intent.putExtra("date", DateConversions.convertLocaleDateToShamsi(dateString));
        intent.putExtra("time", timeString);
        if (getIntent().hasExtra("sms"))
            intent.putExtra("sms", (SMSObject) getIntent().getSerializableExtra("sms"));
        if (fromSms)
            intent.putExtra("SmsTransaction", "SmsTransaction");
        // Request 132 returning 120 makes onActivityResult close this screen with result 1.
        startActivityForResult(intent, 132);
    }

    /**
     * Enables or disables the cheque inputs and the tag fields together. The parameter only
     * shadows the hasCheq field and does not change it.
     */
    public final void setInputsEnabled(boolean hasCheq) {
        recEdit.setEnabled(hasCheq);
        cheqAmountInput.setEnabled(hasCheq);
        cheqNumberEdit.setEnabled(hasCheq);
        bankEdit.setEnabled(hasCheq);
        cheqDateButton.setEnabled(hasCheq);
        memberEdit.setEnabled(hasCheq);
        eventNameEdit.setEnabled(hasCheq);
        projectEdit.setEnabled(hasCheq);
    }

    public void accSelectorMember(View view) {
        selectTag(1);
    }


    /**
     * Opens the account tree for the receiver side, with banks, funds and income accounts allowed.
     * isPayer is cleared first so the result fills receiverIds.
     */
    public void accSelectorReceiver(View view) {
        isPayer = false;
        MixedUtilityHelper.getInstance().logTagged("set payrec=" + (isPayer ? "T" : "F"), "setpayrec");
        Intent intent = new Intent(this, MultilevelTreeListView.class);
        MixedUtilityHelper.getInstance().logTagged("payrec=" + (isPayer ? "T" : "F"), "accSelectorrec");
        MixedUtilityHelper.getInstance().logTagged("accrec", "accSelectorPayer");
        intent.putExtra("pay", true);
        intent.putExtra("selectBankAndFund", 1);
        intent.putExtra("FavAllWithIncome", true);
        startActivityForResult(intent, 1000);
    }

    /**
     * Opens the account tree for the payer side. A "fromModule" of 1 restricts the tree to cost
     * accounts; otherwise the "recpay" and favourites extras are sent.
     */
    public void accSelectorPayer(View view) {
        Intent intent = new Intent(this, MultilevelTreeListView.class);
        isPayer = true;
        MixedUtilityHelper.getInstance().logTagged("set payrec=" + (isPayer ? "T" : "F"), "setpayrec");
        if (getIntent().getIntExtra("fromModule", 0) == 1)
            intent.putExtra("selectCost", 1);
        else {
            MixedUtilityHelper.getInstance().logTagged("payrec=" + (isPayer ? "T" : "F"), "accSelectorPayer");
            MixedUtilityHelper.getInstance().logTagged("payer", "accSelectorPayer");

            intent.putExtra("recpay", isPayer);
            intent.putExtra("FavAllWithPay", true);
        }
        startActivityForResult(intent, 1000);
    }

    /**
     * Opens the tag picker for type 1 (member), 2 (event) or 3 (project).
     */
    public final void selectTag(int type) {
        int payerRoot = payerIds[0];
        int receiverRoot = receiverIds[0];
        // Tags are offered only when the payer root or the receiver root is 1 or 2; otherwise a
        // message explains why and nothing opens.
        if (payerRoot != 1 && payerRoot != 2 && receiverRoot != 1 && receiverRoot != 2) {
            MessageUtils.showMessage(this, getString(R.string.alert_dont_select_cost_income));
            return;
        }

        // With existing tags, a list dialog titled by type is shown. With none, the user is asked
        // whether to add one, through an ItemClickListener given the type.
        tagList = tagGateway.getTags(type);
        if (tagList.size() != 0) {
            memberDialog = new Dialog(this);
            new AppHelper(4, this).restoreLocaleSettings();
            memberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            memberDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));

            memberDialog.setContentView(R.layout.memberselector);
            ListView listView = memberDialog.findViewById(R.id.memberselector_List);
            TextView titleView = memberDialog.findViewById(R.id.memberselector_name);


            if (type == 1) {
                titleView.setText(R.string.hint_member);
            } else if ((type == 2)) {
                titleView.setText(R.string.event);
            } else {
                titleView.setText(R.string.project);
            }

            listView.setAdapter(new MemberSelectorAdapter(this, this, tagList, type, 1));
            memberDialog.show();
        } else {
            int labelId = type == 1 ? R.string.wantToAddNewMember : type == 2 ? R.string.wantToAddNewEvent : R.string.wantToAddNewProject;
            DialogHelper.askQuestion(this, getString(R.string.parmis),
                    getString(labelId),
                    new ItemClickListener(this, type, 21),
                    new MultiActionClickListener(0));
        }
    }

    /**
     * Sets the receiver to the account's parent and the account itself, with no leaf. id_c_title
     * is still called with -1 for the third name.
     */
    public final void setTransactionAccount(Account account) {
        receiverIds[0] = account.getParentId();
        receiverIds[1] = account.getId();
        receiverIds[2] = -1;
        receiverNames[0] = dbHelper.id_c_title(receiverIds[0]);
        receiverNames[1] = dbHelper.id_c_title(receiverIds[1]);
        receiverNames[2] = dbHelper.id_c_title(receiverIds[2]);
        recEdit.setText(receiverNames[0] + " - " + receiverNames[1] + " - " + receiverNames[2]);
        if (receiverIds[2] > 0)
            setFromImage(receiverIds[2]);
        else
            setFromImage(receiverIds[1]);
    }


    /**
     * Each resume restores the locale and paints the status bar in the theme's primary colour.
     */
    @Override
    public final void onResume() {
        super.onResume();
        new AppHelper(4, this).restoreLocaleSettings();
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ThemeUtils.getPrimaryColor(this));
    }

    /**
     * Parses the display date and builds the long label. setCheq chooses the cheque label;
     * otherwise the transaction date label gets a time suffix.
     */
    public final void setDateText(String finalDate, boolean setCheq) {
        String today = "";
        // When parsing fails, for example because the text is empty, today's padded date replaces
        // finalDate, so the label and dateString show today.
        try {
            dateYear = Integer.parseInt(finalDate.split("/")[0]);
            Integer.parseInt(finalDate.split("/")[1]);
            dateDay = Integer.parseInt(finalDate.split("/")[2]);
        } catch (Exception ex) {
            DateHelper dateHelper = new DateHelper();
            finalDate = String.format("%02d", dateHelper.year) + "/" + String.format("%02d", (int) dateHelper.month) + "/"
                    + String.format("%02d", (int) dateHelper.day);
            dateYear = Integer.parseInt(finalDate.split("/")[0]);
            Integer.parseInt(finalDate.split("/")[1]);
            dateDay = Integer.parseInt(finalDate.split("/")[2]);

        }


        // Stores the date actually shown. It is the one checked for future dates in
        // submitTransaction and, in its stored solar form, passed on to the multi-transaction screen.
        dateString = finalDate;


        String months = DateConversions.getDayName(this, finalDate);


        String after = DateConversions.getMonthName(this, finalDate);

        // The display date is turned back into stored solar form so it can be compared with the
        // padded todayString.
        String normalized = DateConversions.convertLocaleDateToShamsi(finalDate);


        if (todayString.equals(normalized))
            today = getResources().getString(R.string.today) + "  ";

        String day = String.format("%02d", dateDay);

        // The label reads "today " (when it matches), then the day name, the padded day, the month
        // name and the year. For example, day 7 becomes "07".
        if (setCheq) {
            cheqDateEdit.setText(today + months + " " + day + " " + after + dateYear);
        } else {

            viewDateText.setText(today + months + " " + day + " " + after + dateYear + " ," +
                    getResources().getString(R.string.time1) + " ");

        }

    }

    /**
     * Opens a date and time picker seeded with the shown date and timeString. The picker views are
     * kept in fields, and the submit button gets a ClickDispatcher holding this activity and the
     * dialog.
     */
    public void transactionTp(View view) {

        // With no time yet, the current time is formatted and used as the start value.
        if (timeString == null) {
            Date currentTime = new Date();
            String timeValue = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(currentTime);
            timeString = formatTime(timeValue);
        }
        PickerDialog dialog = DialogHelper.dateTimePicker(this, DigitConverter.convert(dateButton.getText().toString()), timeString);
        yearPicker = dialog.findViewById(R.id.yearpicker);
        monthPicker = dialog.findViewById(R.id.monthpicker);
        dayPicker = dialog.findViewById(R.id.daypicker);
        Button submitButton = dialog.findViewById(R.id.submitDate);
        hourPicker = dialog.findViewById(R.id.hourpicker);
        minutePicker = dialog.findViewById(R.id.minutepicker);

        submitButton.setOnClickListener(new ClickDispatcher(4, this, dialog));

        dialog.show();
    }

    /**
     * Opens the cheque due-date picker, seeded with the shown cheque date. The choice comes back
     * through an ItemSelectListener with code 25.
     */
    public void cheqTp(View view) {

        FiscalYearController dialog = new FiscalYearController(this, DigitConverter.convert(cheqDateButton.getText().toString()), new ItemSelectListener(this, 25));
        dialog.showDatePicker();
    }


    /**
     * Shows or hides the extra section according to showMore and swaps the label between more and
     * less.
     */
    public final void toggleMore() {

        if (showMore) {
            new AppHelper(4, this).restoreLocaleSettings();
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.animate().alpha(1);
            moreText.setText(getString(R.string.less));
            moreIcon.setText(" \ue913");


        } else {
            // Collapsing clears the member, event, project and note, so their tag ids drop to -1
            // and saveTags writes nothing for them.
            new AppHelper(4, this).restoreLocaleSettings();
            moreLayout.setVisibility(View.GONE);
            moreLayout.animate().alpha(0);
            moreText.setText(getString(R.string.more));
            moreIcon.setText(" \ue910");
            clearMember();
            clearEvent();
            clearProject();
            infoEdit.setText("");
        }
    }

    /**
     * Flips showMore and then applies it.
     */
    public void openMore(View view) {
        showMore = !showMore;
        toggleMore();
    }

    /**
     * From the cheque page the caller gets RESULT_CANCELED. Otherwise a back key press and release
     * are dispatched to this activity.
     */
    public void cancel(View view) {
        if (fromChequePage) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

            //simulate releasing the back button
            dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    public void goHome(View view) {
        goBack();
    }

    /**
     * Builds a template from both account triples, the cash amount and the note, with type 1 and
     * no member. The title question then opens with a RoleHolder that holds a TemplateGateway as
     * its positive action.
     */
    public void addtemplate(View view) {
        double tempAmount = 0;
        try {
            tempAmount = Double.parseDouble(normalizeAmount(DigitConverter.convert(cashAmountInput.getText().toString())));
        } catch (Exception ex) {
        }
        // At least one side must be chosen; a side left empty keeps its -1 ids in the template.
        if (!payerNames[0].equals("") || !receiverNames[0].equals("")) {
            com.google.gson.internal.RoleHolder task = new com.google.gson.internal.RoleHolder(new TemplateGateway(this), 9);

            TemplateObject templateObj = new TemplateObject();
            templateObj.setPat_rec_accParentId(receiverIds[0]);
            templateObj.setPat_rec_accChildId(receiverIds[1]);
            templateObj.setPat_rec_accSubChildId(receiverIds[2]);
            templateObj.setPat_pay_accParentId(payerIds[0]);
            templateObj.setPat_pay_accChildId(payerIds[1]);
            templateObj.setPat_pay_accSubChildId(payerIds[2]);
            // An empty or "0" amount is stored as 0, which setTemplateAmount shows as an empty
            // field when the template is used.
            if (cashAmountInput.getText().toString().equals(""))
                templateObj.setPat_amount(0);
            else if (cashAmountInput.getText().toString().equals("0"))
                templateObj.setPat_amount(0);
            else
                templateObj.setPat_amount(tempAmount);
            templateObj.setPat_info(infoEdit.getText().toString());
            templateObj.setPat_type(1);
            templateObj.setPat_member_accId(-1);
            fromTemplate = getIntent().getSerializableExtra("fromTemplate") == null;
            showTemplateQuestion(task, templateObj, templateTitle(templateObj));

        } else {
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_account_transac));
        }

    }

    /**
     * The arrow label means no member is chosen, so a tap opens the picker; any other label means
     * a chosen member, which the tap clears.
     */
    public void deleteMember(View view) {
        if (memberDeleteView.getText().equals(getResources().getString(R.string.arrow))) {
            accSelectorMember(memberDeleteView);
        } else {
            clearMember();
        }
    }

    /**
     * Resets the member to none: id -1, empty name, default icon and the arrow label that
     * deleteMember checks for.
     */
    public final void clearMember() {
        memberTagId = -1;
        memberEdit.setText("");
        setMemberImage("");
        memberDeleteView.setText(getResources().getString(R.string.arrow));
    }

    public final void clearEvent() {
        eventTagId = -1;
        eventNameEdit.setText("");
        setEventImage("");
        eventDeleteView.setText(getResources().getString(R.string.arrow));
    }

    public void deleteEvent(View view) {
        if (eventDeleteView.getText().equals(getResources().getString(R.string.arrow))) {
            eventSelector(eventDeleteView);
        } else {
            clearEvent();
        }
    }

    public void eventSelector(View view) {
        selectTag(2);
    }

    public final void clearProject() {
        projectTagId = -1;
        projectEdit.setText("");
        setProjectImage("");
        projectDeleteView.setText(getResources().getString(R.string.arrow));
    }

    public void deleteProject(View view) {
        if (projectDeleteView.getText().equals(getResources().getString(R.string.arrow))) {
            projectSelector(projectDeleteView);
        } else {
            clearProject();
        }
    }

    public void projectSelector(View view) {
        selectTag(3);
    }

    /**
     * In template editing it asks before deleting the template; in transaction editing it starts
     * the transaction delete. Otherwise it does nothing.
     */
    public void removetemplate(View view) {
        Log.i("aaaaa", "aaaaaaa");
        if (getIntent().getBooleanExtra("fromTemplateEdit", false)) {
            TemplateObject templateObj = (TemplateObject) getIntent().getSerializableExtra("template");


            DialogHelper.askQuestion(this,
                    getString(R.string.parmis),
                    getString(R.string.alert_delete_pattern),
                    new TemplateDeleteClickListener(this, templateObj),
                    new MultiActionClickListener(3));
        } else if (getIntent().getSerializableExtra("Edit Outcome Transaction") != null)
            deleteTransaction();
    }

    /**
     * Refuses when the "reviewMode" preference is on, or when the transaction's attribute is 1.
     * Otherwise it asks for confirmation with an ActionClickListener of code 29 holding the
     * transaction.
     */
    private void deleteTransaction() {
        SharedPreferences setting = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean reviewMode = setting.getBoolean("reviewMode", false);
        if (reviewMode) {
            DialogHelper.showMessage(this, getString(R.string.error), getString(R.string.could_not_edit_info_review_fiscal));
        } else {
            Transaction transaction = (Transaction) getIntent().getSerializableExtra("Edit Outcome Transaction");
            DBContext context = new DBContext(this);
            int attributeId = context.getTransactionAttribute(transaction.getId());
            if (attributeId == 1)
                DialogHelper.showMessage(this, getString(R.string.error), getString(R.string.this_transaction_do_not_deletable));
            else {
                ui.clicks.ActionClickListener deleteListener = new ui.clicks.ActionClickListener(this, 29, context, transaction);
                DialogHelper.askQuestion(this,
                        getString(R.string.delete), getString(R.string.alert_delete_transac),
                        deleteListener, new MultiActionClickListener(1));
            }
        }
    }

    /**
     * Shows a bottom sheet asking for the template title, prefilled with currentTitle. The create
     * callback gets the template and the positive action.
     */
    public final void showTemplateQuestion(final com.google.gson.internal.RoleHolder onPositiveClick,
                                           final TemplateObject templateObject, final String currentTitle) {
        BottomSheetQuestion bottomSheetQuestion = new BottomSheetQuestion();
        new AppHelper(4, this).restoreLocaleSettings();
        bottomSheetQuestion.title = getString(R.string.patterns);
        bottomSheetQuestion.hint = getString(R.string.enter_pattern_title);
        bottomSheetQuestion.defaultValue = currentTitle;
        bottomSheetQuestion.callbackCreate = new ActionClickListener(this, bottomSheetQuestion, templateObject, onPositiveClick, 11);
        bottomSheetQuestion.callbackEdit = new BottomSheetQuestionClickListener(bottomSheetQuestion);
        bottomSheetQuestion.show(getSupportFragmentManager(), "");

    }

    /**
     * Uses the payer side when it is chosen, otherwise the receiver side. The title is the leaf
     * name, or the sub-account name when there is no leaf, and the sub-account id is the account
     * shown for the template.
     */
    public final String templateTitle(TemplateObject templateObject) {
        // For example, payer names ["Expenses", "Food", ""] give the title "Food" and set the
        // shown account to payerIds[1].
        if (!payerNames[0].equals("")) {
            templateObject.setPat_accountId_show(payerIds[1]);
            if (!payerNames[2].equals("")) {
                return payerNames[2];
            }
            return payerNames[1];
        }
        templateObject.setPat_accountId_show(receiverIds[1]);
        if (!receiverNames[2].equals("")) {
            return receiverNames[2];
        }
        return receiverNames[1];
    }

    /**
     * Builds the same template object as addtemplate, without changing fromTemplate, and asks for
     * the title.
     */
    public void edittemplate(View view) {
        double tempAmount = 0;
        try {
            tempAmount = Double.parseDouble(normalizeAmount(DigitConverter.convert(cashAmountInput.getText().toString())));
        } catch (Exception ex) {
        }
        if (!payerNames[0].equals("") || !receiverNames[0].equals("")) {
            com.google.gson.internal.RoleHolder task = new com.google.gson.internal.RoleHolder(new TemplateGateway(this), 9);
            TemplateObject templateObj = new TemplateObject();
            templateObj.setPat_rec_accParentId(receiverIds[0]);
            templateObj.setPat_rec_accChildId(receiverIds[1]);
            templateObj.setPat_rec_accSubChildId(receiverIds[2]);
            templateObj.setPat_pay_accParentId(payerIds[0]);
            templateObj.setPat_pay_accChildId(payerIds[1]);
            templateObj.setPat_pay_accSubChildId(payerIds[2]);
            if (cashAmountInput.getText().toString().equals(""))
                templateObj.setPat_amount(0);
            else if (cashAmountInput.getText().toString().equals("0"))
                templateObj.setPat_amount(0);
            else
                templateObj.setPat_amount(tempAmount);
            templateObj.setPat_info(infoEdit.getText().toString());
            templateObj.setPat_type(1);
            templateObj.setPat_member_accId(-1);
            showTemplateQuestion(task, templateObj, templateTitle(templateObj));
        } else {
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.enter_account_transac));
        }
    }


    /**
     * Saves the visible texts digit-converted, the radio states and both account triples, so a
     * recreated screen can show them again.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("recivedButton", DigitConverter.convert(recEdit.getText().toString()));
        outState.putString("payButton", DigitConverter.convert(payEdit.getText().toString()));
        outState.putString("info_butt", DigitConverter.convert(infoEdit.getText().toString()));
        outState.putString("date_butt", DigitConverter.convert(dateButton.getText().toString()));
        outState.putString("btnMember", DigitConverter.convert(memberEdit.getText().toString()));
        outState.putInt("btnDeleteMember", memberDeleteView.getVisibility());
        outState.putString("cashAmount", DigitConverter.convert(cashAmountInput.getText().toString()));
        outState.putString("cheqDateBtn", DigitConverter.convert(cheqDateButton.getText().toString()));
        outState.putBoolean("cashRadio", cashRadio.isChecked());
        outState.putBoolean("cheqRadio", cheqRadio.isChecked());
        outState.putString("bankSelectorBtn", DigitConverter.convert(bankEdit.getText().toString()));
        outState.putStringArray("directory_pay", payerNames);
        outState.putStringArray("directory_rec", receiverNames);
        outState.putIntArray("directory_ids_pay", payerIds);
        outState.putIntArray("directory_ids_rec", receiverIds);
    }

    /**
     * Writes the saved texts back and replaces both account arrays with the saved copies. Tag ids,
     * cheque ids and tempIds are not part of the saved state.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        recEdit.setText(savedInstanceState.getString("recivedButton"));
        payEdit.setText(savedInstanceState.getString("payButton"));
        infoEdit.setText(savedInstanceState.getString("info_butt"));
        dateButton.setText(savedInstanceState.getString("date_butt"));
        memberEdit.setText(savedInstanceState.getString("btnMember"));
        memberDeleteView.setVisibility(savedInstanceState.getInt("btnDeleteMember"));
        cashAmountInput.setText(savedInstanceState.getString("cashAmount"));
        cheqDateButton.setText(savedInstanceState.getString("cheqDateBtn"));
        cashRadio.setChecked(savedInstanceState.getBoolean("cashRadio"));
        cheqRadio.setChecked(savedInstanceState.getBoolean("cheqRadio"));
        bankEdit.setText(savedInstanceState.getString("bankSelectorBtn"));
        payerNames = savedInstanceState.getStringArray("directory_pay");
        receiverNames = savedInstanceState.getStringArray("directory_rec");
        payerIds = savedInstanceState.getIntArray("directory_ids_pay");
        receiverIds = savedInstanceState.getIntArray("directory_ids_rec");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Shows tag names and icons by type without setting any tag or link ids, so these tags are
     * display only.
     */
    public final void loadTags(int transactionId) {
        List<Tag> tags = tagGateway.getTag(transactionId, false);
        if (tags.size() > 0)
            for (int i = 0; i < tags.size(); i++) {
                Tag tag = tags.get(i);
                if (tag.getTagTypeId() == 1) {
                    memberEdit.setText(tag.getName());
                    setMemberImage(tag.getIcon());
                } else if (tag.getTagTypeId() == 2) {
                    eventNameEdit.setText(tag.getName());
                    setEventImage(tag.getIcon());
                } else {
                    projectEdit.setText(tag.getName());
                    setProjectImage(tag.getIcon());
                }
            }
    }

    /**
     * Opens the bank branch of the account tree with request 122 when there is at least one bank
     * account. Otherwise it offers to open the bank accounts screen.
     */
    public void cheqBankSelector(View view) {

        MyDatabaseHelper myh = new MyDatabaseHelper(this);
        bankList = new ArrayList();
        bankList = myh.accSelectorBank(4);
        if (bankList.size() != 0) {
            Intent intent = new Intent(this, MultilevelTreeListView.class);
            intent.putExtra("selectBank", 1);
            intent.putExtra("FavAllWithPay", true);
            startActivityForResult(intent, 122);
        } else {

            DialogHelper.askQuestion(this,
                    getString(R.string.parmis), getString(R.string.alert_not_found_bank),
                    new OpenBankAccountsClickListener(this), new DismissClickListener());
        }

    }

    /**
     * Shows banks in a list dialog whose adapter gets an array as long as the bank list. With no
     * banks, it asks through a listener with code 12.
     */
    public void cheqBankSelector2(View view) {


        MyDatabaseHelper myh = new MyDatabaseHelper(this);
        bankList = new ArrayList();
        bankList = myh.accSelectorBank(4);

        int actualSize = bankList.size();

        if (actualSize != 0) {
            bankDialog = new Dialog(this);
            bankDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            new AppHelper(4, this).restoreLocaleSettings();
            bankDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            bankDialog.setContentView(R.layout.accountselector_dialog);
            String[] strings = new String[actualSize];
            bankDialog.setContentView(R.layout.accselector_bank_selection);
            AccountSelectorAdapter adapter = new AccountSelectorAdapter(this, this, strings);
            ListView listView = bankDialog.findViewById(R.id.accselector_bank_listview);
            listView.setAdapter(adapter);
            bankDialog.show();
        } else {
            DialogHelper.askQuestion(this, getString(R.string.parmis), getString(R.string.alert_not_found_bank), new TransactionActionClickListener(this, 12), new MultiActionClickListener(2));
        }
    }

    /**
     * Opens the amount entry dialog with the given text. Its submit button gets a
     * DialogOkClickListener holding the builder and the dialog.
     */
    public final void showAmountDialog(String amount) {
        DialogBuilder b = new DialogBuilder(2);
        PickerDialog dialog = b.build(this, amount);
        Button submit = dialog.findViewById(R.id.submit);
        submit.setOnClickListener(new DialogOkClickListener(this, 0, b, dialog));
        dialog.show();
    }

    /**
     * Takes results by request code: 100 for a member tag, 200 and 122 for the drawn-on bank, 8000
     * for the destination bank, 1000 for an account triple, and 132 for the multi-transaction
     * screen.
     */
    @Override
    public final void onActivityResult(final int requestCode, int resultCode, Intent activityIntent) {
        // id is an alias of tempIds, so writes through it change that field.
        int[] id = tempIds;
        if (requestCode == 100) {

            if (resultCode == 1000) {
                Log.d("onActivityResult ", "done ");
                if (activityIntent.getStringExtra("memberName") != null) {
                    Log.d("onActivityResult ", "done 1 ");
                    if (activityIntent.getIntExtra("memberId", -1) != -1) {
                        Log.d("onActivityResult ", "done 2");
                        memberTagId = activityIntent.getIntExtra("memberId", -1);
                        memberEdit.setText(activityIntent.getStringExtra("memberName"));
                    }
                }
            }
        } else if (requestCode == 200) {
            // A picked bank with isPassedValue 1 becomes the receiver under root 4. Otherwise the
            // receiver resets to [8, 11, -1] with the "pay cheque" label, and the bank is kept as
            // the drawn-on bank.
            if (resultCode == 1200) {
                if (activityIntent.getStringExtra("bankTitle") != null) {
                    bankTitle = activityIntent.getStringExtra("bankTitle");

                    if (isPassedValue == 1) {
                        receiverIds[0] = 4;
                        receiverIds[1] = activityIntent.getIntExtra("bankAc_id", -1);
                        receiverIds[2] = -1;

                        id[0] = 4;
                        id[1] = activityIntent.getIntExtra("bankAc_id", -1);
                        id[2] = -1;

                        recEdit.setText(getString(R.string.cheq) + " " + bankTitle);
                    } else {
                        isPassedValue = 0;
                        id[0] = 8;
                        id[1] = 11;
                        id[2] = -1;
                        receiverIds[2] = -1;
                        receiverIds[1] = 11;
                        receiverIds[0] = 8;
                        recEdit.setText(getString(R.string.cheq) + " - " + getString(R.string.pardakht_cheq));
                    }
                    cheqBankId = activityIntent.getIntExtra("bankAc_id", -1);

                    bankEdit.setText(activityIntent.getStringExtra("bankTitle"));

                    setBankImage(cheqBankId);
                }
            }
        } else if (requestCode == 8000) {
            // Same receiver rule as request 200, but the bank becomes the destination bank.
            if (resultCode == 1200) {
                if (activityIntent.getStringExtra("bankTitle") != null) {
                    bankTitle = activityIntent.getStringExtra("bankTitle");

                    if (isPassedValue == 1) {
                        receiverIds[0] = 4;
                        receiverIds[1] = activityIntent.getIntExtra("bankAc_id", -1);
                        receiverIds[2] = -1;

                        id[0] = 4;
                        id[1] = activityIntent.getIntExtra("bankAc_id", -1);
                        id[2] = -1;

                        recEdit.setText(getString(R.string.cheq) + " " + bankTitle);
                    } else {
                        isPassedValue = 0;
                        id[0] = 8;
                        id[1] = 11;
                        id[2] = -1;
                        receiverIds[2] = -1;
                        receiverIds[1] = 11;
                        receiverIds[0] = 8;
                        recEdit.setText(getString(R.string.cheq) + " - " + getString(R.string.pardakht_cheq));
                    }
                    destBankId = activityIntent.getIntExtra("bankAc_id", -1);

                    destBankButton.setText(activityIntent.getStringExtra("bankTitle"));
                    setDestBankImage(destBankId);

                }
            }
        } else if (requestCode == 1000) {
            MixedUtilityHelper.getInstance().logTagged("payrec=" + (isPayer ? "T" : "F"), "AddOutComeTransaction onActivityREsult");
            if (resultCode == RESULT_OK) {
                // The whole returned arrays replace the field arrays, so their length and contents
                // come from the tree screen.
                if (isPayer) {
                    payerIds = activityIntent.getIntArrayExtra("data");
                    payerNames = activityIntent.getStringArrayExtra("data2");
                    payEdit.setText(payerNames[0] + " - " + payerNames[1] + " - " + payerNames[2]);
                    if (payerIds[2] > 0) {
                        setToImage(payerIds[2]);
                    } else {
                        setToImage(payerIds[1]);
                    }
                } else {
                    receiverIds = activityIntent.getIntArrayExtra("data");
                    receiverNames = activityIntent.getStringArrayExtra("data2");
                    recEdit.setText(receiverNames[0] + " - " + receiverNames[1] + " - " + receiverNames[2]);
                    if (receiverIds[2] > 0)
                        setFromImage(receiverIds[2]);
                    else
                        setFromImage(receiverIds[1]);
                }
                // When neither root is 1 or 2, the tag choices are cleared, the same rule
                // selectTag applies before it offers tags.
                if (payerIds[0] != 1 && payerIds[0] != 2 && receiverIds[0] != 1 && receiverIds[0] != 2) {
                    clearMember();
                    clearEvent();
                    clearProject();
                }
            }
        }

        // The tree returns the path as ints, and data[1] is read as the bank account id.
        if (requestCode == 122) {
            if (resultCode == RESULT_OK) {

                int[] data = activityIntent.getIntArrayExtra("data");

                ModelSelectReportAccount account = dbContext.getAccountModelWithId(data[1], 1);
                bankTitle = account.getName();
                if (isPassedValue == 1) {
                    receiverIds[0] = 4;
                    receiverIds[1] = account.getId();
                    receiverIds[2] = -1;

                    id[0] = 4;
                    id[1] = account.getId();
                    id[2] = -1;

                    recEdit.setText(getString(R.string.cheq) + " " + bankTitle);
                } else {
                    isPassedValue = 0;
                    id[0] = 8;
                    id[1] = 11;
                    id[2] = -1;
                    receiverIds[2] = -1;
                    receiverIds[1] = 11;
                    receiverIds[0] = 8;
                    recEdit.setText(getString(R.string.cheq) + " - " + getString(R.string.pardakht_cheq));
                }
                cheqBankId = account.getId();

                bankEdit.setText(account.getName());

                setBankImage(cheqBankId);
            }
        }
        // A multi-transaction save ending with 120 closes this screen as well, with result 1.
        if (requestCode == 132) {
            if (resultCode == 120) {
                setResult(1);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, activityIntent);
    }

    /**
     * Loads the payer icon from the account's image name, falls back to the bank icon on any
     * failure, and shows the hint unless the id is -1.
     */
    public final void setToImage(int accountId) {
        String imageName = dbHelper.getImageNameOfAccount(accountId);
        try {
            ReportExporter export = new ReportExporter(5, this);
            Drawable iconPic = export.loadIcon(imageName);
            toPicture.setImageDrawable(iconPic);
        } catch (Exception e) {
            toPicture.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_bank_solid, this));
        }

        if (accountId != -1)
            toHint.setVisibility(View.VISIBLE);
    }

    /**
     * Tries the icon loader first, then a file with that name under StoragePaths.basePath, then
     * the default user icon when the file is missing.
     */
    public final void setMemberImage(String imageName) {
        try {
            ReportExporter export = new ReportExporter(5, this);
            Drawable iconPic = export.loadIcon(imageName);
            memberPicture.setImageDrawable(iconPic);
        } catch (Exception e) {
            try {
                Drawable d = Drawable.createFromStream(new FileInputStream(
                        StoragePaths.basePath + File.separator + imageName), null);
                memberPicture.setImageDrawable(d);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                memberPicture.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_user_solid, this));
            }

        }
    }

    public final void setEventImage(String imageName) {
        try {
            ReportExporter export = new ReportExporter(5, this);
            Drawable iconPic = export.loadIcon(imageName);
            eventPicture.setImageDrawable(iconPic);
        } catch (Exception e) {
            try {
                Drawable d = Drawable.createFromStream(new FileInputStream(
                        StoragePaths.basePath + File.separator + imageName), null);
                eventPicture.setImageDrawable(d);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                eventPicture.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_event_solid, this));
            }
        }
    }

    public final void setProjectImage(String imageName) {
        try {
            ReportExporter export = new ReportExporter(5, this);
            Drawable iconPic = export.loadIcon(imageName);
            projectPicture.setImageDrawable(iconPic);
        } catch (Exception e) {
            try {
                Drawable d = Drawable.createFromStream(new FileInputStream(
                        StoragePaths.basePath + File.separator + imageName), null);
                projectPicture.setImageDrawable(d);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                projectPicture.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_project_solid, this));
            }
        }
    }


    /**
     * Destination and drawn-on bank icons use the bank fallback and do not touch any hint.
     */
    public final void setDestBankImage(int accountId) {
        String imageName = dbHelper.getImageNameOfAccount(accountId);
        try {
            ReportExporter export = new ReportExporter(5, this);
            Drawable iconPic = export.loadIcon(imageName);
            destBankPicture.setImageDrawable(iconPic);
        } catch (Exception e) {
            destBankPicture.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_bank_solid, this));
        }
    }


    public final void setBankImage(int accountId) {
        String imageName = dbHelper.getImageNameOfAccount(accountId);
        try {
            ReportExporter export = new ReportExporter(5, this);
            Drawable iconPic = export.loadIcon(imageName);
            bankPicture.setImageDrawable(iconPic);
        } catch (Exception e) {
            bankPicture.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_bank_solid, this));
        }
    }



    /**
     * Receiver icon with a category fallback. The hint appears for any id except -1, so
     * applyTemplate's call with -1 keeps it hidden.
     */
    public final void setFromImage(int accountId) {
        String imageName = dbHelper.getImageNameOfAccount(accountId);
        try {
            ReportExporter export = new ReportExporter(5, this);
            Drawable iconPic = export.loadIcon(imageName);
            fromPicture.setImageDrawable(iconPic);
        } catch (Exception e) {
            fromPicture.setImageDrawable(ImageUtils.getDrawable(R.drawable.ic_category_solid, this));
        }

        if (accountId != -1)
            fromHint.setVisibility(View.VISIBLE);
    }

}
