/*
 * Screen for creating or editing a budget for one account, with a minimum and maximum amount, a
 * date range and an optional repeat end date. onCreate fills in the current month as the default
 * range and, when launched with an "EditBudget" extra, loads that budget's values and switches to
 * edit mode. Account picking goes out to SelectReportAccounts with request 142 and comes back
 * through onActivityResult, which sets accountIds and accountId. submit checks the inputs, builds
 * a Budget from those fields and the date fields, and hands it to SaveBudgetTask on the
 * thread-pool executor.
 */
package com.milazo.parmismobile.Budget;

import app.color.AppHelper;

import app.listeners.DateHelper;


import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.datastore.preferences.protobuf.DialogHelper;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;

import com.google.android.gms.internal.measurement.SharedSteps;
import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Accounts.ActionClickListener2;
import com.milazo.parmismobile.Class.Components.newComponents.EditTextTextInputLayout;
import com.milazo.parmismobile.Class.Dialog.FiscalYearController;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.activity.SelectReportAccounts;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;

import net.simonvt.numberpicker.NumberPicker;

import bank.BankIcons;
import calculator.PersianDate;
import digits.DigitConverter;
import singleton.MessageUtils;

public class AddBudgetActivity extends BaseActivity {
    /**
     * Account the budget is saved under: the deepest selected level from onActivityResult, or the
     * edited budget's account.
     */
    public int accountId;
    public EditTextTextInputLayout minAmountInput,maxAmountInput;
    public int month = -1, year = -1;
    public TextView accountText,dateText,repeatDateText;
    public Budget budget;
    /**
     * Parent, child and sub-child account ids, where -1 marks a level that was not picked; they
     * are saved as the budget's three id fields.
     */
    public int[] accountIds={-1,-1,-1};
    public ImageButton deleteButton;
    public CheckBox repeatCheckBox;
    /**
     * beginDate and endDate hold the Shamsi-converted range that submit compares and saves;
     * endDateRepeat is taken from an edited budget and is the starting value of the repeat date
     * picker.
     */
    public String beginDate, endDate, endDateRepeat;
    /**
     * True only when an "EditBudget" extra was supplied; submit then copies the existing budget id
     * into the saved object.
     */
    public boolean editMode = false;
    public CardView repeatCard;
    /**
     * Starts as Monthly; submit stores its getStatusNo() as the budget type.
     */
    public PeriodTime periodTime = PeriodTime.Monthly;
    public PersianDate calendarDate;
    public static final int DEFAULT_INDEX = 0;
    public NumberPicker yearPicker , monthPicker, dayPicker , hourPicker , minutePicker , secondPicker;
    public DilatingDotsProgressBar progressBar;
    public MixedUtilityHelper controller;
    public final DateHelper dateHelper = new DateHelper();
    public ConstraintLayout repeatDateLayout;


    /**
     * Copies the year, month and day of calendarDate into a fresh DateHelper, shifts it by v days,
     * then builds "year/month/day" with month and day each formatted with "%02d".
     */
    public static String formatDate(int v, PersianDate calendarDate) {
        DateHelper dateHelper = new DateHelper();
        dateHelper.setDate(calendarDate.year, calendarDate.month, calendarDate.day);
        dateHelper.addDays(v);

        StringBuilder builder = new StringBuilder("").append(dateHelper.year).append("/");
        StringBuilder withMonth = SharedSteps.newBuilder(SharedSteps.appendFormattedText("%02d", new Object[]{dateHelper.month}, builder), "/");
        return SharedSteps.appendFormattedText("%02d", new Object[]{dateHelper.day}, withMonth);
    }

    /**
     * Only shows a confirmation dialog; what happens on confirm is left to AddBudgetCallbacks
     * built with code 3.
     */
    public void delete(View v) {
        new AppHelper(23, this, new AddBudgetCallbacks(this, 3)).showMessageDialog(getResources().getString(R.string.alert_delete_budget));
    }

    public void goBack(View v) {
        finish();
    }



    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        TextView txtAccount = accountText;

        // 142 is the request code that selectAccount uses, so only the account picker's result is
        // handled here.
        if (requestCode == 142) {
            if (resultCode == RESULT_OK) {
                if (data.hasExtra("accounts")) {
                    // The three display strings are shown in reverse order, separated by " - ".
                    String[] accountDetails = data.getStringArrayExtra("accounts");
                    SharedSteps.appendAndShow(new StringBuilder().append(accountDetails[2])
                            .append(" - ").append(accountDetails[1]).append(" - "), accountDetails[0], txtAccount);
                }
                if (data.hasExtra("ids")) {
                    // The whole array is replaced, and indexes 0 to 2 are read next, so the result
                    // must carry at least three ids.
                    accountIds = data.getIntArrayExtra("ids");
                    // Example: ids {4, 9, -1} gives accountId 9, and {4, -1, -1} gives 4.
                    int obj1 = accountIds[0];
                    int obj2 = accountIds[1];
                    int obj3 = accountIds[2];

                    // The deepest selected level decides the budget account
                    if (obj2 == -1 && obj3 == -1)
                        accountId = obj1;
                    else if (obj3 == -1)
                        accountId = obj2;
                    else
                        accountId = obj3;
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new app.notify.AppHelper(4, this).restoreLocaleSettings();
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_budget);
        progressBar = findViewById(R.id.progress);
        accountText = findViewById(R.id.txtAccount);
        minAmountInput = findViewById(R.id.txtMinAmount);
        maxAmountInput = findViewById(R.id.txtMaxAmount);
        dateText = findViewById(R.id.time);

        // The second argument tells the shared listener class which view was clicked: 1 and 2 for
        // the amounts, 3 for the date range, 0 for the repeat checkbox.
        minAmountInput.setOnClickListener(new AddBudgetClickListener(this, 1));
        maxAmountInput.setOnClickListener(new AddBudgetClickListener(this, 2));

        // Default period: the whole current month
        String today = DateConversions.toLocaleDate(dateHelper.getCurrentDate());
        int currentMonth = DateConversions.getMonth(today);
        int currentYear = DateConversions.getYear(today);

        // Example: Gregorian locale, year 2024 and month 3 give "2024/03", so the range text runs
        // from "2024/03/01" to "2024/03/31"; a solar month 8 ends on "/30".
        StringBuilder yearBuilder = SharedSteps.newBuilder(currentYear, "", "/");
        String yearMonth = SharedSteps.appendFormattedText("%02d", new Object[]{currentMonth}, yearBuilder);
        // A Gregorian or Hijri month ends on its own last day. A solar month, whatever the locale,
        // ends on day 31 in months 1 to 6 and on day 30 in the rest.
        String lastDay = app.notify.AppHelper.getCalendarType() == CalendarTypes.Gregorian ? "/" + java.time.YearMonth.of(currentYear, currentMonth).lengthOfMonth()
                : app.notify.AppHelper.getCalendarType() == CalendarTypes.Hijri ? "/" + new org.joda.time.LocalDate(currentYear, currentMonth, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue()
                : currentMonth <= 6 ? "/31" : "/30";
        String firstOfMonth = TextSteps.concat(yearMonth, "/01");
        String endOfMonth = TextSteps.concat(yearMonth, lastDay);

        // Both ends are stored in Shamsi form and converted back with toLocaleDate only for
        // display, here and in edit mode.
        beginDate = DateConversions.convertLocaleDateToShamsi(firstOfMonth);
        endDate = DateConversions.convertLocaleDateToShamsi(endOfMonth);
        month = currentMonth;
        year = currentYear;
        dateText.setText(DateConversions.toLocaleDate(beginDate) + " - " + DateConversions.toLocaleDate(endDate));

        TextView symbol = findViewById(R.id.add_outcome_tv5);
        TextView amount = findViewById(R.id.add_outcome);
        symbol.setText(app.notify.AppHelper.getCurrencySymbol());
        amount.setText(app.notify.AppHelper.getCurrencySymbol());

        dateText.setOnClickListener(new AddBudgetClickListener(this, 3));

        repeatCheckBox = findViewById(R.id.repeat_checkbox);
        repeatDateLayout = findViewById(R.id.linear_date_repeat);
        repeatDateText = findViewById(R.id.repeatDate);
        deleteButton = findViewById(R.id.trash);
        repeatCard = findViewById(R.id.llRepeat);

        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new ActionClickListener2(4, this, back));
        BaseActivity.applyBackIcon(back);

        // Only digits, comma and dot can be typed, so grouped values such as "1,250.5" can be
        // entered; each watcher gets its own index.
        minAmountInput.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        minAmountInput.addTextChangedListener(new AmountTextWatcher(this, 0));
        maxAmountInput.setKeyListener(DigitsKeyListener.getInstance("1234567890,."));
        maxAmountInput.addTextChangedListener(new AmountTextWatcher(this, 1));
        repeatCheckBox.setOnClickListener(new AddBudgetClickListener(this, 0));

        BudgetGateway gateway = new BudgetGateway(this);
        // submit later reads the activity back from this helper to show its validation messages.
        controller = new MixedUtilityHelper(29, false);
        controller.gateway = gateway;
        controller.activity = this;

        if (getIntent().getSerializableExtra("EditBudget") != null) {
            editMode = true;
            budget = (Budget) getIntent().getSerializableExtra("EditBudget");
            deleteButton.setVisibility(View.VISIBLE);
            // The repeat card is hidden when editing, so the repeat option is only offered for new
            // budgets.
            repeatCard.setVisibility(View.GONE);

            accountId = budget.getAccountId();
            accountIds[0] = budget.getParentId();
            accountIds[1] = budget.getChildId();
            accountIds[2] = budget.getSubChildId();
            accountText.setText(new DBContext(this).getTitleAccount(budget.getAccountId()));
            // Stored amounts are converted to English digits before parsing; a value that is not
            // numeric makes parseDouble throw NumberFormatException.
            minAmountInput.setText(MessageUtils.formatAmount(Double.parseDouble(DigitConverter.toEnglishDigits(budget.getMinAmount()))));
            maxAmountInput.setText(MessageUtils.formatAmount(Double.parseDouble(DigitConverter.toEnglishDigits(budget.getMaxAmount()))));
            beginDate = budget.getBeginDate();
            endDate = budget.getEndDate();
            periodTime = periodTime.valueOf(budget.getType());
            endDateRepeat = budget.getEndDateRepeat();

            dateText.setText(DateConversions.toLocaleDate(beginDate) + " - " + DateConversions.toLocaleDate(endDate));
            repeatDateText.setText(DateConversions.toLocaleDate(endDateRepeat));

        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Runtime.getRuntime().gc();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // false is returned for every key, including back, so the event is never reported as
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            finish();

        return false;
    }

    public void selectAccount(View v) {
        Intent intent = new Intent(this, SelectReportAccounts.class);
        intent.putExtra("title", getString(R.string.select_accounts));
        // The result arrives in onActivityResult under the same request code 142.
        intent.putExtra("options", 3);
        startActivityForResult(intent, 142);
    }

    public void selectRepeatDate(View v) {
        // The picker opens on the current endDateRepeat, and the chosen date is handed to
        // AddBudgetCallbacks with code 2.
        new FiscalYearController(this, endDateRepeat, new AddBudgetCallbacks(this, 2)).showDatePicker();
    }

    public void submit(View v) {
        // Separators are removed and digits turned into English digits before any check, so the
        // saved strings are plain numbers.
        String minAmount = DigitConverter.toEnglishDigits(MessageUtils.stripSeparators(minAmountInput.getText().toString()));
        String maxAmount = DigitConverter.toEnglishDigits(MessageUtils.stripSeparators(maxAmountInput.getText().toString()));

        MixedUtilityHelper helper = controller;
        String title = accountText.getText().toString();
        String beginOfDate = beginDate;
        String endOfDate = endDate;
        int id = accountIds[0];

        String beginValue = DigitConverter.toEnglishDigits(beginOfDate);
        String endValue = DigitConverter.toEnglishDigits(endOfDate);
        AppCompatActivity activity = (AddBudgetActivity) helper.activity;

        // A title still equal to the "select" placeholder counts as empty, meaning no account was
        // picked.
        if (MessageUtils.isEmpty(title.equals(activity.getResources().getString(R.string.select)) ? "" : title)) {
            DialogHelper.showMessage(activity, activity.getResources().getString(R.string.parmis),
                    activity.getResources().getString(R.string.alert_null_account));
            return;
        }
        // At least one of the two amounts is required.
        if (MessageUtils.isEmpty(minAmount) && MessageUtils.isEmpty(maxAmount)) {
            DialogHelper.showMessage(activity, activity.getResources().getString(R.string.parmis),
                    activity.getResources().getString(R.string.enter_amount));
            return;
        }
        // These two checks use the top-level id: when it is 1 a maximum is required, and when it
        // is 2 a minimum is required.
        if (id == 1 && MessageUtils.isEmpty(maxAmount)) {
            DialogHelper.showMessage(activity, activity.getResources().getString(R.string.parmis),
                    activity.getResources().getString(R.string.enter_amount));
            return;
        }
        if (id == 2 && MessageUtils.isEmpty(minAmount)) {
            DialogHelper.showMessage(activity, activity.getResources().getString(R.string.parmis),
                    activity.getResources().getString(R.string.enter_amount));
            return;
        }

        // An empty amount counts as 0, and the order check applies only when both are positive:
        // min 500 with max 300 is rejected, while min 500 with no max passes.
        String minOrZero = !minAmount.equals("") ? minAmount : "0";
        double maxValue = Double.parseDouble(MixedUtilityHelper.toPlainNumber(BankIcons.normalizeAmount(!maxAmount.equals("")
                ? maxAmount : "0")));
        double minValue = Double.parseDouble(MixedUtilityHelper.toPlainNumber(BankIcons.normalizeAmount(minOrZero)));
        if (minValue > 0.0 && maxValue > 0.0 && minValue >= maxValue) {
            DialogHelper.showMessage(activity, activity.getResources().getString(R.string.parmis),
                    activity.getResources().getString(R.string.the_max_smaller_min));
            return;
        }
        // Dates are compared as text, so equal or later begin dates are rejected; "2024/03/01"
        // against "2024/03/31" passes.
        if (beginValue.compareToIgnoreCase(endValue) >= 0) {
            DialogHelper.showMessage(activity, activity.getResources().getString(R.string.parmis),
                    activity.getResources().getString(R.string.the_beginning_date_should_not_be_equal_or_after_end_date));
            return;
        }

        Budget b = new Budget();
        b.setTitle(accountText.getText().toString());
        b.setAccountId(accountId);
        b.setMinAmount(minAmount);
        b.setMaxAmount(maxAmount);
        // Empty amounts are saved as "0" rather than an empty string.
        if (minAmount.equals(""))
            b.setMinAmount("0");
        if (maxAmount.equals(""))
            b.setMaxAmount("0");
        b.setParentId(accountIds[0]);
        b.setChildId(accountIds[1]);
        b.setSubChildId(accountIds[2]);
        b.setType(periodTime.getStatusNo());
        b.setBeginDate(beginDate);
        b.setEndDate(endDate);
        b.setEndDateRepeat(endDateRepeat);
        // The repeat flag on the object stays 0; the checkbox state goes to the task as a separate
        // argument.
        b.setRepeat(0);

        if (editMode) {
            // Reusing the loaded budget's id is what tells the save apart from creating a new
            // budget.
            b.setBudgetId(budget.getBudgetId());
        }

        boolean isRepeatable = repeatCheckBox.isChecked();
        SaveBudgetTask saveBudgetTask = new SaveBudgetTask(this, b, isRepeatable);
        // The thread-pool executor lets this task run alongside other AsyncTasks instead of
        // waiting on the default serial queue.
        saveBudgetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
