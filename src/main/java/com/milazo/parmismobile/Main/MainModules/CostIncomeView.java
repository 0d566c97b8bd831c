package com.milazo.parmismobile.Main.MainModules;

import android.content.Context;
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

import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.Components.PieView;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.ActivityGateway;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.TransactionListAdapter;
import calculator.PersianDate;
import digits.DigitConverter;
import app.budget.indicator.GaugeSegment;
import app.listeners.ActionCallback;
import app.listeners.DateHelper;
import app.notify.AppHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The CostIncomeView class is responsible for managing the UI for displaying
 * cost and income transactions. It handles user interactions,
 * organizes transactions, and updates pie charts.
 */
public final class CostIncomeView implements ViewProvider {
    /**
     * whether the pie chart should be shown or not
     */
    public boolean showPieChart;
    /**
     * the inflater to inflate layout
     */
    public final LayoutInflater inflater;
    /**
     * the context to get resources and references
     */
    public final Context context;
    /**
     * the parent of inflated layout
     */
    public final ViewGroup container;
    /**
     * is view collapsed or not
     */
    public boolean collapsed = false;
    /**
     * the calendar to work persian date
     */
    public final DateHelper calendar = new DateHelper();
    /**
     * shared preferences to read from preference file
     */
    public final SharedPreferences prefs;
    /**
     * the root view of the layout
     */
    public View rootView;
    /**
     * the title of view
     */
    public String titleText;
    /**
     * the list view of Items
     */
    public ListView transactionsList;
    /**
     * the type of view income or cost
     */
    public final int listType;
    /**
     * Header and footer of the list. They are hidden and shown together with the list on collapse.
     */
    public LinearLayout header, footer;
    /**
     * to edit the preference storage
     */
    public final SharedPreferences.Editor prefsEditor;
    /**
     * the date title, the hint text and the total text
     */
    public TextView dateTitle, emptyHintText, totalText;
    /**
     * layouts
     */
    public RelativeLayout emptyLayout, chartLayout;
    /**
     * the current persian date
     */
    public PersianDate currentDate;
    /**
     * pie view object
     */
    public PieView pieView;
    /**
     * the items to show
     */
    public List transactions;
    /**
     * collapse image
     */
    public ImageView collapseButton;
    /**
     * daily and weekly buttons
     */
    public Button dailyButton, weeklyButton;
    /**
     * weekly base date
     */
    public PersianDate weeklyDate;
    /**
     * key used for the pie chart preference
     */
    public String chartKey;
    /**
     * determine daily or weekly
     */
    public int periodType = 0;
    /**
     * where clause
     */
    public String rootWhereClause;

    /**
     * constructor for this class
     *
     * @param inflater  param the inflater to inflate layout
     * @param container the parent of inflated layout
     * @param context   param the context to get resources and references
     * @param type      the list type to identify income and cost
     */
    public CostIncomeView(LayoutInflater inflater, ViewGroup container, Context context, int type) {
        if (context != null) {
            androidx.privacysandbox.ads.adservices.java.internal.TextSteps.loadFonts(context);
        }
        // The view is inflated first, and initViews runs last because it needs context, listType
        // and rootWhereClause already set.
        rootView = inflater.inflate(R.layout.costincomelistview, container, false);
        this.context = context;
        this.inflater = inflater;
        this.container = container;
        listType = type;
        prefsEditor = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).edit();
        prefs = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        // Only types 1 and 2 set the title and the root filter. Cost filters on the pay root id
        // and income on the receive root id, each equal to the type.
        if (type == 1) {
            titleText = context.getString(R.string.transaction_cost);
            rootWhereClause = "Act_pay_Root_id=" + type;
        } else if (type == 2) {
            titleText = context.getString(R.string.transaction_income);
            rootWhereClause = "Act_rec_Root_id=" + type;
        }
        initViews();
    }

    /**
     * this method returns the locale based on the saved locale preference
     *
     * @param context the host context
     * @return appropriate locale
     */
    public static Locale getLocale(Context context) {
        // A missing localeID or 10 gives Persian, 20 gives English, 30 gives Arabic, and any other
        // value falls back to Persian.
        int savedLocale = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("localeID", 10);
        switch (savedLocale) {
            case 10:
            default:
                return new Locale("fa");
            case 20:
                return new Locale("en");
            case 30:
                return new Locale("ar");
        }
    }

    /**
     * overridden method from ViewProvider
     *
     * @return the root view of current class
     */
    @Override
    public final View getView() {
        // The saved locale is restored on every call, before any re-inflation, so resources
        // resolve in that language.
        new AppHelper(4, context).restoreLocaleSettings();
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.costincomelistview, container, false);
            initViews();
        }
        return rootView;
    }

    /**
     * this method creates and returns add item view
     *
     * @return the Transaction object to act as plus icon in transactions
     */
    public final Transaction createAddTransaction() {
        // The placeholder has amount 0, so it adds nothing to totals. Its negative id (-1 cost, -2
        // otherwise) keeps it out of the group sums in refreshList, which count only ids above 0.
        Transaction transaction = new Transaction();
        transaction.setPayName(context.getString(R.string.add));
        transaction.setRecName(context.getString(R.string.add));
        transaction.setAmount(0.0d);
        if (listType == 1) {
            transaction.setId(-1);
        } else {
            transaction.setId(-2);
        }
        return transaction;
    }

    /**
     * initialize and configure all views
     */
    public final void initViews() {
        transactionsList = rootView.findViewById(R.id.transactionslist);
        collapseButton = rootView.findViewById(R.id.collapse);
        ((TextView) rootView.findViewById(R.id.titleText)).setText(titleText);
        totalText = rootView.findViewById(R.id.sum);
        pieView = rootView.findViewById(R.id.pie_view);
        footer = rootView.findViewById(R.id.footer);
        header = rootView.findViewById(R.id.header);
        emptyLayout = rootView.findViewById(R.id.rlEmpty);
        chartLayout = rootView.findViewById(R.id.chart);
        TextView titleEmpty = rootView.findViewById(R.id.titleEmpty);
        TextView alertEmpty = rootView.findViewById(R.id.alertEmpty);
        RelativeLayout backView = rootView.findViewById(R.id.back_view);
        if (listType == 1) {
            titleEmpty.setText(R.string.no_expenses);
            alertEmpty.setText(R.string.click_add_expense);
            backView.setBackgroundColor(context.getResources().getColor(R.color.main_page_outcome_color));
            backView.setOnClickListener(new ActionCallback(10));
        } else if (listType == 2) {
            titleEmpty.setText(R.string.no_income);
            alertEmpty.setText(R.string.click_add_income);
            backView.setBackgroundColor(context.getResources().getColor(R.color.main_page_income_color));
            backView.setOnClickListener(new ActionCallback(10));
        }
        currentDate = calendar.getToday();
        // The first load always shows today in daily mode, with the placeholder only when rows
        // exist.
        transactions = new ActivityGateway(context).getObjectsWithWhereClause(rootWhereClause + " AND act_date='" + DigitConverter.toEnglishDigits(currentDate.toString()) + "'");
        if (transactions.size() > 0) {
            transactions.add(createAddTransaction());
        }
        chartKey = listType == 2 ? "income" : "cost";
        // The preference key is "piechartcost" or "piechartincome". The chart defaults to hidden.
        showPieChart = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                .getBoolean("piechart" + chartKey, false);
        refreshList();
        dateTitle = rootView.findViewById(R.id.date_title);
        ImageView back = rootView.findViewById(R.id.back);
        ImageView forward = rootView.findViewById(R.id.forward);
        dailyButton = rootView.findViewById(R.id.daily);
        weeklyButton = rootView.findViewById(R.id.weekly);
        periodType = 0;
        updatePeriodButtons();
        // These codes must match the switch in ClickHandler. Code 5 falls through to its add
        // branch.
        dailyButton.setOnClickListener(new ClickHandler(this, 0));
        weeklyButton.setOnClickListener(new ClickHandler(this, 1));
        forward.setOnClickListener(new ClickHandler(this, 2));
        back.setOnClickListener(new ClickHandler(this, 3));
        // This must run after transactions is loaded, because expanding checks whether it is
        // empty.
        if (listType == 1) {
            applyCollapseState(context.getResources().getString(R.string.no_expenses));
        } else if (listType == 2) {
            applyCollapseState(context.getResources().getString(R.string.no_income));
        }
        collapseButton.setOnClickListener(new ClickHandler(this, 4));
        emptyHintText = rootView.findViewById(R.id.textView);
        ((RelativeLayout) rootView.findViewById(R.id.addTransaction)).setOnClickListener(new ClickHandler(this, 5));
    }

    /**
     * expands or collapses the view according to the stored state under the given key
     */
    public final void applyCollapseState(String key) {
        // The flag defaults to true, so a first run starts expanded. Writing the value back makes
        // the key present from then on.
        if (prefs.getBoolean(key, true)) {
            transactionsList.setVisibility(View.VISIBLE);
            footer.setVisibility(View.VISIBLE);
            header.setVisibility(View.VISIBLE);
            collapseButton.setImageResource(R.drawable.ic_top);
            chartLayout.setVisibility(showPieChart ? View.VISIBLE : View.GONE);
            if (transactions.size() == 0) {
                updateEmptyState(true);
            }
            collapsed = false;
            prefsEditor.putBoolean(key, true).apply();
        } else {
            transactionsList.setVisibility(View.GONE);
            collapseButton.setImageResource(R.drawable.ic_down);
            chartLayout.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
            header.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            collapsed = true;
            prefsEditor.putBoolean(key, false).apply();
        }
    }

    /**
     * highlights the selected daily or weekly button
     */
    public final void updatePeriodButtons() {
        dailyButton.setBackgroundResource(periodType == 0 ? R.drawable.selected_button : R.drawable.border_button);
        dailyButton.setTextColor(periodType == 0 ? context.getResources().getColor(R.color.main_page_month_week_button_w) : context.getResources().getColor(R.color.main_page_month_week_button_b));
        weeklyButton.setBackgroundResource(periodType == 1 ? R.drawable.selected_button : R.drawable.border_button);
        weeklyButton.setTextColor(periodType == 1 ? context.getResources().getColor(R.color.main_page_month_week_button_w) : context.getResources().getColor(R.color.main_page_month_week_button_b));
    }

    /**
     * shows the empty layout or the chart
     */
    public final void updateEmptyState(boolean isEmpty) {
        // An empty list always hides the chart. A non-empty list shows it only when showPieChart
        // is set and never hides it.
        if (isEmpty) {
            emptyLayout.setVisibility(View.VISIBLE);
            chartLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (showPieChart) {
                chartLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Refresh the list, the total and the pie chart
     */
    public final void refreshList() {
        List list = transactions;
        String dateForForm = currentDate.toString();
        Context context = this.context;
        Locale locale = getLocale(context);
        TransactionListAdapter adapter = new TransactionListAdapter(context, android.R.layout.simple_list_item_1, list);
        adapter.viewMode = listType;
        adapter.transactions = list;
        // The adapter label is always currentDate, in weekly mode too.
        adapter.label = dateForForm;
        adapter.context = context;
        adapter.locale = locale;
        adapter.dbContext = new DBContext(adapter.getContext());
        transactionsList.setAdapter(adapter);
        List items = transactions;
        double total = 0.0;
        for (int i = 0; i < items.size(); i++) {
            // Absolute values are summed, so signs do not cancel: amounts -200 and 300 give 500.
            total += Math.abs(((Transaction) items.get(i)).getAmount());
        }
        String formatted = "0";
        try {
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(getLocale(context));
            // The format groups by thousands with up to two decimals, using the locale's symbols,
            // e.g. 1234567.5 becomes "1,234,567.5" in English. If formatting fails, the total
            // shows "0".
            DecimalFormat df = new DecimalFormat("###,###.##", symbols);
            formatted = df.format(total);
        } catch (Exception e) {
        }
        totalText.setText("" + formatted);
        if (listType == 1) {
            SharedSteps.setTextColorRes(context, R.color.Red_amount, totalText);
        } else if (listType == 2) {
            SharedSteps.setTextColorRes(context, R.color.Green_amount, totalText);
        }
        PieView pie = pieView;
        ArrayList<GaugeSegment> segments = new ArrayList<>();
        double totalAmount = 0.0d;
        for (int i4 = 0; i4 < list.size(); i4++) {
            totalAmount += Math.abs(((Transaction) list.get(i4)).getAmount());
        }
        int listType = this.listType;
        float pct_other = 0.0f;
        ArrayList<String> grouped = new ArrayList<>();
        for (int itemIndex = 0; itemIndex < list.size(); itemIndex++) {
            Transaction transaction = (Transaction) list.get(itemIndex);
            // Grouping uses the name, or the sub-account name when the name is empty. It reads the
            // pay side for cost and the receive side otherwise.
            String key = listType == 1 ? (transaction.getPayName().equals("") ? transaction.getPaySubaccName() : transaction.getPayName()) : (transaction.getRecName().equals("") ? transaction.getRecSubaccName() : transaction.getRecName());
            int size = segments.size();
            boolean exists = grouped.contains(key);
            int k = 0;
            // Labels that were already grouped are skipped.
            while (true) {
                if (k >= size) {
                    break;
                }
                if (segments.get(k).label.equals(key)) {
                    exists = true;
                    break;
                }
                k++;
            }
            if (!exists) {
                grouped.add(key);
                double groupSum = 0.0d;
                // The sum starts at the current item, which is the first occurrence for a label
                // not grouped yet. Ids of 0 or below, such as the placeholder, are left out.
                for (int j = itemIndex; j < list.size(); j++) {
                    if (((Transaction) list.get(j)).getId() > 0) {
                        String itemKey = listType == 1 ? (((Transaction) list.get(j)).getPayName().equals("") ? ((Transaction) list.get(j)).getPaySubaccName() : ((Transaction) list.get(j)).getPayName()) : (((Transaction) list.get(j)).getRecName().equals("") ? ((Transaction) list.get(j)).getRecSubaccName() : ((Transaction) list.get(j)).getRecName());
                        if (itemKey.equals(key)) {
                            groupSum += ((Transaction) list.get(j)).getAmount();
                        }
                    }
                }
                // This is the group's share of the absolute total, e.g. 300 of 1000 gives 30. When
                // the total is 0, 0/0 gives NaN, which fails both the 5 test and the "other" check
                // below.
                float pct = Math.abs((float) (groupSum / totalAmount) * 100.0f);
                // Shares under 5% merge into one "other" slice, e.g. 40 of 1000 is 4% and lands
                // there.
                if (pct >= 5.0f) {
                    segments.add(new GaugeSegment(pct, key));
                } else {
                    pct_other += pct;
                }
            }
        }
        if (pct_other > 0.0f) {
            GaugeSegment gauge = new GaugeSegment(pct_other, context.getString(R.string.other));
            segments.add(gauge);
        }
        // When the total is 0, a single 100% "no data" slice is drawn, so the pie is never empty.
        if (totalAmount == 0.0d) {
            String title = context.getString(R.string.does_not_data);
            GaugeSegment gauge = new GaugeSegment(100.0f, title);
            segments.add(gauge);
        }
        pie.setDate(segments);
        pie.setOnPieClickListener(new SelectionCallback(this, segments, 2));
        // Size 0 means there are no real rows, since the placeholder is added only alongside them.
        if (transactions.size() == 0) {
            updateEmptyState(true);
        } else {
            updateEmptyState(false);
        }
    }
}
