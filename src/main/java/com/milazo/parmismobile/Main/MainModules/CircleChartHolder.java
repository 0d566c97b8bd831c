/*
 * Builds and drives the circular balance chart. The constructor inflates the layout and calls
 * initViews, which binds views, attaches ChartNavListener handlers, sizes the chart and draws it
 * once through updateChart. updateChart turns the stored ChartLimitType, the year, month and day
 * fields and the offsets into a start and end date. It then loads two balances for that range from
 * DBContext and maps them to arc amounts and percents, a smile shape and an animation. The arrows,
 * the period dialog from timePeriod and the custom-range confirm handler all change this shared
 * state and then call updateChart again.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Class.Animations.CircleAngleAnimation;
import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.Components.Smile;
import com.milazo.parmismobile.Class.Components.arc;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.R;
import app.listeners.DateHelper;
import digits.DigitConverter;
import app.notify.AppHelper;

import java.util.ArrayList;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

public final class CircleChartHolder implements ViewProvider {
    public DateHelper chartModel;
    public ImageView backwardImage;
    public final Context context;
    public NumberPicker endDayPicker;
    public NumberPicker endMonthPicker;
    /**
     * startDate and endDate are the bounds passed to the balance query. "" and "9999/99/99" are
     * the all-time bounds, set here and again by updateChart for limit type 0.
     */
    public String endDate;
    public NumberPicker endYearPicker;
    public arc firstArc;
    /**
     * firstBalance and secondBalance are the absolute totals of the first two accounts from the
     * last query. firstArc is drawn with secondBalance and secondArc with firstBalance.
     */
    public double secondBalance;
    public double firstBalance;
    /**
     * firstPercent and secondPercent are arc fill percents between 9 and 100, both recomputed on
     * every updateChart.
     */
    public int firstPercent;
    public ImageView forwardImage;
    public final LayoutInflater inflater;
    public TextView handleText;
    public final ViewGroup container;
    /**
     * month, day and year are the shown period parts. -1 means none has been chosen yet, so
     * updateChart seeds them from the model's current date.
     */
    public int month;
    public int day;
    public String startDate;
    public int year;
    public NumberPicker startDayPicker;
    public NumberPicker startMonthPicker;
    public NumberPicker startYearPicker;
    public arc secondArc;
    public Smile smile;
    public View rootView;
    public int secondPercent;
    /**
     * dayOffset, monthOffset and yearOffset are arrow steps counted from the model's current date,
     * one per unit. They start at 0 and are reset to 0 when a custom range is confirmed.
     */
    public int dayOffset;
    public int monthOffset;
    public int yearOffset;

    /**
     * context must be an Activity: initViews, called from this constructor, casts it to read the
     * display and the preferences.
     */
    public CircleChartHolder(LayoutInflater layoutInflater, ViewGroup viewGroup, Context context) {
        this.month = -1;
        this.day = -1;
        this.year = -1;
        this.dayOffset = 0;
        this.monthOffset = 0;
        this.yearOffset = 0;
        this.startDate = "";
        this.endDate = "9999/99/99";
        this.firstBalance = 0.0d;
        this.secondBalance = 0.0d;
        if (context != null) {
            androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(context);
        }

        this.rootView = layoutInflater.inflate(R.layout.circlechart, viewGroup, false);
        this.inflater = layoutInflater;
        this.container = viewGroup;
        this.context = context;

        this.chartModel = new DateHelper();
        this.initViews();
    }

    @Override
    public final View getView() {
        // Locale settings are restored on every call. The view is rebuilt only if rootView has
        // been cleared; otherwise the one inflated in the constructor is returned.
        new AppHelper(4, this.context).restoreLocaleSettings();
        if (this.rootView == null) {
            this.rootView = this.inflater.inflate(R.layout.circlechart, this.container, false);
            this.chartModel = new DateHelper();
            this.initViews();
            return this.rootView;
        }
        return this.rootView;
    }

    public final void initViews() {
        this.smile = this.rootView.findViewById(R.id.smile);
        this.handleText = this.rootView.findViewById(R.id.circular_handle);
        this.forwardImage = this.rootView.findViewById(R.id.forward_image);
        this.backwardImage = this.rootView.findViewById(R.id.backward_image);
        // The handle opens the period dialog. The arrows start hidden, and updateChart shows them
        // only for the year, month and day limits.
        this.handleText.setOnClickListener(new ChartNavListener(this, 0));
        this.firstArc = this.rootView.findViewById(R.id.mArc);
        arc arcView = this.firstArc;
        arcView.setType(20);
        this.secondArc = this.rootView.findViewById(R.id.mArc2);
        arc arcView2 = this.secondArc;
        arcView2.setType(30);
        this.forwardImage.setVisibility(View.GONE);
        this.backwardImage.setVisibility(View.GONE);
        this.forwardImage.setOnClickListener(new ChartNavListener(this, 1));
        this.backwardImage.setOnClickListener(new ChartNavListener(this, 2));
        LinearLayout linearLayout = this.rootView.findViewById(R.id.chart_parent);
        Context context = this.context;

        // Example: a portrait 1080×2400 px screen gives max 2400, and widthPixels 1080 is not over
        // 1200, so divisor stays 4 and the chart gets 600 px. A portrait screen 1440 px wide would
        // take divisor 5 and get 480 px.
        android.view.Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        int max = Math.max(height, width);
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int orientation = resources.getConfiguration().orientation;
        int divisor = 4;

        // Larger screens give the chart a smaller share of the long side
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (displayMetrics.widthPixels > 1200) {
                divisor = 5;
            }
        } else if (displayMetrics.heightPixels > 1200) {
            divisor = 5;
        }

        linearLayout.getLayoutParams().height = max / divisor;
        // Draws once at setup with whatever limit type is stored.
        this.updateChart();
    }

    public final void updateChart() {
        Context context = this.context;
        Activity activity = (Activity) context;
        // 0: all, 1: year, 2: month, 3: day, 4: custom range
        int i = activity.getPreferences(0).getInt("ChartLimitType", 0);
        Log.i("determineChartLimit", "" + i);
        // currentDate is the model's date as locale year/month/day text. Its parts are the base
        // for the year, month and day views.
        String currentDate = com.google.firebase.DateConversions.toLocaleDate(DigitConverter.convert(this.chartModel.getDateString()));
        int currentYear = com.google.firebase.DateConversions.getYear(currentDate);
        int currentMonth = com.google.firebase.DateConversions.getMonth(currentDate);
        int currentDay = com.google.firebase.DateConversions.getDay(currentDate);
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i == 4) {
                            // For the custom range the bounds are read back from what the confirm
                            // handler stored, with the all-time bounds as defaults.
                            this.forwardImage.setVisibility(View.GONE);
                            this.backwardImage.setVisibility(View.GONE);
                            this.handleText.setText(R.string.custom_date);
                            this.startDate = activity.getPreferences(0).getString("customDateStart", "");
                            this.endDate = activity.getPreferences(0).getString("customDateEnd", "9999/99/99");
                        }
                    } else {
                        this.forwardImage.setVisibility(View.VISIBLE);
                        this.backwardImage.setVisibility(View.VISIBLE);
                        if (this.day == -1) {
                            this.day = currentDay;
                        }
                        // The day is today moved by dayOffset days, so a step past a month's first
                        // or last day goes on into the month (and year) beside it.
                        DateHelper dayHelper = new DateHelper();
                        dayHelper.setDate(this.chartModel.year, this.chartModel.month, this.chartModel.day);
                        dayHelper.addDays(this.dayOffset);
                        String dayDate = com.google.firebase.DateConversions.toLocaleDate(DigitConverter.convert(dayHelper.getDateString()));
                        // Start and end are the same converted date, so the query covers that
                        // single day.
                        this.endDate = this.startDate = com.google.firebase.DateConversions.convertLocaleDateToShamsi(dayDate);
                        String dayLabel = com.google.firebase.DateConversions.getTextDate(dayDate);
                        this.handleText.setText(dayLabel);
                    }
                } else {
                    this.forwardImage.setVisibility(View.VISIBLE);
                    this.backwardImage.setVisibility(View.VISIBLE);
                    // The month wraps: 0 becomes 12 and 13 becomes 1, while the year stays the
                    // current one. Example: current month 5, month 13 gives monthOffset -4 and
                    // month 1.
                    if (this.month == -1) {
                        this.month = currentMonth;
                    } else if (this.month == 0) {
                        this.monthOffset = 12 - currentMonth;
                        this.month = 12;
                    }
                    if (this.month > 12) {
                        this.monthOffset = -currentMonth + 1;
                        this.month = 1;
                    }
                    // Example: for a Gregorian calendar with month 2 in a leap current year, start
                    // is …/02/01 and end is …/02/29.
                    String monthText = DigitConverter.convert(String.format("%02d", Integer.valueOf(this.month)));
                    String monthStart = currentYear + "/" + monthText + "/01";
                    // A Gregorian or Hijri month ends on its own last day. A solar month up to 6
                    // ends on day 31; every later month ends on day 30.
                    String monthEnd = AppHelper.getCalendarType() == CalendarTypes.Gregorian ? currentYear + "/" + monthText + "/" + java.time.YearMonth.of(currentYear, this.month).lengthOfMonth()
                            : AppHelper.getCalendarType() == CalendarTypes.Hijri ? currentYear + "/" + monthText + "/" + new org.joda.time.LocalDate(currentYear, this.month, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue()
                            : this.month <= 6 ? currentYear + "/" + monthText + "/31" : (this.month <= 6 || this.month > 11) ? currentYear + "/" + monthText + "/30" : currentYear + "/" + monthText + "/30";
                    Log.i("logmonth", "" + monthEnd);
                    // Both bounds pass through convertLocaleDateToShamsi before the query, as in
                    // the year and day branches. The custom bounds were converted when they were
                    // stored.
                    this.startDate = com.google.firebase.DateConversions.convertLocaleDateToShamsi(monthStart);
                    this.endDate = com.google.firebase.DateConversions.convertLocaleDateToShamsi(monthEnd);
                    String monthLabel = com.google.firebase.DateConversions.getMonthName(context, monthStart);
                    this.handleText.setText(monthLabel);
                }
            } else {
                this.forwardImage.setVisibility(View.VISIBLE);
                this.backwardImage.setVisibility(View.VISIBLE);
                // The year is the text before the first "/" of currentDate. It seeds the year
                // field only while that is -1; after that the arrows set it.
                String yearText = currentDate.substring(0, currentDate.indexOf("/"));
                if (this.year == -1) {
                    this.year = Integer.valueOf(yearText);
                }
                this.startDate = com.google.firebase.DateConversions.convertLocaleDateToShamsi(this.year + "/01/01");
                // A Gregorian or Hijri year ends on its last month's own last day; a solar year on 12/29.
                this.endDate = com.google.firebase.DateConversions.convertLocaleDateToShamsi(this.year + "/12/" + (AppHelper.getCalendarType() == CalendarTypes.Gregorian ? java.time.YearMonth.of(this.year, 12).lengthOfMonth()
                        : AppHelper.getCalendarType() == CalendarTypes.Hijri ? new org.joda.time.LocalDate(this.year, 12, 1, org.joda.time.chrono.IslamicChronology.getInstance()).dayOfMonth().getMaximumValue() : 29));
                this.handleText.setText(context.getString(R.string.year) + this.year);
            }
        } else {
            this.forwardImage.setVisibility(View.GONE);
            this.backwardImage.setVisibility(View.GONE);
            this.endDate = "9999/99/99";
            this.startDate = "";
            this.handleText.setText(context.getString(R.string.all_transactions));
        }
        // Only the first two entries of the result are read, as absolute values, so the list must
        // hold at least two or get(1) throws.
        DBContext dBContext = new DBContext(context);
        boolean[] flags = {true, true, false, false, false, false, false, false, false, false, false};
        List balances = new ArrayList();
        balances = dBContext.getFirstPageBalanceLimited(flags, this.startDate, this.endDate);
        Log.e("fillAmounts", "" + this.startDate + "|" + this.endDate);
        this.firstBalance = Math.abs(((Account) balances.get(0)).getTotalBalance());
        double abs = Math.abs(((Account) balances.get(1)).getTotalBalance());
        this.secondBalance = abs;
        // Example: firstBalance 200 and secondBalance 50 give (int)(25.0)+1 = 26, so firstPercent
        // is 26 and secondPercent 100. 1000 against 5 gives 1, which is raised to the floor of 9.
        // Equal non-zero balances give 50 and 50; both zero give 9 and 9.
        if (this.firstBalance > abs) {
            int percent = ((int) ((abs / this.firstBalance) * 100.0d)) + 1;
            this.firstPercent = percent;
            if (percent < 9) {
                this.firstPercent = 9;
            }
            this.secondPercent = 100;
        } else if (this.firstBalance < this.secondBalance) {
            int percent = ((int) ((this.firstBalance / this.secondBalance) * 100.0d)) + 1;
            this.secondPercent = percent;
            if (percent < 9) {
                this.secondPercent = 9;
            }
            this.firstPercent = 100;
        } else if (this.firstBalance == 0.0d && this.firstBalance == 0.0d) {
            this.firstPercent = 9;
            this.secondPercent = 9;
        } else {
            this.firstPercent = 50;
            this.secondPercent = 50;
        }
        // Smile shape is 1, 2 or 3 when the first balance is larger, smaller or equal.
        if (this.firstBalance > this.secondBalance) {
            this.smile.shape = 1;
        } else if (this.firstBalance < this.secondBalance) {
            this.smile.shape = 2;
        } else {
            this.smile.shape = 3;
        }
        // The angle is reset to 10 before the animation reads it as fromAngle, so each redraw
        // swings from 10 to 140 over 1400 ms.
        this.smile.setAngle(10.0f);
        Smile smile = this.smile;
        CircleAngleAnimation eventFilter = new CircleAngleAnimation();
        eventFilter.fromAngle = smile.getAngle();
        eventFilter.toAngle = 140;
        eventFilter.target = smile;
        eventFilter.setDuration(1400L);
        this.smile.startAnimation(eventFilter);
        // Amounts are crossed to match the percents: firstArc gets secondBalance with
        // firstPercent, which is secondBalance's share of the larger balance.
        this.firstArc.setAmount(this.secondBalance);
        this.secondArc.setAmount(this.firstBalance);
        this.firstArc.setPercent(this.firstPercent);
        this.secondArc.setPercent(this.secondPercent);
        arc arcView = this.firstArc;
        // An exception from invalidate is ignored. draw then runs on a new Canvas that has no
        // bitmap.
        try {
            arcView.invalidate();
        } catch (Exception ignored) {
        }
        arcView.draw(new Canvas());
        arc arcView2 = this.secondArc;
        try {
            arcView2.invalidate();
        } catch (Exception ignored) {
        }
        arcView2.draw(new Canvas());
    }

    public void timePeriod(View view) {
        Context context = this.context;
        Dialog dialog = new Dialog(context);
        // FEATURE_NO_TITLE must be requested before setContentView or Android
        // throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        new AppHelper(4, context).restoreLocaleSettings();
        dialog.setContentView(R.layout.time_filter_dialog);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button button = dialog.findViewById(R.id.timefilter_all);
        Button button2 = dialog.findViewById(R.id.timefilter_year);
        Button button3 = dialog.findViewById(R.id.timefilter_month);
        Button button4 = dialog.findViewById(R.id.timefilter_week);
        Button button5 = dialog.findViewById(R.id.timefilter_custom);
        Button button6 = dialog.findViewById(R.id.timefilter_day);
        // The week button is hidden. The other five pass modes 0 to 4, the same numbering as the
        // limit types listed in updateChart.
        button4.setVisibility(View.GONE);
        button.setOnClickListener(new PeriodDialogListener(this, dialog, 0));
        button2.setOnClickListener(new PeriodDialogListener(this, dialog, 1));
        button3.setOnClickListener(new PeriodDialogListener(this, dialog, 2));
        button6.setOnClickListener(new PeriodDialogListener(this, dialog, 3));
        button5.setOnClickListener(new PeriodDialogListener(this, dialog, 4));
        dialog.show();
    }
}
