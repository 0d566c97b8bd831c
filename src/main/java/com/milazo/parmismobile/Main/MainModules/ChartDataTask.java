/*
 * Fills a dashboard chart with data; it runs on the UI thread after ChartDispatchThread posts it.
 * Mode 0 loads sub-account balances and turns the positive ones into bar heights, as percentages
 * of the largest. Any other mode samples eight seven-day windows, one per month starting today,
 * for balance types 1 and 2. It feeds them to a line view as percentages of the largest magnitude.
 * Both paths reach the owning ChartCard's context through the thread's owner field, so the thread
 * must be a ChartDispatchThread owned by a ChartCard.
 */
package com.milazo.parmismobile.Main.MainModules;

import android.view.View;

import com.milazo.parmismobile.Class.Components.BarView;
import com.milazo.parmismobile.Class.Components.LineView;
import com.milazo.parmismobile.Model.DBContext;
import com.milazo.parmismobile.Model.Gateways.AccountsGateway;
import com.milazo.parmismobile.Model.Objects.BalanceResult;
import calculator.PersianDate;
import app.listeners.DateHelper;

import java.util.ArrayList;

public final class ChartDataTask implements Runnable {

    /**
     * 0 selects the bar path; every other value selects the line path, which ChartCard reaches
     * with mode 1.
     */
    public final int mode;
    public final Thread thread;
    public final View view;

    public ChartDataTask(Thread thread, View view, int mode) {
        this.mode = mode;
        this.thread = thread;  // Save reference
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                final ChartDispatchThread chartDispatchThread = (ChartDispatchThread) this.thread;
                final BarView barView = (BarView) this.view;

                final ArrayList<BalanceResult> subAccountsBalance =
                        new AccountsGateway(((ChartCard) chartDispatchThread.owner).context)
                                .getSubAccountsBalance(1, "9999/99/99", "");

                final ArrayList<String> bars = new ArrayList<>();

                double maxBalance = 0.0;
                ArrayList<Integer> values = new ArrayList<>();

                // پیدا کردن بیشترین مقدار موجودی
                for (int i = 0; i < subAccountsBalance.size(); i++) {
                    // Stays 0.0 when no balance is positive, and in that case the next loop adds
                    // nothing.
                    if (subAccountsBalance.get(i).get_balance().intValue() > maxBalance) {
                        maxBalance = subAccountsBalance.get(i).get_balance().doubleValue();
                    }
                }

                for (int i = 0; i < subAccountsBalance.size(); i++) {
                    // Only positive balances are plotted, so maxBalance is positive whenever the
                    // division runs. Example: balances 200, 50 and 0.4 give max 200; 50 becomes
                    // 25, and 0.4 is skipped because its integer part is 0.
                    if (subAccountsBalance.get(i).get_balance().intValue() > 0) {
                        final double balance = subAccountsBalance.get(i).get_balance().doubleValue()
                                / maxBalance * 100.0d;

                        // Values that truncate to 0 percent are dropped together with their label,
                        // which keeps bars and labels the same length.
                        if (((int) balance) > 0) {
                            values.add(Integer.valueOf((int) balance));

                            if (subAccountsBalance.get(i).get_title().length() > 15)
                                bars.add(subAccountsBalance.get(i).get_title().substring(0, 15));
                            else
                                bars.add(subAccountsBalance.get(i).get_title());
                        }
                    }
                }

                barView.setBottomTextList(bars);

                barView.valueList = new ArrayList<>();
                for (Integer value : values) {
                    // Stores each percentage as its complement fraction, so 25 becomes 0.75 and
                    // 100 becomes 0.0.
                    barView.valueList.add(1f - ((float) value.intValue() / 100f));
                }

                // Grow or shrink the bar fractions to match the number of values
                if (barView.barFractions.isEmpty() ||
                        barView.barFractions.size() < barView.valueList.size()) {
                    // With 3 fractions and 5 values, two 1.0 entries are appended; with 6
                    // fractions and 4 values, the last two are removed. Kept entries retain their
                    // values.
                    int addCount = barView.valueList.size() - barView.barFractions.size();
                    for (int i = 0; i < addCount; i++) {
                        barView.barFractions.add(Float.valueOf(1.0f));
                    }
                } else if (barView.barFractions.size() > barView.valueList.size()) {
                    int removeCount = barView.barFractions.size() - barView.valueList.size();
                    for (int i = 0; i < removeCount; i++) {
                        barView.barFractions.remove(barView.barFractions.size() - 1);
                    }
                }

                barView.setMinimumWidth(2);
                // Removing before posting leaves at most one pending run of helper, so repeated
                // loads do not queue it twice.
                barView.removeCallbacks(barView.helper);
                barView.post(barView.helper);
                break;
            }

            default: {
                // ✅ Cast fields to proper types
                final ChartDispatchThread chartDispatchThread = (ChartDispatchThread) this.thread;
                final LineView lineView = (LineView) this.view;

                final DBContext dbContext = new DBContext(
                        ((ChartCard) chartDispatchThread.owner).context
                );
                ArrayList<Integer> arrayList = new ArrayList<>();
                ArrayList<Integer> arrayList2 = new ArrayList<>();

                PersianDate today = new DateHelper().getToday();
                ArrayList<String> arrayList3 = new ArrayList<>();

                int maxValue = 0;
                // Each of the eight passes takes the current date, builds a window ending seven
                // days later and records both balances. It then moves the date one month on from
                // the window start, so windows begin a month apart.
                for (int i = 0; i < 8; i++) {
                    new DateHelper();
                    String dateString = DateHelper.format(today);
                    int indexOf = dateString.indexOf("/");
                    int lastIndexOf = dateString.lastIndexOf("/");
                    int parseInt = Integer.parseInt(dateString.substring(0, indexOf));
                    int parseInt2 = Integer.parseInt(dateString.substring(indexOf + 1, lastIndexOf));
                    int parseInt3 = Integer.parseInt(dateString.substring(lastIndexOf + 1));

                    new DateHelper();
                    DateHelper dateHelpers = new DateHelper();
                    dateHelpers.setDate(parseInt, parseInt2, parseInt3);
                    dateHelpers.addDays(7);
                    String b = dateHelpers.getDateString();
                    // The window end dates become the eight x-axis labels, in the same order as
                    // the data points.
                    arrayList3.add(b);

                    // Balance of type 1 over [date, date + 7 days]. Its magnitude is compared,
                    // since it is plotted as a magnitude too.
                    double CalcBalance = dbContext.CalcBalance(1, dateString, b);
                    if (Math.abs(CalcBalance) > maxValue) {
                        maxValue = Math.abs((int) CalcBalance);
                    }
                    // Type 1 keeps its sign here, truncated toward zero; the sign is dropped only
                    // when scaling.
                    arrayList.add(Integer.valueOf((int) CalcBalance));

                    // Type 2 is stored as a magnitude from the start.
                    double CalcBalance2 = Math.abs(dbContext.CalcBalance(2, dateString, b));
                    arrayList2.add(Integer.valueOf(Math.abs((int) CalcBalance2)));
                    if (CalcBalance2 > maxValue) {
                        maxValue = Math.abs((int) CalcBalance2);
                    }

                    new DateHelper();
                    DateHelper dateHelpers2 = new DateHelper();
                    dateHelpers2.setDate(parseInt, parseInt2, parseInt3);
                    dateHelpers2.addMonths(1);
                    today = dateHelpers2.getToday();
                }

                // maxValue is 0 only when every stored value truncated to 0, so skipping the
                // scaling avoids a division by zero and leaves all points at 0.
                if (maxValue != 0) {
                    for (int i2 = 0; i2 < 8; i2++) {
                        // The long product keeps large balances from overflowing int before the
                        // division. Example: type 1 at -300 and type 2 at 150, with maxValue 300,
                        // become 100 and 50.
                        arrayList.set(i2, Integer.valueOf(
                                Math.abs((int) ((arrayList.get(i2).intValue() * 100L) / maxValue))));
                        arrayList2.set(i2, Integer.valueOf(
                                Math.abs((int) ((arrayList2.get(i2).intValue() * 100L) / maxValue))));
                    }
                }

                // The view receives the raw maximum, while the lists hold percentages of it.
                lineView.setMaxValue(maxValue);

                ArrayList<ArrayList<Integer>> arrayList4 = new ArrayList<>();
                // Type 2 becomes the first series and type 1 the second.
                arrayList4.add(arrayList2);
                arrayList4.add(arrayList);
                lineView.setBottomTextList(arrayList3);
                lineView.setDataList(arrayList4);
                break;
            }
        }
    }
}
