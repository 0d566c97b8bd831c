/*
 * Shows one installment plan's schedule. The plan id comes from the launching intent, and its
 * master row and detail rows are loaded from the database. The rows feed a list adapter, and
 * summary labels show paid and remaining counts and amounts. An add dialog pre-fills principal and
 * profit from the last row, proposes the next due date by stepping from that row's date by the
 * plan's interval, and lays out its amount fields by the plan's profit type. The list, master, id
 * and database context are shared state, and the list is refilled in place after activity results
 * and on later resumes. A static routine recomputes the ledger side of a plan (loan transaction,
 * account balances and profit transaction) from its current detail rows.
 */
package com.milazo.parmismobile.Installment;

import app.dialogs.DialogBuilder;

import app.backend.ScrollDispatchListener;
import app.installment.AddInstallmentsClickListener;
import app.installment.AmountTextWatcher;
import app.installment.InstDetailsClickListener;
import app.installment.InstDetailsFieldClickListener;
import app.installment.InstallmentPickerClickListener;
import app.installment.InstallmentTypeChangeListener;
import app.listeners.DateHelper;
import app.notify.AppHelper;
import singleton.MessageUtils;
import ui.clicks.ActionClickListener;

import app.dialogs.PickerDialog;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.Components.newComponents.RadioView;
import com.milazo.parmismobile.Class.Components.newComponents.TextView;
import com.milazo.parmismobile.Class.Helper.Theme.ImageButtonTheme;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Class.utility.DigitGroupingTextWatcher;
import com.milazo.parmismobile.Class.utility.DateFormatter;
import com.milazo.parmismobile.FontAwesome;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.DatabaseBussines;
import com.milazo.parmismobile.Model.Objects.InstallmentDetail;
import com.milazo.parmismobile.Model.Objects.InstallmentMaster;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.adapter.ItemMarker;
import com.milazo.parmismobile.adapter.InstallmentDetailAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class InstDetailsActivity extends BaseActivity implements ItemMarker {
    /**
     * Database access shared by the instance methods; saveProfitType and the static routine open
     * their own contexts instead.
     */
    public DBContext dbContext;
    /**
     * Master row for masterId, loaded once in onCreate. refreshSummaryLabels reads its id, and
     * saveProfitType keeps its profit type in step with the stored row.
     */
    public InstallmentMaster master;
    /**
     * Date cursor for suggesting due dates; each stepping sequence starts with setDate, so an
     * earlier position never carries into a new suggestion.
     */
    public DateHelper calendar;
    public ListView listView;
    /**
     * Stays -1 until onCreate reads the reminderDays extra; Bundle.getInt yields 0 when that key
     * is absent.
     */
    public int reminderDays = -1;
    /**
     * Plan id from the masterID extra, or -1 when the intent has no extras; it is narrowed to int
     * for every database lookup.
     */
    public long masterId;
    public FontAwesome trashButton;
    public TextView payedCountText;
    public TextView payedAmountText;
    public TextView remainCountText;
    public TextView remainAmountText;
    public ImageButtonTheme addButton;
    public AppCompatImageButton backButton;
    public RadioGroup typeGroup;
    public RadioView professionalRadio;
    public RadioView simpleRadio;
    /**
     * Detail rows of the plan. They are reloaded with clear and addAll, so the list object handed
     * to the adapter in onCreate is the one updated before notifyDataSetChanged.
     */
    public List<InstallmentDetail> installmentDetails;
    public InstallmentDetailAdapter adapter;
    /**
     * Lets the first onResume skip the reload, because onCreate has just loaded the rows.
     */
    public boolean firstResume = true;

    /**
     * Groups thousands, keeps at most two decimals and pads a space on each side. For example,
     * 1234567.5 becomes " 1,234,567.5 " with English separators; separators follow the default
     * locale.
     */
    public final DecimalFormat df = new DecimalFormat(" ###,###.## ");
    /**
     * Date the next suggestion steps from: the resolved suggested date, or the last row's date
     * when rows exist. It is set each time the add dialog is built.
     */
    public String startDate;

    public static final int DEFAULT_MODE = 0;

    /**
     * Wires the header buttons, loads the plan and its rows, and opens the add dialog at once when
     * the plan has no rows yet. The view lookups and the master load must stay before
     * refreshSummaryLabels, since that call writes to those views and reads master.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        // The no-title feature must be requested before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_inst_details);

        // Back button handling
        backButton = findViewById(R.id.back);
        // The integer tells the shared InstDetailsClickListener which action a view triggers: back
        // uses 0, trash 2, add 3, and the dialog's count field 4.
        backButton.setOnClickListener(new InstDetailsClickListener(this, 0));
        BaseActivity.applyButtonStyle(backButton);

        // Trash/delete button handling
        trashButton = findViewById(R.id.trash);
        addButton = findViewById(R.id.add);
        remainCountText = findViewById(R.id.count_qest_mandeh);
        payedCountText = findViewById(R.id.count_qest_pardakhti);
        remainAmountText = findViewById(R.id.qest_mandeh);
        payedAmountText = findViewById(R.id.qest_pardakhti);


        trashButton.setOnClickListener(new InstDetailsClickListener(this, 2));
        // Hidden until setSelectionMode(true) shows it while rows are being selected.
        trashButton.setVisibility(View.GONE);
        dbContext = new DBContext(this);
        calendar = new DateHelper();
        try {
            // A missing extras bundle throws here and is logged, leaving -1. A bundle without the
            // key gives 0 instead.
            masterId = getIntent().getExtras().getLong("masterID");
        } catch (Exception ex) {
            masterId = -1;
            String message = ex.getMessage();
            String tag = this.getClass().getName();
            MixedUtilityHelper.getInstance().logTagged( message,tag);
        }
        master = dbContext.getInstallmentByID((int) masterId);

        refreshSummaryLabels();
        installmentDetails = dbContext.getInstallmentsDetails((int) masterId);
        // finish() only schedules the close, so the setup below still runs for an id of -1.
        if (masterId == -1) {
            MessageUtils.showMessage(this, getResources().getString(com.milazo.parmismobile.R.string.failed_save_info));
            this.finish();
        }
        listView = findViewById(R.id.instd_listview);

        refreshTypeSelector();
        reminderDays = getIntent().getExtras().getInt("reminderDays");

        addButton.setOnClickListener(new InstDetailsClickListener(this, 3));

        // Reloaded here and handed to the adapter; this is the list instance that all later
        // refreshes refill.
        installmentDetails = dbContext.getInstallmentsDetails((int) masterId);
        adapter = new InstallmentDetailAdapter(this, this, installmentDetails);
        listView.setAdapter(adapter);

        // An empty plan opens the add dialog straight away so the first rows can be entered.
        if (installmentDetails.size() == 0)
            showAddInstallmentDialog();
        listView.setOnScrollListener(new ScrollDispatchListener(this, 2));
    }

    public void goHome(View onClickElement) {
        // While rows are being selected, back first clears every row's select flag and leaves
        // selection mode. It restores the header through the host's setSelectionMode(false) and
        // does not navigate. The view argument is not read, so onBackPressed can pass null.
        if (adapter.selectMode) {
            for (InstallmentDetail d : adapter.items)
                d.select = false;
            adapter.selectMode = false;
            adapter.notifyDataSetChanged();
            ((InstDetailsActivity) adapter.host).setSelectionMode(adapter.selectMode);
            return;
        }
        // When the screen was opened from DetailsInstallment, super.onBackPressed is used rather
        // than this class's override, which would call goHome again. Otherwise InstallmentActivity
        // is started with CLEAR_TOP, which removes the activities above it if it is already in the
        // task.
        if (getIntent().getExtras().getString("input", "").equals(DetailsInstallment.class.getName()))
            super.onBackPressed();
        else {
            Intent intent = new Intent(this, InstallmentActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results of requests 2000 and 5000 reload the rows, summary and type
        // group. Both branches do the same work, and any other result leaves the screen as it is.
        if (requestCode == 2000 && resultCode == RESULT_OK) {

            refreshTypeSelector();
            installmentDetails.clear();
            installmentDetails.addAll(dbContext.getInstallmentsDetails((int) masterId));
            adapter.notifyDataSetChanged();
        } else if (requestCode == 5000 && resultCode == RESULT_OK) {

            refreshTypeSelector();
            installmentDetails.clear();
            installmentDetails.addAll(dbContext.getInstallmentsDetails((int) masterId));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back goes through goHome, so the first press in selection mode only ends the selection.
        goHome(null);
    }

    /**
     * Builds and shows the add-installments dialog. It also assigns the typeGroup and radio
     * fields, so refreshTypeSelector only affects them after this has run once. The steps are:
     * prefill from the last row, resolve the first due date, choose the profit layout, then pass
     * every field to AddInstallmentsClickListener for submit.
     */
    public final void showAddInstallmentDialog() {
        final PickerDialog addInstalmentsDialog = new PickerDialog(this);
        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.installment_list_footer, null);
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        addInstalmentsDialog.setContentView(convertView);
        LinearLayout lldate = convertView.findViewById(R.id.date);
        Button btncancel = convertView.findViewById(R.id.submit);
        final android.widget.TextView date = (android.widget.TextView) convertView.findViewById(R.id.inst_date_edittext);
        final EditTextTextInputLayout amount = convertView.findViewById(R.id.inst_amount_edittext);

        final android.widget.TextView amountTitle = (android.widget.TextView) convertView.findViewById(R.id.txt_amount_edittext);


        final EditText countTitle = convertView.findViewById(R.id.inst_count_edittext);
        countTitle.setOnClickListener(new InstDetailsClickListener(this, 4));
        final View viewSpinner = convertView.findViewById(R.id.view);
        final Spinner spinner = convertView.findViewById(R.id.spinner);
        // The settlement-status row is shown only for plans whose isSpent flag is 1.
        if (master.getIsSpent() != 1)
            convertView.findViewById(R.id.instStatus_l).setVisibility(View.GONE);

        // Profit type views
        typeGroup = convertView.findViewById(R.id.spinner_type);
        professionalRadio = convertView.findViewById(R.id.professional);
        simpleRadio = convertView.findViewById(R.id.simple);
        final EditTextTextInputLayout asl_amount = convertView.findViewById(R.id.inst_asl_amount_edittext);
        final EditTextTextInputLayout profit = convertView.findViewById(R.id.inst_profit_edittext);
        final ConstraintLayout llAmount = convertView.findViewById(R.id.amountll);
        final ConstraintLayout llProfit = convertView.findViewById(R.id.profitll);
        final android.widget.TextView description = (android.widget.TextView) convertView.findViewById(R.id.description);


        // Principal is the last row's amount minus its profit. For example, amount 1,050,000 with
        // profit 50,000 gives principal 1,000,000, shown as " 1,000,000 " through df, and profit
        // "50000" with no grouping. An exception stops the prefill where it happened.
        if (installmentDetails.size() > 0) {
            try {
                InstallmentDetail lastInstallment = installmentDetails.get(installmentDetails.size() - 1);
                DecimalFormat dformat = df;
                double lastinstamount = lastInstallment.getAmount();
                double lastinstprofit = lastInstallment.getAmountProfit();
                lastinstamount = lastinstamount - lastinstprofit;
                asl_amount.setText(dformat.format(Math.round(lastinstamount)));
                profit.setText(String.valueOf(Math.round(lastinstprofit)));
            } catch (Exception ex) {
                ex.getStackTrace();
            }
        }

        ((android.widget.TextView) convertView.findViewById(R.id.txt_amount)).setText(AppHelper.getCurrencySymbol());
        ((android.widget.TextView) convertView.findViewById(R.id.txt_amount_profit)).setText(AppHelper.getCurrencySymbol());
        ((android.widget.TextView) convertView.findViewById(R.id.txt_amount_inst)).setText(AppHelper.getCurrencySymbol());
        amountTitle.setOnClickListener(new InstDetailsFieldClickListener(this, amount, 0));
        amount.setOnClickListener(new InstDetailsFieldClickListener(this, amount, 1));
        profit.setOnClickListener(new InstDetailsFieldClickListener(this, profit, 2));
        asl_amount.setOnClickListener(new InstDetailsFieldClickListener(this, asl_amount, 3));



        // A plan whose rows are all paid gets a disabled submit button, so no rows can be added
        // from this dialog.
        if (dbContext.isFullPayedInstallment(masterId) == true) {
            btncancel.setEnabled(false);
        }

        // Typing in the total is limited to digits, comma and period.
        amount.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        int formatMode = DateFormatter.mode;
        amount.addTextChangedListener(new DigitGroupingTextWatcher(amount, 0));

        // The date view has just been inflated; when it starts empty, the count field defaults to
        // 1.
        if (date.getText().toString().equals("")) {
            countTitle.setText("1");

        }
        // Interval unit and length come from the intent: type 0 steps months, 1 weeks and 2 days.
        // The defaults 0 and 1 mean one month.
        final int residType = getIntent().getIntExtra("sarResidType", 0);
        final int residCount = getIntent().getIntExtra("sarResidCount", 1);
        String currentDateGR;
        // First due date: the date extra outside EditMode, or the plan's begin date in EditMode. A
        // null value throws into the catch, which steps from the last row's date, or uses the
        // calendar's default date when there are no rows.
        try {
            if (!getIntent().hasExtra("EditMode")) {
                currentDateGR = getIntent().getStringExtra("date");
            } else {
                currentDateGR = master.getDateBegin();
            }
            if (currentDateGR == null)
                throw new Exception();
        } catch (Exception ex) {
            if (installmentDetails.size() > 0) {
                String lastDate = installmentDetails.get(installmentDetails.size() - 1).getDate();
                calendar.setDate(Integer.parseInt(lastDate.split("/")[0]), Integer.parseInt(lastDate.split("/")[1]), Integer.parseInt(lastDate.split("/")[2]));
                switch (residType) {
                    case 0:
                        // Months are added the way the rows step them, so a step that passes the
                        // last month of a year carries into the next year.
                        calendar.addMonths(residCount);
                        break;
                    case 1:
                        // Weeks are turned into days, so residCount 2 steps 14 days.
                        calendar.addDays(7 * residCount);
                        break;
                    case 2:
                        calendar.addDays(residCount);
                        break;
                }
                currentDateGR = calendar.getDateString();
            } else {
                currentDateGR = calendar.getDefaultDate();
            }
        }
        boolean editMode = false;
        if (getIntent().hasExtra("EditMode"))
            editMode = true;
        boolean editview = false;
        if (getIntent().hasExtra("ViewMode"))
            editview = true;
        // The resolved date must be three numeric parts separated by "/"; anything else makes
        // parseInt or the split indexing throw out of this method.
        calendar.setDate(Integer.parseInt(currentDateGR.split("/")[0]), Integer.parseInt(currentDateGR.split("/")[1]), Integer.parseInt(currentDateGR.split("/")[2]));

        date.setText(DateConversions.toLocaleDate(calendar.getDateString()));
        // Cleared here; for profit type 1, setupProfitFields refills it with principal plus
        // profit.
        amount.setText("");

        // Spinner position 0 means not settled and 1 means pre-settled; the simple profit type
        // forces position 0.
        ArrayList<String> CarData = new ArrayList<>(2);
        CarData.add(getString(com.milazo.parmismobile.R.string.not_been_settled));
        CarData.add(getString(com.milazo.parmismobile.R.string.pre_settled));

        //fill data in spinner
        ArrayAdapter<String> amountBarAdap = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_1, CarData);

        spinner.setAdapter(amountBarAdap);

        // Handle type group enable/disable
        int installmentDetailCount = dbContext.getInstallmentDetailCount((int) masterId);
        // The profit type can only be changed before the plan has its first detail row.
        if (installmentDetailCount > 0) {
            typeGroup.setEnabled(false);
        } else {
            typeGroup.setEnabled(true);
        }

        // No details yet: default to profit type 1
        if (installmentDetailCount == 0) {
            simpleRadio.setChecked(true);
            master.setProiftType(1);
            setupProfitFields(1, amount, asl_amount, profit, llAmount, llProfit, description, spinner, amountTitle);
            // Persisted at once, so the stored master row is type 1 before any row exists.
            saveProfitType(1);
        } else {
            // Data exists - set based on master's stored type
            professionalRadio.setChecked(true);
            setupProfitFields(master.getProiftType(), amount, asl_amount, profit, llAmount, llProfit, description, spinner, amountTitle);
        }

        // The listener receives the same views, so toggling the radio group acts on the fields set
        // up here.
        typeGroup.setOnCheckedChangeListener(new InstallmentTypeChangeListener(this, llAmount, llProfit, description, amount, spinner, asl_amount, profit, amountTitle));

        asl_amount.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        asl_amount.addTextChangedListener(new DigitGroupingTextWatcher(asl_amount, 0));
        // Each amount field gets a grouping watcher followed by an AmountTextWatcher. The last
        // argument, 0 for principal and 1 for profit, tells which field changed.
        asl_amount.addTextChangedListener(new AmountTextWatcher(asl_amount, profit, llAmount, llProfit, amount, amountTitle, 0));


        profit.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        profit.addTextChangedListener(new DigitGroupingTextWatcher(profit, 0));
        profit.addTextChangedListener(new AmountTextWatcher(asl_amount, profit, llAmount, llProfit, amount, amountTitle, 1));

        startDate = currentDateGR;
        lldate.setOnClickListener(new InstallmentPickerClickListener(this, residType, residCount, date));
        // With existing rows, the shown date is recomputed from the last row and replaces the date
        // resolved above. For example, residType 0 with residCount 3 calls addMonth three times,
        // and type 2 with residCount 10 adds 10 days.
        if (installmentDetails.size() > 0) {
            String lastDate = installmentDetails.get(installmentDetails.size() - 1).getDate();
            startDate = lastDate;
            calendar.setDate(Integer.parseInt(lastDate.split("/")[0]), Integer.parseInt(startDate.split("/")[1]), Integer.parseInt(startDate.split("/")[2]));
            switch (residType) {
                case 0:
                    for (int i = 0; i < residCount; i++)
                        calendar.addMonth();
                    break;
                case 1:
                    calendar.addDays(7 * residCount);
                    break;
                case 2:
                    calendar.addDays(residCount);
                    break;
            }
            date.setText(DateConversions.toLocaleDate(calendar.getDateString()));
        }


        // The submit listener receives the count, amount, status spinner, date, principal, profit,
        // interval and the dialog itself.
        btncancel.setOnClickListener(new AddInstallmentsClickListener(this, countTitle, amount, spinner, date, asl_amount, residType, residCount, profit, addInstalmentsDialog));


        // The radios end up following the layout that setupProfitFields chose, overriding the
        // radio checked earlier. With the profit row visible (type 1), professional is checked and
        // the spinner row is shown; otherwise simple is checked and the spinner row is hidden.
        if (llProfit.getVisibility() == View.VISIBLE) {
            viewSpinner.setVisibility(View.VISIBLE);
            professionalRadio.setChecked(true);
        } else {
            simpleRadio.setChecked(true);
            viewSpinner.setVisibility(View.GONE);
        }
        addInstalmentsDialog.show();
    }

    /**
     * Set up profit fields visibility and enable/disable amount field
     * based on profit type
     * @param profitType 1 = Professional, 0 = Simple
     */
    public static void setupProfitFields(int profitType,
                                         EditTextTextInputLayout amount,
                                         EditTextTextInputLayout asl_amount,
                                         EditTextTextInputLayout profit,
                                         ConstraintLayout llAmount,
                                         ConstraintLayout llProfit,
                                         android.widget.TextView description,
                                         Spinner spinner,
                                         android.widget.TextView amountTitle) {
        // Only types 1 and 0 change the views; any other value leaves them as they are.
        if (profitType == 1) { // PROFESSIONAL - حرفه ای
            llAmount.setVisibility(View.VISIBLE);
            llProfit.setVisibility(View.VISIBLE);
            description.setText(R.string.description_professional); // حرفه ای

            // Amount is the sum of principal and profit and is read-only
            double amountVal = 0;
            double aslVal = 0;
            double profitVal = 0;
            // A field that fails to parse counts as 0, so an empty profit makes the total equal
            // the principal.
            try { aslVal = DateFormatter.parseAmount(asl_amount.getText().toString()); } catch (Exception e) {}
            try { profitVal = DateFormatter.parseAmount(profit.getText().toString()); } catch (Exception e) {}

            amountVal = aslVal + profitVal;
            int formatMode = DateFormatter.mode;
            // "#.##" gives no grouping and at most two decimals, so 1200.5 plus 300 shows
            // "1500.5".
            DecimalFormat df = new DecimalFormat("#.##");
            amount.setText(df.format(amountVal));
            // Disabled so the total can change only through the principal and profit fields.
            amount.setEnabled(false);

            spinner.setEnabled(true);
        } else if (profitType == 0) { // SIMPLE - ساده
            llAmount.setVisibility(View.GONE);
            llProfit.setVisibility(View.GONE);
            description.setText(R.string.description_simple); // ساده

            amount.setEnabled(true);
            amountTitle.setEnabled(true);
            // Simple plans have no settlement choice: the spinner is reset to position 0 (not
            // settled) and locked.
            spinner.setSelection(0, true);
            spinner.setEnabled(false);
        }
    }

    /**
     * Later resumes reload the rows, the labels and the type group's enabled state, since another
     * screen may have changed the plan while this one was paused. The first resume is skipped.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!firstResume) {
            installmentDetails.clear();
            installmentDetails.addAll(dbContext.getInstallmentsDetails((int) masterId));
            adapter.notifyDataSetChanged();
            refreshTypeSelector();
        }
        firstResume = false;
    }
    public final void setSelectionMode(boolean selectionMode)
    {
        // Selection mode shows the trash button and turns back into a close icon; leaving it hides
        // trash and restores the arrow.
        if(selectionMode)
            trashButton.setVisibility(View.VISIBLE);
        else
            trashButton.setVisibility(View.GONE);
        if(selectionMode)
            backButton.setImageResource(com.milazo.parmismobile.R.drawable.ic_close);
        else
            backButton.setImageResource(R.drawable.ic_arrow_right_white);
    }
    public final void refreshTypeSelector()
    {
        // Recomputes the summary labels first. typeGroup is null until the add dialog has been
        // built once, so the enable check is skipped before that.
        refreshSummaryLabels();

        if(typeGroup != null)
            if(dbContext.getInstallmentDetailCount((int) masterId)>0)
                typeGroup.setEnabled(false);
            else
                typeGroup.setEnabled(true);
    }

    /**
     * Save profit type and update master in database
     * @param proiftType 1 = Professional, 0 = Simple
     */
    public final void saveProfitType(int proiftType) {
        // A separate database context writes inst_profit_type to the master row whose inst_id is
        // masterId; for example, masterId 12 becomes the argument "12".
        DatabaseBussines dbContext = new DBContext(this);
        ContentValues values = new ContentValues();
        values.put("inst_profit_type", proiftType);
        dbContext.Update(InstallmentMaster.tableName, values, "inst_id=?", new String[]{ "" + masterId});
        // Update local master object
        master.setProiftType(proiftType);
    }

    /**
     * Recomputes a plan's ledger from its current rows: first the loan side for profit type 1,
     * then the profit transaction by the type read on entry. Both master reads happen before any
     * update here, so masterOld and installment hold the same stored values.
     */
    public static void updateInstallmentTransactions(Context context, long masterId) {
        DBContext dbContext = new DBContext(context);
        InstallmentMaster masterOld = dbContext.getInstallmentByID((int) masterId);
        DBContext installmentContext = new DBContext(context);
        InstallmentMaster installment = installmentContext.getInstallmentByID((int) masterId);
        // With isSpent 0, the loan transaction's amount becomes the rows' principal sum, or the
        // plan amount when that sum is not positive. Rows with a principal sum of 900 give 900; no
        // rows give the plan amount.
        if (installment.getIsSpent() == 0) {
            if (installment.getProiftType() == 1) {
                double amount = installmentContext.getInstallmentAmountWithoutProfit(masterId);
                amount = (amount > 0 ? amount : installment.getAmount());
                ContentValues values = new ContentValues();
                values.put("act_amount", amount);
                installmentContext.Update("Activity", values,
                        "act_id=?",
                        new String[]{"" + installment.getTransactionIdLoan()});
            }
        } else {
            // Otherwise the paying sub-child account's balance becomes the negated principal sum,
            // falling back to the negated plan amount when the sum is 0. For example, 900 gives
            // -900.
            if (installment.getProiftType() == 1) {
                double amount = installmentContext.getInstallmentAmountWithoutProfit(masterId) * -1;
                amount = (amount == 0 ? installment.getAmount() * -1 : amount);
                ContentValues values = new ContentValues();
                values.put("Ac_balance", amount);
                installmentContext.Update("accounts", values,
                        "ac_id=?",
                        new String[]{"" + installment.getPayAccSubChildId()});

                // The child account is recomputed from its sub-children only after the sub-child
                // update above, so that new balance is included in the sum.
                amount = installmentContext.getSumBalanceSubChild(installment.getPayAccChildId());
                values = new ContentValues();
                values.put("Ac_balance", amount);
                installmentContext.Update("accounts", values,
                        "ac_id=?",
                        new String[]{"" + installment.getPayAccChildId()});
            }
        }


        switch (masterOld.getProiftType()) {
            case 0:
                // Type 0: profit is what the rows total above the plan amount. Rows totalling
                // 1,100 on a plan of 1,000 give 100.
                double amountDiff = dbContext.getInstallmentAmount(masterId) - masterOld.getAmount();
                if (amountDiff > 0) {
                    ContentValues values = new ContentValues();
                    long ProfitAccount = dbContext.getInstallmentProfitAccount(masterOld.getTitle());
                    // The profit accounts (parent 1, the income profit child account, and the
                    // sub-child found by plan title) are written to the master row first and then
                    // reused for the transaction.
                    values.put("inst_profit_accparentid", 1);
                    values.put("inst_profit_accChildId", dbContext.getIncomeInstProfitAcc_new().getId());
                    values.put("inst_profit_accSubChildId", dbContext.getInstallmentProfitAccount(masterOld.getTitle()));
                    dbContext.Update(InstallmentMaster.tableName, values, "inst_id=?", new String[]{TextSteps.appendInstallmentId(masterOld, new StringBuilder(), "")});
                    // With no profit transaction yet (id 0 or below), a new one is numbered and
                    // posted from the paying accounts to the profit accounts on the receive date.
                    // Its id is saved on the master with attribute 1. Otherwise the existing
                    // transaction is rewritten with the new amount and accounts.
                    if (masterOld.getTransactionIdprofit() <= 0) {
                        int addTransaction = dbContext.setTransactionSerial(); //تعیین شماره برای سند
                        int toAccSubChild = values.getAsInteger("inst_profit_accSubChildId");
                        int toAccChild = values.getAsInteger("inst_profit_accChildId");
                        int toAccParent = values.getAsInteger("inst_profit_accparentid");
                        int fromAccSubChild = masterOld.getPayAccSubChildId();
                        int fromAccChild = masterOld.getPayAccChildId();
                        int fromAccParent = masterOld.getPayAccParentId();
                        String date = masterOld.getDateRecive();
                        String desc = context.getString(com.milazo.parmismobile.R.string.by_profit);
                        // Account names are stored as "parent,child,subchild" id triples.
                        String toAccName = values.getAsInteger("inst_profit_accparentid") + "," + values.getAsInteger("inst_profit_accChildId") + "," + values.getAsInteger("inst_profit_accSubChildId");
                        String fromAccName = masterOld.getPayAccParentId() + "," + masterOld.getPayAccChildId() + "," + masterOld.getPayAccSubChildId();
                        long id = dbContext.addTransaction(addTransaction, 1, 1, toAccSubChild, toAccChild, toAccParent, fromAccSubChild, fromAccChild, fromAccParent, -1, amountDiff, date, desc, "", "", toAccName, fromAccName, "00:00");
                        ContentValues values_ = new ContentValues();
                        values_.put("inst_transactionid_profit", id);

                        dbContext.Update(InstallmentMaster.tableName, values_, "inst_id=?", new String[]{TextSteps.appendInstallmentId(masterOld, new StringBuilder(), "")});
                        dbContext.setTranactionAttribute(id, 1);

                    } else {
                        String toAcc = values.getAsInteger("inst_profit_accparentid") + "," + values.getAsInteger("inst_profit_accChildId") + "," + values.getAsInteger("inst_profit_accSubChildId");
                        String fromAcc = masterOld.getPayAccParentId() + "," + masterOld.getPayAccChildId() + "," + masterOld.getPayAccSubChildId();
                        dbContext.updateTransaction(masterOld.getTransactionIdprofit(), 1, values.getAsInteger("inst_profit_accSubChildId"), values.getAsInteger("inst_profit_accChildId"), values.getAsInteger("inst_profit_accparentid"), masterOld.getPayAccSubChildId(), masterOld.getPayAccChildId(), masterOld.getPayAccParentId(), -1, amountDiff, masterOld.getDateRecive(), context.getString(com.milazo.parmismobile.R.string.by_profit), "", "", toAcc, fromAcc, "00:00");
                    }

                } else {
                    // With no positive difference, the profit transaction is deleted and the
                    // master's link set to 0, so a later positive difference creates a new one.
                    dbContext.deleteTransaction(masterOld.getTransactionIdprofit());
                    ContentValues values = new ContentValues();
                    values.put("inst_transactionid_profit", 0);

                    dbContext.Update(InstallmentMaster.tableName, values, "inst_id=?", new String[]{TextSteps.appendInstallmentId(masterOld, new StringBuilder(), "")});
                }
                break;

            case 1:
                // Type 1: profit is the sum of the rows' profit parts. It is booked under parent
                // 8, a temporary income profit child account, and a per-title sub-child created
                // when missing; the title's profit account is kept as the cost sub-child.
                double profit = dbContext.getInstallmentProfitSum((int) masterId);
                if (profit > 0) {
                    long ProfitAccount = dbContext.getInstallmentProfitAccount(masterOld.getTitle());
                    ContentValues values = new ContentValues();
                    long bahreAccChildId = dbContext.createBahreAccountIfNotExist(masterOld.getTitle());
                    values.put("inst_profit_accparentid", 8);
                    values.put("inst_profit_accChildId", dbContext.getIncomeInstTempProfitAcc().getId());
                    values.put("inst_profit_accSubChildId", bahreAccChildId);
                    values.put("inst_profit_cost_accsubchildId", ProfitAccount);
                    dbContext.Update(InstallmentMaster.tableName, values, "inst_id=?", new String[]{TextSteps.appendInstallmentId(masterOld, new StringBuilder(), "")});
                    // Same create-or-update pattern as type 0, but with transaction kind 2, the
                    // future-profit description, and updateTransactionProfit for an existing
                    // transaction.
                    if (masterOld.getTransactionIdprofit() <= 0) {
                        int addTransaction = dbContext.setTransactionSerial(); //تعیین شماره برای سند
                        int toAccSubChild = values.getAsInteger("inst_profit_accSubChildId");
                        int toAccChild = values.getAsInteger("inst_profit_accChildId");
                        int toAccParent = values.getAsInteger("inst_profit_accparentid");
                        int fromAccSubChild = masterOld.getPayAccSubChildId();
                        int fromAccChild = masterOld.getPayAccChildId();
                        int fromAccParent = masterOld.getPayAccParentId();
                        String date = masterOld.getDateRecive();
                        String desc = context.getString(com.milazo.parmismobile.R.string.by_profit_future);
                        String toAccName = values.getAsInteger("inst_profit_accparentid") + "," + values.getAsInteger("inst_profit_accChildId") + "," + values.getAsInteger("inst_profit_accSubChildId");
                        String fromAccName = masterOld.getPayAccParentId() + "," + masterOld.getPayAccChildId() + "," + masterOld.getPayAccSubChildId();
                        long id = dbContext.addTransaction(addTransaction, 1, 2, toAccSubChild, toAccChild, toAccParent, fromAccSubChild, fromAccChild, fromAccParent, -1, profit, date, desc, "", "", toAccName, fromAccName, "00:00");
                        ContentValues values_ = new ContentValues();
                        values_.put("inst_transactionid_profit", id);
                        dbContext.Update(InstallmentMaster.tableName, values_, "inst_id=?", new String[]{TextSteps.appendInstallmentId(masterOld, new StringBuilder(), "")});
                        dbContext.setTranactionAttribute(id, 1);

                    } else {
                        String toAcc = values.getAsInteger("inst_profit_accparentid") + "," + values.getAsInteger("inst_profit_accChildId") + "," + values.getAsInteger("inst_profit_accSubChildId");
                        String fromAcc = masterOld.getPayAccParentId() + "," + masterOld.getPayAccChildId() + "," + masterOld.getPayAccSubChildId();
                        dbContext.updateTransactionProfit(masterOld.getTransactionIdprofit(), 1, values.getAsInteger("inst_profit_accSubChildId"), values.getAsInteger("inst_profit_accChildId"), values.getAsInteger("inst_profit_accparentid"), masterOld.getPayAccSubChildId(), masterOld.getPayAccChildId(), masterOld.getPayAccParentId(), -1, profit, masterOld.getDateRecive(), context.getString(com.milazo.parmismobile.R.string.by_profit_future), "", "", toAcc, fromAcc, "00:00");
                    }

                } else {
                    // Zero or negative profit removes the transaction and clears the link, as in
                    // type 0.
                    dbContext.deleteTransaction(masterOld.getTransactionIdprofit());
                    ContentValues values = new ContentValues();
                    values.put("inst_transactionid_profit", 0);
                    dbContext.Update(InstallmentMaster.tableName, values, "inst_id=?", new String[]{TextSteps.appendInstallmentId(masterOld, new StringBuilder(), "")});

                }
                break;
        }
    }

    /**
     * Opens a titled picker dialog whose submit button passes the target EditText, mode 4, the
     * builder and the dialog to ActionClickListener.
     */
    public final void showEditDialog(String title, final EditText obj) {
        DialogBuilder builder = new DialogBuilder(2);
        PickerDialog dialog = builder.createDialog(this, title);
        Button btnok = dialog.findViewById(R.id.submit);
        btnok.setOnClickListener(new ActionClickListener(obj, 4, builder, dialog));
        dialog.show();
    }


    public final void refreshSummaryLabels()
    {
        int payedCount = dbContext.getInstPayedCount(master.getID());
        // For example, 5 rows with 5 paid hide the add button, while 5 rows with 3 paid, or no
        // rows at all, keep it visible.
        int unPayedCount = dbContext.getInstallmentDetailCount(master.getID()) - dbContext.getInstPayedCount(master.getID());
        // The add button is hidden exactly when details exist and none of them is unpaid. The
        // unpaid count is the total minus the paid count.
        if (unPayedCount == 0 && payedCount > 0)
            addButton.setVisibility(View.GONE);
        else
            addButton.setVisibility(View.VISIBLE);
        double avg = dbContext.getAvgInstallmentAmount(master.getID());
        // Amounts get df's padding plus one more space before the currency symbol; counts are
        // followed directly by a string resource.
        payedAmountText.setText(df.format(dbContext.getInstPayedAmount((int) masterId)) + " " + AppHelper.getCurrencySymbol());
        remainAmountText.setText(df.format(dbContext.getInstRemainAmount((int) masterId)) + " " + AppHelper.getCurrencySymbol());
        payedCountText.setText(dbContext.getInstPayedCount((int) masterId) + getString(R.string.title_ghest_dar_instDA));
        remainCountText.setText(dbContext.getInstRemainCount((int) masterId) + getString(R.string.title_ghest_dar_instDA));
    }
}
