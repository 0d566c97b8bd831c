/*
 * Drives the balance charts screen, opened as from the reports tab, over a database repaired
 * before each test; some tests also seed it with accounts and transactions. The screen's pages
 * load in the background, so tests poll for up to about five seconds, sleeping and idling the main
 * looper so posted results land. Helpers lay out a chart, draw it on a bitmap canvas and feed it a
 * lifted finger, so the marker text can be read. Other tests check the month arrow, month ranges
 * under several calendar settings, and how a transaction adapter resets a row's colour.
 */
package com.milazo.parmismobile.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.Transaction;
import com.milazo.parmismobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.YearMonth;

/** The balance charts: three pages of this month, and the arrow moves to the month before. */
@RunWith(RobolectricTestRunner.class)
public class BalanceChartsTest {

    @Before
    public void setUp() {
        // Runs before each test, so every screen opens on a repaired database.
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
    }

    @Test
    public void thisMonthLoadsAndTheArrowGoesBack() throws Exception {
        NewChartBalancePageActivity screen = Robolectric.buildActivity(NewChartBalancePageActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        // Up to 100 rounds of 50 ms, about five seconds; each round idles the main looper so
        // results posted by background loads are delivered before the next check.
        for (int i = 0; i < 100 && screen.resourcesFragment.recyclerView.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One tab for each of the three chart pages.
        assertEquals(3, screen.tabLayout.getTabCount());
        assertNotNull(screen.resourcesFragment.recyclerView.getAdapter());
        String thisMonth = screen.timeLimitText.getText().toString();
        String thisStart = screen.startDate;

        // The backward arrow moves one month back: the label changes, monthOffset becomes -1 and
        // the start date string sorts earlier.
        screen.findViewById(R.id.backward_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(thisMonth, screen.timeLimitText.getText().toString());
        assertEquals(-1, screen.monthOffset);
        assertEquals(true, screen.startDate.compareTo(thisStart) < 0);
        // the statistics page's loads end here, not in the next test
        for (int i = 0; i < 100 && (screen.statisticsFragment.incomeTask.getStatus() != AsyncTask.Status.FINISHED
                || screen.statisticsFragment.payTask.getStatus() != AsyncTask.Status.FINISHED); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theStatisticsPageShowsAnEntrysCard() throws Exception {
        // Sets fiscalId to 1 in the app's preference file before any data is added.
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("fiscalId", 1).commit();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int salary = (int) db.addAccount("Salary", "", 0, 1, 1, 2, 1);
        // A single 500 transaction dated today between Wallet and Salary gives this month's
        // statistics list something to show.
        db.addTransaction(0, 1, 0, wallet, wallet, 3, salary, salary, 2, 0, 500,
                com.milazo.parmismobile.Main.MainModules.BalanceModuleTest.today(), "", "", "", "", "", "10:00");
        NewChartBalancePageActivity screen = Robolectric.buildActivity(NewChartBalancePageActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().visible().get();
        for (int i = 0; i < 100 && (screen.statisticsFragment.dataList.getAdapter() == null
                || screen.statisticsFragment.dataList.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        androidx.recyclerview.widget.RecyclerView list = screen.statisticsFragment.dataList;
        // The list is measured and laid out at 720 by 1280 by hand, since row views are only
        // created at layout; a nonzero child count means the card's rows were built.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertNotEquals(0, list.getChildCount());
    }

    @Test
    public void anExpenseLastInTheMonthKeepsItsAmount() throws Exception {
        NewChartBalancePageActivity screen = chartsOfAFoodExpense();
        for (int i = 0; i < 100 && (screen.statisticsFragment.dataList.getAdapter() == null
                || screen.statisticsFragment.dataList.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a day header, then the expense with its own amount
        java.util.List<?> rows = screen.statisticsFragment.tasks;
        // The header comes first with -40, then the entry with 40, so the header's value does not
        // take over the entry's amount.
        assertEquals(2, rows.size());
        assertEquals(-40.0, ((com.milazo.parmismobile.Model.Objects.Transaction) rows.get(0)).getAmount(), 0.0);
        assertEquals(40.0, ((com.milazo.parmismobile.Model.Objects.Transaction) rows.get(1)).getAmount(), 0.0);
    }

    @Test
    public void aTapOnACategorysSliceShowsItsAmount() throws Exception {
        NewChartBalancePageActivity screen = chartsOfAFoodExpense();
        // Polls until the pie chart has data, before it is drawn.
        com.github.mikephil.charting.charts.PieChart chart = screen.categoriesFragment.pieChart;
        for (int i = 0; i < 100 && chart.getData() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the finger lifts on the ring, right of the hole
        lift(chart, drawn(chart, 600, 600), 500, 300);
        // At 600 by 600 the chart's centre lies near 300,300, so the lift at 500,300 lands 200
        // pixels to the right, on the ring of the only slice, Food's 40. The marker must therefore
        // show 40 in AmountText's format.
        assertEquals(com.google.android.gms.internal.measurement.AmountText.format(40.0),
                ((CustomMarkerViewPieChart) chart.getMarker()).contentText.getText().toString());
    }

    @Test
    public void aTapOnThisMonthsExpenseBarShowsItsAmount() throws Exception {
        NewChartBalancePageActivity screen = chartsOfAFoodExpense();
        loaded(screen.statisticsFragment);
        com.github.mikephil.charting.charts.BarChart chart = screen.statisticsFragment.barChart;
        android.graphics.Canvas canvas = drawn(chart, 600, 400);
        // Data set 1, entry 1 is taken as this month's expense bar. Its x and half its y are
        // turned from chart values into pixels with the left axis transformer, so the lift lands
        // inside the bar.
        com.github.mikephil.charting.data.BarEntry expense = chart.getData().getDataSetByIndex(1).getEntryForIndex(1);
        float[] at = {expense.getX(), expense.getY() / 2};
        chart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pointValuesToPixel(at);
        // The lift draws the chart again, so the marker's text is set before it is read.
        lift(chart, canvas, at[0], at[1]);
        assertEquals(com.google.android.gms.internal.measurement.AmountText.format(40.0),
                ((CustomMarkerView) chart.getMarker()).contentView.getText().toString());
    }

    @Test
    public void underTheGregorianCalendarTheStatisticsTakeEachOfTheThreeMonthsToItsLastDay() throws Exception {
        // The Gregorian calendar decides both the seeded months' last days and the screen's
        // ranges.
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("fiscalId", 1).commit();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        // 10 on the last day of the month before, 20 on this month's, 40 on the next month's
        YearMonth month = YearMonth.now();
        // Three expenses from Wallet to Food, each on its month's last day. i = -1 gives 10 << 0 =
        // 10 last month, i = 0 gives 20 this month, and i = 1 gives 40 next month.
        for (int i = -1; i <= 1; i++) {
            db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 10 << (i + 1),
                    SummaryTest.stored(month.plusMonths(i).atEndOfMonth()), "", "", "", "", "", "10:00");
        }
        NewChartBalancePageActivity screen = Robolectric.buildActivity(NewChartBalancePageActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        StatisticsFragment statistics = screen.statisticsFragment;
        loaded(statistics);
        // Each list must hold one month's amount, 10, 20 and 40 in turn; a range that stops before
        // the month's last day would miss that month's entry.
        assertEquals(10, costs(statistics.payDates), 0.0);
        assertEquals(20, costs(statistics.payData), 0.0);
        assertEquals(40, costs(statistics.payTotals), 0.0);
    }

    @Test
    public void underTheHijriCalendarTheMonthsBeforeOpen() throws Exception {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Hijri);
        NewChartBalancePageActivity screen = Robolectric.buildActivity(NewChartBalancePageActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        // two months back there is a month of 29 days, whose day 30 (or 31) is no date
        for (int i = 0; i < 2; i++) {
            // Two steps back; after each one the end date must still sort after the start, which
            // fails if a month's end is built as a day the month lacks.
            screen.findViewById(R.id.backward_image).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(true, screen.endDate.compareTo(screen.startDate) > 0);
        }
        // Waits so the statistics loads finish inside this test.
        loaded(screen.statisticsFragment);
    }

    @Test
    public void inEnglishOnTheSolarCalendarTheMonthsAroundTheThirdEndOnDay31() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("localeID", 20).commit();
        NewChartBalancePageActivity screen = Robolectric.buildActivity(NewChartBalancePageActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        // month is set directly, and updateMonthRange recomputes the neighbouring months' end
        // dates from it and the screen's year.
        screen.month = 3;   // the third solar month, between two months of 31 days
        screen.updateMonthRange();
        // For month 3, the month before is 02 and the month after is 04; both end on 31 in the
        // zero-padded year/MM/dd form.
        assertEquals(screen.year + "/02/31", screen.endDateBefore);
        assertEquals(screen.year + "/04/31", screen.endDateNext);
        loaded(screen.statisticsFragment);
    }

    /** The charts' page, opened from the reports tab, on a 40 expense today for Food paid from Wallet. */
    private static NewChartBalancePageActivity chartsOfAFoodExpense() {
        // Sets fiscal id 1, then adds Wallet and Food accounts and a 40 transaction dated today at
        // 11:00.
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("fiscalId", 1).commit();
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        db.addTransaction(0, 1, 1, food, food, 1, wallet, wallet, 3, 0, 40,
                com.milazo.parmismobile.Main.MainModules.BalanceModuleTest.today(), "", "", "", "", "", "11:00");
        // visible() attaches the screen to a window, so its views can be laid out and drawn.
        return Robolectric.buildActivity(NewChartBalancePageActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().visible().get();
    }

    /** Lays the chart out at width by height and draws it. */
    private static android.graphics.Canvas drawn(com.github.mikephil.charting.charts.Chart<?> chart, int width, int height) {
        // layout sets the bounds without a measure pass; the canvas is returned so later draws
        // reuse it.
        chart.layout(0, 0, width, height);
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(width, height,
                android.graphics.Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        return canvas;
    }

    /** A finger lifts at (x, y) on the chart, which is drawn again. */
    private static void lift(com.github.mikephil.charting.charts.Chart<?> chart, android.graphics.Canvas canvas, float x, float y) {
        // Only an ACTION_UP is sent, with no down before it; the marker assertions rely on the
        // chart taking this lone lift as a tap.
        chart.onTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, x, y, 0));
        chart.draw(canvas);
    }

    /** Waits until the statistics page's loads have ended. */
    private static void loaded(StatisticsFragment statistics) throws InterruptedException {
        // Also waits while either task is still null, since the fragment may not have created them
        // yet; like the other waits, it gives up after about five seconds without failing.
        for (int i = 0; i < 100 && (statistics.payTask == null || statistics.incomeTask == null
                || statistics.payTask.getStatus() != AsyncTask.Status.FINISHED
                || statistics.incomeTask.getStatus() != AsyncTask.Status.FINISHED); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The costs' sub-accounts' total, as the statistics page adds it up. */
    private static double costs(java.util.List<java.util.List<String>> balances) {
        double sum = 0;
        // Only the second list is summed, using absolute values so the sign does not matter:
        // ["-10"] gives 10.
        for (String balance : balances.get(1)) sum += Math.abs(Double.parseDouble(balance));
        return sum;
    }

    @Test
    public void aTransferInACardThatShowedAnExpenseLosesItsRed() {
        // The adapter is filled by hand with two cash entries, set 1 and set 2, both rooted in
        // Cash and Costs, with no screen involved.
        com.milazo.parmismobile.adapter.TransactionAdapter adapter = new com.milazo.parmismobile.adapter.TransactionAdapter();
        adapter.context = RuntimeEnvironment.getApplication();
        adapter.database = new com.milazo.parmismobile.Model.DBContext(adapter.context);
        adapter.transactions = new java.util.ArrayList<>();
        for (int set = 1; set <= 2; set++) { // an expense, then a transfer, both in cash
            Transaction entry = new Transaction();
            entry.setId(set);
            entry.setSet(set);
            entry.setIsChash(1);
            entry.setPayName("");
            entry.setRecName("");
            entry.setPayRootName("Cash");
            entry.setRecRootName("Costs");
            adapter.transactions.add(entry);
        }
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(adapter.context);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(adapter.context));
        // Two holders of view type 1: one bound to both entries in turn, as a recycled view would
        // be, and one bound only to the transfer.
        androidx.recyclerview.widget.RecyclerView.ViewHolder reused = adapter.onCreateViewHolder(list, 1);
        androidx.recyclerview.widget.RecyclerView.ViewHolder fresh = adapter.onCreateViewHolder(list, 1);
        adapter.onBindViewHolder(reused, 0);
        adapter.onBindViewHolder(reused, 1);
        adapter.onBindViewHolder(fresh, 1);
        // Equal colours mean that binding the transfer resets the amount colour the expense left,
        // rather than keeping the red.
        assertEquals(((android.widget.TextView) fresh.itemView.findViewById(R.id.amount)).getCurrentTextColor(),
                ((android.widget.TextView) reused.itemView.findViewById(R.id.amount)).getCurrentTextColor());
    }
}
