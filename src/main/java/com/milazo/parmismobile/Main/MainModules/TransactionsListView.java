/*
 * Builds and runs one main-page card that lists either cost (type 1) or income (type 2)
 * transactions for a single day or week. The card also shows a total, a pie chart of per-account
 * shares and a collapsible body. The constructor inflates the layout and calls makeView, which
 * binds the widgets, loads today's rows and wires the buttons. Each later change of period (daily
 * or weekly button, dateBackward, dateForward) replaces rootList with a fresh database query and
 * then calls updateListData, which refreshes the adapter, the total, the chart and the empty-state
 * panel. The mode in dailyOrWeekly, the day in today and the week start in startWeekDate are
 * shared state that these methods read and update.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.budget.indicator.GaugeSegment;
import com.milazo.parmismobile.Class.Components.PieView;
import com.milazo.parmismobile.Class.DateTimeData;
import com.milazo.parmismobile.Class.Helper.CustomDialog;
import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Class.utility.utility;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.NumFa;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.TableModules.ActivityTableModule;
import com.milazo.parmismobile.TableModules.FiscalYearsTableModule;
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.adapter.AdapterMainPageTransactions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements ITransactionsListView. The host only calls getView; the card's behaviour runs in the
 * click handlers that makeView attaches.
 */
public class TransactionsListView implements ITransactionsListView {

    private final Context _context;
    ViewGroup _parent;
    LayoutInflater _inflater;
    private View _view;

    /**
     * 1 selects cost rows and 2 selects income rows. It picks the titles, colors, query column,
     * pie account names and which add screen opens.
     */
    int type;
    /**
     * SQL prefix naming the root-id column for this type, such as "Act_pay_Root_id=1". Every query
     * appends its date conditions to it with AND.
     */
    String _type;
    ListView transactionList;
    TextView title,sumText, date_title, textView;
    /**
     * Rows for the period shown. When it is non-empty, its last element is the placeholder from
     * add(), so a size of 0 always means there are no real rows.
     */
    List<Transaction> rootList;
    LinearLayout footerLayout, headerLayout;
    RelativeLayout rlEmpty;
    RelativeLayout rlChart;
    ImageView collapse;
    Button daily, weekly;
    PieView pieView;
    /**
     * chartShown comes from preferences and gates the chart in showAlertEmpty; collapsed mirrors
     * the current toggle state of the card body.
     */
    boolean chartShown, collapsed = false;
    String titleText, accountTitle;
    /**
     * Day shown in daily mode. The weekly button resets it to the current date, and weekly
     * navigation leaves it untouched.
     */
    DateTimeData today;
    /**
     * 0 means daily and 1 means weekly. The navigation methods, setColorSelectedButton and
     * addTransaction all branch on it.
     */
    int dailyOrWeekly = 0;
    /**
     * First day of the week shown. Only the weekly button sets it, and that is also the only place
     * dailyOrWeekly becomes 1, so the weekly branches never read it unset.
     */
    DateTimeData startWeekDate;
    JavaDateFormatter jdf = new JavaDateFormatter();
    /**
     * _pref and pref both open the same "parmisPreference" file; _pref is opened again in makeView
     * to read the chart flag.
     */
    SharedPreferences _pref, pref;
    SharedPreferences.Editor preferences;


    /**
     * Applies the stored locale before inflating, so the strings fetched below come out in the
     * app's language. The type number doubles as the root id written into the where-clause prefix.
     */
    public TransactionsListView(LayoutInflater inflater, final ViewGroup parent, Context context, int type) {

        if (context != null) {
            Localize l = new Localize(context);
            l.setCurrentLocale();
        }
        _view = inflater.inflate(R.layout.costincomelistview, parent, false);
        _context = context;
        _inflater = inflater;
        _parent = parent;
        this.type = type;
        // The editor and the reader use the same preferences file, so values written by
        // saveCollapsedState and perf are visible to later reads through pref.
        this.preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit();
        this.pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        if (type == 1) {
            titleText = context.getString(R.string.transaction_cost);
            _type = "Act_pay_Root_id=" + type;
        }
        else if (type == 2) {
            titleText = context.getString(R.string.transaction_income);
            _type = "Act_rec_Root_id=" + type;
        }
        makeView();
    }

    /**
     * Re-applies the locale on every call. The constructor normally builds the layout already, so
     * the inflate-and-bind branch only runs while _view is null.
     */
    @Override
    public View getView() {
       Localize l = new Localize(_context);
       l.setCurrentLocale();
        if (_view == null) {
            _view = _inflater.inflate(R.layout.costincomelistview, _parent, false);
            makeView();
        }
        return _view;
    }

    /**
     * Needs _view inflated and type set first. Binds every widget, shows today's rows, restores
     * the saved collapsed state and attaches all click handlers.
     */
    private void makeView() {

        transactionList = _view.findViewById(R.id.transactionslist);
        collapse = _view.findViewById(R.id.collapse);
        title = _view.findViewById(R.id.titleText);
        title.setText(titleText);
        sumText = _view.findViewById(R.id.sum);
        pieView = _view.findViewById(R.id.pie_view);
        footerLayout = _view.findViewById(R.id.footer);
        headerLayout = _view.findViewById(R.id.header);
        rlEmpty = _view.findViewById(R.id.rlEmpty);
        rlChart = _view.findViewById(R.id.chart);
        TextView titleEmpty = _view.findViewById(R.id.titleEmpty);
        TextView alertEmpty = _view.findViewById(R.id.alertEmpty);
        RelativeLayout relaEmpty = _view.findViewById(R.id.back_view);
        // The empty-state panel gets type-specific texts and a cost or income background color.
        if (type == 1) {
            titleEmpty.setText(R.string.no_expenses);
            alertEmpty.setText(R.string.click_add_expense);
            relaEmpty.setBackgroundColor(_context.getResources().getColor(R.color.main_page_outcome_color));
            relaEmpty.setOnClickListener(view1 -> {
            });
        }
        else if (type == 2) {
            titleEmpty.setText(R.string.no_income);
            alertEmpty.setText(R.string.click_add_income);
            relaEmpty.setBackgroundColor(_context.getResources().getColor(R.color.main_page_income_color));
            relaEmpty.setOnClickListener(view1 -> {

            });
        }

        // The first load covers only the current day. The date string goes through NumFa.convertEn
        // before it is placed in the quoted act_date comparison.
        today = jdf.getIranianDateData();
        rootList = new ActivityTableModule(new ActivityGateway(_context)).
                getObjectsWithWhereClause(_type + " AND act_date='" + NumFa.convertEn(today.toString()) + "'");
        // The placeholder is added only to non-empty lists. This keeps size()==0 as the empty test
        // used by updateListData and by the collapse handler.
        if (rootList.size()>0)
            rootList.add(add());
        accountTitle = getAcconutTitle();

        _pref = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // The chart flag is keyed per type, for example "piechartcost" for type 1, and defaults to
        // false when the key is missing.
        chartShown = _pref.getBoolean("piechart" + accountTitle, false);
        updateListData();


        date_title = _view.findViewById(R.id.date_title);

        final ImageView back = _view.findViewById(R.id.back);
        final ImageView forward = _view.findViewById(R.id.forward);

        daily = _view.findViewById(R.id.daily);
        weekly = _view.findViewById(R.id.weekly);

        // Daily is the starting mode, which matches the one-day query above.
        dailyOrWeekly = 0;
        setColorSelectedButton();

        // Returns to the current day no matter how far back or forward navigation had moved, and
        // sets the title to the localized word for today.
        daily.setOnClickListener(view -> {

            rlChart.setVisibility(View.VISIBLE);
            dailyOrWeekly = 0;
            setColorSelectedButton();

            today = jdf.getIranianDateData();
            rootList = new ActivityTableModule(new ActivityGateway(_context)).
                    getObjectsWithWhereClause(_type + " AND act_date='" + NumFa.convertEn(today.toString()) + "'");

            if (rootList.size()>0)
                rootList.add(add());

            date_title.setText(_context.getResources().getString(R.string.today));
            updateListData();
        });

        // Always starts from the week that contains the current date. getStartOfWeek gives a
        // "year/month/day" string that is split at its first and last slash; for example,
        // "1400/01/05" yields 1400, 1 and 5.
        weekly.setOnClickListener(view -> {

            rlChart.setVisibility(View.VISIBLE);
            dailyOrWeekly = 1;
            setColorSelectedButton();

            today = new JavaDateFormatter().getIranianDateData();
            String startOfWeek = jdf.getStartOfWeek(today);
            int index1 = startOfWeek.indexOf("/");
            int index2 = startOfWeek.lastIndexOf("/");

            startWeekDate = new DateTimeData(Integer.parseInt(startOfWeek.substring(0, index1)),
                    Integer.parseInt(startOfWeek.substring(index1 + 1, index2)),
                    Integer.parseInt(startOfWeek.substring(index2 + 1)));
            // The end value is an exclusive upper bound (act_date <), while the start is
            // inclusive, so the query range is [start, end).
            String endOfWeek = NumFa.convertEn(jdf.getEndOfWeek(startWeekDate));
            rootList = new ActivityTableModule(new ActivityGateway(_context)).
                    getObjectsWithWhereClause(_type + " AND act_date<'" + endOfWeek + "' AND act_date>='" + NumFa.convertEn(startWeekDate.toString()) + "'");

            if (rootList.size()>0)
                rootList.add(add());

            String month1 = DateFormatter.convertLocaleDate(startOfWeek);
            String month2 = DateFormatter.convertLocaleDate(endOfWeek);

            date_title.setText(month1 + " - " + month2);

            updateListData();
        });


        forward.setOnClickListener(view -> dateForward());

        back.setOnClickListener(view -> dateBackward());



        // Restores the saved collapsed state. The key is the localized text of no_expenses or
        // no_income, which is the same key the collapse handler writes.
        if (type == 1) {
            String titleCost = _context.getResources().getString(R.string.no_expenses);
            perf(titleCost);
        }
        else if (type == 2) {
            String titleIncome = _context.getResources().getString(R.string.no_income);
            perf(titleIncome);
        }

        // Toggles between showing only the title row and showing the list, header, footer and
        // chart. The saved value is true for expanded and false for collapsed.
        collapse.setOnClickListener(v -> {

            if (!collapsed)
            {
                transactionList.setVisibility(View.GONE);
                collapse.setImageResource(R.drawable.ic_down);
                rlChart.setVisibility(View.GONE);
                footerLayout.setVisibility(View.GONE);
                headerLayout.setVisibility(View.GONE);
                rlEmpty.setVisibility(View.GONE);
                collapsed = true;

                if (type == 1) {
                    String titleCost = _context.getString(R.string.no_expenses);
                    saveCollapsedState(titleCost,false);
                }

                else if (type == 2) {
                    String titleIncome = _context.getString(R.string.no_income);
                    saveCollapsedState(titleIncome,false);
                }
            }
            else {
                transactionList.setVisibility(View.VISIBLE);
                footerLayout.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);

                collapse.setImageResource(R.drawable.ic_top);
                rlChart.setVisibility(View.VISIBLE);

                // Collapsing hid the empty panel, so on expand it is shown again when the period
                // has no rows.
                if (rootList.size() == 0)
                    showAlertEmpty(true);

                if (type == 1) {
                    String titleCost = _context.getString(R.string.no_expenses);
                    saveCollapsedState(titleCost,true);
                }

                else if (type == 2) {
                    String titleIncome = _context.getString(R.string.no_income);
                    saveCollapsedState(titleIncome,true);
                }

                collapsed = false;
            }
        });
        textView = _view.findViewById(R.id.textView);
        final RelativeLayout addTransaction = _view.findViewById(R.id.addTransaction);
        addTransaction.setOnClickListener(view -> addTransaction());
    }

    /**
     * Writes the expanded (true) or collapsed (false) flag under the given key with an
     * asynchronous apply.
     */
    private void saveCollapsedState(String typeString, Boolean boo)
    {
        preferences.putBoolean(typeString, boo).apply();
    }

    /**
     * Applies the stored state, treating a missing key as expanded. It then writes the value back,
     * so from then on the key is always stored.
     */
    private void perf(String typeString)
    {
        if (pref.getBoolean(typeString, true))
        {
            transactionList.setVisibility(View.VISIBLE);
            footerLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            collapse.setImageResource(R.drawable.ic_top);
            rlChart.setVisibility(View.VISIBLE);

            if (rootList.size() == 0)
                showAlertEmpty(true);

            collapsed = false;

            preferences.putBoolean(typeString, true).apply();
        }
        else
        {
            transactionList.setVisibility(View.GONE);
            collapse.setImageResource(R.drawable.ic_down);
            rlChart.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
            headerLayout.setVisibility(View.GONE);
            rlEmpty.setVisibility(View.GONE);
            collapsed = true;

            preferences.putBoolean(typeString, false).apply();
        }
    }

    /**
     * Gives the selected style and light text to whichever button matches dailyOrWeekly, and the
     * border style and dark text to the other.
     */
    private void setColorSelectedButton() {
        daily.setBackgroundResource(dailyOrWeekly == 0 ? R.drawable.selected_button : R.drawable.border_button);
        daily.setTextColor(dailyOrWeekly == 0 ? _context.getResources().getColor(R.color.main_page_month_week_button_w) : _context.getResources().getColor(R.color.main_page_month_week_button_b));
        weekly.setBackgroundResource(dailyOrWeekly == 1 ? R.drawable.selected_button : R.drawable.border_button);
        weekly.setTextColor(dailyOrWeekly == 1 ? _context.getResources().getColor(R.color.main_page_month_week_button_w) : _context.getResources().getColor(R.color.main_page_month_week_button_b));
    }

    /**
     * Returns "income" for type 2 and "cost" for any other type; the result becomes the suffix of
     * the chart preference key.
     */
    private String getAcconutTitle() {
        String title;
        if (type == 2)
            title = "income";
        else
            title = "cost";
        return title;
    }

    /**
     * Adds the absolute value of each amount, so negative amounts also raise the total; the
     * placeholder's amount of 0 changes nothing. For example, amounts 50 and -20 give 70. The
     * result is digit-grouped for the app locale.
     */
    private void setSum(List<Transaction> items) {
        Double sum = 0.0;
        for (int i = 0; i < items.size(); i++) {
            sum += Math.abs(items.get(i).getAmount());
        }
        String localTot = utility.digitGroupAmount(sum.doubleValue(), getAppLocale(_context));
        sumText.setText(localTot + "");
        if (type == 1) {
            sumText.setTextColor(_context.getResources().getColor(R.color.Red_amount));
        } else if (type == 2) {
            sumText.setTextColor(_context.getResources().getColor(R.color.Green_amount));
        }
    }

    /**
     * Daily mode moves today one day back and queries again. The title reads "today" when the
     * moved day's locale-formatted string equals that of the current date.
     */
    public void dateBackward() {

        if (dailyOrWeekly == 0) {

            today = new JavaDateFormatter().getPreviousDay(today);
            rootList = new ActivityTableModule(new ActivityGateway(_context)).
                    getObjectsWithWhereClause(_type + " AND act_date='" + NumFa.convertEn(today.toString()) + "'");
            if (rootList.size()>0) {
                rootList.add(add());
                // The chart is forced visible when the new day has rows.
                rlChart.setVisibility(View.VISIBLE);
            }

            String date1 = DateFormatter.convertLocaleDate(today.toString());
            String date2 = DateFormatter.convertLocaleDate(jdf.getIranianDateData().toString());
            if (date2.equals(date1)) {
                date_title.setText(_context.getResources().getString(R.string.today));
                rlChart.setVisibility(View.VISIBLE);
            }
            else
                date_title.setText(date1);

            updateListData();
        }
        else {

            // Steps from the current week start to an earlier day with getPreviousDayForWeek. It
            // then snaps that day to its week start and parses it the same way as the weekly click
            // handler does.
            startWeekDate = new JavaDateFormatter().getPreviousDayForWeek(startWeekDate);
            String startOfWeek = jdf.getStartOfWeek(startWeekDate);
            int index1 = startOfWeek.indexOf("/");
            int index2 = startOfWeek.lastIndexOf("/");

            startWeekDate = new DateTimeData(Integer.parseInt(startOfWeek.substring(0, index1)),
                    Integer.parseInt(startOfWeek.substring(index1 + 1, index2)),
                    Integer.parseInt(startOfWeek.substring(index2 + 1)));
            // As in the weekly handler, the end is exclusive and the start inclusive.
            String endOfWeek = jdf.getEndOfWeek(startWeekDate);
            rootList = new ActivityTableModule(new ActivityGateway(_context)).
                    getObjectsWithWhereClause(_type + " AND act_date<'" + NumFa.convertEn(endOfWeek) + "' AND act_date>='" + NumFa.convertEn(startWeekDate.toString() + "'"));
            if (rootList.size()>0)
                rootList.add(add());

            String month1 = DateFormatter.convertLocaleDate(startOfWeek);
            String month2 = DateFormatter.convertLocaleDate(endOfWeek);

            date_title.setText(month1 + " - " + month2);

            updateListData();
        }
    }

    /**
     * Mirror of dateBackward: daily mode moves one day forward, and weekly mode moves to the
     * following week.
     */
    public void dateForward() {

        if (dailyOrWeekly == 0) {

            today = new JavaDateFormatter().getNextDay(today);
            rootList = new ActivityTableModule(new ActivityGateway(_context)).
                    getObjectsWithWhereClause(_type + " AND act_date='" + NumFa.convertEn(today.toString()) + "'");
            if (rootList.size()>0) {
                rootList.add(add());
                rlChart.setVisibility(View.VISIBLE);
            }

            String date1 = DateFormatter.convertLocaleDate(today.toString());
            String date2 = DateFormatter.convertLocaleDate(jdf.getIranianDateData().toString());
            if (date2.equals(date1)) {
                date_title.setText(_context.getResources().getString(R.string.today));
                rlChart.setVisibility(View.VISIBLE);
            } else
                date_title.setText(date1);

            updateListData();
        }
        else {

            // Because the query range is [start, end), the current end bound is the first day not
            // yet shown. It is therefore parsed into the new startWeekDate, and the new end is
            // computed from it.
            String endOfWeek = jdf.getEndOfWeek(startWeekDate);

            int index1 = endOfWeek.indexOf("/");
            int index2 = endOfWeek.lastIndexOf("/");
            startWeekDate = new DateTimeData(Integer.parseInt(endOfWeek.substring(0, index1)),
                    Integer.parseInt(endOfWeek.substring(index1 + 1, index2)),
                    Integer.parseInt(endOfWeek.substring(index2 + 1)));

            String finalEndOfWeek = jdf.getEndOfWeek(startWeekDate);

            rootList = new ActivityTableModule(new ActivityGateway(_context)).
                    getObjectsWithWhereClause(_type + " AND act_date<'" + NumFa.convertEn(finalEndOfWeek) + "' AND act_date>='" + NumFa.convertEn(startWeekDate.toString()) + "'");
            if (rootList.size()>0)
                rootList.add(add());

            // The title runs from the new start (the old end) to the new end bound.
            String month1 = DateFormatter.convertLocaleDate(endOfWeek);
            String month2 = DateFormatter.convertLocaleDate(finalEndOfWeek);

            date_title.setText(month1 + " - " + month2);
            updateListData();
        }
    }

    /**
     * Shared refresh after every change to rootList. A new adapter receives the list, the type,
     * the day string in today and the locale; the total, the pie chart and the empty panel are
     * then derived from the same list.
     */
    private void updateListData() {

        AdapterMainPageTransactions adp = new AdapterMainPageTransactions(_context, android.R.layout.simple_list_item_1, rootList, type, today.toString(), getAppLocale(_context));
        transactionList.setAdapter(adp);

        setSum(rootList);

        set(pieView, rootList);

        if (rootList.size()==0)
            showAlertEmpty(true);
        else
            showAlertEmpty(false);
    }

    /**
     * Showing the empty panel always hides the chart. Hiding the panel brings the chart back only
     * when chartShown is true, and otherwise leaves the chart's visibility as it was.
     */
    private void showAlertEmpty(boolean show) {
        if (show) {
            rlEmpty.setVisibility(View.VISIBLE);
            rlChart.setVisibility(View.GONE);
        }
        else {
            rlEmpty.setVisibility(View.GONE);
            if (chartShown)
                rlChart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Groups rows by account name and turns each group into a percentage of the absolute total;
     * the segment labels are the account names.
     */
    private void set( PieView pieView, List<Transaction> rootList) {
        float otherPercent;
        final ArrayList<GaugeSegment> recData = new ArrayList<>();
        final ArrayList<String> countedAccounts = new ArrayList<>();
        Double recSumTotal = 0.0;

        // The denominator uses absolute amounts, the same way setSum does.
        for (int i = 0; i < rootList.size(); i++)
            recSumTotal += Math.abs(rootList.get(i).getAmount());

        otherPercent = 0;
        for (int i = 0; i < rootList.size(); i++) {
            Double recSum = 0.0;
            Transaction recTransaction = rootList.get(i);

            String recAccount;
            // The key is the row's pay name for costs and rec name for incomes, falling back to
            // the subaccount name when that name is empty.
            if (type == 1) {
                if (recTransaction.getPayName().equals(""))
                    recAccount = recTransaction.getPaySubaccName();
                else
                    recAccount = recTransaction.getPayName();
            }
            else {
                if (recTransaction.getRecName().equals(""))
                    recAccount = recTransaction.getRecSubaccName();
                else
                    recAccount = recTransaction.getRecName();
            }

            // Titles that were already counted are skipped, so a repeated account is not
            // counted twice.
            if (!countedAccounts.contains(recAccount)) {
                countedAccounts.add(recAccount);
                // Scans only from row i onward, because a key is handled the first time it
                // appears. Rows with id <= 0, such as the placeholder from add(), are skipped, so
                // the placeholder's own key gets a sum of 0.
                for (int s = i; s < rootList.size(); s++) {
                    if (rootList.get(s).getId() > 0) {
                        String recSubAcc;
                        if (type == 1) {
                            // Each later row is keyed the same way as the current row: its
                            // subaccount name when its own name is empty.
                            if (rootList.get(s).getPayName().equals(""))
                                recSubAcc = rootList.get(s).getPaySubaccName();
                            else
                                recSubAcc = rootList.get(s).getPayName();
                        } else {
                            if (rootList.get(s).getRecName().equals(""))
                                recSubAcc = rootList.get(s).getRecSubaccName();
                            else
                                recSubAcc = rootList.get(s).getRecName();
                        }
                        if (recSubAcc.equals(recAccount)) {
                            recSum += rootList.get(s).getAmount();
                        }
                    }
                }
                // For example, amounts 60, 30, 4 and 6 for accounts A, B, C and A give a total of
                // 100 and shares A 66, B 30 and C 4.
                float recPercentage = Math.abs((float) (recSum / recSumTotal) * 100);
                // Shares of at least 5 get their own segment and smaller ones are pooled, so in
                // the example C becomes a 4 percent "other" slice. When the total is 0, 0/0 gives
                // NaN, which fails both this test and the otherPercent > 0 test below, so nothing
                // is added.
                if (recPercentage >= 5)
                    recData.add(new GaugeSegment(recPercentage, recAccount));
                else
                    otherPercent=otherPercent+recPercentage;
            }
        }
        if (otherPercent>0)
            recData.add(new GaugeSegment(otherPercent,_context.getString(R.string.other)));

        // With nothing to share, either an empty list or all-zero amounts, one full segment
        // labelled does_not_data is drawn.
        if(recSumTotal==0)
            recData.add(new GaugeSegment(100,_context.getString(R.string.does_not_data)));

        pieView.setDate(recData);

        // Tapping a slice shows its label in textView; the index -999 stands for no slice and
        // clears the text.
        pieView.setOnPieClickListener(index -> {
            if (index != -999)
                textView.setText(recData.get(index).label);
            else
                textView.setText("");
        });
    }

    // check for same titles
    private boolean isTitleDuplicate(ArrayList<GaugeSegment> array, String account) {
        for (GaugeSegment item : array) {
            if (item.label.equals(account))
                return true;
        }
        return false;

    }

    /**
     * Builds the trailing placeholder row, with the add string on both the pay and rec side. Its
     * amount of 0 leaves the sum unchanged, and its negative id (-1 for type 1, -2 otherwise)
     * keeps it out of the pie grouping.
     */
    private Transaction add() {
        Transaction tra = new Transaction();
        tra.setPayName(_context.getString(R.string.add));
        tra.setRecName(_context.getString(R.string.add));
        tra.setAmount(0.0);
        if (type==1)
            tra.setId(-1);
        else
            tra.setId(-2);
        return tra;
    }
    /**
     * Looks up the fiscal year stored under fiscalId, using 0 if the key is missing. Returns true
     * only when that year exists and its status is 3.
     */
    public boolean isReviewMode() {
        SharedPreferences sharedPreferences = _context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int currentFiscalYearID = sharedPreferences.getInt("fiscalId", 0);
        FiscalYearsTableModule tableModule = new FiscalYearsTableModule(new FiscalYearsGateway(_context), _context);
        FiscalYearObject currentFiscalYear = tableModule.getById(currentFiscalYearID);
        return currentFiscalYear != null && currentFiscalYear.getStatus() == 3;
    }
    /**
     * In review mode, shows an error dialog and opens nothing. Otherwise type 1 opens the outcome
     * screen and every other type the income screen. dateModule is sent only in daily mode,
     * because today does not follow the week being shown.
     */
    public void addTransaction() {
        if (isReviewMode()) {
            CustomDialog.makeErrorDialog(_context, "", _context.getString(R.string.error_add_transaction_review_mode));
            return;
        }
        Intent ff;
        if (type==1)
            ff = new Intent(_context, AddOutcomeTransaction.class);
        else
            ff = new Intent(_context, AddTransaction.class);
        ff.putExtra("fromModule", 1);
        if (dailyOrWeekly == 0)
            ff.putExtra("dateModule", today.toString());
        _context.startActivity(ff);
    }


    /**
     * Maps the stored localeID code: 10 gives fa, 20 gives en and 30 gives ar. A missing key
     * defaults to 10, and any other code also falls back to fa.
     */
    private static Locale getAppLocale(Context context) {
        SharedPreferences _pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        int cult = _pref.getInt("localeID", 10);
        switch (cult) {
            case 10:
                return new Locale("fa");
            case 20:
                return new Locale("en");
            case 30:
                return new Locale("ar");
        }
        return new Locale("fa");
    }


}
