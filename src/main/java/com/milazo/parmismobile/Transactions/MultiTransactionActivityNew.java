/*
 * Activity screen for entering one multi-part transaction: a list of payment lines and a list of
 * receipt lines that share one date, time and description. onCreate reads the intent (type, stored
 * record id, SMS source, date, time), builds the views and a half-ring chart, then either loads
 * the stored lines for editing or opens the add-item dialog for a first line. The screen moves
 * between two list pages recorded in pageState, and updatePageVisibility shows one list at a time.
 * refreshChart sums both lists through totalAmount to show how much of the first list the second
 * one covers. saveAll validates both lists, then writes the multi record, every line and its
 * member, event and project tags through the gateways, and updates a linked SMS record when the
 * intent carries one.
 */
package com.milazo.parmismobile.Transactions;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.fragment.app.BackPressCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Accounts.MultiRoleDelegate;
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.Components.newComponents.InputLayout;
import com.milazo.parmismobile.Model.Gateways.MultiTransactionGateway;
import com.milazo.parmismobile.Model.Gateways.SMSGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.MultiAct;
import com.milazo.parmismobile.Model.Objects.SMSObject;
import com.milazo.parmismobile.Model.Objects.Tag;
import com.milazo.parmismobile.Model.Objects.TagTransaction;
import com.milazo.parmismobile.Reports.MemberSelectorAdapter;
import com.milazo.parmismobile.Reports.PieChartPercentFormatter;
import com.milazo.parmismobile.Reports.ReportExporter;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.MultiActAdapter;

import accounting.balance.MultiTransactionValidator;

import app.clicklisteners.DialogDismissListener;
import app.listeners.DateHelper;
import app.listeners.ItemClickListener;
import app.listeners.StoragePaths;
import app.notify.AppHelper;
import app.tasks.ItemSelectListener;
import app.transactions.listeners.AmountTextWatcher;
import app.transactions.listeners.DialogClickListener;
import app.transactions.listeners.MultiActionClickListener;
import app.transactions.listeners.MultiTransactionClickListener;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import digits.DigitConverter;
import fonts.FontHolder;
import app.dialogs.PickerDialog;
import singleton.MessageUtils;
import theme.ThemeUtils;
import com.github.mikephil.charting.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.reflect.ImageUtils;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Every field is public, and the listener objects created in this class all receive this activity
 * as their first constructor argument.
 */
public class MultiTransactionActivityNew extends BaseActivity {
    public TextView headerTitle, trashBtn, submitText, timeText, dateText, deleteMember, deleteEvent,
            deleteProject, moreText, moreIcon, firstValue, chartTitle;
    public EditText descEdit, eventEdit, projectEdit, memberEdit;
    public EditTextTextInputLayout amountLayout, accountEdit;
    public InputLayout inputLayout;
    public LinearLayout submitBtn, moreLayout;
    public ImageButton memberSelectorBtn, eventSelectorBtn, projectSelectorBtn , accountSelectorBtn;
    public ConstraintLayout addItemBtn , templateLayout;
    public MultiTransactionGateway transactionGateway;
    public MultiTransactionValidator validator;
    /**
     * Chosen by ordinal from the int extra "TransactionType"; a missing extra gives 0 and so the
     * first enum constant.
     */
    public MultiAct.TransactionType transactionType;
    public MyDatabaseHelper dbHelper;
    /**
     * Set to Pay for Payment and Rec for Reciept in onCreate; showAddItemDialog sets it for all
     * three types and gives Transfer the Rec value.
     */
    public MultiAct.MultiType multiType;
    public PieChart pieChart;
    /**
     * Raw lists of MultiAct lines; in edit mode onCreate replaces both with the lists read from
     * the gateway, and the adapters wrap whichever lists exist when setupAdapters runs.
     */
    public List payments, receipts;
    public boolean moreOpen;
    public Dialog selectorDialog;
    public ImageView memberPic, eventPic, projectPic;

    public static final int DEFAULT_FLAG = 0;
    public String date, today, time;
    public String info = "";
    /**
     * multiId comes from the "MultiID" extra in edit mode; serial starts from
     * dbHelper.setTransactionSerial and copyMultiAct advances it once for each new line.
     */
    public int multiId, serial;
    /**
     * True only when the "MultiID" extra is greater than zero.
     */
    public boolean editMode;
    public View dateLayout, listTwoLayout, listOneLayout, pieChartLayout;
    public String projectName, eventName;

    /**
     * pageState is "FIRST_LIST_PAGE" or "SECOND_LIST_PAGE" once onCreate runs;
     * updatePageVisibility also has an "EDIT_MODE" case that changes nothing. The hints label the
     * account field of the first and second page.
     */
    public String pageState = "", firstHint = "", secondHint = "";
    /**
     * Three account ids for the line being edited, -1 meaning nothing chosen. showAddItemDialog
     * resets both arrays, onActivityResult fills one of them, and openTagSelector reads element 0.
     */
    public int[] payIds = new int[]{-1, -1, -1};
    public int[] recIds = new int[]{-1, -1, -1};

    /**
     * The three parts of the chosen account title, shown joined with " - " in the account field.
     */
    public String[] titles = new String[]{"", "", ""};

    public String icon = "";
    /**
     * -1 means no member, event or project is attached to the current line; showAddItemDialog
     * resets them for each line.
     */
    public int memberId, eventId, projectId;
    public String memberName;
    /**
     * Ids of stored lines that saveAll deletes, with their tag rows, before rewriting a record in
     * edit mode; the loop reads them as Integer.
     */
    public ArrayList deletedIds;
    public RecyclerView paymentList, receiptList;
    public MultiActAdapter paymentAdapter,receiptAdapter;
    public TagGateway tagGateway;
    public List tags;
    /**
     * True when the intent has an "SmsTransaction" extra; saveAll uses it to choose which event
     * name goes to traceAdEvent.
     */
    public Boolean fromSms = Boolean.FALSE;

    /**
     * Builds the screen from the intent: registers back handling, finds the views, derives today,
     * date and time, configures the chart, sets the hints and title for the transaction type, then
     * loads the stored record in edit mode or opens the add-item dialog for a new one.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is tied to this activity's lifecycle, so the dispatcher only calls it while
        // the activity is started.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 8));

        // Locale settings are restored before the layout is inflated, and again in onResume,
        // onConfigurationChanged and before each dialog or text change that reads resources.
        new AppHelper(4, this).restoreLocaleSettings();
        // Android requires window features to be requested before setContentView; a later call
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(com.milazo.parmismobile.R.layout.activity_multi_transaction_new);

        deletedIds = new ArrayList();

        headerTitle = findViewById(com.milazo.parmismobile.R.id.outcome_title);
        payments = new ArrayList();
        receipts = new ArrayList();

        dbHelper = new MyDatabaseHelper(this);
        transactionGateway = new MultiTransactionGateway(this);
        validator = new MultiTransactionValidator(this, transactionGateway);
        // An int outside the enum's range would throw ArrayIndexOutOfBoundsException here.
        transactionType = MultiAct.TransactionType.values()[getIntent().getIntExtra("TransactionType", 0)];
        if (getIntent().getIntExtra("MultiID", 0) > 0)
            editMode = true;
        if(getIntent().hasExtra("SmsTransaction"))
            fromSms= true;
        getIntent().hasExtra("ListTransactionClose");

        // serial is read once; copyMultiAct increments it for each new line saved.
        serial = dbHelper.setTransactionSerial();

        submitText = findViewById(com.milazo.parmismobile.R.id.txtSubmit);
        submitBtn = findViewById(com.milazo.parmismobile.R.id.btnSubmit);

        trashBtn = findViewById(com.milazo.parmismobile.R.id.trash);
        trashBtn.setOnClickListener(new MultiTransactionClickListener(this, 8));

        submitBtn.setOnClickListener(new MultiTransactionClickListener(this, 9));

        ImageButton backBtn = findViewById(com.milazo.parmismobile.R.id.back);
        backBtn.setOnClickListener(new MultiTransactionClickListener(this, 10));
        BaseActivity.styleButton(backBtn);

        dateLayout = findViewById(com.milazo.parmismobile.R.id.dateLayout);
        timeText = dateLayout.findViewById(com.milazo.parmismobile.R.id.time);
        dateText = dateLayout.findViewById(com.milazo.parmismobile.R.id.view_date);
        descEdit = dateLayout.findViewById(com.milazo.parmismobile.R.id.multiDesc);
        templateLayout = dateLayout.findViewById(com.milazo.parmismobile.R.id.add_template);

        ImageButton dateBtn = dateLayout.findViewById(com.milazo.parmismobile.R.id.dateTimeBtn);
        dateBtn.setOnClickListener(new MultiTransactionClickListener(this, 11));

        pieChartLayout = findViewById(com.milazo.parmismobile.R.id.pieChartLayout);
        addItemBtn = pieChartLayout.findViewById(com.milazo.parmismobile.R.id.btnAddItem);
        pieChart = pieChartLayout.findViewById(com.milazo.parmismobile.R.id.pieChart);
        chartTitle = pieChartLayout.findViewById(com.milazo.parmismobile.R.id.txtTitle);
        firstValue = pieChartLayout.findViewById(com.milazo.parmismobile.R.id.txtFirstValue);

        addItemBtn.setOnClickListener(new MultiTransactionClickListener(this, 12));

        // Both list layouts contain a view with the id listTransaction, so each RecyclerView is
        // looked up inside its own parent layout.
        listOneLayout = findViewById(com.milazo.parmismobile.R.id.listOneLayout);
        paymentList = listOneLayout.findViewById(com.milazo.parmismobile.R.id.listTransaction);

        listTwoLayout = findViewById(com.milazo.parmismobile.R.id.listTwoLayout);
        receiptList = listTwoLayout.findViewById(com.milazo.parmismobile.R.id.listTransaction);

        DateHelper dateHelper = new DateHelper();
        // Builds today as year/month/day with zero-padded month and day, then runs it through
        // convertDigits; for year 2024, month 3, day 7 the text before conversion is "2024/03/07".
        // The empty string pieces add nothing.
        today = DigitConverter.convertDigits(dateHelper.year + "" +
                "" + "/" + String.format("%02d", dateHelper.month) + "/" + String.format("%02d", dateHelper.day) + "" + "");

        // The intent date goes through the same digit conversion as today, so the two strings are
        // in the same digit form when updateDateText compares them.
        if (getIntent().hasExtra("date"))
            date = DigitConverter.convertDigits(getIntent().getStringExtra("date"));
        else
            date = today;
        // timeNow starts at the current time and only changes when a "time" extra parses as
        // "HH:mm"; a null extra or a ParseException keeps the current time. Only the hour and
        // minute are read from it later.
        Calendar timeNow = Calendar.getInstance();
        if (getIntent().hasExtra("time")) {
            String strTime = getIntent().getStringExtra("time");
            if (strTime != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                Date time = null;
                try {
                    time = simpleDateFormat.parse(strTime);
                    timeNow.setTime(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        // updateDateText expects the locale form of the date, so the stored date is converted
        // first.
        updateDateText(DateConversions.toLocaleDate(date));
        // Hour and minute are zero-padded before digit conversion, so 9:05 becomes "09:05".
        time = DigitConverter.convertDigits(String.format("%02d", timeNow.get(Calendar.HOUR_OF_DAY)) + ":"
                + String.format("%02d", timeNow.get(Calendar.MINUTE)));
        timeText.setText(time);

        // A maximum angle of 180° with a 180° rotation draws the chart as a half ring; touch,
        // highlight, legend, description and slice labels are all switched off, so the chart is
        // display only.
        pieChart.setExtraOffsets(0f, 0f, 0f, -150f);
        pieChart.setHoleRadius(60f);
        pieChart.setCenterTextSize(10f);

        pieChart.setMaxAngle(180f);
        pieChart.setRotationAngle(180f);

        pieChart.setUsePercentValues(false);
        pieChart.getDescription().setEnabled(false);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setDrawCenterText(false);

        pieChart.setHighlightPerTapEnabled(false);
        pieChart.setTouchEnabled(false);
        pieChart.getLegend().setEnabled(false);
        pieChart.setEntryLabelColor(Color.parseColor("#787878"));
        pieChart.setDrawSliceText(false);

        // With both totals at zero, updateChart draws a single grey slice and shows a zero amount.
        updateChart(0.0, 0.0);

        pageState = "FIRST_LIST_PAGE";
        tagGateway = new TagGateway(this);
        // The first hint labels the list filled on the first page and the second hint the other
        // list. The Transfer branch leaves multiType unset here.
        if (transactionType == MultiAct.TransactionType.Payment) {
            firstHint =getString(com.milazo.parmismobile.R.string.hint_pay_to);
            secondHint = getString(com.milazo.parmismobile.R.string.hint_from);
            multiType = MultiAct.MultiType.Pay;
            headerTitle.setText(getString(com.milazo.parmismobile.R.string.multi_transaction) + " " + getString(com.milazo.parmismobile.R.string.pay));
        } else if (transactionType == MultiAct.TransactionType.Reciept) {
            firstHint =getString(com.milazo.parmismobile.R.string.hint_receipt_of);
            secondHint = getString(com.milazo.parmismobile.R.string.hint_to);
            multiType = MultiAct.MultiType.Rec;
            headerTitle.setText(getString(com.milazo.parmismobile.R.string.multi_transaction) + " " + getString(com.milazo.parmismobile.R.string.receipt));
        } else if (transactionType == MultiAct.TransactionType.Transfer) {
            firstHint =getString(com.milazo.parmismobile.R.string.hint_trnasfer_of);
            secondHint = getString(com.milazo.parmismobile.R.string.hint_to);
            headerTitle.setText(getString(com.milazo.parmismobile.R.string.multi_transaction) + " " + getString(com.milazo.parmismobile.R.string.transfer));
        }

        // Edit mode shows the delete control and fills date, time, description and both lists from
        // the stored record.
        if (editMode) {
            trashBtn.setVisibility(View.VISIBLE);
            multiId = getIntent().getIntExtra("MultiID",0);
            MultiAct multiAct = transactionGateway.getMultiTransaction(multiId);

            date = multiAct.getDate();
            dateText.setText(DateConversions.toLocaleDate(date));
            updateDateText(DateConversions.toLocaleDate(date));

            time = multiAct.getTime();
            timeText.setText(time);

            descEdit.setText(multiAct.getInfo());

            payments =
                    transactionGateway.getTransactionsWithTag(multiId, MultiAct.MultiType.Pay);
            receipts =
                    transactionGateway.getTransactionsWithTag(multiId, MultiAct.MultiType.Rec);
            // info is taken from the first payment line and then replaced by the first receipt
            // line whenever receipts is non-null.
            if (payments != null) {
                info = ((MultiAct) payments.get(0)).getInfo();
            }

            if (receipts != null) {
                info = ((MultiAct) receipts.get(0)).getInfo();
            }

            setupAdapters();

            MessageUtils.formatNumber(totalAmount(payments));
            refreshChart();
            refreshChart();
        } else
            showAddItemDialog(true, null, false);

        updatePageVisibility();
        setupAdapters();
    }

    /**
     * Creates one adapter per list and attaches them by transaction type. It has to run again
     * whenever payments or receipts are replaced, because each adapter is built around the list
     * objects present at that moment.
     */
    public final void setupAdapters() {
        // Each RecyclerView gets its own LinearLayoutManager; a layout manager can be attached to
        // only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager0 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        paymentList.setLayoutManager(linearLayoutManager0);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        receiptList.setLayoutManager(linearLayoutManager1);

        paymentAdapter = new MultiActAdapter(payments,multiType, MultiAct.TransactionType.Payment,
                new com.google.gson.internal.RoleHolder(this, 14));
        receiptAdapter= new MultiActAdapter(receipts,multiType, MultiAct.TransactionType.Reciept,
                new MultiRoleDelegate(this, 14));

        // For Payment the first-page list shows payments; for Reciept and Transfer the first-page
        // list shows receipts. onActivityResult and refreshChart follow the same pairing of first
        // page to list.
        if (transactionType == MultiAct.TransactionType.Payment) {
            paymentList.setAdapter(paymentAdapter);
            receiptList.setAdapter(receiptAdapter);
        } else if (transactionType == MultiAct.TransactionType.Reciept) {
            paymentList.setAdapter(receiptAdapter);
            receiptList.setAdapter(paymentAdapter);
        } else {
            paymentList.setAdapter(receiptAdapter);
            receiptList.setAdapter(paymentAdapter);
        }
    }


    /**
     * Each time the screen comes back it sets the status bar colour from the theme and restores
     * the locale settings.
     */
    @Override
    public final void onResume() {
        super.onResume();
        Window window = getWindow();
        // setStatusBarColor only takes effect when the window draws the system bar backgrounds and
        // the translucent status flag is cleared, hence the two flag calls before it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
        new AppHelper(4, this).restoreLocaleSettings();

    }


    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();
    }

    /**
     * The three selector handlers pass tag type 3, 2 and 1; openTagSelector titles the dialog
     * member for 1, event for 2 and project for anything else.
     */
    public void projectSelector(View v) {
        openTagSelector(3);
    }

    public void eventSelector(View v) {
        openTagSelector(2);
    }

    public void accSelectorMember(View v) {
        openTagSelector(1);
    }

    /**
     * Opens the list of tags of one type, after checking the chosen account. For Payment payIds[0]
     * must be 1 or 2, for Reciept recIds[0] must be 1 or 2; Transfer skips the check. With payIds
     * {2, 17, 40} the selector opens, with {-1, -1, -1} a message is shown and nothing else
     * happens.
     */
    public final void openTagSelector(int tagType) {
        Boolean access = true;
        int selectedId =payIds[0];
        // tags may only be attached when a cost or income account is selected
        if (transactionType == MultiAct.TransactionType.Payment) {
            if (selectedId == 1 ||
                    selectedId == 2) {
                access = true;
            } else {
                access = false;
                MessageUtils.showMessage(this, getString(com.milazo.parmismobile.R.string.alert_dont_select_cost_income));
            }
        } else if (transactionType == MultiAct.TransactionType.Reciept) {
            selectedId = recIds[0];
            if (selectedId == 1 ||
                    selectedId == 2) {
                access = true;
            } else {
                access = false;
                MessageUtils.showMessage(this, getString(com.milazo.parmismobile.R.string.alert_dont_select_cost_income));
            }
        }

        if (!access)
            return;

        // When no tag of this type exists, the user is asked whether to add one; otherwise a
        // dialog lists the tags through MemberSelectorAdapter.
        tags = tagGateway.getTags(tagType);
        if (tags.size()==0) {
            String msg = "";

            if (tagType == 1) {
                msg = getString(com.milazo.parmismobile.R.string.wantToAddNewMember);
            } else if (tagType == 2) {
                msg = getString(com.milazo.parmismobile.R.string.wantToAddNewEvent);

            } else {
                msg = getString(com.milazo.parmismobile.R.string.wantToAddNewProject);
            }
            DialogHelper.askQuestion(this,
                    getString(com.milazo.parmismobile.R.string.parmis), msg, new ItemClickListener(this,tagType,27),new MultiActionClickListener(9));
        } else {
            // The dialog is kept in the selectorDialog field rather than a local variable.
            selectorDialog = new Dialog(this);
            new AppHelper(4, this).restoreLocaleSettings();
            selectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            selectorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(com.milazo.parmismobile.R.color.transparent)));
            selectorDialog.setContentView(com.milazo.parmismobile.R.layout.memberselector);

            ListView memberList = selectorDialog.findViewById(com.milazo.parmismobile.R.id.memberselector_List);
            TextView name = selectorDialog.findViewById(com.milazo.parmismobile.R.id.memberselector_name);

            if (tagType == 1)
                name.setText(com.milazo.parmismobile.R.string.hint_member);
            else if (tagType == 2)
                name.setText(com.milazo.parmismobile.R.string.event);
            else
                name.setText(com.milazo.parmismobile.R.string.project);

            MemberSelectorAdapter memberSelectorAdapter = new MemberSelectorAdapter(this, this, tags, tagType, 4);
            memberList.setAdapter(memberSelectorAdapter);

            selectorDialog.show();
        }
    }

    /**
     * Sums the amounts of a list of MultiAct lines and returns 0 for an empty list. A null or
     * empty amount counts as zero. After formatAmount, commas and U+066C are removed before
     * parsing, so a formatted "1,250" adds 1250; any other character left that is not numeric
     * makes Double.parseDouble throw NumberFormatException.
     */
    public static double totalAmount(List multiAct) {
        double temp = 0;
        String amount;
        Iterator it = multiAct.iterator();
        while (it.hasNext()) {
            MultiAct act = (MultiAct) it.next();
            amount = act.getAmount() != null ? MessageUtils.formatAmount(act.getAmount()) : "";
            if (amount.isEmpty())
                amount = "0";
            // strip Latin and Arabic thousands separators
            amount = BaseActivity.normalizeDigits(amount.replaceAll(",", "").replaceAll("\u066c", ""));
            temp += Double.parseDouble(amount);
        }
        return temp;
    }

    /**
     * Reports an event only when the "EnableAdTrace" preference is true (the default) and the id
     * appears in the comma-separated "AdTraceEvents" preference. An empty preference splits into
     * one empty name, which matches no non-empty id; an id listed twice is reported twice.
     */
    public final void traceAdEvent(String accountId) {
        SharedPreferences settings = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean EnableAdTrace = settings.getBoolean("EnableAdTrace", true);
        String AdTraceEvents= settings.getString("AdTraceEvents","");
        String[] nameArray = AdTraceEvents.split(",");

        ArrayList<String> nameList = new ArrayList<String>(Arrays.asList(nameArray));

        // only events listed in the preferences are reported
        if (EnableAdTrace) {
            for (String s : nameList) {

                if (s.equals(accountId))
                    androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent(accountId, true);
            }
        }
    }

    /**
     * On the first page back closes the screen; on the second page it returns to the first page.
     * Any other pageState leaves the screen as it is.
     */
    public final void handleBack() {
        if (pageState.equals("FIRST_LIST_PAGE")) {
            finish();
        } else if (pageState.equals("SECOND_LIST_PAGE")) {
            pageState = "FIRST_LIST_PAGE";
            updatePageVisibility();
        }
    }

    /**
     * Both list pages keep the date area and chart visible and show one list. The first page shows
     * list one, labels the submit button continue and hides the template area; the second shows
     * list two, labels it save and shows the template area. The chart title adds the hint for the
     * current page.
     */
    public final void updatePageVisibility() {
        switch (pageState) {
            case "FIRST_LIST_PAGE":
                dateLayout.setVisibility(View.VISIBLE);
                pieChartLayout.setVisibility(View.VISIBLE);
                firstValue.setVisibility(View.VISIBLE);
                pieChart.setVisibility(View.VISIBLE);

                listOneLayout.setVisibility(View.VISIBLE);
                listTwoLayout.setVisibility(View.GONE);
                submitText.setText(getString(com.milazo.parmismobile.R.string.continuee));
                chartTitle.setText(getString(com.milazo.parmismobile.R.string.multi_add_new_item) + " " + firstHint);
                templateLayout.setVisibility(View.GONE);
                break;

            case "SECOND_LIST_PAGE":
                dateLayout.setVisibility(View.VISIBLE);
                firstValue.setVisibility(View.VISIBLE);
                pieChartLayout.setVisibility(View.VISIBLE);
                pieChart.setVisibility(View.VISIBLE);
                listOneLayout.setVisibility(View.GONE);
                listTwoLayout.setVisibility(View.VISIBLE);

                submitText.setText(getString(com.milazo.parmismobile.R.string.save));
                chartTitle.setText(getString(com.milazo.parmismobile.R.string.multi_add_new_item) + " " + secondHint);
                templateLayout.setVisibility(View.VISIBLE);
                break;

            case "EDIT_MODE":
                break;
        }
    }

    /**
     * Opens the dialog for one line. It first clears the account ids, titles, icon and tag ids, so
     * a new line starts with nothing chosen. The dialog's views are stored in activity fields, and
     * each call overwrites them, so listeners always reach the most recent dialog. When multiAct
     * is non-null, the dialog is filled from that stored line.
     */
    public final void showAddItemDialog(Boolean isSMS, MultiAct multiAct, Boolean isInReceiptTab) {
        payIds = new int[]{-1, -1, -1};
        recIds = new int[]{-1, -1, -1};
        memberId = -1;
        memberName = "";
        eventId = -1;
        eventName = "";
        projectId = -1;
        projectName = "";
        titles = new String[]{"", "", ""};
        icon = "";
        Dialog itemDialog = new Dialog(this);
        new AppHelper(4, this).restoreLocaleSettings();
        itemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        itemDialog.setContentView(com.milazo.parmismobile.R.layout.dialog_add_item_multi_transaction);

        amountLayout = itemDialog.findViewById(com.milazo.parmismobile.R.id.txtAmount);
        TextView amountUnit = itemDialog.findViewById(com.milazo.parmismobile.R.id.txtCurrency);
        amountUnit.setText(AppHelper.getCurrencySymbol());
        amountLayout.setOnClickListener(new MultiTransactionClickListener(this, 7));

        // Typed input is limited to the digits, comma and dot.
        amountLayout.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        amountLayout.addTextChangedListener(new AmountTextWatcher(this, 1));

        moreText = itemDialog.findViewById(com.milazo.parmismobile.R.id.txtMore);
        ImageView imgIcon = itemDialog.findViewById(com.milazo.parmismobile.R.id.imgIcon);

        accountEdit = itemDialog.findViewById(com.milazo.parmismobile.R.id.editAccount);
        inputLayout = itemDialog.findViewById(com.milazo.parmismobile.R.id.input_edit);
        accountSelectorBtn = itemDialog.findViewById(com.milazo.parmismobile.R.id.btnAccSelector);
        moreIcon = itemDialog.findViewById(com.milazo.parmismobile.R.id.ic_More);
        moreLayout = itemDialog.findViewById(com.milazo.parmismobile.R.id.llMore);
        ConstraintLayout moreBTN = itemDialog.findViewById(com.milazo.parmismobile.R.id.linear_footer_more);
        moreBTN.setOnClickListener(new MultiTransactionClickListener(this, 13));

        EditText descEdit = itemDialog.findViewById(com.milazo.parmismobile.R.id.edtDescTransaction);

        Button submitBtn = itemDialog.findViewById(com.milazo.parmismobile.R.id.btnSubmit);
        Button cancelBtn = itemDialog.findViewById(com.milazo.parmismobile.R.id.btnCancel);
        // The submit listener gets the edited line (or null for a new one), the tab flag, the
        // description field and the dialog; cancel only dismisses the dialog.
        submitBtn.setOnClickListener(new app.cheq.listeners.DialogClickListener( this,multiAct,  isInReceiptTab, descEdit, itemDialog));
        cancelBtn.setOnClickListener(new DialogDismissListener(itemDialog,23));
        // A non-cancelable dialog ignores the back key and outside touches, so it closes only
        // through its buttons.
        itemDialog.setCancelable(false);

        // The account hint matches the page: the first hint on the first page, the second hint on
        // the second.
        if (pageState.equals("FIRST_LIST_PAGE")){
            inputLayout.setHint(firstHint);
        }
        else if (pageState.equals("SECOND_LIST_PAGE")){
            inputLayout.setHint(secondHint);
        }
        memberEdit = itemDialog.findViewById(com.milazo.parmismobile.R.id.add_transaction_member);
        deleteMember = itemDialog.findViewById(com.milazo.parmismobile.R.id.delete_selected_member);
        memberSelectorBtn = itemDialog.findViewById(com.milazo.parmismobile.R.id.btnMemberSelector);
        memberPic = itemDialog.findViewById(com.milazo.parmismobile.R.id.pic_member);

        deleteMember.setOnClickListener(new MultiTransactionClickListener(this, 0));

        memberSelectorBtn.setOnClickListener(new MultiTransactionClickListener(this, 1));

        eventEdit = itemDialog.findViewById(com.milazo.parmismobile.R.id.add_event);
        deleteEvent = itemDialog.findViewById(com.milazo.parmismobile.R.id.delete_event);
        eventSelectorBtn = itemDialog.findViewById(com.milazo.parmismobile.R.id.btnEventSelector);
        eventPic = itemDialog.findViewById(com.milazo.parmismobile.R.id.pic_event);

        deleteEvent.setOnClickListener(new MultiTransactionClickListener(this, 2));

        eventSelectorBtn.setOnClickListener(new MultiTransactionClickListener(this, 3));

        projectEdit = itemDialog.findViewById(com.milazo.parmismobile.R.id.add_project);
        deleteProject = itemDialog.findViewById(com.milazo.parmismobile.R.id.delete_project);
        projectSelectorBtn = itemDialog.findViewById(com.milazo.parmismobile.R.id.btnProjectSelector);
        projectPic = itemDialog.findViewById(com.milazo.parmismobile.R.id.pic_project);

        deleteProject.setOnClickListener(new MultiTransactionClickListener(this, 4));

        projectSelectorBtn.setOnClickListener(new MultiTransactionClickListener(this, 5));

        if (multiAct != null) {
            // A stored line holds its member, event and project in its tags until they are read.
            MultiActAdapter.applyTags(multiAct);
            amountLayout.setText(multiAct.getAmount());
            titles = multiAct.getTitles();
            accountEdit.setText(titles[0] + " - " + titles[1] + " - " + titles[2]);

            memberEdit.setText(multiAct.getAccMemberName());
            eventEdit.setText(multiAct.getAccEventName());
            projectEdit.setText(multiAct.getAccProjectName());

            // When isInReceiptTab is true the line's ids go into payIds, otherwise into recIds.
            if (isInReceiptTab) payIds = multiAct.getIds();
            else recIds = multiAct.getIds();

            memberId = multiAct.getAccMemberId();
            memberName = multiAct.getAccMemberName();
            // Each delete control gets its glyph text only when the matching name is non-null and
            // non-empty.
            if (memberName != null) {
                if (memberName.length() > 0)
                    deleteMember.setText("\ue950");
            }

            eventId = multiAct.getAccEventId();
            eventName = multiAct.getAccEventName();
            if (eventName != null) {
                if (eventName.length() > 0)
                    deleteEvent.setText("\ue950");
            }

            projectId = multiAct.getAccProjectId();
            projectName = multiAct.getAccProjectName();
            if (projectName != null) {
                if (projectName.length() > 0)
                    deleteProject.setText("\ue950");
            }

            icon = multiAct.getIcon();
        }

        // Transfer uses the same Rec value as Reciept.
        if (transactionType == MultiAct.TransactionType.Payment) multiType = MultiAct.MultiType.Pay;
        else if (transactionType == MultiAct.TransactionType.Reciept) multiType = MultiAct.MultiType.Rec;
        else multiType = MultiAct.MultiType.Rec;

        accountSelectorBtn.setOnClickListener(new MultiTransactionClickListener(this, 6));

        itemDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // This runs after the stored line's amount is set, so for an SMS entry the "amount" extra
        // replaces it; a missing extra gives a null text.
        if (isSMS) amountLayout.setText(getIntent().getStringExtra("amount"));

        itemDialog.show();
    }

    /**
     * Toggles the extra-fields area of the item dialog. When closing, the area is hidden at once,
     * so the fade to zero alpha is not seen, but it leaves alpha at 0 for the next fade-in.
     */
    public void openMore(View v) {
        moreOpen = !moreOpen;
        if (moreOpen) {
            new AppHelper(4, this).restoreLocaleSettings();
            moreLayout.setVisibility(View.VISIBLE);
            moreLayout.animate().alpha(1f);
            moreText.setText(getString(com.milazo.parmismobile.R.string.less));
            moreIcon.setText(" \ue913");
        } else {
            new AppHelper(4, this).restoreLocaleSettings();
            moreLayout.setVisibility(View.GONE);
            moreLayout.animate().alpha(0f);
            moreText.setText(getString(com.milazo.parmismobile.R.string.more));
            moreIcon.setText(" \ue910");
        }
    }
    /**
     * Opens the date and time picker, starting from the current date and time fields; the submit
     * listener receives all five pickers and the dialog to apply and close them.
     */
    public void DateTimePickerDialog(final View v) {
        final PickerDialog pickerDialog = DialogHelper.dateTimePicker(MultiTransactionActivityNew.this, date, time);

        final NumberPicker yearPicker = pickerDialog.findViewById(com.milazo.parmismobile.R.id.yearpicker);
        final NumberPicker monthPicker = pickerDialog.findViewById(com.milazo.parmismobile.R.id.monthpicker);
        final NumberPicker dayPicker = pickerDialog.findViewById(com.milazo.parmismobile.R.id.daypicker);
        final NumberPicker hourPicker = pickerDialog.findViewById(com.milazo.parmismobile.R.id.hourpicker);
        final NumberPicker minutePicker = pickerDialog.findViewById(com.milazo.parmismobile.R.id.minutepicker);

        Button submitButton = pickerDialog.findViewById(com.milazo.parmismobile.R.id.submitDate);
        submitButton.setOnClickListener(new DialogClickListener(this, yearPicker, monthPicker,
                dayPicker, hourPicker, minutePicker, pickerDialog,1));

        pickerDialog.show();
    }

    /**
     * For request code 1000 with RESULT_OK, reads the chosen account ids from "data" and titles
     * from "data2", loads the account icon from ids[1] and stores the ids in payIds or recIds by
     * type and page. Payment puts first-page ids in payIds; Reciept and Transfer put them in
     * recIds, matching the list pairing in setupAdapters. super is called for every result.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {

                int[] ids = data.getIntArrayExtra("data");
                titles = data.getStringArrayExtra("data2");
                icon = "";
                if (ids != null)
                    icon = dbHelper.getImageNameOfAccount(ids[1]);
                String[] tmpTitles = this.titles;
                String iconName = icon;
                if (transactionType == MultiAct.TransactionType.Payment) {
                    if (pageState.equals("FIRST_LIST_PAGE"))
                        payIds = ids;
                    if (pageState.equals("SECOND_LIST_PAGE"))
                        recIds = ids;
                } else if (transactionType == MultiAct.TransactionType.Reciept) {
                    if (pageState.equals("FIRST_LIST_PAGE"))
                        recIds = ids;
                    if (pageState.equals("SECOND_LIST_PAGE"))
                        payIds = ids;
                } else if (transactionType == MultiAct.TransactionType.Transfer) {
                    if (pageState.equals("FIRST_LIST_PAGE"))
                        recIds = ids;
                    if (pageState.equals("SECOND_LIST_PAGE"))
                        payIds = ids;
                }
                MultiAct multiAct = new MultiAct();

                multiAct.setIds(ids);
                multiAct.setTitles(tmpTitles);
                multiAct.setIcon(iconName);
                try {
                    // The title needs three elements; a two-element array passes the length check
                    // but throws on index 2, and the catch then clears the field.
                    if (tmpTitles != null && tmpTitles.length > 1) {
                        accountEdit.setText(tmpTitles[0] + " - " + tmpTitles[1] + " - " + tmpTitles[2]);
                    } else {
                        accountEdit.setText("");
                    }
                }catch (Exception e){
                    accountEdit.setText("");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Writes the readable date label, or shows an error when the date is null. The first "/" field
     * is read as the day and the third as the month, padded to two digits: fields 7, x, 3 give day
     * 7 and month "03". A field that is not a number makes parseInt throw. The today prefix is
     * added only when today equals the date converted by convertLocaleDateToShamsi.
     */
    public final void updateDateText(String date) {
        if (date == null) {
            MessageUtils.showMessage(this, getString(com.milazo.parmismobile.R.string.multi_error_select_date));
            return;
        }

        int day = Integer.parseInt(date.split("/")[0]);
        String month = String.format("%02d", Integer.parseInt(date.split("/")[2]));

        String dYear = DateConversions.getDayName(this, date);
        String dMonth = DateConversions.getMonthName(this, date);

        date = DateConversions.convertLocaleDateToShamsi(date);

        String dToday = "";

        if ((today.equals(date))) {
            dToday = getResources().getString(com.milazo.parmismobile.R.string.today) + " ";
        }

        dateText.setText(dToday + dYear + " " + month + " " + dMonth + day + " ," + getResources().getString(com.milazo.parmismobile.R.string.time1) + " ");

    }

    /**
     * Tries to load the icon through ReportExporter into memberPic. On any exception it reads the
     * file from the images folder instead; createFromStream gives null for data it cannot decode.
     * If the file is missing, the default drawable for the tag type goes on the matching view;
     * other tagType values leave the views unchanged.
     */
    public final void loadTagIcon(String iconName, String tagType) {
        try {
            memberPic.setImageDrawable(new ReportExporter(5, this).loadIcon(iconName));
        } catch (Exception e) {
            // fall back to an image file stored on the device
            try {
                String imagesPath = StoragePaths.imagesPath;
                Drawable drawable = Drawable.createFromStream(new FileInputStream(imagesPath + File.separator + iconName), null);
                memberPic.setImageDrawable(drawable);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                if (tagType.equalsIgnoreCase("member")) {
                    memberPic.setImageDrawable(ImageUtils.getDrawable(com.milazo.parmismobile.R.drawable.ic_user_solid, this));
                } else if (tagType.equalsIgnoreCase("event")) {
                    eventPic.setImageDrawable(ImageUtils.getDrawable(com.milazo.parmismobile.R.drawable.ic_event_solid, this));
                } else if (tagType.equalsIgnoreCase("project")) {
                    projectPic.setImageDrawable(ImageUtils.getDrawable(com.milazo.parmismobile.R.drawable.ic_project_solid, this));
                }
            }
        }
    }

    /**
     * Draws how much of the first total the second covers and shows the remaining amount. For
     * first 1000 and second 250: 250*100 = 25000, divided by 1000 gives 25, so the slices are 75
     * and 25 and the label shows 750. Integer truncation applies: 3 and 1 give 33 and 67. If
     * second exceeds first, an error message appears, the slices are 0 and 1 and the label shows
     * the negative difference. Equal non-zero totals also give slices 0 and 1 and a label of zero.
     */
    public final void updateChart(Double first, Double second) {
        int listOneValue = 0;
        int listTwoValue = 1;

        ArrayList<PieEntry> yValues = new ArrayList<>();

        String listOneKey = "listOne";
        String listTwoKey = "listTwo";

        // LinkedHashMap keeps insertion order, so the list-one slice is always the first entry and
        // takes the first colour.
        LinkedHashMap<String, Integer> chartMap = new LinkedHashMap<>();

        if (first == 0 && second == 0)
            firstValue.setText(MessageUtils.formatNumber(first) + " " + AppHelper.getCurrencySymbol());
        // With only the first total set, the single entry has the value 1 held in listTwoValue, so
        // list one fills the whole half ring.
        if (first > 0.0 && second == 0) {
            chartMap.put(listOneKey, listTwoValue);
            firstValue.setText(MessageUtils.formatNumber(first) + " " + AppHelper.getCurrencySymbol());
        }

        if (second > 0.0 && first > 0.0 && first > second) {
            // share of the second list in percent of the first
            listOneValue = (int) (second * 100);
            listOneValue = (int) (listOneValue / first);
            listTwoValue = 100 - listOneValue;
            chartMap.put(listOneKey, listTwoValue);
            chartMap.put(listTwoKey, listOneValue);
            firstValue.setText(MessageUtils.formatNumber(first - second) + " " + AppHelper.getCurrencySymbol());
        }

        if (second > 0.0 && first > 0.0 && first < second) {
            MessageUtils.showMessage(this, getString(com.milazo.parmismobile.R.string.multi_error_sum));
            chartMap.put(listOneKey, 0);
            chartMap.put(listTwoKey, 1);
            firstValue.setText(MessageUtils.formatNumber(first - second) + " " + AppHelper.getCurrencySymbol());
        }

        if (first.equals(second) && first != 0 && second != 0) {
            chartMap.put(listOneKey, 0);
            chartMap.put(listTwoKey, 1);
            firstValue.setText(MessageUtils.formatNumber(first - second) + " " + AppHelper.getCurrencySymbol());
        }

        for (String key : chartMap.keySet()) {
            yValues.add(new PieEntry((float) chartMap.get(key), key));
        }

        // With no entry, as when the first total is zero, a single 100 slice is drawn in the empty
        // style and firstValue keeps its previous text.
        if (yValues.size() == 0) {
            yValues.add(new PieEntry(100, ""));
            setChartData(yValues, true);
        } else {
            setChartData(yValues, false);
        }


        // setChartData turns value drawing on, so it has to be switched off again after that call.
        pieChart.getData().setDrawValues(false);
    }

    /**
     * Builds the data set and applies it to the chart. Empty data gets one grey colour and a
     * different value text colour; otherwise the first slice colour depends on the type, with
     * Transfer using the same pair as Reciept, and the second slice colour is shared. Slice
     * spacing is given in dp and converted to pixels.
     */
    public final void setChartData(ArrayList<PieEntry> data, Boolean isEmpty) {
        pieChart.setVisibility(View.GONE);
        pieChart.setVisibility(View.VISIBLE);

        PieDataSet dataSet = new PieDataSet(data);
        dataSet.setSliceSpace(Utils.convertDpToPixel(12f));

        if (isEmpty)
            dataSet.setValueTextColor(Color.parseColor("#00FFFFFF"));
        else
            dataSet.setValueTextColor(Color.parseColor("#FFFFFF"));

        ArrayList<Integer> colors = new ArrayList<>();
        if (isEmpty)
            colors.add(Color.parseColor("#44AFAFAF"));

        else if (transactionType == MultiAct.TransactionType.Payment){
            colors.add(Color.parseColor("#F66981"));
            colors.add(Color.parseColor("#3F1F5B"));
        }else if (transactionType == MultiAct.TransactionType.Reciept){
            colors.add(Color.parseColor("#2BB673"));
            colors.add(Color.parseColor("#3F1F5B"));
        }else if (transactionType == MultiAct.TransactionType.Transfer){
            colors.add(Color.parseColor("#2BB673"));
            colors.add(Color.parseColor("#3F1F5B"));
        }

        dataSet.setColors(colors);

        PieData chartData = new PieData(dataSet);

        chartData.setDrawValues(true);
        chartData.setValueFormatter(new PieChartPercentFormatter(pieChart));
        chartData.setValueTypeface(FontHolder.defaultTypeface);

        pieChart.setHoleColor(getResources().getColor(com.milazo.parmismobile.R.color.main_page_item_background_color));
        pieChart.setData(chartData);
    }

    /**
     * The first argument is always the list shown on the first page: payments for Payment,
     * receipts for the other types.
     */
    public final void refreshChart() {
        if (transactionType == MultiAct.TransactionType.Payment) {
            updateChart(totalAmount(payments), totalAmount(receipts));
        } else {
            updateChart(totalAmount(receipts), totalAmount(payments));
        }
    }

    /**
     * When the "reviewMode" preference is true, deletion is refused with an error dialog.
     * Otherwise a confirmation dialog is shown, and its outcome goes to the ItemSelectListener
     * built with this activity.
     */
    public void removeMulti(View v) {
        SharedPreferences settings = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean reviewMode = settings.getBoolean("reviewMode", false);
        if (reviewMode) {
            DialogHelper.showMessage(this,getString(com.milazo.parmismobile.R.string.error),getString(com.milazo.parmismobile.R.string.could_not_edit_info_review_fiscal));
            return;
        }
        app.color.AppHelper utilAdapter = new app.color.AppHelper(23, this,
                new ItemSelectListener(this,28));
        utilAdapter.showMessageDialog(getResources().getString(com.milazo.parmismobile.R.string.alert_delete));

    }

    /**
     * Validates both lists and, only if validation passes, writes everything and closes with
     * result code 120; on failure nothing is written and the screen stays open. An "sms" extra
     * moves the SMS type from 1 to 3 or from 0 to 2, cancels its notification and updates its
     * record. Gateway update failures are logged and do not stop the save.
     */
    public final void saveAll() {
        info = DigitConverter.convertDigits(descEdit.getText().toString());
        SMSObject sms=null;

        List payList = payments, recList = receipts;
        if(getIntent().hasExtra("sms")) {
            sms =(SMSObject) getIntent().getSerializableExtra("sms");
        }
        if (validator.validate(payList, recList)){
            if(getIntent().hasExtra("sms")){
                if (sms.getType() == 1)
                    sms.setType(3);
                else if (sms.getType() == 0)
                    sms.setType(2);

                NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancel(sms.getID());
                SMSGateway gateway = new SMSGateway(this);
                try {
                    gateway.update(sms);
                } catch (Exception e) {
                    Log.d("SMSTableModule", "update");
                }
            }
            long smsActid;
            // Edit mode first deletes the removed lines and their tags, then updates the multi
            // record and passes every line to saveSingleAct, which updates lines that exist and
            // inserts new ones.
            if (editMode) {
                Iterator<Integer> iter = deletedIds.iterator();
                while (iter.hasNext()) {
                    int id = iter.next();
                    transactionGateway.deleteTransaction(id);
                    tagGateway.deleteTagsActivity(id);
                }
                MultiAct multiAct = buildMultiAct();
                String amount = multiAct.getAmount();
                // The multi record's amount goes through the same normalization as the
                // items.
                amount = normalizeAmount(amount);
                multiAct.setAmount(amount);
                validator.multiTransactionGateway.updateMultiTransaction(multiAct);
                for (MultiAct act : (List<MultiAct>) payList) {
                    String pvamount = act.getAmount();
                    pvamount = normalizeAmount(pvamount);
                    act.setAmount(pvamount);
                    saveSingleAct(act, MultiAct.MultiType.Pay);
                }

                for (MultiAct act : (List<MultiAct>) recList) {
                    String rcvamount = act.getAmount();
                    rcvamount = normalizeAmount(rcvamount);
                    act.setAmount(rcvamount);
                    saveSingleAct(act, MultiAct.MultiType.Rec);
                }
            } else {
                // A new record is saved first so that its returned id can be written into every
                // line as the multi id.
                MultiAct multiAct = buildMultiAct();
                long multiID = validator.multiTransactionGateway.saveMultiTransaction(multiAct);

                for (MultiAct act : (List<MultiAct>) payList) {
                    // The type change repeats for each line, but after the first pass the type is
                    // already 3 or 2, so later passes leave it unchanged; the notification cancel
                    // also repeats.
                    if(getIntent().hasExtra("sms")){
                        if (sms.getType() == 1)
                            sms.setType(3);
                        else if (sms.getType() == 0)
                            sms.setType(2);

                        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        nMgr.cancel(sms.getID());
                    }
                    String pvamount = act.getAmount();
                    pvamount = normalizeAmount(pvamount);
                    act.setAmount(pvamount);
                    act.setInfo(info);
                    MultiAct.MultiType tempType = MultiAct.MultiType.Pay;
                    MultiAct tempAct = copyMultiAct(multiID, act, false);
                    // The returned row id is narrowed to int for the SMS and tag rows, which keeps
                    // only its low 32 bits. Each line overwrites the SMS transaction id, so after
                    // both loops the SMS points to the last line saved, a receipt when one exists.
                    smsActid = validator.multiTransactionGateway.saveTransactionWithTag(tempAct, tempType);

                    if(sms!=null){
                        sms.setTransactionId((int) smsActid);
                        SMSGateway gateway = new SMSGateway(this);
                        try {
                            gateway.update(sms);
                        } catch (Exception e) {
                            Log.d("SMSTableModule", "update");
                        }
                    }
                    saveTags(smsActid, act);

                }

                for (MultiAct act : (List<MultiAct>) recList) {
                    if(getIntent().hasExtra("sms")){
                        if (sms.getType() == 1)
                            sms.setType(3);
                        else if (sms.getType() == 0)
                            sms.setType(2);

                        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        nMgr.cancel(sms.getID());

                    }
                    String pvamount = act.getAmount();
                    pvamount = normalizeAmount(pvamount);
                    act.setAmount(pvamount);
                    act.setInfo(info);
                    MultiAct.MultiType tempType = MultiAct.MultiType.Rec;
                    MultiAct tempAct = copyMultiAct(multiID, act, false);
                    smsActid =  validator.multiTransactionGateway.saveTransactionWithTag(tempAct, tempType);
                    if(sms!=null){
                        sms.setTransactionId((int)smsActid);
                        SMSGateway gateway = new SMSGateway(this);
                        try {
                            gateway.update(sms);
                        } catch (Exception e) {
                            Log.d("SMSTableModule", "update");
                        }
                    }
                    saveTags(smsActid, act);
                }
            }
            // The event name sent depends on whether the screen was opened from an SMS.
            if(fromSms){
                traceAdEvent("0ts2pt");
            }else
                traceAdEvent("utdo8d");
            MessageUtils.showMessage(this,getResources().getString(com.milazo.parmismobile.R.string.multi_transaction) + " " + getResources().getString(com.milazo.parmismobile.R.string.save_succeeded));
            setResult(120);
            finish();
        }


    }

    /**
     * Writes one line during an edit. A line that already exists keeps its act id and serial, is
     * updated, and has its tag rows updated or deleted. A line that is not stored yet is inserted
     * under multiId and gets new tag rows.
     */
    public final void saveSingleAct(MultiAct act, MultiAct.MultiType type) {
        if (validator.multiTransactionGateway.isExistsTransaction(act.getActID())) {
            MultiAct tempAct = copyMultiAct(act.getMultiID(), act, true);
            validator.multiTransactionGateway.updateTransaction(tempAct, type);
            int id = act.getActID();
            // The item's own tag rows, by type as MultiActAdapter.applyTags reads them.
            int[] tagActivityIds = {-1, -1, -1};
            for (Tag tag : act.getTags())
                tagActivityIds[tag.getTagTypeId() == 1 ? 0 : tag.getTagTypeId() == 2 ? 1 : 2] = tag.getTagActivityId();
            // A positive id updates the tag row in its slot; otherwise deleteTagActivity is called
            // with the id value itself.
            if (act.getAccMemberId() > 0)
                tagGateway.updateTagActivity(buildTagTransaction(id, act.getAccMemberId(), tagActivityIds[0], true));
            else tagGateway.deleteTagActivity(act.getAccMemberId());

            if (act.getAccEventId() > 0)
                tagGateway.updateTagActivity(buildTagTransaction(id, act.getAccEventId(), tagActivityIds[1], true));
            else tagGateway.deleteTagActivity(act.getAccEventId());

            if (act.getAccProjectId() > 0)
                tagGateway.updateTagActivity(buildTagTransaction(id, act.getAccProjectId(), tagActivityIds[2], true));
            else tagGateway.deleteTagActivity(act.getAccProjectId());

        } else {
            MultiAct tempAct = copyMultiAct(multiId, act, false);
            long id = validator.multiTransactionGateway.saveTransactionWithTag(tempAct, type);
            saveTags(id, act);
        }
    }

    /**
     * Builds the record shared by all lines from the screen's date, time, serial, description and
     * type. The multi id is set only in edit mode, since a new record gets its id when it is
     * saved. No amount is set.
     */
    public final MultiAct buildMultiAct() {
        MultiAct multiAct = new MultiAct();
        multiAct.setDate(DigitConverter.convertDigits(date));
        multiAct.setTime(DigitConverter.convertDigits(time));
        multiAct.setSerial(serial);
        multiAct.setInfo(info);
        multiAct.setTransactionType(transactionType);
        if (editMode) multiAct.setMultiID(multiId);
        return multiAct;
    }

    /**
     * Keeps only ASCII 0-9 and the decimal point after convertDigits. "12,500" becomes "12500"
     * and "12.5" stays "12.5". A null amount, as the multi record built in edit mode carries,
     * stays null.
     */
    public final String normalizeAmount(String amount) {
        amount = DigitConverter.convertDigits(amount);
        if (amount == null) return null;
        amount = amount.replaceAll("[^0-9.]", "");
        return amount;
    }

    /**
     * Builds the object that gets stored for one line. Date, time and description come from the
     * activity, so every line carries the screen's values; ids, amount and the given multi id come
     * from the arguments. In edit mode the line keeps its act id and serial. Otherwise it takes
     * serial and then increments it, so with serial 40 three new lines get 40, 41 and 42.
     */
    public final MultiAct copyMultiAct(long multiId, MultiAct multiAct, boolean isEdit) {
        MultiAct tempAct = new MultiAct();
        tempAct.setDate(date);
        tempAct.setTime(time);
        tempAct.setIds(multiAct.getIds());
        tempAct.setAmount(MessageUtils.formatAmount(multiAct.getAmount()));
        tempAct.setMultiID(multiId);
        tempAct.setInfo(info);
        tempAct.setTransactionType(transactionType);
        if (isEdit) {
            tempAct.setActID(multiAct.getActID());
            tempAct.setSerial(multiAct.getSerial());
        } else {
            tempAct.setSerial(serial++);
        }

        return tempAct;
    }

    /**
     * Builds one tag row linking a line to a tag, with pattern id -1. The tag row id is set only
     * when isEdit is true; otherwise it keeps whatever value TagTransaction starts with.
     */
    public static TagTransaction buildTagTransaction(int actId, int tagId, int tagActivityId
            , boolean isEdit) {
        TagTransaction transaction = new TagTransaction();
        transaction.setActivityId(actId);
        transaction.setTagId(tagId);
        transaction.setPatternId(-1);
        if (isEdit) transaction.setTagActivityId(tagActivityId);
        return transaction;
    }

    /**
     * Inserts a tag row for each of member, event and project whose id is positive; ids of zero or
     * below add nothing. The long row id is narrowed to int.
     */
    public final void saveTags(long saveTransactionId, MultiAct act) {
        if (act.getAccMemberId() > 0)
            tagGateway.saveTagActivity(buildTagTransaction((int) saveTransactionId, act.getAccMemberId(), -1, false));
        if (act.getAccEventId() > 0)
            tagGateway.saveTagActivity(buildTagTransaction((int) saveTransactionId, act.getAccEventId(), -1, false));
        if (act.getAccProjectId() > 0)
            tagGateway.saveTagActivity(buildTagTransaction((int) saveTransactionId, act.getAccProjectId(), -1, false));
    }

}
