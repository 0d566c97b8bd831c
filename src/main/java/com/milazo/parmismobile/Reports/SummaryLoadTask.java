/*
 * Loads the summary screen's figures off the UI thread and then draws them. onPreExecute resets
 * the views and shows progress. doInBackground reads dates and selected ids from SummeryActivity,
 * queries the presenter and database, and stores the results in fields: the period total, up to
 * five recent bills, the parent and selected balances, the sub-account balances, the
 * previous-period total and an average. onPostExecute runs on the UI thread after the background
 * step and uses these fields to fill the balance text, bill list, labels, pie and bar charts,
 * comparison block and average. Its pie fallback queries the database there directly.
 */
package com.milazo.parmismobile.Reports;

import android.os.AsyncTask;
import android.view.View;

import com.google.android.gms.internal.measurement.AmountText;
import com.google.android.gms.internal.measurement.SharedSteps;
import com.milazo.parmismobile.Class.Components.PieView;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Objects.Account;
import com.milazo.parmismobile.Model.Objects.BalanceResult;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.adapter.SummeryBillAdapter;

import app.budget.indicator.GaugeSegment;
import digits.DigitConverter;
import app.listeners.DateHelper;
import fonts.FontHolder;
import formatting.AmountFormatter;
import callbacks.BarClickListener;
import app.notify.AppHelper;
import app.tasks.PieClickListener;
import accounting.balance.ExitTransactionCallback;

import java.util.ArrayList;
import java.util.List;

public final class SummaryLoadTask extends AsyncTask<Void, Void, Void> {

    public final SummeryActivity activity;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background writes
     * visible to the UI thread.
     */
    public double total = 0.0;
    public double previousTotal = 0.0;
    public double average = 0.0;

    /**
     * Holds up to five bills, plus a marker with id -1 when more remain.
     */
    public ArrayList<Transaction> transactions;
    /**
     * One entry at level 1; at levels 2 and 3, the parent first and then the selected account.
     */
    public ArrayList<BalanceResult> balances;
    public ArrayList<BalanceResult> subAccountBalances;

    public SummaryLoadTask(SummeryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPreExecute() {
        activity.resetViews();
        activity.progressBar.show(0);
        super.onPreExecute();
    }

    @Override
    public final Void doInBackground(Void... params) {

        // The selected account's balance over the chosen range; it is shown as the main balance
        // and compared with previousTotal.
        total = activity.summaryPresenter.calcBalance(activity.selectedId, DigitConverter.convert(activity.fromDateText), DigitConverter.convert(activity.toDateText));

        activity.logScreenView();
        ExitTransactionCallback billPresenter = activity.summaryPresenter;
        int[] billIds = activity.selectedIds;
        String billFrom = DigitConverter.convert(activity.fromDateText);
        String billTo = DigitConverter.convert(activity.toDateText);
        String billFromConverted = DigitConverter.convert(billFrom);
        String billToConverted = DigitConverter.convert(billTo);
        new AppHelper(4, (SummeryActivity) billPresenter.context).restoreLocaleSettings();
        // The first row of the report is dropped, so the report must return at least one row.
        List<Transaction> payBillReport = ((DBContext) billPresenter.gateway).getPayBillReport(billIds, billFromConverted, billToConverted, false, new int[]{-1, -1, -1});
        payBillReport.remove(0);
        // Keep the last five bills, newest first
        int firstIndex = payBillReport.size() >= 5 ? payBillReport.size() - 5 : 0;
        ArrayList<Transaction> transactionList = new ArrayList<>();
        int size = payBillReport.size();
        // For example, 8 rows give firstIndex 3, and the loop takes rows 7 down to 3. With 3 rows,
        // firstIndex is 0 and all three are taken in reverse.
        for (int i = size - 1; i >= firstIndex; i--) {
            transactionList.add(payBillReport.get(i));
        }
        // The marker appears only when more than five rows remain, so exactly five rows add none.
        if (payBillReport.size() > 5) {
            // An entry with id -1 stands for the remaining bills
            Transaction more = new Transaction();
            more.setId(-1);
            transactionList.add(more);
        }
        this.transactions = transactionList;

        activity.logScreenView();
        ExitTransactionCallback titlePresenter = activity.summaryPresenter;
        int[] titleIds = activity.selectedIds;
        int selectedId = activity.selectedId;
        String titleFrom = DigitConverter.convert(activity.fromDateText);
        String titleTo = DigitConverter.convert(activity.toDateText);
        DBContext titleDb = (DBContext) titlePresenter.gateway;
        String titleFromConverted = DigitConverter.convert(titleFrom);
        String titleToConverted = DigitConverter.convert(titleTo);
        new AppHelper(4, (SummeryActivity) titlePresenter.context).restoreLocaleSettings();
        ArrayList<BalanceResult> balanceList = new ArrayList<>();
        // The selectedIds triple sets the depth: [a,-1,-1] is level 1 with no parent, [a,b,-1] is
        // level 2 with parent a, and [a,b,c] is level 3 with parent b. The array needs three
        // entries.
        int firstId = titleIds[0];
        int secondId = titleIds[1];
        int thirdId = titleIds[2];
        int level;
        int parentId;
        if (secondId == -1 && thirdId == -1) {
            level = 1;
            parentId = -1;
        } else if (thirdId == -1) {
            parentId = firstId;
            level = 2;
        } else {
            parentId = secondId;
            level = 3;
        }
        // At levels 2 and 3, the parent's title and balance go in first, its balance taken on the
        // same id as parentId. The selected account is always added last.
        if (level > 1) {
            balanceList.add(titlePresenter.toBalanceResult(titleDb.getTitleAccount(parentId), titlePresenter.calcBalance(level != 2 ? secondId : firstId, titleFromConverted, titleToConverted)));
        }
        balanceList.add(titlePresenter.toBalanceResult(titleDb.getTitleAccount(selectedId), titlePresenter.calcBalance(selectedId, titleFromConverted, titleToConverted)));
        this.balances = balanceList;

        activity.logScreenView();
        ExitTransactionCallback chartPresenter = activity.summaryPresenter;
        int[] chartIds = activity.selectedIds;
        String chartFrom = DigitConverter.convert(activity.fromDateText);
        String chartTo = DigitConverter.convert(activity.toDateText);
        DBContext chartDb = (DBContext) chartPresenter.gateway;
        String chartFromConverted = DigitConverter.convert(chartFrom);
        String chartToConverted = DigitConverter.convert(chartTo);
        new AppHelper(4, (SummeryActivity) chartPresenter.context).restoreLocaleSettings();
        ArrayList<BalanceResult> chartList = new ArrayList<>();
        // [r,-1,-1] charts the sub-accounts of r, while [r,a,-1] and [r,a,c] chart those of a. At
        // level 2, if a has no sub-accounts, the chart falls back to those of r.
        int rootId = chartIds[0];
        int accountId = chartIds[1];
        int leafId = chartIds[2];
        int chartLevel = 1;
        if (accountId == -1 && leafId == -1) {
            accountId = rootId;
        } else {
            chartLevel = leafId == -1 ? 2 : 3;
        }
        List<Account> subAccountsOfAccount = chartDb.getSubAccountsOfAccount(accountId);
        if (chartLevel == 2 && subAccountsOfAccount.size() == 0) {
            subAccountsOfAccount = chartDb.getSubAccountsOfAccount(rootId);
        }
        // Each sub-account contributes its title and its balance over the range; an empty list
        // leaves the bar chart with no bars.
        for (int i = 0; i < subAccountsOfAccount.size(); i++) {
            Account account = subAccountsOfAccount.get(i);
            double balance = chartPresenter.calcBalance(account.getId(), chartFromConverted, chartToConverted);
            chartList.add(chartPresenter.toBalanceResult(account.getTitle(), balance));
        }
        this.subAccountBalances = chartList;

        activity.logScreenView();
        // The same account over the comparison range, used for the before amount and the
        // difference.
        previousTotal = activity.summaryPresenter.calcBalance(activity.selectedId, DigitConverter.convert(activity.compareFromDate), DigitConverter.convert(activity.compareToDate));

        // The average starts as the total; for Today it is kept as is, without rounding.
        double effort = this.total;
        activity.logScreenView();
        PeriodTimeSummery period = activity.periodTime;
        if (period != PeriodTimeSummery.Today) {
            String fromDate = activity.fromDateText;
            // For ThisMonth, the day count starts at compareToDate instead of fromDateText.
            String startDate = period == PeriodTimeSummery.ThisMonth ? activity.compareToDate : fromDate;
            String toDate = activity.toDateText;
            activity.logScreenView();
            String start = com.milazo.parmismobile.Class.utility.DateFormatter.format(startDate);
            String end = com.milazo.parmismobile.Class.utility.DateFormatter.format(toDate);
            long days = DateHelper.daysBetween(start, end);
            // A total of 1000 over 30 days gives 33.33, which ceil raises to 34, while -1000 gives
            // -33.33, raised to -33. With zero or negative days the total is only rounded.
            if (days > 0L) {
                effort /= (double) days;
            }
            effort = Math.ceil(effort);
        }
        average = effort;

        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {

        activity.progressBar.hide(0);

        double amountBill = this.total;
        activity.logScreenView();
        String amount = activity.formatAmount(amountBill);
        // EnglishUS puts the currency before the amount, and other locales put it after. When the
        // amount is negative and firstId is not 2, the first character of the formatted text is
        // dropped and a minus is joined after it, so -1,200 becomes 1,200-.
        String amountText = AppHelper.getLocaleType() == LocaleTypes.EnglishUS ? AppHelper.getCurrency() + " " + amount
                : SharedSteps.newBuilder(amountBill < 0.0 && activity.firstId != 2
                ? androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(amount.substring(1), "-") : amount, " ")
                .append(AppHelper.getCurrency()).toString();
        activity.balanceText.setText(amountText);
        activity.balanceText.setTextColor(activity.getAmountColor(amountBill));

        ArrayList<Transaction> transactions = this.transactions;
        activity.logScreenView();
        int[] ids = activity.selectedIds;
        String listFrom = DigitConverter.convert(activity.fromDateText);
        String listTo = DigitConverter.convert(activity.toDateText);
        // The adapter gets the bills and the selected ids as rootId, subaccId and accountId. The
        // from and to dates go in its prefix and type fields.
        SummeryBillAdapter adapter = new SummeryBillAdapter(activity, android.R.layout.simple_list_item_1, transactions);
        new AppHelper(4, activity).restoreLocaleSettings();
        adapter.transactions = transactions;
        adapter.selectedIds = ids;
        adapter.rootId = ids[0];
        adapter.subaccId = ids[1];
        adapter.accountId = ids[2];
        adapter.prefix = listFrom;
        adapter.type = listTo;
        adapter.activity = activity;
        adapter.appContext = activity;
        activity.billList.setAdapter(adapter);

        ArrayList<BalanceResult> balances = this.balances;
        activity.logScreenView();
        // The first balance fills the parent labels: the parent at levels 2 and 3, the selected
        // account itself at level 1. The child labels are filled only when a second entry exists.
        BalanceResult firstResult = balances.get(0);
        activity.accountParentText.setText(firstResult.get_title());
        String firstAmount = activity.formatAmount(firstResult.get_balance());
        int firstColor = activity.getAmountColor(firstResult.get_balance());
        activity.balanceParentText.setText(firstAmount);
        activity.balanceParentText.setTextColor(firstColor);
        activity.accountParentText.setVisibility(View.VISIBLE);
        activity.balanceParentText.setVisibility(View.VISIBLE);
        if (balances.size() > 1) {
            BalanceResult secondResult = balances.get(1);
            activity.accountChildText.setText(secondResult.get_title());
            String secondAmount = activity.formatAmount(secondResult.get_balance());
            int secondColor = activity.getAmountColor(secondResult.get_balance());
            activity.balanceChildText.setText(secondAmount);
            activity.balanceChildText.setTextColor(secondColor);
            activity.accountChildText.setVisibility(View.VISIBLE);
            activity.balanceChildText.setVisibility(View.VISIBLE);
        }

        activity.logScreenView();
        ArrayList<BalanceResult> pieList = new ArrayList<>();
        BalanceResult totalResult = balances.get(0);
        Double zero = 0.0;
        BalanceResult parentResult = new BalanceResult("", zero);
        // With two balances, the pie holds the selected account plus an other slice for the
        // remainder when it differs from the parent. For example, parent 1000 and child 600 give
        // slices of 600 and 400.
        if (balances.size() > 1) {
            parentResult = balances.get(1);
            pieList.add(parentResult);
        } else {
            // With one balance, the pie lists the sub-accounts of firstId, queried here on the UI
            // thread. parentResult stays an empty title with 0, and the size check below adds no
            // other slice.
            ExitTransactionCallback presenter = activity.summaryPresenter;
            int groupId = activity.firstId;
            String pieFrom = DigitConverter.convert(activity.fromDateText);
            String pieTo = DigitConverter.convert(activity.toDateText);
            String pieFromConverted = DigitConverter.convert(pieFrom);
            String pieToConverted = DigitConverter.convert(pieTo);
            SummeryActivity presenterActivity = (SummeryActivity) presenter.context;
            new AppHelper(4, presenterActivity).restoreLocaleSettings();
            pieList = new ArrayList<>();
            DBContext db = (DBContext) presenter.gateway;
            List<Account> subAccountsOfAccount = db.getSubAccountsOfAccount(groupId);
            for (int i = 0; i < subAccountsOfAccount.size(); i++) {
                Account account = subAccountsOfAccount.get(i);
                double balance = db.CalcBalance(account.getId(), pieFromConverted, pieToConverted);
                pieList.add(presenter.toBalanceResult(account.getTitle(), balance));
            }
        }
        if (totalResult.get_balance() != parentResult.get_balance() && balances.size() > 1) {
            String string = activity.getString(R.string.other);
            Double difference = totalResult.get_balance() - parentResult.get_balance();
            pieList.add(new BalanceResult(string, difference));
        }
        PieView pieView = activity.pieView;
        activity.logScreenView();
        ArrayList<GaugeSegment> segments = new ArrayList<>();
        // Percentages are taken against the sum of absolute balances, so negative balances count
        // by their size.
        double sum = 0.0;
        for (int i = 0; i < pieList.size(); i++) {
            sum += Math.abs(pieList.get(i).get_balance().doubleValue());
        }
        int count = pieList.size();
        int index = 0;
        float otherPercent = 0.0F;
        // Slices under five percent are merged into one "other" slice
        while (index < count) {
            BalanceResult result = pieList.get(index);
            index++;
            // Balances 900, 60 and 40 sum to 1000 and give 90, 6 and 4 percent, so the chart shows
            // 90, 6 and an other slice of 4.
            float percent = Math.abs((float) (result.get_balance().doubleValue() / sum) * 100.0F);
            if (percent >= 5.0F) {
                String title = result.get_title();
                segments.add(new GaugeSegment(percent, title));
            } else {
                otherPercent += percent;
            }
        }
        if (otherPercent > 0.0F) {
            String string = activity.getString(R.string.other);
            segments.add(new GaugeSegment(otherPercent, string));
        }
        // With a zero sum each percent is NaN: it fails the five percent check and turns
        // otherPercent into NaN, so no other slice is added. An empty list also reaches this
        // point. In both cases the chart shows only this no-data slice.
        if (sum == 0.0) {
            String string = activity.getString(R.string.does_not_data);
            segments.add(new GaugeSegment(100.0F, string));
        }
        pieView.setDate(segments);
        // PieClickListener with action 5 receives the same segment list the chart draws.
        pieView.setOnPieClickListener(new PieClickListener(5, activity, segments));

        ArrayList<BalanceResult> subAccountBalances = this.subAccountBalances;
        activity.logScreenView();
        String[] titles = new String[subAccountBalances.size()];
        float[] values = new float[subAccountBalances.size()];
        double max = 0.0;
        for (int i = 0; i < subAccountBalances.size(); i++) {
            BalanceResult result = subAccountBalances.get(i);
            titles[i] = result.get_title();
            double abs = Math.abs(result.get_balance().doubleValue());
            values[i] = (float) abs;
            if (abs > max) {
                max = abs;
            }
        }
        // Bars show absolute balances, and the axis labels split 0 to the largest value into
        // quarters; a max of 800 gives 0, 200, 400, 600 and 800.
        String[] ranges = new String[5];
        ranges[0] = "0";
        double step = max / 4.0;
        ranges[1] = AmountFormatter.format(step);
        ranges[2] = AmountFormatter.format(2.0 * step);
        ranges[3] = AmountFormatter.format(step * 3.0);
        ranges[4] = AmountFormatter.format(max);
        activity.barChart.setVisibility(View.VISIBLE);
        activity.barChart.setFont(FontHolder.defaultFont);
        activity.barChart.setCharTitles(titles);
        // The max is cast to int for the chart, dropping any fraction.
        activity.barChart.setMaxValue((int) max);
        activity.barChart.setBarChartList(values);
        activity.barChart.setRangeValue(ranges);
        activity.barChart.setOnViewClick(new BarClickListener(activity, 6, titles, values));

        double currentTotal = this.total;
        double previousTotal = this.previousTotal;
        activity.logScreenView();
        activity.logScreenView();
        // ThisMonth, Today and ThisWeek have their own labels. Any other period shows --- as the
        // before label and the dateText as the current label.
        PeriodTimeSummery period = activity.periodTime;
        if (period == PeriodTimeSummery.ThisMonth) {
            activity.compareBeforeText.setText(activity.getResources().getString(R.string.compared_with_previous_month));
            activity.beforeText.setText(activity.getResources().getString(R.string.previous_month));
            activity.currentText.setText(activity.getResources().getString(R.string.current_month));
        } else if (period == PeriodTimeSummery.Today) {
            activity.compareBeforeText.setText(activity.getResources().getString(R.string.compared_with_previous_day));
            activity.beforeText.setText(activity.getResources().getString(R.string.yesterday));
            activity.currentText.setText(activity.getResources().getString(R.string.today));
        } else if (period == PeriodTimeSummery.ThisWeek) {
            activity.compareBeforeText.setText(activity.getResources().getString(R.string.compared_with_previous_week));
            activity.beforeText.setText(activity.getResources().getString(R.string.previous_week));
            activity.currentText.setText(activity.getResources().getString(R.string.current_week));
        } else {
            activity.compareBeforeText.setText(activity.getResources().getString(R.string.compared_with_previous_period));
            activity.beforeText.setText("---");
            activity.currentText.setText(activity.dateText.getText().toString());
        }
        String currentAmount = activity.formatAmount(currentTotal);
        activity.amountCurrentText.setText(currentAmount);
        activity.amountCurrentText.setTextColor(activity.getAmountColor(currentTotal));
        // Only Custom skips the comparison. For firstId 2, sizes are compared: current -500 and
        // previous -300 give 200 and an up arrow. For other ids the same figures give -200 and a
        // down arrow.
        if (activity.periodTime != PeriodTimeSummery.Custom) {
            String previousAmount = activity.formatAmount(previousTotal);
            activity.amountBeforeText.setText(previousAmount);
            activity.amountBeforeText.setTextColor(activity.getAmountColor(previousTotal));
            if (activity.firstId == 2) {
                currentTotal = Math.abs(currentTotal);
                previousTotal = Math.abs(previousTotal);
            }
            double difference = currentTotal - previousTotal;
            String differenceText = AmountText.format(difference);
            activity.amountCompareText.setText(differenceText);
            activity.ascDescImage.setVisibility(View.VISIBLE);
            // A positive difference shows green with an up arrow, and a negative one red with a
            // down arrow. Zero is red and leaves the arrow image unchanged.
            if (difference > 0.0) {
                activity.ascDescImage.setImageDrawable(kotlin.reflect.ImageUtils.getDrawable(R.drawable.upflesh, activity));
                activity.amountCompareText.setTextColor(activity.getResources().getColor(R.color.Green_amount));
            } else {
                if (difference != 0.0) {
                    activity.ascDescImage.setImageDrawable(kotlin.reflect.ImageUtils.getDrawable(R.drawable.downflesh, activity));
                }
                activity.amountCompareText.setTextColor(activity.getResources().getColor(R.color.Red_amount));
            }
        } else {
            activity.amountBeforeText.setText("---");
            activity.amountCompareText.setText("---");
            activity.ascDescImage.setVisibility(View.INVISIBLE);
        }

        // The average computed in doInBackground is shown last.
        double effort = this.average;
        activity.logScreenView();
        String averageText = activity.formatAmount(effort);
        activity.amountAverageText.setText(averageText);

    }
}
