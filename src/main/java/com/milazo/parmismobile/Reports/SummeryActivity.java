/*
 * Shows a summary report of balances for a chosen period and account, comparing it with an earlier
 * period. onCreate binds the views, installs a four-option period spinner, builds the presenter
 * around a DBContext and fills placeholders through resetViews. The range methods each write
 * fromDateText/toDateText for the current period and compareFromDate/compareToDate for the earlier
 * one, and set the date label. An account picked in SelectReportAccounts comes back through
 * onActivityResult, which stores the ids and calls startLoad to run SummaryLoadTask in the
 * background. onResume reruns the load when needsReload is true, and onDestroy cancels the latest
 * task.
 */
package com.milazo.parmismobile.Reports;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.notify.AppHelper;
import com.example.library.BarChartView;
import com.google.android.gms.internal.measurement.AmountText;
import com.google.firebase.DateConversions;
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps;
import com.milazo.parmismobile.Class.Components.PieView;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.activity.BaseActivity;
import com.milazo.parmismobile.activity.SelectReportAccounts;
import com.milazo.parmismobile.adapter.AccountSelectorAdapter;
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar;
import app.listeners.DateHelper;
import app.dialogs.PickerDialog;
import app.clicklisteners.ClickDispatcher;
import calculator.PersianDate;
import accounting.balance.ExitTransactionCallback;
import digits.DigitConverter;
import theme.ThemeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

import net.simonvt.numberpicker.NumberPicker;

public class SummeryActivity extends BaseActivity {
    public static final int DEFAULT_VALUE = 0;
    public BarChartView barChart;
    public PieView pieView;
    public ImageView ascDescImage;
    public TextView balanceText, accountText, dateText, balanceParentText, balanceChildText, accountChildText, accountParentText, amountCompareText,
            amountCurrentText, amountAverageText, amountBeforeText, beforeText, currentText, compareBeforeText, titleText;
    public Spinner periodSpinner;
    /**
     * Checked and cleared in onResume, so a pending reload runs once when the screen returns to
     * the foreground.
     */
    public boolean needsReload = false;
    /**
     * Holds only the most recent task, because each startLoad replaces it; onDestroy can cancel
     * only this one.
     */
    public SummaryLoadTask loadTask;
    /**
     * Account ids for up to three levels, root first, where -1 marks an unused level; index 0 also
     * selects the special amount styling in getAmountColor and formatAmount.
     */
    public int[] selectedIds = {-1, -1, -1};
    /**
     * Starts at Today, which matches spinner position 0 and the day-comparison labels that
     * resetViews writes.
     */
    public PeriodTimeSummery periodTime = PeriodTimeSummery.Today;
    public DilatingDotsProgressBar progressBar;
    /**
     * Dates of the current period and of the period it is compared with, written by the range
     * methods.
     */
    public String fromDateText, toDateText, compareFromDate, compareToDate;
    public NumberPicker startYearPicker, startMonthPicker, startDayPicker, endYearPicker, endMonthPicker, endDayPicker;
    public ListView billList;
    public ExitTransactionCallback summaryPresenter;
    /**
     * Shared by setCurrentMonthRange and setCurrentDayRange as their source for today's date.
     */
    public final DateHelper calendar = new DateHelper();
    /**
     * Deepest non-empty level of selectedIds, chosen in onActivityResult.
     */
    public int selectedId = -1;
    public int firstId = -1;
    /**
     * Defaults to an empty string so that goBack's equals check works when the intent carries no
     * FromTab extra.
     */
    public String fromTab = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale settings are restored before setContentView so the layout and string resources
        // load in the saved locale.
        AppHelper appHelper = new AppHelper(4, this);
        appHelper.restoreLocaleSettings();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_summery_rep);
        progressBar = findViewById(R.id.progress);

        ImageButton backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new ItemClickListener(4, this, backButton));
        BaseActivity.styleButton(backButton);

        accountText = findViewById(R.id.txtAccount);
        balanceText = findViewById(R.id.txtBalance);
        billList = findViewById(R.id.billList);
        periodSpinner = findViewById(R.id.period_sinnper);
        dateText = findViewById(R.id.txtDate);
        dateText.setOnClickListener(new ClickDispatcher(this, 21));
        accountParentText = findViewById(R.id.txtAcc_parent);
        balanceParentText = findViewById(R.id.txtBalance_parent);
        balanceChildText = findViewById(R.id.txtBalance_child);
        accountChildText = findViewById(R.id.txtAcc_child);
        compareBeforeText = findViewById(R.id.txtCompare_before);
        beforeText = findViewById(R.id.txtBefore);
        amountBeforeText = findViewById(R.id.txtAmount_before);
        currentText = findViewById(R.id.txtCurrent);
        amountCurrentText = findViewById(R.id.txtAmount_current);
        amountCompareText = findViewById(R.id.txtAmount_compare);
        ascDescImage = findViewById(R.id.img_asc_desc);
        amountAverageText = findViewById(R.id.txtAmount_average);
        pieView = findViewById(R.id.pie_view);
        titleText = findViewById(R.id.textView);
        barChart = findViewById(R.id.barchart);

        logScreenView();
        String[] periodOptions = new String[]{
                getResources().getString(R.string.today),
                getResources().getString(R.string.current_week),
                getResources().getString(R.string.current_month),
                getResources().getString(R.string.select_date)
        };
        // The adapter receives the labels in this order, so spinner positions 0 to 3 stand for
        // today, current week, current month and a custom date.
        AccountSelectorAdapter spinnerAdapter = new AccountSelectorAdapter(this, periodOptions);
        logScreenView();
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        periodSpinner.setAdapter(spinnerAdapter);
        // Selecting position 0 here matches the default periodTime of Today.
        periodSpinner.setSelection(0);
        periodSpinner.setOnItemSelectedListener(new PeriodSelectionListener(this, 0));

        // The presenter gets this activity as its context and a DBContext as its gateway before
        // being stored in summaryPresenter.
        ExitTransactionCallback presenter = new ExitTransactionCallback();
        presenter.context = this;
        presenter.gateway = new DBContext(this);
        AppHelper appHelper2 = new AppHelper(4, this);
        appHelper2.restoreLocaleSettings();
        summaryPresenter = presenter;
        resetViews();

        // fromTab is read last and used only by goBack to decide where navigation returns.
        if (getIntent() != null) {
            if (getIntent().hasExtra("FromTab")) {
                fromTab = getIntent().getStringExtra("FromTab");
            }
        }
    }

    public final void startLoad() {
        logScreenView();

        // Reads a comma-separated list of event names; an empty stored value splits into one empty
        // string, which matches nothing, so no event is tracked.
        SharedPreferences prefs = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean traceEnabled = prefs.getBoolean("EnableAdTrace", true);
        String eventSocialService = prefs.getString("AdTraceEvents", "");
        String[] eventList = eventSocialService.split(",");
        ArrayList<String> events = new ArrayList(Arrays.asList(eventList));
        // The event is tracked only when tracing is enabled and the name appears in the list; a
        // duplicate entry in the list tracks it once per occurrence.
        if (traceEnabled) {
            for (String event : events) {
                if (event.equals("piz9q9")) {
                    TextSteps.trackEvent("piz9q9", true);
                }
            }
        }
        // A new task is made on each call because an AsyncTask can be executed only once.
        loadTask = new SummaryLoadTask(this);
        // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of queuing
        // it behind them on the serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Only reapplies the saved locale settings; it is called at the start of many methods so
     * resources resolve in that locale.
     */
    public final void logScreenView() {
        new AppHelper(4, this).restoreLocaleSettings();
    }

    public final void setCurrentMonthRange() {
        logScreenView();
        String currentDate = calendar.getCurrentDateString();
        String normalizedDate = DateConversions.toLocaleDate(currentDate);
        int monthValue = DateConversions.getMonth(normalizedDate);
        int yearValue = DateConversions.getYear(normalizedDate);
        // Builds the year/month prefix with a two-digit month, for example year 1403 and month 5
        // give "1403/05".
        String monthStartStr = yearValue + "" + "/" + String.format("%02d", monthValue);
        monthStartStr = DigitConverter.convert(monthStartStr);
        // The month ends on its own last day in the chosen calendar: a Gregorian or Hijri month
        // on its length, a solar one on day 31 in months 1 to 6 and on day 30 in the rest. Solar
        // month 04 gives "/04/31" and month 08 gives "/08/30".
        String endDay = AppHelper.getCalendarType() == CalendarTypes.Gregorian ? "/" + java.time.YearMonth.of(yearValue, monthValue).lengthOfMonth()
                : AppHelper.getCalendarType() == CalendarTypes.Hijri ? "/" + new org.joda.time.LocalDate(yearValue, monthValue, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue()
                : monthValue <= 6 ? "/31" : "/30";
        String monthStartFull = TextSteps.concat(monthStartStr, "/01");
        String monthEndFull = TextSteps.concat(monthStartStr, endDay);
        fromDateText = DateConversions.convertLocaleDateToShamsi(monthStartFull);
        toDateText = DateConversions.convertLocaleDateToShamsi(monthEndFull);
        // monthStartFull is reused to hold the month name for the label once the range strings are
        // done.
        monthStartFull = DateConversions.getMonthName(this, monthStartFull);
        if (AppHelper.getLocaleType() == LocaleTypes.EnglishUS) {
            // substring(2) keeps the last two digits of the year, so 1403 with the month name
            // gives "03 " followed by the name; EnglishUS puts the year first.
            dateText.setText(String.valueOf(yearValue).substring(2) + " " + monthStartFull);
        } else {
            dateText.setText(monthStartFull + String.valueOf(yearValue).substring(2));
        }
        // Steps back one month for the comparison range, wrapping across the year: month 1 of 1403
        // becomes month 12 of 1402, giving "1402/12/01" and, under the solar rule, "1402/12/30".
        int currentMonth = monthValue - 1;
        logScreenView();
        if (currentMonth == 0) {
            currentMonth = 12;
            yearValue = yearValue - 1;
        }
        String currentYearStr = yearValue + "" + "/";
        String currentMonthStr = String.format("%02d", currentMonth);
        currentYearStr = currentYearStr + currentMonthStr;
        // The end day is chosen again for the comparison month, because its length may differ.
        endDay = AppHelper.getCalendarType() == CalendarTypes.Gregorian ? "/" + java.time.YearMonth.of(yearValue, currentMonth).lengthOfMonth()
                : AppHelper.getCalendarType() == CalendarTypes.Hijri ? "/" + new org.joda.time.LocalDate(yearValue, currentMonth, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue()
                : currentMonth <= 6 ? "/31" : "/30";
        monthStartFull = TextSteps.concat(currentYearStr, "/01");
        monthEndFull = TextSteps.concat(currentYearStr, endDay);
        compareFromDate = DateConversions.convertLocaleDateToShamsi(monthStartFull);
        compareToDate = DateConversions.convertLocaleDateToShamsi(monthEndFull);
    }

    public final void setCurrentDayRange() {
        logScreenView();
        String currentDate = calendar.getCurrentDateString();
        String normalizedDate = DateConversions.toLocaleDate(currentDate);
        // Today is both the start and end of the range, so the query covers a single day.
        fromDateText = DateConversions.convertLocaleDateToShamsi(normalizedDate);
        toDateText = fromDateText;
        String localizedDate = DateConversions.getTextDate(normalizedDate);
        dateText.setText(localizedDate);

        PersianDate currentDateModel = calendar.toPersianDate();

        DateHelper dateHelper = new DateHelper();
        // A separate DateHelper is seeded with today's Persian date and shifted by setPeriod(1);
        // its date becomes both ends of the comparison range.
        dateHelper.setDate(currentDateModel.year, currentDateModel.month, currentDateModel.day);
        dateHelper.setPeriod(1);
        String yesterday = dateHelper.toPersianDate().toString();
        compareFromDate = yesterday;
        compareToDate = yesterday;
    }

    public final void setCompareRange() {
        logScreenView();
        PersianDate weekStartDate = new DateHelper().toPersianDate();
        // The range starts at today's Persian date, formatted with slashes and passed through
        // DigitConverter before it is split.
        fromDateText = DigitConverter.convert(DateHelper.formatDate(weekStartDate));
        int slash1 = fromDateText.indexOf("/");
        int slash2 = fromDateText.lastIndexOf("/");
        // Splits on the first and last slash, so "1403/05/12" gives year 1403, month 5 and day 12;
        // parseInt throws if the text has no slashes or is not numeric.
        int startYear = Integer.parseInt(fromDateText.substring(0, slash1));
        int startMonth = Integer.parseInt(fromDateText.substring(slash1 + 1, slash2));
        int startDay = Integer.parseInt(fromDateText.substring(slash2 + 1));

        DateHelper weekEndDate = new DateHelper();
        weekEndDate.setDate(startYear, startMonth, startDay);
        // The range end is seven days after the start, formatted the same way.
        weekEndDate.addDays(7);
        toDateText = DigitConverter.convert(weekEndDate.toFormattedString());

        String displayStart = DigitConverter.convert(DateConversions.toLocaleDate(fromDateText));
        String displayEnd = DigitConverter.convert(DateConversions.toLocaleDate(toDateText));
        if (AppHelper.getLocaleType() == LocaleTypes.EnglishUS) {
            // substring(5) drops the "yyyy/" prefix so the label shows month/day pairs; EnglishUS
            // shows the end date before the start date.
            dateText.setText(displayEnd.substring(5) + " - " + displayStart.substring(5));
        } else {
            dateText.setText(displayStart.substring(5) + " - " + displayEnd.substring(5));
        }

        logScreenView();
        new DateHelper();
        DateHelper lastWeekStart = new DateHelper();
        lastWeekStart.setDate(startYear, startMonth, startDay);
        // The comparison start is found by applying setPeriod with 3 for the Gregorian calendar
        // and 8 for the others, starting from the same start date.
        if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
            lastWeekStart.setPeriod(3);
        } else {
            lastWeekStart.setPeriod(8);
        }
        String lastWeekStartStr = DateHelper.formatDate(lastWeekStart.toPersianDate());
        // The comparison start string is split the same way as fromDateText so its end can be
        // computed as seven days later.
        slash1 = lastWeekStartStr.indexOf("/");
        slash2 = lastWeekStartStr.lastIndexOf("/");
        int lastStartYear = Integer.parseInt(lastWeekStartStr.substring(0, slash1));
        int lastStartMonth = Integer.parseInt(lastWeekStartStr.substring(slash1 + 1, slash2));
        int lastStartDay = Integer.parseInt(lastWeekStartStr.substring(slash2 + 1));
        DateHelper lastWeekEnd = new DateHelper();
        lastWeekEnd.setDate(lastStartYear, lastStartMonth, lastStartDay);
        lastWeekEnd.addDays(7);
        String lastWeekEndStr = lastWeekEnd.toFormattedString();
        compareFromDate = lastWeekStartStr;
        compareToDate = lastWeekEndStr;
    }

    public void goBack(View view) {
        // Coming from the Reports tab reopens the main screen with the same extra; in every case
        // this activity then finishes.
        if (fromTab.equals("Reports")) {
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.putExtra("FromTab", fromTab);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        logScreenView();

        // Request code 142 matches the one sent by selectAccount, so
        // a cancelled picker leaves the current selection and totals unchanged.
        if (requestCode == 142 && resultCode == Activity.RESULT_OK) {
            if (data.hasExtra("accounts")) {
                String[] accountNames = data.getStringArrayExtra("accounts");
                // The names are shown in reverse array order, index 2 first and index 0 last.
                accountText.setText(accountNames[2] + " - " + accountNames[1] + " - " + accountNames[0]);
            }

            if (data.hasExtra("ids")) {
                selectedIds = data.getIntArrayExtra("ids");
                firstId = selectedIds[0];
                int secondId = selectedIds[1];
                int thirdId = selectedIds[2];
                Log.e("kkk", firstId + "," + secondId + "," + thirdId);

                // Picks the deepest set level: {5,-1,-1} gives 5, {5,8,-1} gives 8 and {5,8,11}
                // gives 11; when only the second id is -1, the third id is still used.
                if (secondId == -1 && thirdId == -1) {
                    selectedId = firstId;
                } else if (thirdId == -1) {
                    selectedId = secondId;
                } else {
                    selectedId = thirdId;
                }

                // A reload starts only when ids come back; names alone update the label without
                // refreshing the totals.
                startLoad();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // goBack runs after the default back handling and may open the main screen before
        // finishing.
        goBack((View) null);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        new AppHelper(4, this).restoreLocaleSettings();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        try {
            // If startLoad never ran, loadTask is null and the resulting NullPointerException is
            // caught and printed here.
            loadTask.cancel(true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        Runtime.getRuntime().gc();
    }

    @Override
    public final void onResume() {
        super.onResume();
        new AppHelper(4, this).restoreLocaleSettings();
        Window window = getWindow();
        // Clearing translucency and enabling system bar backgrounds lets setStatusBarColor take
        // effect with the themed color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this));
        if (needsReload) {
            startLoad();
            needsReload = false;
        }
    }

    public void selectAccount(View view) {
        Intent intent = new Intent(this, SelectReportAccounts.class);
        // The request code here has to match the check in onActivityResult for the result to be
        // handled.
        intent.putExtra("title", getString(R.string.summery_rep));
        startActivityForResult(intent, 142);
    }

    public final void resetViews() {
        logScreenView();
        // Shows a zero balance and placeholder amounts until a load fills in real values.
        balanceText.setText("0");
        balanceText.setTextColor(getResources().getColor(R.color.report_first_text_color));
        // View.INVISIBLE hides the parent and child rows but keeps their layout space.
        accountParentText.setVisibility(View.INVISIBLE);
        balanceParentText.setVisibility(View.INVISIBLE);
        accountChildText.setVisibility(View.INVISIBLE);
        balanceChildText.setVisibility(View.INVISIBLE);
        // The labels describe a day-over-day comparison, matching the default Today period.
        compareBeforeText.setText(getResources().getString(R.string.compared_with_previous_day));
        beforeText.setText(getResources().getString(R.string.yesterday));
        currentText.setText(getResources().getString(R.string.today));
        amountBeforeText.setText("---");
        amountCurrentText.setText("---");
        amountCompareText.setText("---");
        logScreenView();
    }

    public final void showTimePickerDialog() {
        PickerDialog dialog = new PickerDialog(this);
        new AppHelper(4, this).restoreLocaleSettings();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.timepicker_dialog);
        // In landscape the dialog is stretched to full width so all six
        // pickers fit in one row.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            params.copyFrom(window.getAttributes());
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }

        // The six pickers are stored in fields so that the listeners and the OK handler can read
        // their values after the dialog is shown.
        startYearPicker = dialog.findViewById(R.id.start_yearpicker);
        startMonthPicker = dialog.findViewById(R.id.start_monthpicker);
        startDayPicker = dialog.findViewById(R.id.start_daypicker);
        endDayPicker = dialog.findViewById(R.id.end_daypicker);
        endMonthPicker = dialog.findViewById(R.id.end_monthpicker);
        endYearPicker = dialog.findViewById(R.id.end_yearpicker);
        Button okButton = dialog.findViewById(R.id.timepicker_dialog_ok);
        // The listener built with mode 0 is attached to the start month picker and the one with
        // mode 1 to the end month picker.
        DayPickerListener endDayListener = new DayPickerListener(this, 0);
        DayPickerListener monthListener = new DayPickerListener(this, 1);
        startMonthPicker.setOnValueChangedListener(endDayListener);

        // Year range depends on the active calendar
        int minValue;
        int maxValue;
        if (AppHelper.getCalendarType() == CalendarTypes.Gregorian) {
            minValue = 2010;
            maxValue = 2050;
        } else if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
            minValue = 1430;
            maxValue = 1500;
        } else {
            minValue = 1380;
            maxValue = 1450;
        }

        startYearPicker.setMinValue(minValue);
        startYearPicker.setMaxValue(maxValue);
        startYearPicker.setWrapSelectorWheel(true);
        startMonthPicker.setMinValue(1);
        startMonthPicker.setMaxValue(12);
        // Months show localized names in place of numbers 1 to 12.
        startMonthPicker.setDisplayedValues(DateConversions.getMonthNames());
        startDayPicker.setMinValue(1);
        // The start day always allows 31 days, while the end day below allows 30 for Hijri and 31
        // otherwise.
        startDayPicker.setMaxValue(31);

        // The start pickers are preset from a DateHelper shifted by setPeriod(30), converted to
        // the locale calendar and split into year, month and day.
        DateHelper oneMonthAgo = new DateHelper();
        oneMonthAgo.setPeriod(30);
        String oneMonthAgoStr = DateConversions.toLocaleDate(oneMonthAgo.getCurrentDateString());
        int startYearValue = DateConversions.getYear(oneMonthAgoStr);
        int startMonthValue = DateConversions.getMonth(oneMonthAgoStr);
        int startDayValue = DateConversions.getDay(oneMonthAgoStr);
        startYearPicker.setValue(startYearValue);
        startMonthPicker.setValue(startMonthValue);
        startDayPicker.setValue(startDayValue);
        endMonthPicker.setOnValueChangedListener(monthListener);
        endYearPicker.setMinValue(minValue);
        endYearPicker.setMaxValue(maxValue);
        endYearPicker.setWrapSelectorWheel(true);
        endMonthPicker.setMinValue(1);
        endMonthPicker.setMaxValue(12);
        endMonthPicker.setDisplayedValues(DateConversions.getMonthNames());
        endDayPicker.setMinValue(1);
        if (AppHelper.getCalendarType() == CalendarTypes.Hijri) {
            endDayPicker.setMaxValue(30);
        } else {
            endDayPicker.setMaxValue(31);
        }

        // The end pickers are preset to today's date in the locale calendar.
        String currentDateStr = DateConversions.toLocaleDate(new DateHelper().getCurrentDateString());
        int endYearValue = DateConversions.getYear(currentDateStr);
        int endMonthValue = DateConversions.getMonth(currentDateStr);
        int endDayValue = DateConversions.getDay(currentDateStr);
        endYearPicker.setValue(endYearValue);
        endMonthPicker.setValue(endMonthValue);
        endDayPicker.setValue(endDayValue);
        // The OK button gets the dialog so its handler can read the pickers and close it.
        okButton.setOnClickListener(new ItemClickListener(5, this, dialog));
        dialog.show();
    }

    public final int getAmountColor(double amount) {
        logScreenView();

        // When the first selected id is 2, any nonzero amount is green whatever its sign: -50 is
        // green here but red for other accounts.
        if (selectedIds[0] == 2 && amount != 0.0) {
            return getResources().getColor(R.color.Green_amount);
        }

        // Otherwise the sign decides: positive is green, negative is red and zero uses the neutral
        // amount color.
        if (amount > 0.0) {
            return getResources().getColor(R.color.Green_amount);
        } else {
            if (amount < 0.0) {
                return getResources().getColor(R.color.Red_amount);
            }
            return getResources().getColor(R.color.amount_color);
        }
    }

    public final String formatAmount(double amount) {
        logScreenView();
        String amountText;
        // The first selected id 2 with a nonzero amount uses the parenthesized format; zero always
        // falls through to AmountText.
        if (selectedIds[0] == 2 && amount != 0.0) {
            // The pattern puts literal "( " and " )" around a grouped number with up to two
            // decimals, so 1234.5 gives "( 1,234.5 )".
            DecimalFormat formatter = new DecimalFormat("( ###,###.## )");
            String formatted = formatter.format(amount);
            // DecimalFormat writes a negative value as "-( 1,234.5 )", and substring(1) removes
            // the minus, so both signs show the same parenthesized text.
            amountText = "" + (amount < 0.0 ? formatted.substring(1) : formatted);
        } else {
            String formatted = AmountText.format(amount);
            amountText = "" + formatted;
        }
        return amountText;
    }
}
