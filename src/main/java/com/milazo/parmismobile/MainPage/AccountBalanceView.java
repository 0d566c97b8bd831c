/*
 * Builds one card of the main page that lists the sub-accounts of either funds (type 3) or banks
 * (type 4) with their balances for a chosen period, a total, and a pie chart of their shares. The
 * chosen period kind (none, year, month or day) is stored as an int in the hosting Activity's
 * preferences under prefKey. The offset from today is kept in the YearDiff, MonthDiff and DayDiff
 * fields. Every change of period goes through updateListData: determineChartLimit first turns the
 * stored kind and offsets into firstDate and secDate, then DBContext is queried with those bounds
 * and the list, sum, chart and empty alert are refreshed.
 */
package com.milazo.parmismobile.MainPage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milazo.parmismobile.Adapter.AdapterMainActivityBalances;
import com.milazo.parmismobile.AddBankAccounts;
import com.milazo.parmismobile.AddSubaccounts;
import com.milazo.parmismobile.Helper.AmountTextColor;
import com.milazo.parmismobile.Helper.AmountTextLocalize;
import com.milazo.parmismobile.Helper.DBContext;
import com.milazo.parmismobile.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Helper.dateFormatter;
import com.milazo.parmismobile.MainPageSetting;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.components.PieHelper;
import com.milazo.parmismobile.components.PieView;
import com.milazo.parmismobile.dt.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves one card, and the constructor inflates and wires the layout at once. The
 * Context passed in must be an Activity, because the period kind is read and written through an
 * Activity cast.
 */
public class AccountBalanceView implements IAccountBalance {
    private final Context _context;
    private View _view;
    LayoutInflater _inflater;
    ViewGroup _parent;
    /**
     * 3 means funds and 4 means banks
     */
    int type;
    ListView lvsub;
    /**
     * True while the collapse arrow has hidden the card body; only the collapse listener flips it.
     */
    boolean collapsed = false;
    ImageView collapse;
    RelativeLayout rlChart, sepShowChart;
    ImageView showChart;
    /**
     * Whether the pie chart is displayed; the preference written by showChart always holds the
     * opposite of this value.
     */
    boolean chartShown;
    TextView title, timeLimit;
    String _type, titleText;
    String accountTitle;
    SharedPreferences _pref;
    /**
     * Accounts from the last query, with the add pseudo item appended when the query returned any;
     * the collapse listener reads its size to decide whether to show the empty alert.
     */
    List<Account> rootList;
    /**
     * Bounds of the period handed to both the database query and the list adapter; these starting
     * values are the same ones determineChartLimit sets for the no-limit case.
     */
    String secDate = "9999/99/99";
    String firstDate = "";
    TextView sumText;
    LinearLayout footerLayout;
    TextView textView;
    private PieView _pieView;
    RelativeLayout rlEmpty, sepForward, sepBackward;
    private ImageView forward;
    private ImageView backward;
    LinearLayout header;
    /**
     * -1 means not yet chosen, and determineChartLimit then fills the value from today's date;
     * determineChartLimit wraps selectedMonth back into 1..12.
     */
    int selectedMonth = -1;
    int selectedDay = -1;
    int selectedYear = -1;
    /*holds the difference between the selected year and the current year
    this is used to calculate the next or previous year*/
    int YearDiff = 0;
    /**
     * Offsets in months and days from today. Each forward or back press moves them by one, and
     * picking the matching filter in the dialog resets them to 0.
     */
    int MonthDiff = 0;
    int DayDiff = 0;
    /**
     * Supplies today's date in the Iranian calendar; determineChartLimit also copies its year,
     * month and day into a second formatter for day stepping.
     */
    JavaDateFormatter jdf = new JavaDateFormatter();
    DBContext db;
    ImageView headerImage;
    /**
     * This code indicates what type of chart limit is selected
     */
    private enum chartLimitTypes {
        /**
         * no limit at all
         */
        NoLimit(0),
        /**
         * year is selected
         */
        Year(1),
        /**
         * month is selected
         */
        Month(2),
        /**
         * day is selected
         */
        Day(3),
        /**
         * custom date is selected
         */
        chosenDate(4);

        /**
         * The int stored in preferences for this kind. Values 0 to 3 match the cases of the
         * switches in determineChartLimit, dateForward and dateBackward; 4 has no case there, so a
         * stored 4 leaves the bounds as they were.
         */
        private int x;

        chartLimitTypes(int x) {
            this.x = x;
        }

        int getx() {
            return x;
        }
    }

    /**
     * Preference key under which this card stores its period kind; funds and banks get separate
     * keys, so each card keeps its own filter.
     */
    final String prefKey;

    public AccountBalanceView(LayoutInflater inflater, ViewGroup parent,
                              Context context, int type) {
        _view = inflater.inflate(R.layout.accountbalances, parent, false);
        _inflater = inflater;
        _parent = parent;
        _context = context;
        this.type = type;
        // Any type other than 3 or 4 leaves titleText unset.
        if (type == 3)
            titleText = _context.getString(R.string.funds);
        else if (type == 4)
            titleText = _context.getString(R.string.banks);

        // Type 4 uses the banks key; every other type uses the funds key.
        String prefNameAcc = "FundsLimitType";
        if (type == 4)
            prefNameAcc = "BanksLimitType";
        prefKey = prefNameAcc;

        // makeView reads _context and type, so both must be assigned before this call.
        makeView();
    }

    @Override
    public View getView() {

        // The constructor always inflates, so this branch runs only if _view has been cleared; it
        // then builds and wires a fresh view.
        if (_view == null) {
            _view = _inflater.inflate(R.layout.accountbalances, _parent, false);
            makeView();
        }
        return _view;

    }

    /**
     * Looks up all child views, styles the card, restores the chart state, loads the data once and
     * attaches every click handler. The lookups must come first because showChart and
     * updateListData use those fields.
     */
    private void makeView() {
        lvsub = (ListView) _view.findViewById(R.id.balanceList);
        collapse = (ImageView) _view.findViewById(R.id.collapse);
        rlChart = (RelativeLayout) _view.findViewById(R.id.chart);
        showChart = (ImageView) _view.findViewById(R.id.showChart);
        title = (TextView) _view.findViewById(R.id.txt_title);
        timeLimit = (TextView) _view.findViewById(R.id.timeLimit);
        forward = (ImageView) _view.findViewById(R.id.forward_image);
        backward = (ImageView) _view.findViewById(R.id.backward_image);
        sumText = (TextView) _view.findViewById(R.id.sum);
        footerLayout = (LinearLayout) _view.findViewById(R.id.footer);
        textView = (TextView) _view.findViewById(R.id.textView);
        _pieView = (PieView) _view.findViewById(R.id.pie_view);
        headerImage = (ImageView) _view.findViewById(R.id.acc_pic);
        rlEmpty = (RelativeLayout) _view.findViewById(R.id.rlEmpty);
        header = (LinearLayout) _view.findViewById(R.id.header);
        sepShowChart = (RelativeLayout) _view.findViewById(R.id.sepShowChart);
        sepForward = (RelativeLayout) _view.findViewById(R.id.sepForward);
        sepBackward = (RelativeLayout) _view.findViewById(R.id.sepBackward);
        TextView titleEmpty = (TextView) _view.findViewById(R.id.titleEmpty);
        TextView alertEmpty = (TextView) _view.findViewById(R.id.alertEmpty);
        RelativeLayout back_view = (RelativeLayout) _view.findViewById(R.id.back_view);
        // Type 3 gets the funds look, and every other type takes the banks branch.
        if (type == 3) {//funds
            headerImage.setImageResource(R.drawable.fundmain);
            titleEmpty.setText(R.string.no_funds);
            alertEmpty.setText(R.string.click_add_fund);
            back_view.setBackgroundColor(Color.parseColor("#669999"));
        } else {//banks
            headerImage.setImageResource(R.drawable.bankmain);
            titleEmpty.setText(R.string.no_banks);
            alertEmpty.setText(R.string.click_add_bank);
            back_view.setBackgroundColor(Color.parseColor("#645895"));
        }

        title.setText(titleText);

        // accountTitle and _pref must be ready before showChart, which writes the chart preference
        // under "piechart" plus this title.
        accountTitle = getAcconutTitle();
        _pref = _context.getSharedPreferences("parmisPreference", 0);
        // The stored flag is the opposite of the last shown state, and the showChart call right
        // after flips it back. For example, a stored false becomes chartShown true, the chart is
        // shown, and false is written again.
        chartShown = _pref.getBoolean("piechart" + accountTitle, false);
        showChart();
        // The database helper must exist before updateListData queries it.
        db = new DBContext(_context);
        updateListData();
        showChart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showChart();

            }
        });
        ImageView settings = (ImageView) _view.findViewById(R.id.settings);
        // Opens the period dialog. Each button stores its kind under prefKey, resets the matching
        // offset and calls updateListData. That call recomputes firstDate and secDate from the
        // stored kind and the selected values, so determineChartLimit's result replaces the bounds
        // the handlers set.
        timeLimit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(_context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.time_filter_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                Button all;
                Button year;
                Button month;
                Button week;
                Button custom;
                Button today;

                all = (Button) dialog.findViewById(R.id.timefilter_all);
                year = (Button) dialog.findViewById(R.id.timefilter_year);
                month = (Button) dialog.findViewById(R.id.timefilter_month);
                week = (Button) dialog.findViewById(R.id.timefilter_week);
                custom = (Button) dialog.findViewById(R.id.timefilter_custom);
                today = (Button) dialog.findViewById(R.id.timefilter_day);
                // Only all, year, month and today are offered; the week and custom choices are
                // hidden.
                week.setVisibility(View.GONE);
                custom.setVisibility(View.GONE);

                all.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt(prefKey, chartLimitTypes.NoLimit.getx()).commit();
                        // With 0 stored, determineChartLimit hides the arrows and restores the
                        // no-limit bounds.
                        updateListData();
                        dialog.dismiss();
                    }
                });
                year.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The year is the text before the first slash of today's locale date. For
                        // year part Y, the bounds run from Y/01/01 to Y+1/01/01.
                        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());
                        int first = date.indexOf("/");
                        String year = date.substring(0, first);
                        date = year + "/01/01";
                        firstDate = dateFormatter.convertLocaleDateToShamsi(_context, date);
                        date = (Integer.valueOf(year) + 1) + "/01/01";
                        secDate = dateFormatter.convertLocaleDateToShamsi(_context, date);
                        // Setting selectedYear to the current year and YearDiff to 0 makes later
                        // arrow steps count from this year.
                        selectedYear = Integer.valueOf(year);
                        YearDiff = 0;
                        ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt(prefKey, chartLimitTypes.Year.getx()).commit();
                        updateListData();
                        dialog.dismiss();
                    }
                });
                month.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());
                        int iMonth = dateFormatter.getMonth(date);
                        int iYear = dateFormatter.getYear(date);
                        String tempFirstDate = "";
                        String tempSecDate = "";
                        final int monthsPerYear = 12;
                        // December's range ends on the first day of the next year; every other
                        // month ends on the first day of the following month in the same year,
                        // e.g. month 11 gives iYear/11/01 to iYear/12/01.
                        if (iMonth != monthsPerYear) {
                            tempFirstDate = iYear + "/" + String.format("%02d", iMonth) + "/01";
                            tempSecDate = iYear + "/" + String.format("%02d", iMonth + 1) + "/01";
                        } else {
                            tempFirstDate = iYear + "/" + String.format("%02d", iMonth) + "/01";
                            tempSecDate = (iYear + 1) + "/" + String.format("%02d", 1) + "/01";
                        }
                        firstDate = dateFormatter.convertLocaleDateToShamsi(_context, tempFirstDate);
                        secDate = dateFormatter.convertLocaleDateToShamsi(_context, tempSecDate);
                        // Setting selectedMonth to today's month and MonthDiff to 0 restarts arrow
                        // stepping from the current month.
                        selectedMonth = iMonth;
                        MonthDiff = 0;
                        ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt(prefKey, chartLimitTypes.Month.getx()).commit();
                        updateListData();
                        dialog.dismiss();
                    }
                });
                today.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());
                        int iYear = dateFormatter.getYear(date);
                        int iMonth = dateFormatter.getMonth(date);
                        int iDay = dateFormatter.getDay(date);
                        // Month and day are zero-padded to two digits, so this date has the same
                        // shape as the other bounds.
                        String tempDate = iYear + "/" + String.format("%02d", iMonth) + "/" + String.format("%02d", iDay);
                        selectedDay = iDay;
                        DayDiff = 0;
                        firstDate = dateFormatter.convertLocaleDateToShamsi(_context, tempDate);
                        // A single day uses the same value for both bounds.
                        secDate = firstDate;

                        int m = chartLimitTypes.Day.getx();
                        ((Activity) _context).getPreferences(Context.MODE_PRIVATE).edit().putInt(prefKey, m).commit();
                        updateListData();
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
        // Opens a small menu whose settings button starts the MainPageSetting activity; its add
        // button only closes the menu.
        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(_context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.settingmenufirstpage);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                Button settings;
                Button add;
                Button hide;
                settings = (Button) dialog.findViewById(R.id.settings);
                add = (Button) dialog.findViewById(R.id.add);
                hide = (Button) dialog.findViewById(R.id.hide);
                settings.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(_context, MainPageSetting.class);
                        _context.startActivity(intent);
                        dialog.dismiss();
                    }
                });
                add.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });
                hide.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                    }
                });
                dialog.show();
            }
        });
        // Collapsing hides the list, chart, empty alert, footer and header together. Expanding
        // brings back the list, footer and header, shows the chart only if chartShown is true, and
        // shows the empty alert again when the last query found nothing.
        collapse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (collapsed == false) {
                    lvsub.setVisibility(View.GONE);
                    rlChart.setVisibility(View.GONE);
                    rlEmpty.setVisibility(View.GONE);
                    footerLayout.setVisibility(View.GONE);
                    header.setVisibility(View.GONE);
                    collapse.setImageResource(R.drawable.down);
                    collapsed = true;
                } else {
                    lvsub.setVisibility(View.VISIBLE);
                    footerLayout.setVisibility(View.VISIBLE);
                    header.setVisibility(View.VISIBLE);
                    collapse.setImageResource(R.drawable.top);
                    if (!chartShown)
                        rlChart.setVisibility(View.GONE);
                    else
                        rlChart.setVisibility(View.VISIBLE);
                    // The updateListData call in makeView has already filled rootList by the time
                    // this click can happen.
                    if (rootList.size() == 0)
                        showAlertEmpty(true);
                    collapsed = false;
                }
            }
        });
        forward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dateForward();
            }
        });
        backward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dateBackward();
            }
        });

        // This add area of the card is separate from the add pseudo item in the list; it opens the
        // screen for a new fund or bank.
        RelativeLayout add = (RelativeLayout) _view.findViewById(R.id.addAccount);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAccount();
            }
        });
    }

    /**
     * This method is called when forward button is clicked
     * called when forward arrow clicked
     * it calculates next date and updates list view
     */
    private void dateForward() {
        // Reads the stored kind and moves only the matching offset one step forward. The selected
        // value is today's part plus the offset: for example, in month 5 two presses give
        // MonthDiff 2 and selectedMonth 7, and updateListData turns that into bounds. With no
        // limit stored, nothing happens.
        int c = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt(prefKey, 0);
        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());
        int iYear = dateFormatter.getYear(date);
        int iMonth = dateFormatter.getMonth(date);
        int iDay = dateFormatter.getDay(date);
        switch (c) {
            case 1: // year
                selectedYear = iYear + (++YearDiff);
                updateListData();
                break;
            case 2: // month
                selectedMonth = iMonth + (++MonthDiff);
                updateListData();
                break;
            case 3: // day
                // For days only DayDiff counts: determineChartLimit steps from today by DayDiff
                // and checks selectedDay only against -1, so a value past the month's length is
                // never used as a day.
                selectedDay = iDay + (++DayDiff);
                updateListData();
                break;
            default:
                break;
        }
    }

    /**
     * This method is called when back arrow is clicked
     * this method calculates previous date and updates list
     */
    private void dateBackward() {
        // Mirror of dateForward, with the stored kind's offset dropping by one; e.g. in year mode
        // one press from YearDiff 0 gives selectedYear one below the current year.
        int c = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt(prefKey, 0);
        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());
        int iYear = dateFormatter.getYear(date);
        int iMonth = dateFormatter.getMonth(date);
        int iDay = dateFormatter.getDay(date);
        switch (c) {
            case 1: // year
                selectedYear = iYear + (--YearDiff);
                updateListData();
                break;
            case 2: // month
                // Stepping back from month 1 gives selectedMonth 0, which determineChartLimit
                // wraps to 12.
                selectedMonth = iMonth + (--MonthDiff);
                updateListData();
                break;
            case 3: // day
                selectedDay = iDay + (--DayDiff);
                updateListData();
                break;
            default:
                break;
        }
    }

    /**
     * calculate the sum of all balances
     */
    private void setSum(List<Account> rootList) {
        // Adds up the total balance of every listed item; the add pseudo item carries 0, so it
        // leaves the sum unchanged. The text is localized and colored by AmountTextColor from the
        // sum.
        Double sum = 0.0;

        for (int i = 0; i < rootList.size(); i++) {
            sum += rootList.get(i).getTotalBalance();

        }
        sumText.setText(AmountTextLocalize.checkAmount(sum));
        sumText.setTextColor(new AmountTextColor(_context).getAmountColor(sum));

    }

    /**
     * calculates balances percentages in accountList and
     * adds them to pieHelperArrayList and then calls setDate
     * method of pieView
     */
    private void setPieView(PieView pieView, List<Account> accounts) {
        // Slices are shares of the sum of absolute balances, so negative balances count by their
        // size.
        final ArrayList<PieHelper> pieHelperArrayList = new ArrayList<PieHelper>();
        double sum = 0.0;
        for (int i = 0; i < accounts.size(); i++) {
            sum += Math.abs(accounts.get(i).getTotalBalance());
        }
        float other = 0.0f;
        // Accounts under 5 percent are merged into one other slice. For example, balances 90, -5,
        // 3 and 2 give slices of 90 and 5 percent, plus other at 5 percent.
        final float threashold = 5;

        for (Account a : accounts) {

            // The add pseudo item has a 0 balance, so it adds 0 to other. When sum is 0, each
            // ratio is 0/0, which is NaN and fails both the threshold test and the other > 0 test,
            // so only the no-data slice below is added.
            float percent = (float) (Math.abs((float) (a.getTotalBalance() / sum) * 100));
            if (percent >= threashold) {
                pieHelperArrayList.add(new PieHelper(percent, a.getTitle()));
            } else {
                other += percent;
            }
        }
        if (other > 0)
            pieHelperArrayList.add(new PieHelper(other, _context.getString(R.string.other)));
        // A zero total, including an empty list, shows one full slice labelled as no data.
        if (sum == 0)
            pieHelperArrayList.add(new PieHelper(100, _context.getString(R.string.does_not_data)));
        pieView.setDate(pieHelperArrayList);
        pieView.setOnPieClickListener(new PieView.OnPieClickListener() {

            @Override
            public void onPieClick(int index) {
                // Index -999 is treated as no slice selected and clears the caption; any other
                // index is looked up in the slice list built above.
                if (index != -999)
                    textView.setText(pieHelperArrayList.get(index).getTitle());
                else
                    textView.setText("");
            }
        });
    }

    /**
     * Shows or hide piechart according to the current situation
     * and keeps the change in preference
     */
    private void showChart() {

        // The stored flag is the inverse of the new state: showing the chart writes false and
        // hiding it writes true. makeView relies on this by toggling once after reading the flag.
        if (chartShown == false) {
            rlChart.setVisibility(View.VISIBLE);
            showChart.setImageResource(R.drawable.piechartmainon);
            chartShown = true;
            _pref.edit().putBoolean("piechart" + accountTitle, false).commit();
        } else {
            rlChart.setVisibility(View.GONE);
            showChart.setImageResource(R.drawable.piechartmain);
            chartShown = false;
            _pref.edit().putBoolean("piechart" + accountTitle, true).commit();
        }
    }

    /**
     * Returns accounts title
     */
    private String getAcconutTitle() {
        // This title is the suffix of the chart preference key: "funds" for any type but 4.
        String accountTitle = "funds";
        if (type == 4)
            accountTitle = "banks";
        return accountTitle;
    }

    /**
     * this method creates a pseudo item for the end of accountList
     * to help creating add icon in the list view and also to
     * detect that clicked item was the add element
     */
    private Account add() {
        // The pseudo item gets a negative id matching the card type, -3 or -4, and zero balances,
        // so the sum and the chart shares are unaffected.
        Account temp = new Account();
        temp.setTitle(_context.getString(R.string.add));
        temp.setBalance(0.0);
        temp.setTotalBalance(0.0);
        if (type == 3) {
            temp.setId(-3);
        } else
            temp.setId(-4);

        return temp;
    }

    /**
     * This method uses chart limit type in preferance to calculate
     * the limit dates and updates the time limit controls
     */
    private void determineChartLimit() {
        // Same date source as the arrow handlers: the kind comes from preferences, and today's
        // year, month and day come from jdf.
        int c = ((Activity) _context).getPreferences(Context.MODE_PRIVATE).getInt(prefKey, 0);
        String date = dateFormatter.convertLocaleDate(_context, jdf.getIranianDateFormatted());
        int iYear = dateFormatter.getYear(date);
        int iMonth = dateFormatter.getMonth(date);
        int iDay = dateFormatter.getDay(date);
        switch (c) {
            case 0: // no limit
                // With no limit, the arrows and their separators are hidden and the bounds go back
                // to the field defaults.
                forward.setVisibility(View.INVISIBLE);
                backward.setVisibility(View.INVISIBLE);
                sepForward.setVisibility(View.INVISIBLE);
                sepBackward.setVisibility(View.INVISIBLE);
                secDate = "9999/99/99";
                firstDate = "";
                timeLimit.setText(_context.getString(R.string.all_transactions));
                break;
            case 1: // year
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                sepForward.setVisibility(View.VISIBLE);
                sepBackward.setVisibility(View.VISIBLE);
                int first = date.indexOf("/");
                String year = date.substring(0, first);
                // selectedYear falls back to today's year only on first use; after that it keeps
                // the value set by the arrows or the dialog.
                if (selectedYear == -1)
                    selectedYear = Integer.valueOf(year);
                date = selectedYear + "/01/01";
                firstDate = dateFormatter.convertLocaleDateToShamsi(_context, date);
                date = (selectedYear + 1) + "/01/01";
                secDate = dateFormatter.convertLocaleDateToShamsi(_context, date);
                timeLimit.setText(_context.getString(R.string.year) + selectedYear);
                break;
            case 2: // month
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                sepForward.setVisibility(View.VISIBLE);
                sepBackward.setVisibility(View.VISIBLE);
                // These wraps keep selectedMonth in 1..12 and rewrite MonthDiff so the next arrow
                // step continues from the wrapped month. With today in month 3, stepping back to 0
                // gives 12 and MonthDiff 9; stepping forward from there to 13 gives 1 and
                // MonthDiff -2.
                if (selectedMonth == -1)
                    selectedMonth = iMonth;
                else if (selectedMonth == 0) {
                    MonthDiff = 12 - iMonth;
                    selectedMonth = 12;
                }
                if (selectedMonth > 12) {
                    MonthDiff = 1 - iMonth;
                    selectedMonth = 1;
                }
                final int monthsPerYear = 12;
                String tempFirtDate;
                String tempSecDate;
                // Both bounds take their year part from today's iYear; only December's end bound
                // moves to iYear+1.
                if (selectedMonth != monthsPerYear) {
                    tempFirtDate = iYear + "/" + String.format("%02d", selectedMonth) + "/01";
                    tempSecDate = iYear + "/" + String.format("%02d", selectedMonth + 1) + "/01";
                } else {
                    tempFirtDate = iYear + "/" + String.format("%02d", selectedMonth) + "/01";
                    tempSecDate = (iYear + 1) + "/" + String.format("%02d", 1) + "/01";
                }
                firstDate = dateFormatter.convertLocaleDateToShamsi(_context, tempFirtDate);
                secDate = dateFormatter.convertLocaleDateToShamsi(_context, tempSecDate);

                // The label is the month name taken from the first bound.
                String monthName = dateFormatter.getMonthName(_context, tempFirtDate);
                timeLimit.setText(monthName);
                break;
            case 3: // day
                forward.setVisibility(View.VISIBLE);
                backward.setVisibility(View.VISIBLE);
                sepForward.setVisibility(View.VISIBLE);
                sepBackward.setVisibility(View.VISIBLE);
                // selectedDay is only marked as set here; the day actually shown comes from
                // DayDiff.
                if (selectedDay == -1)
                    selectedDay = iDay;
                String tempDate = "";

                // The day is today moved by DayDiff days, so a step past a month's first or last
                // day goes on into the month (and year) beside it.
                JavaDateFormatter dayJdf = new JavaDateFormatter();
                dayJdf.setIranianDate(jdf.getIranianYear(), jdf.getIranianMonth(), jdf.getIranianDay());
                dayJdf.nextDay(DayDiff);
                tempDate = dateFormatter.convertLocaleDate(_context, dayJdf.getIranianDateFormatted());
                firstDate = dateFormatter.convertLocaleDateToShamsi(_context, tempDate);
                // Day mode also uses one value for both bounds, and the label is the text form of
                // that date.
                secDate = firstDate;
                String textDate = dateFormatter.getTextDate(_context, tempDate);
                timeLimit.setText(textDate);
                break;
            default:
                break;
        }
    }

    /**
     * This method calls determineChartLimit
     * to calculate proper limit dates
     * then fills the list and adjust interface
     */
    private void updateListData() {
        // determineChartLimit must run first, so firstDate and secDate match the stored kind
        // before the query and the adapter use them.
        determineChartLimit();
        rootList = db.getSubaccountsOfAccountWithValue(type, firstDate, secDate);
        // The add pseudo item is appended only to a non-empty result. An empty result stays empty
        // and shows the alert instead of a lone add row.
        if (rootList.size() > 0)
            rootList.add(add());

        setSum(rootList);
        // A new adapter is set on every refresh, with the same bounds the query used.
        lvsub.setAdapter(new AdapterMainActivityBalances(_context, android.R.layout.simple_list_item_1, rootList, firstDate, secDate));
        setPieView(_pieView, rootList);
        if (rootList.size() == 0)
            showAlertEmpty(true);
        else
            showAlertEmpty(false);

    }

    /**
     * shows or removes empty account list alert
     */
    private void showAlertEmpty(boolean show) {
        // The empty alert replaces the chart and its toggle. Hiding the alert restores the toggle
        // and shows the chart again only when chartShown is true.
        if (show) {
            rlEmpty.setVisibility(View.VISIBLE);
            rlChart.setVisibility(View.GONE);
            showChart.setVisibility(View.GONE);
            sepShowChart.setVisibility(View.GONE);
        } else {
            rlEmpty.setVisibility(View.GONE);
            showChart.setVisibility(View.VISIBLE);
            sepShowChart.setVisibility(View.VISIBLE);
            if (chartShown)
                rlChart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * opens the activity for adding a fund or a bank account
     */
    public void addAccount() {
        Intent intent;
        // Funds open AddSubaccounts with the MustReturn extra set to "3"; every other type opens
        // AddBankAccounts.
        if (type == 3) {
            intent = new Intent(_context, AddSubaccounts.class);
            intent.putExtra("MustReturn", "3");
        } else {
            intent = new Intent(_context, AddBankAccounts.class);
        }
        _context.startActivity(intent);
    }
}
