/*
 * Lets the user enter or edit one multi-part transaction made of two lists of rows, pay and
 * receive, shown in two RecyclerViews whose roles swap with the transaction type. onCreate reads
 * the intent extras and fills in date, time and serial. In edit mode it also loads the stored
 * header and rows through the gateway, then builds both adapters before calling setupLists.
 * updateTotals recomputes one side's sum and colors both sums by whether they match. Account
 * choices return through onActivityResult into the adapter row at pendingIndex, and submit
 * validates both lists, may update a linked SMS record, writes the header and then the rows, and
 * finishes with result code 120.
 */
package com.milazo.parmismobile.Transactions;

import app.tasks.ItemSelectListener;

import app.color.AppHelper;

import app.listeners.DateHelper;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay;
import com.milazo.parmismobile.Model.Gateways.MultiTransactionGateway;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.MultiTransactionAdapter;
import com.milazo.parmismobile.fragments.SwitchClickListener;

import accounting.balance.MultiTransactionValidator;
import app.reminder.ClickDispatcher;
import app.transactions.listeners.DialogClickListener;
import singleton.MessageUtils;
import digits.DigitConverter;
import app.dialogs.PickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public class MultiTransactionActivity extends BaseActivity {

    /**
     * Set when the intent carries "SmsTransaction" and used only to pick which ad trace event
     * submit fires; the SMS record update in submit depends on the separate "sms" extra instead.
     */
    public Boolean fromSms = false;
    public static final int DEFAULT_VALUE = 0;

    /** RecyclerView for the first transaction list. */
    public RecyclerView listOneView;

    /** RecyclerView for the second transaction list. */
    public RecyclerView listTwoView;

    /** Adapter managing pay items. */
    public MultiTransactionAdapter payAdapter;

    /** Adapter managing receive items. */
    public MultiTransactionAdapter receiveAdapter;

    public Button transactionDatesButton;
    public TextView timeText;
    public TextView dateText;
    public TextView serialText;
    public TextView trashView;

    public EditText descriptionEdit;

    public TextView submitText;

    public TextView titleListOneText;
    public TextView titleListTwoText;

    /**
     * Selected date as year/month/day passed through DigitConverter.convert; it is handed to the
     * date picker, and every header and row built on save is stamped with it.
     */
    public String dateValue;
    /**
     * Selected time as HH:mm, built in onCreate from the intent's "time" extra or the current
     * clock, or taken from the stored header in edit mode.
     */
    public String timeValue;
    /**
     * Serial for the next new row: buildTransaction hands out the current value and
     * post-increments it, so new rows get consecutive serials.
     */
    public int serialNumber;
    /**
     * Today's date in the same year/month/day form; updateDateDisplay compares it with the
     * converted shown date to decide on the "today" prefix.
     */
    public String todayDate;

    /**
     * True only when the intent's MultiID extra is above zero; it selects update over insert in
     * onCreate, buildMultiAct and submit.
     */
    public boolean isEditMode;
    /**
     * ID of the header being edited; in add mode it keeps its default of 0, and
     * saveOrUpdateTransaction files unknown rows under it.
     */
    public int multiTransactionId;
    public  TextView sumListOneText;
    public  TextView sumListTwoText;
    public MyDatabaseHelper databaseHelper;
    public MultiTransactionValidator transactionController;
    public MultiTransactionGateway multiTransactionGateway;

    /** Type shared across all multi-transaction items. */
    public MultiAct.TransactionType transactionType;
    /**
     * Not assigned in this class; onActivityResult reads it to decide whether the pay or the
     * receive adapter gets the selected account.
     */
    public MultiAct.MultiType currentListType;

    /**
     * Adds up the amounts of all rows. A null or empty amount counts as 0, commas and U+066C (the
     * Arabic thousands separator) are removed, and the result passes through BaseActivity.v before
     * Double.parseDouble, which throws NumberFormatException on a string that is not a number.
     */
    public static double sumAmounts(List<MultiAct> acts) {
        double total = 0;
        for (MultiAct act : acts) {
            String amt  = act.getAmount() != null ?
                    MessageUtils.normalizeAmount(act.getAmount()) : "";
            if (amt.isEmpty()) amt = "0";
            amt = BaseActivity.v(amt.replaceAll(",", "").replaceAll("\u066c", ""));
            total += Double.parseDouble(amt);
        }
        return total;
    }

    /**
     * A null list means a new transaction: one row is seeded with the intent's "amount" extra so
     * an amount passed in already appears on the pay side. The pay sum is refreshed at once; that
     * needs only payAdapter and the sum views, so it can run before receiveAdapter exists.
     */
    public final void initPayAdapter(List<MultiAct> items) {
        if (items == null) {
            items = new ArrayList<>();
            MultiAct firstAct = new MultiAct();
            firstAct.setAmount(getIntent().getStringExtra("amount"));
            items.add(firstAct);
        }
        payAdapter = new MultiTransactionAdapter(
                MultiTransactionActivity.this, items, MultiAct.MultiType.Pay,transactionType);
        updateTotals(MultiAct.MultiType.Pay);
    }

    /**
     * Both adapters must exist before this runs. For a Payment, list one shows the pay rows and
     * list two the receive rows; for any other type the two are swapped, matching the way
     * updateTotals maps sums to lists.
     */
    public final void setupLists() {
        listOneView.setHasFixedSize(true);
        if (transactionType == MultiAct.TransactionType.Payment)
            listOneView.setAdapter(payAdapter);
        else
            listOneView.setAdapter(receiveAdapter);
        listOneView.setLayoutManager(new LinearLayoutManager(this));
        listOneView.setItemAnimator(new DefaultItemAnimator());

        listTwoView.setHasFixedSize(true);
        if (transactionType == MultiAct.TransactionType.Payment)
            listTwoView.setAdapter(receiveAdapter);
        else
            listTwoView.setAdapter(payAdapter);
        listTwoView.setLayoutManager(new LinearLayoutManager(this));
        listTwoView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Expects year/month/day: part 0 is the year and part 2 the day, padded to two digits, so
     * "1403/5/7" shows day "07". The label is the optional today prefix, day name, day, month
     * name, year and the time caption; a date without two slashes throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void updateDateDisplay(String date) {
        if (date == null) {
            MessageUtils.showMessage(this, "خطا در انتخاب تاریخ");
            return;
        }
        int year = Integer.parseInt(date.split("/")[0]), dayNumber = Integer.parseInt(date.split("/")[2]);
        String day = String.format("%02d", dayNumber);
        String str3 = DateConversions.getDayName(MultiTransactionActivity.this,date);
        String str4 = DateConversions.getMonthName(MultiTransactionActivity.this,date);
        String date1 = DateConversions.convertLocaleDateToShamsi(date);
        String displayDate = todayDate.equals(date1) ?
                getResources().getString(R.string.today) + " " : "";
        dateText.setText(displayDate + str3 +
                " " + day + " " + str4 + year + " ," + getResources().getString(R.string.time1) + " ");
    }

    /**
     * Only the side named by changedType is recomputed. For a Payment, Pay goes to sum one and Rec
     * to sum two; otherwise Rec goes to sum one and Pay to sum two. The two texts are compared
     * after DigitConverter.convert, so equal totals color both green and unequal ones color both
     * red.
     */
    public final void updateTotals(MultiAct.MultiType changedType) {
        if (transactionType == MultiAct.TransactionType.Payment) {
            if (changedType == MultiAct.MultiType.Pay) {
                double total = sumAmounts(payAdapter.items);
                sumListOneText.setText("" + MessageUtils.formatAmount(total));
            } else {
                double total = sumAmounts(receiveAdapter.items);
                sumListTwoText.setText("" + MessageUtils.formatAmount(total));
            }
        } else if (changedType == MultiAct.MultiType.Rec) {
            double total = sumAmounts(receiveAdapter.items);
            sumListOneText.setText("" + MessageUtils.formatAmount(total));
        } else {
            double total = sumAmounts(payAdapter.items);
            sumListTwoText.setText("" + MessageUtils.formatAmount(total));
        }
        if (DigitConverter.convert(sumListOneText.getText().toString())
                .equals(DigitConverter.convert(sumListTwoText.getText().toString()))) {
            sumListOneText.setTextColor(getResources().getColor(R.color.Green_amount));
            sumListTwoText.setTextColor(getResources().getColor(R.color.Green_amount));
        } else {
            sumListOneText.setTextColor(getResources().getColor(R.color.Red_amount));
            sumListTwoText.setTextColor(getResources().getColor(R.color.Red_amount));
        }
    }
    /*
    ================================================= Functions ========================
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Locale settings are restored, and the title bar is removed before setContentView,
        // because Android rejects requestWindowFeature once content has been set.
        super.onCreate(savedInstanceState);
new app.notify.AppHelper(4, this).restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_multi_transaction);
 View btnBack=(ImageButton) findViewById(R.id.back);
        btnBack.setOnClickListener(new ClickDispatcher(9, this, btnBack));
listOneView = findViewById(R.id.listOne);
listTwoView = findViewById(R.id.listTwo);
transactionDatesButton = findViewById(R.id.transaction_dates);
timeText = findViewById(R.id.time);
dateText = (TextView) findViewById(R.id.view_date);
serialText = findViewById(R.id.serial);
descriptionEdit = findViewById(R.id.txtDesc);
trashView = findViewById(R.id.trash);
trashView.setOnClickListener(
        new SwitchClickListener(this, 8));
submitText = findViewById(R.id.btnSubmit);

titleListOneText = findViewById(R.id.tvTitleListOne);
titleListTwoText = findViewById(R.id.tvTitleListTwo);
sumListOneText = findViewById(R.id.tvSumListOne);
sumListTwoText = findViewById(R.id.tvSumListTwo);

LinearLayout _LayoutL = findViewById(R.id.footer);
_LayoutL.setOnClickListener(new ClickDispatcher(10, this, _LayoutL));
// Set date values

DateHelper dateHelper = new DateHelper();
// Today's year, month and day come from DateHelper and are formatted into todayDate; month 5, day
// 7 of 1403 becomes "1403/05/07".
int year = dateHelper.year;
int month = dateHelper.month;
int day = dateHelper.day;

// Build today's date as year/month/day
todayDate = DigitConverter.convert(
        SharedSteps.newBuilder(year, "", "/").append(String.format("%02d", Integer.valueOf(month))).append("/")
                .append(String.format("%02d", Integer.valueOf(day))).append("").toString());

// A "date" extra overrides today; both paths produce the same year/month/day form that
// updateDateDisplay later splits on "/".
if (getIntent().hasExtra("date"))
    dateValue = DigitConverter.convert(getIntent().getStringExtra("date"));
else
    dateValue = todayDate;


Calendar C = Calendar.getInstance();

// The calendar starts at the current time; a "time" extra in HH:mm replaces it, and a parse
// failure is only printed, so the current time remains.
if (getIntent().hasExtra("time")) {
    String timeValue = getIntent().getStringExtra("time");
    if (timeValue != null) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date mDate = sdf.parse(timeValue);
            C.setTime(mDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}

// This local String hides the dateText TextView field for the rest of onCreate; updateDateDisplay
// still writes into the field.
String dateText = DateConversions.toLocaleDate(
        dateValue);
transactionDatesButton.setText(dateText);
updateDateDisplay(dateText);

// Hour and minute are each padded to two digits, so 9:05 becomes "09:05", before digit conversion
// into timeValue.
StringBuilder timeBuilder = new StringBuilder();
SharedSteps.appendFormatted("%02d", new Object[]{C.get(Calendar.HOUR_OF_DAY)}, timeBuilder, ":");
this.timeValue = DigitConverter.convert(
        timeBuilder.append(String.format("%02d", Integer.valueOf(C.get(Calendar.MINUTE)))).toString());
timeText.setText(this.timeValue);

// The gateway must exist before the validator, which is built around it, and before edit mode
// loads stored data.
databaseHelper = new MyDatabaseHelper(this);
multiTransactionGateway = new MultiTransactionGateway(this);
transactionController = new MultiTransactionValidator(this, multiTransactionGateway);

//------------------------------------------
// Resolve intent extras: transaction type and optional edit ID.
int transactionOrdinal   = getIntent().getIntExtra("TransactionType", 0);
// The ordinal defaults to 0, which selects the first TransactionType constant; an ordinal outside
// the enum throws ArrayIndexOutOfBoundsException.
transactionType          = MultiAct.TransactionType.values()[transactionOrdinal];

int incomingMultiId = getIntent().getIntExtra("MultiID", 0);
if (incomingMultiId > 0) {
    isEditMode = true;
}
if (getIntent().hasExtra("SmsTransaction")) {
    fromSms = true;
}

// A serial is fetched in both modes; in edit mode it is used only for rows added during this
// session.
serialNumber = databaseHelper.setTransactionSerial();

// Edit mode replaces the defaults with the stored header's date, time, serial and description, and
// shows the delete control.
if (isEditMode) {
//edit
    submitText.setText(getString(R.string.update));
    trashView.setVisibility(View.VISIBLE);
    multiTransactionId = getIntent().getIntExtra("MultiID", 0);
    MultiAct multiTransaction = multiTransactionGateway.getMultiTransaction(multiTransactionId);
    // Show the stored date and time
    dateValue = multiTransaction.getDate();
    dateText = DateConversions.toLocaleDate(
            dateValue);
    transactionDatesButton.setText(dateText);
    updateDateDisplay(dateText);
    timeValue = multiTransaction.getTime();
    timeText.setText(timeValue);
    serialText.setText("" + multiTransaction.getSerial());
    descriptionEdit.setText(multiTransaction.getInfo());

    // Load persisted transactions for both list types
    List<MultiAct> payItems = multiTransactionGateway.getTransactions(multiTransactionId, MultiAct.MultiType.Pay);
    List<MultiAct> recItems = multiTransactionGateway.getTransactions(multiTransactionId, MultiAct.MultiType.Rec);

    // Stored rows feed the adapters; a missing pay list gets a seeded row through initPayAdapter
    // and a missing receive list gets one empty row, so each list always shows at least one row.
    initPayAdapter(payItems);
    if (recItems == null) {
        recItems = new ArrayList<>();
        recItems.add(new MultiAct());
    }
    receiveAdapter = new MultiTransactionAdapter(
            MultiTransactionActivity.this, recItems, MultiAct.MultiType.Rec,transactionType);
    setupLists();

    // Show balanced sums and green indicator
    String formattedSum = "" + MessageUtils.formatAmount(sumAmounts(payItems));
    // A stored transaction is treated as balanced, so both sums show the pay total in green,
    // overriding the text and color set by updateTotals in initPayAdapter.
    sumListOneText.setText(formattedSum);
    sumListTwoText.setText(formattedSum);
    sumListOneText.setTextColor(getResources().getColor(R.color.Green_amount));
    sumListTwoText.setTextColor(getResources().getColor(R.color.Green_amount));

} else {
//add
    serialText.setText("" + serialNumber);
    initPayAdapter(null);
    List<MultiAct> receiveItems = new ArrayList<>();
    receiveItems.add(new MultiAct());
    receiveAdapter = new MultiTransactionAdapter(
            MultiTransactionActivity.this, receiveItems, MultiAct.MultiType.Rec,transactionType);
    setupLists();

}
// Set list titles and hints based on transaction type
if (transactionType == MultiAct.TransactionType.Payment) {
    titleListOneText.setText(getString(R.string.hint_pay_to));
    titleListTwoText.setText(getString(R.string.hint_from));
} else if (transactionType == MultiAct.TransactionType.Reciept) {
    titleListOneText.setText(getString(R.string.hint_receipt_of));
    titleListTwoText.setText(getString(R.string.hint_to));
} else {
    titleListOneText.setText(getString(R.string.hint_trnasfer_of));
    titleListTwoText.setText(getString(R.string.hint_to));
}
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen without saving; returning false for every key still reports the
        // event as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return false;
    }

    /**
     * Opens the combined date and time picker, preset from dateValue and timeValue. Its five
     * number pickers and the dialog go to DialogClickListener with code 0, which handles the
     * submit button.
     */
    public void DateTimePickerDialog(View view) {
        PickerDialog customDialog = DialogHelper.dateTimePicker(
                MultiTransactionActivity.this, dateValue, timeValue);
        NumberPicker yearPicker = (NumberPicker) customDialog
                .findViewById(R.id.yearpicker);
        NumberPicker monthPicker = (NumberPicker) customDialog
                .findViewById(R.id.monthpicker);
        NumberPicker dayPicker = (NumberPicker) customDialog
                .findViewById(R.id.daypicker);
        NumberPicker hourPicker = (NumberPicker) customDialog
                .findViewById(R.id.hourpicker);
        NumberPicker minutePicker = (NumberPicker) customDialog
                .findViewById(R.id.minutepicker);

        Button btnsubmit = (Button) customDialog
                .findViewById(R.id.submitDate);
        btnsubmit.setOnClickListener(new DialogClickListener(
                MultiTransactionActivity.this, yearPicker, monthPicker, dayPicker, hourPicker,
                minutePicker, customDialog, 0));
        customDialog.show();
    }

    /**
     * Rows whose ActID already exists are updated under their own MultiID and keep their ActID and
     * serial. Any other row is saved as new under multiTransactionId and takes the next serial.
     */
    public final void saveOrUpdateTransaction(MultiAct act, MultiAct.MultiType type) {
        if (transactionController.multiTransactionGateway.isExistsTransaction(act.getActID())) {
            MultiAct transaction = buildTransaction(act.getMultiID(), act, true);
            transactionController.multiTransactionGateway.updateTransaction(transaction, type);
        } else {
            MultiAct transaction = buildTransaction(multiTransactionId, act, false);
            transactionController.multiTransactionGateway.saveTransaction(transaction, type);
        }
    }

    /**
     * Everything except ASCII 0-9 and the decimal point is removed after conversion, including
     * separators and a sign, so "1,250.5" becomes "1250.5". A null value, as the header built in
     * edit mode carries, stays null.
     */
    public final String stripNonDigits(String value) {
        return value == null ? null : DigitConverter.convert(value).replaceAll("[^0-9.]", "");
    }

    /**
     * Builds the header from the shared date, time, serial, description and type; MultiID is set
     * only in edit mode, and no amount is set here.
     */
    public final MultiAct buildMultiAct() {
        MultiAct act = new MultiAct();
        act.setDate(DigitConverter.convert(dateValue));
        act.setTime(DigitConverter.convert(timeValue));
        act.setSerial(serialNumber);
        act.setInfo(DigitConverter.convert(
                descriptionEdit.getText().toString()));
        act.setTransactionType(transactionType);
        if (isEditMode) act.setMultiID(multiTransactionId);
        return act;
    }

    /**
     * Builds the row to store from the screen's date, time and description plus the source row's
     * account IDs and normalized amount. withId keeps ActID and serial for an update; otherwise
     * the row takes serialNumber, and a starting serial of 15 gives new rows 15, 16 and 17.
     */
    public final MultiAct buildTransaction(long multiId, MultiAct source, boolean withId) {
        MultiAct act = new MultiAct();
        act.setDate(dateValue);
        act.setTime(timeValue);
        act.setInfo(DigitConverter.convert(descriptionEdit.getText().toString()));
        act.setIds(source.getIds());
        act.setAmount(MessageUtils.normalizeAmount(source.getAmount()));
        act.setMultiID(multiId);
        act.setTransactionType(transactionType);
        if (withId) {
            act.setActID(source.getActID());
            act.setSerial(source.getSerial());
        } else {
            act.setSerial(serialNumber++);
        }
        return act;
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * When "reviewMode" is set in "parmisPreference", deleting is blocked with an error message;
     * otherwise a confirmation dialog is shown whose listener uses code 27.
     */
    public void removeMulti(View view) {
        if (getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getBoolean("reviewMode", false)) {
            DialogHelper.showMessage(this, getString(R.string.error), getString(R.string.could_not_edit_info_review_fiscal));
            return;
        }
        AppHelper appHelper = new AppHelper(23, this, new ItemSelectListener(this, 27));
        String message = getResources().getString(R.string.alert_delete);
        appHelper.showMessageDialog(message);
    }
    /**
     * Nothing is written unless the validator accepts both lists.
     */
    public void submit(View view) {
        List<MultiAct> payItems     = payAdapter.items;
        List<MultiAct> receiveItems = receiveAdapter.items;

        if (!transactionController.validate(payItems, receiveItems)) return;

        // A linked SMS moves from type 1 to 3 or from type 0 to 2, with other types left as they
        // are. Its notification is cancelled by the SMS ID, and a failed update is only logged.
        if (getIntent().hasExtra("sms")) {
            SMSObject obj = (SMSObject) getIntent().getSerializableExtra("sms");
            if (obj.getType() == 1) {
                obj.setType(3);
            } else if (obj.getType() == 0) {
                obj.setType(2);
            }
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(obj.getID());
            IBaseGateWay<SMSObject> gateWay = new SMSGateway(MultiTransactionActivity.this);
            try {
                gateWay.update(obj);
            } catch (Exception e) {
                Log.d("SMSTableModule", "update");
            }
        }
        if (isEditMode) {
            // Update header
            MultiAct header = buildMultiAct();
            header.setAmount(stripNonDigits(header.getAmount()));
            transactionController.multiTransactionGateway.updateMultiTransaction(header);

            // Update Pay sub-transactions
            for (MultiAct payAct : payItems) {
                payAct.setAmount(stripNonDigits(payAct.getAmount()));
                saveOrUpdateTransaction(payAct, MultiAct.MultiType.Pay);
            }
            // Update Rec sub-transactions
            for (MultiAct recAct : receiveItems) {
                recAct.setAmount(stripNonDigits(recAct.getAmount()));
                saveOrUpdateTransaction(recAct, MultiAct.MultiType.Rec);
            }

        } else {
            // Save new multi-transaction header and get its ID
            MultiAct header = buildMultiAct();
            // The header is saved first because its returned ID becomes the MultiID of every row
            // saved after it.
            long newMultiId = transactionController.multiTransactionGateway.saveMultiTransaction(header);

            // Save Pay sub-transactions
            for (MultiAct payAct : payItems) {
                // For each row, the SMS record is updated again with the new header ID narrowed to
                // int, and its notification is cancelled again.
                if (getIntent().hasExtra("sms")) {
                    SMSObject obj = (SMSObject) getIntent().getSerializableExtra("sms");
                    if (obj.getType() == 1) {
                        obj.setType(3);
                    } else if (obj.getType() == 0) {
                        obj.setType(2);
                    }
                    obj.setTransactionId((int) newMultiId);
                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(obj.getID());
                    IBaseGateWay<SMSObject> gateWay = new SMSGateway(MultiTransactionActivity.this);
                    try {
                        gateWay.update(obj);
                    } catch (Exception e) {
                        Log.d("SMSTableModule", "update");
                    }
                }
                payAct.setAmount(stripNonDigits(payAct.getAmount()));
                MultiAct transaction = buildTransaction(newMultiId, payAct, false);
                transactionController.multiTransactionGateway.saveTransaction(transaction, MultiAct.MultiType.Pay);
            }
            // Save Rec sub-transactions
            for (MultiAct recAct : receiveItems) {
                if (getIntent().hasExtra("sms")) {
                    SMSObject obj = (SMSObject) getIntent().getSerializableExtra("sms");
                    if (obj.getType() == 1) {
                        obj.setType(3);
                    } else if (obj.getType() == 0) {
                        obj.setType(2);
                    }
                    obj.setTransactionId((int) newMultiId);
                    ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(obj.getID());
                    IBaseGateWay<SMSObject> gateWay = new SMSGateway(MultiTransactionActivity.this);
                    try {
                        gateWay.update(obj);
                    } catch (Exception e) {
                        Log.d("SMSTableModule", "update");
                    }
                }
                recAct.setAmount(stripNonDigits(recAct.getAmount()));
                MultiAct transaction = buildTransaction(newMultiId, recAct, false);
                transactionController.multiTransactionGateway.saveTransaction(transaction, MultiAct.MultiType.Rec);
            }
        }
        // The event ID depends on whether the screen was opened with "SmsTransaction";
        // traceAdEvent fires it only if it is configured.
        if (fromSms) {
            traceAdEvent("0ts2pt");
        } else {
            traceAdEvent("utdo8d");
        }

        MessageUtils.showMessage(
                MultiTransactionActivity.this, getResources().getString(R.string.multi_transaction)
                        + " " + getResources().getString(R.string.save_succeeded));
        // Result code 120 tells the caller the transaction was saved.
        setResult(120);
        finish();
    }

    /**
     * Fires an ad trace event if ad tracing is enabled and {@code eventId}
     * is present in the configured event list.
     */
    public final void traceAdEvent(String eventId) {
        // Tracing is on by default, and with no configured list, splitting "" gives one empty
        // entry, so no non-empty ID matches. An ID listed twice fires twice.
        SharedPreferences prefs = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean traceEnabled = prefs.getBoolean("EnableAdTrace", true);
        ArrayList<String> adEvents = new ArrayList<>(
                Arrays.asList(prefs.getString("AdTraceEvents", "").split(",")));
        if (traceEnabled) {
            for (String event : adEvents) {
                if (event.equals(eventId)) {
                    TextSteps.trackEvent(eventId, true);
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 with RESULT_OK is handled, and super is called in every case.
        // selectedIds[1] gives the icon, so a non-null ID array needs at least two entries; a null
        // array leaves the icon empty.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                int[] selectedIds = data.getIntArrayExtra("data");
                String[] selectedTitles = data.getStringArrayExtra("data2");
                String selectedIcon = selectedIds != null
                        ? databaseHelper.getImageNameOfAccount(selectedIds[1])
                        : "";
                // The row at the adapter's pendingIndex receives the selected IDs, titles and
                // icon, and the adapter is refreshed to redraw it.
                if (currentListType == MultiAct.MultiType.Pay) {
                    MultiTransactionAdapter adapter = payAdapter;
                    List<MultiAct> items = adapter.items;
                    MultiAct act = items.get(adapter.pendingIndex);
                    act.setIds(selectedIds);
                    act.setTitles(selectedTitles);
                    act.setIcon(selectedIcon);
                    items.set(adapter.pendingIndex, act);
                    adapter.notifyDataSetChanged();
                } else {
                    MultiTransactionAdapter adapter = receiveAdapter;
                    List<MultiAct> items = adapter.items;
                    MultiAct act = items.get(adapter.pendingIndex);
                    act.setIds(selectedIds);
                    act.setTitles(selectedTitles);
                    act.setIcon(selectedIcon);
                    items.set(adapter.pendingIndex, act);
                    adapter.notifyDataSetChanged();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
