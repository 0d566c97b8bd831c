/*
 * Loads report data for a StatisticsFragment on a background thread and then renders it on the UI
 * thread, in one of two modes chosen by taskType. In mode 0, doInBackground fills six fragment
 * fields with kind-1 (pay) and kind-2 (income) sub-account balances for the current, previous and
 * next periods. onPostExecute then turns them into totals and a grouped three-period bar chart. In
 * any other mode the period's transactions are loaded into fragment.tasks; onPostExecute then
 * gives each date a header row carrying that day's total and binds the list to a RecyclerView, but
 * only while the host activity's navigation index is below 1. The fields written in the background
 * are read only after doInBackground returns.
 */
package com.milazo.parmismobile.Reports;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.google.android.gms.internal.measurement.AmountText;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.Gateways.TagGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.TransactionAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import digits.DigitConverter;
import fonts.FontHolder;
import formatting.AmountFormatter;
import app.notify.AppHelper;

/**
 * Because the fragment's context is taken with requireContext in both steps, the fragment must
 * still be attached, or Android throws IllegalStateException.
 */
public final class StatisticsLoadTask extends AsyncTask<Integer,Void,Boolean> {

    public final int taskType;
    public final StatisticsFragment fragment;

    public StatisticsLoadTask(StatisticsFragment fragment, int taskType) {
        this.taskType = taskType;
        this.fragment = fragment;
    }

    @Override
    public final void onPreExecute()
    {
        // Both branches do the same thing, showing the fragment's loading state before the
        // background work starts.
        switch (taskType) {
            case 0:
                fragment.showLoading();
                super.onPreExecute();
                break;
            default:
                fragment.showLoading();
                super.onPreExecute();
                break;
        }
    }

    @Override
    public final Boolean doInBackground(Integer... integers) {

        // The integers argument is never read, and both branches return true.
        switch (taskType) {
            case 0: {
                Log.i("EVENT456", "call b");
                StatisticsFragment fragment = this.fragment;
                // Each query builds its own MyDatabaseHelper and passes the end date before the
                // start date, with both first run through DigitConverter. The three pairs cover
                // the current period, the one before it and the one after it.
                fragment.payData = new MyDatabaseHelper(fragment.requireContext()).getSubAccountsBalance(1, DigitConverter.convert(fragment.endDate), DigitConverter.convert(fragment.startDate));
                fragment.payDates = new MyDatabaseHelper(fragment.requireContext()).getSubAccountsBalance(1, DigitConverter.convert(fragment.endDateBefore), DigitConverter.convert(fragment.startDateBefore));
                fragment.payTotals = new MyDatabaseHelper(fragment.requireContext()).getSubAccountsBalance(1, DigitConverter.convert(fragment.endDateNext), DigitConverter.convert(fragment.startDateNext));
                fragment.incomeData = new MyDatabaseHelper(fragment.requireContext()).getSubAccountsBalance(2, DigitConverter.convert(fragment.endDate), DigitConverter.convert(fragment.startDate));
                fragment.incomeDates = new MyDatabaseHelper(fragment.requireContext()).getSubAccountsBalance(2, DigitConverter.convert(fragment.endDateBefore), DigitConverter.convert(fragment.startDateBefore));
                fragment.incomeTotals = new MyDatabaseHelper(fragment.requireContext()).getSubAccountsBalance(2, DigitConverter.convert(fragment.endDateNext), DigitConverter.convert(fragment.startDateNext));
                return true;
            }
            default: {

                // This branch casts the host activity to NewChartBalancePageActivity, so any other
                // host throws ClassCastException here.
                Log.i("EVENT456", "count" + ((NewChartBalancePageActivity) fragment.getActivity()).navigationIndex);
                Log.i("EVENT456", "call T");
                // The transactions from startDate to endDate go into fragment.tasks, and
                // onPostExecute later edits that same list in place.
                fragment.tasks = new MyDatabaseHelper(fragment.requireContext()).getTransactionsMonth(DigitConverter.convert(fragment.startDate), DigitConverter.convert(fragment.endDate));
                return true;
            }
        }
    }

    @Override
    public final void onPostExecute(Boolean aBoolean) {

        switch (taskType) {
            case 0: {
                String currency = AppHelper.getCurrencySymbol();
                StatisticsFragment fragment=this.fragment;

                //set expense, income and balance text
                fragment.payView.setText(AmountText.format(fragment.sumPay()));
                fragment.payCurrencyView.setText(currency);
                fragment.incomeView.setText(AmountText.format(fragment.sumIncome()));
                fragment.incomeCurrencyView.setText(currency);
                // The balance is income minus pay, computed as doubles; for example, 1500 income
                // and 400 pay show 1100.
                fragment.balanceView.setText(AmountFormatter.format(fragment.sumIncome().doubleValue() - fragment.sumPay().doubleValue()));
                fragment.balanceCurrencyView.setText(currency);

                // gr1 and re1 are the current period's totals from the fragment. The other four
                // are summed here from element 1 of each result, taking the absolute value of each
                // converted string, so entries "-200" and "50" add up to 250.
                float gr1 = fragment.sumIncome().floatValue();
                float re1 = fragment.sumPay().floatValue();
                double g2 = 0;
                for (int i = 0; i < fragment.incomeDates.get(1).size(); i++) {
                    g2 += Math.abs(Double.parseDouble(DigitConverter.convert(fragment.incomeDates.get(1).get(i))));
                }
                float gr2 = Double.valueOf(g2).floatValue();

                double r2 = 0;
                for (int i = 0; i < fragment.payDates.get(1).size(); i++) {
                    r2 += Math.abs(Double.parseDouble(DigitConverter.convert(fragment.payDates.get(1).get(i))));
                }
                float re2 = Double.valueOf(r2).floatValue();


                double g3 = 0;
                for (int i = 0; i < fragment.incomeTotals.get(1).size(); i++) {
                    g3 += Math.abs(Double.parseDouble(DigitConverter.convert(fragment.incomeTotals.get(1).get(i))));
                }
                float gr3 = Double.valueOf(g3).floatValue();

                double r3 = 0;
                for (int i = 0; i < fragment.payTotals.get(1).size(); i++) {
                    r3 += Math.abs(Double.parseDouble(DigitConverter.convert(fragment.payTotals.get(1).get(i))));
                }
                float re3 = Double.valueOf(r3).floatValue();

                fragment.barChart.setDrawBarShadow(false);
                fragment.barChart.getDescription().setEnabled(false);


                fragment.barChart.setPinchZoom(false);
                fragment.barChart.setDrawGridBackground(false);

                CustomMarkerView mv = new CustomMarkerView(fragment.requireContext());
                mv.contentView = (TextView) mv.findViewById(R.id.tvContent);
                mv.markerLayout = mv.findViewById(R.id.lnlMarker);
                // The marker gets the sum of all six bar values; for example, 100+50+80+40+120+60
                // gives 450.
                mv.offsetValue = gr1 + re1 + gr2 + re2 + gr3 + re3;
                fragment.barChart.setMarker(mv);
                // The axis labels are looked up by x index: 1 is the previous period, 2 the
                // current one and 3 the next one, while the labels at 0 and 4 are blank fillers.
                String[] date = {"  ", fragment.monthNameBefore, fragment.monthName, fragment.monthNameNext, ""};


                XAxis xAxis = fragment.barChart.getXAxis();
                xAxis.setCenterAxisLabels(true);
                xAxis.setPosition(XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setGranularity(1f);
                xAxis.setGranularityEnabled(true);
                xAxis.setAxisMinimum(1f);
                IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(date);
                xAxis.setValueFormatter(formatter);
                fragment.barChart.getAxisRight().setEnabled(false);
                fragment.barChart.getLegend().setEnabled(false);

                // If the custom x-axis renderer cannot be built or set, the axis falls back to one
                // text color from resources instead of the per-label barColors.
                try {

                    BarChart chart = fragment.barChart;
                    RadarDataRenderer renderer = new RadarDataRenderer(chart.getViewPortHandler(), fragment.barChart.getXAxis(), fragment.barChart.getTransformer(AxisDependency.LEFT), 0);
                    renderer.colors = fragment.barColors;
                    chart.setXAxisRenderer(renderer);

                } catch (Exception e) {
                    xAxis.setTextColor(fragment.requireContext().getResources().getColor(R.color.bar_char_text_color));
                }
                // Values are ordered previous, current, next to match the labels. The x given to
                // each entry here is only provisional, because the grouping loop below overwrites
                // it.
                float[] valsg1 = new float[]{gr2, gr1, gr3};
                float[] valsre1 = new float[]{re2, re1, re3};
                ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
                ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
                for (int i = 0; i < 3; i++) {
                    yVals1.add(new BarEntry(i, valsre1[i]));
                    yVals2.add(new BarEntry(i,valsg1[i]));
                }
                BarDataSet bar1;
                bar1 = new BarDataSet(yVals2, "");
                int greenColor = fragment.requireContext().getResources().getColor(R.color.bar_chart_green_color);
                bar1.setColor(greenColor);

                BarDataSet bar2;
                bar2 = new BarDataSet(yVals1, "");
                int redColor = fragment.requireContext().getResources().getColor(R.color.bar_chart_red_color);
                bar2.setColor(redColor);

                bar1.setHighlightEnabled(true);
                bar2.setHighlightEnabled(true);
                bar1.setDrawValues(false);
                bar2.setDrawValues(false);

                ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
                dataSets.add(bar1);
                dataSets.add(bar2);
                // Income (green) is added first and pay (red) second, so in each group the income
                // bar sits to the left of the pay bar.
                BarData barData = new BarData(dataSets);
                barData.setBarWidth(0.3f);

                // 5 - 1.1 gives 3.9, so with the minimum at 1 the axis spans 2.9.
                xAxis.setAxisMaximum(5 - 1.1f);
                fragment.barChart.setData(barData);
                fragment.barChart.setScaleEnabled(false);

                // Up to 4 x units may be visible, which is more than the axis span, so the whole
                // chart shows without scrolling.
                fragment.barChart.setVisibleXRangeMaximum(4);

                // place the bars of both data sets side by side for every entry
                BarChart chart = fragment.barChart;
                if (chart.getBarData() == null) {
                    throw new RuntimeException("You need to set data for the chart before grouping bars.");
                }
                BarData groupData = chart.getBarData();
                List<BarDataSet> sets = groupData.getDataSets();
                if (sets.size() <= 1) {
                    throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
                }
                // Groups are laid out from x=1. With a bar width of 0.3 and two sets, groupWidth
                // is (0.3+0.01)*2+0.4 = 1.02. Group 0 puts its bar centres at 1.355 and 1.665,
                // group 1 at 2.375 and 2.685, and group 2 at 3.395 and 3.705, so the last bar ends
                // at 3.855, inside the axis maximum of 3.9.
                int entryCount = groupData.getDataSetByIndex(0).getEntryCount();
                float barWidthHalf = groupData.getBarWidth() / 2f;
                float setCount = sets.size();
                float groupWidth = (groupData.getBarWidth() + 0.01f) * setCount + 0.4f;
                float fromX = 1f;
                for (int i = 0; i < entryCount; i++) {
                    int size = sets.size();
                    float x = fromX + 0.2f;
                    for (int j = 0; j < size; j++) {
                        BarDataSet set = sets.get(j);
                        // Each bar is centred half a bar width past the running x plus a 0.005
                        // gap, and x then moves past the bar and a second 0.005 gap.
                        float barX = x + 0.005f + barWidthHalf;
                        if (i < set.getEntryCount()) {
                            BarEntry entry = set.getEntryForIndex(i);
                            if (entry != null) {
                                entry.setX(barX);
                            }
                        }
                        x = barX + barWidthHalf + 0.005f;
                    }
                    float end = x + 0.2f;
                    // In exact arithmetic diff is zero; adding it back absorbs float drift, so
                    // each group starts exactly groupWidth after the previous one.
                    float diff = groupWidth - (end - fromX);
                    if (diff > 0f || diff < 0f) {
                        end += diff;
                    }
                    fromX = end;
                }
                // The chart has to recompute its data bounds after the entries' x values were
                // moved, and only then does invalidate redraw it.
                fragment.barChart.notifyDataSetChanged();
                xAxis.setGranularity(1f);
                xAxis.setGranularityEnabled(true);
                xAxis.setTypeface(FontHolder.typeface);
                fragment.barChart.invalidate();
                // The shimmer is swapped for the chart card, and the loading bar is hidden only
                // when it exists, since it may be null.
                fragment.topShimmer.setVisibility(View.INVISIBLE);
                fragment.chartCard.setVisibility(View.VISIBLE);
                if (fragment.loadingBar != null) {
                    fragment.loadingBar.hide(0);
                }
                super.onPostExecute(aBoolean);
                break;
            }
            default: {
                ((NewChartBalancePageActivity) fragment.getActivity()).goToPreviousMonth();
                Log.i("EVENT123", "count" + ((NewChartBalancePageActivity) fragment.getActivity()).navigationIndex);
                StatisticsFragment fragment1=this.fragment;

                // The list is rebuilt only while the index is below 1. Otherwise this branch
                // leaves the list views as they are.
                if (((NewChartBalancePageActivity) fragment1.getActivity()).navigationIndex < 1) {

                    fragment1.titleView.setVisibility(View.VISIBLE);

                    String date = "";

                    List<Transaction> transactionObject = fragment1.tasks;


                    // Inserts a header row (id 0, date only) before the first transaction of each
                    // new date, e.g. [A d1, B d1, C d2] becomes [H d1, A, B, H d2, C]. This
                    // assumes rows are already grouped by date. The list is fragment.tasks
                    // itself, so the headers stay in it.
                    for (int i = 0; i < transactionObject.size(); i++) {
                        Transaction aTransaction = transactionObject.get(i);
                        if (!aTransaction.getDate().equals(date)) {
                            Transaction tr = new Transaction();
                            date = aTransaction.getDate();
                            tr.setId(0);
                            tr.setDate(date);
                            // Because date was just taken from this row, the test reduces to
                            // getId() != 0, so a row that is already a header (id 0) gets no
                            // second header. After an insert, the next pass reaches the same
                            // transaction at i+1, whose date now matches, so it adds nothing more.
                            if (transactionObject.get(i).getId() != 0 || !transactionObject.get(i).getDate().equals(date))
                                transactionObject.add(i, tr);
                        }
                    }


                    // The backward pass totals each day's rows before it reaches their header
                    // above them. At a header with a new date it stores the running sum and resets
                    // it. Set 0 adds the amount, sets 1 and 2 subtract its absolute value, and any
                    // other set is ignored. For example, a day holding 500 in set 0 and -200 in
                    // set 1 gives a header of 300.
                    double sumamount = 0;
                    String holddate = "";

                    if (transactionObject.size() != 0) {
                        for (int i = transactionObject.size() - 1; i >= 0; i--) {

                            Transaction aTransaction = transactionObject
                                    .get(i);
                            if (aTransaction.getId() == 0) {
                                if (!holddate.equals(aTransaction.getDate())) {
                                    aTransaction.setAmount(sumamount);
                                    holddate = aTransaction.getDate();
                                    sumamount = 0;

                                }
                            } else {
                                switch (aTransaction.getSet()) {

                                    case 0:
                                        sumamount += aTransaction.getAmount();
                                        break;
                                    case 1:
                                    case 2:

                                        sumamount -= Math.abs(aTransaction.getAmount());
                                        break;
                                }
                                // The last row in the list keeps its own amount. Only a set 0 row
                                // is written back, where the running sum equals that amount.
                                if (i == transactionObject.size() - 1 && aTransaction.getSet() == 0) {
                                    aTransaction.setAmount(sumamount);

                                }

                            }


                        }
                    }
                    //create instance of transaction adapter to show transactions
                    Context context = fragment1.requireContext();
                    // The adapter receives the list with its headers and a new DBContext, and
                    // getWritableDatabase below opens that database before the list is shown.
                    TransactionAdapter adapter = new TransactionAdapter();
                    new SimpleDateFormat("yyyy/MM/dd");
                    adapter.transactions = transactionObject;
                    new HashMap<>();
                    new ArrayList<>();
                    adapter.context = context;
                    DBContext dbContext = adapter.database = new DBContext(context);
                    new TagGateway(context);
                    dbContext.getWritableDatabase();
                    context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
                    FiscalYearsGateway gateway = new FiscalYearsGateway(context);
                    gateway.getByID(gateway.returnReviewFiscalYearId());
                    // Orientation 1 is LinearLayoutManager.VERTICAL, and false means the layout is
                    // not reversed.
                    LinearLayoutManager linearLayoutManager =
                            new LinearLayoutManager(context, 1, false);
                    fragment1.dataList.setLayoutManager(linearLayoutManager);
                    fragment1.dataList.setAdapter(adapter);

                    fragment1.titleView.setVisibility(View.VISIBLE);
                    fragment1.bottomShimmer.setVisibility(View.INVISIBLE);
                    if( fragment1.loadingBar!= null)
                    {
                        fragment1.loadingBar.hide(0);
                    }

                    // Emptiness is checked on fragment.tasks, the same list that now holds the
                    // headers. Headers are added only before transactions, so the list is empty
                    // only when nothing was loaded.
                    boolean empty = !(fragment1.tasks.size() > 0);
                    // If the loaded data is empty, show empty message
                    if (!empty) {
                        fragment1.dataList.setVisibility(View.VISIBLE);
                        fragment1.noDataLayout.setVisibility(View.GONE);
                    } else {
                        fragment1.dataList.setVisibility(View.GONE);
                        fragment1.noDataLayout.setVisibility(View.VISIBLE);
                    }
                    // Scrolls by the negative of the current offsets to return to the origin; for
                    // example, a scrollY of 300 scrolls by -300.
                    fragment1.scrollContainer.smoothScrollBy(0 - fragment1.scrollContainer.getScrollX(), 0 - fragment1.scrollContainer.getScrollY());
                }
                super.onPostExecute(aBoolean);
                break;
            }
        }

    }

}
