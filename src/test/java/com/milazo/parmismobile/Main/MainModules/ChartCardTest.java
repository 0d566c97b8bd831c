/*
 * Checks the home screen's three chart modules against the BalanceModuleTest.homeWith fixture of
 * 1500 of income and 40 of food today, plus extra entries that some tests add. It waits for the
 * bar and line views to fill, reads the circle chart's two arcs, and drives its time filter
 * dialog, arrow buttons and custom-range pickers. Where needed, it switches to the Gregorian
 * calendar through Localize before homeWith, so the module is built under that calendar. turn
 * moves a picker's wheel and fires its change listener the way a finger would.
 */
package com.milazo.parmismobile.Main.MainModules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.milazo.parmismobile.Class.Components.BarView;
import com.milazo.parmismobile.Class.Components.LineView;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Settings.MainPageSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.listeners.DateHelper;

/** The home screen's charts: expenses by account, income against expenses by month, and the two circles. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h9000dp")
public class ChartCardTest {

    @Test
    public void chartsDrawTheEntriesAndOpenTheirSettings() throws Exception {
        MainModuleHolder home = BalanceModuleTest.homeWith("circleChart,costChart,costIncomeChart");
        // The bar and line views are looked up inside each module's root view, so all three
        // modules must have been built from the modules string.
        BarView bars = home.costChartModule.rootView.findViewById(R.id.bar_view);
        LineView lines = home.costIncomeChartModule.rootView.findViewById(R.id.line_view);
        // Polls until the bar labels include Food and the line view holds two point lists, before
        // any value is read.
        BalanceModuleTest.waitFor(() -> bars.bottomTextList.contains("Food") && lines.pointLists.size() == 2);
        // Food is the only expense account with an entry, so there is a single bar.
        assertEquals(1, bars.valueList.size());
        assertEquals(0f, (float) bars.valueList.get(0), 0.001f); // the largest bar is full height

        CircleChartHolder circles = home.circleChartModule;
        // The first arc carries the 1500 of income, and the second the 40 of expenses.
        assertEquals(1500, circles.firstArc.amount, 0.001);
        assertEquals(40, circles.secondArc.amount, 0.001);
        assertEquals(2, circles.smile.shape);
        // Choosing the year filter relabels the handle with the year string and the current solar
        // year. The 1500 stays because it was entered today.
        circles.handleText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_year).performClick();
        assertEquals(circles.context.getString(R.string.year) + new DateHelper().year, circles.handleText.getText().toString());
        assertEquals(1500, circles.firstArc.amount, 0.001);

        // The chart's settings button opens a dialog whose own settings button starts
        // MainPageSetting.
        home.costChartModule.rootView.findViewById(R.id.settings).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.settings).performClick();
        assertEquals(MainPageSetting.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void circleChartsCustomRangeRefusesAReversedOneAndFitsDaysToTheMonth() throws Exception {
        CircleChartHolder circles = BalanceModuleTest.homeWith("circleChart").circleChartModule;
        circles.handleText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_custom).performClick();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        // Setting the start year one past the end year makes a reversed range. OK must then leave
        // the dialog open and keep the label on all transactions.
        int year = circles.endYearPicker.getValue();
        circles.startYearPicker.setValue(year + 1);
        picker.findViewById(R.id.timepicker_dialog_ok).performClick();
        assertTrue(picker.isShowing());
        assertEquals(circles.context.getString(R.string.all_transactions), circles.handleText.getText().toString());

        turn(circles.startMonthPicker, 6, 7);   // a month of the second half, as the user turns it, has 30 days
        assertEquals(30, circles.startDayPicker.getMaxValue());
        // With the start a year back, the range is valid: OK applies it, the label becomes the
        // custom-date string, and both of today's amounts fall inside.
        circles.startYearPicker.setValue(year - 1);
        picker.findViewById(R.id.timepicker_dialog_ok).performClick();
        assertEquals(circles.context.getString(R.string.custom_date), circles.handleText.getText().toString());
        assertEquals(1500, circles.firstArc.amount, 0.001);
        assertEquals(40, circles.secondArc.amount, 0.001);
    }

    @Test
    public void circleChartsCustomRangeTakesTheGregorianMonthsLength() throws Exception {
        // The calendar type is set before homeWith, so the circle chart module is created under
        // the Gregorian calendar.
        new com.milazo.parmismobile.Class.Localize.Localize(RuntimeEnvironment.getApplication())
                .setCalendarType(com.milazo.parmismobile.Class.Localize.CalendarTypes.Gregorian);
        CircleChartHolder circles = BalanceModuleTest.homeWith("circleChart").circleChartModule;
        circles.handleText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_custom).performClick();
        circles.startYearPicker.setValue(2023);
        turn(circles.startMonthPicker, 1, 2);   // February 2023, as the user turns it, has 28 days
        assertEquals(28, circles.startDayPicker.getMaxValue());
        turn(circles.endMonthPicker, 11, 12);   // December has 31
        assertEquals(31, circles.endDayPicker.getMaxValue());
    }

    @Test
    public void circleChartsFebruaryUnderTheGregorianCalendarRunsToItsLastDay() throws Exception {
        new com.milazo.parmismobile.Class.Localize.Localize(RuntimeEnvironment.getApplication())
                .setCalendarType(com.milazo.parmismobile.Class.Localize.CalendarTypes.Gregorian);
        CircleChartHolder circles = BalanceModuleTest.homeWith("circleChart").circleChartModule;
        java.time.YearMonth february = java.time.YearMonth.of(java.time.LocalDate.now().getYear(), 2);
        com.milazo.parmismobile.Model.MyDatabaseHelper db = new com.milazo.parmismobile.Model.MyDatabaseHelper(RuntimeEnvironment.getApplication());
        // 70 is entered on the last day of this Gregorian year's February, converted to the solar
        // form that entries are stored in. A month range that stopped a day short would leave it
        // out.
        db.addTransaction(db.setTransactionSerial(), 1, 1, -1, 163, 1, -1, 11, 3, -1, 70, com.google.firebase.DateConversions.convertGregorianToShamsi(
                february.atEndOfMonth().toString().replace('-', '/')), "rent", " ", "", "1,163,-1", "3,11,-1", "09:00");
        circles.handleText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_month).performClick();
        // Steps back at most twelve times, stopping once the module's month field is 2, so the
        // loop ends even if February is never reached.
        for (int i = 0; i < 12 && circles.month != 2; i++) circles.backwardImage.performClick();
        // today's 40 for food counts too when today is in February
        assertEquals(70 + (february.equals(java.time.YearMonth.now()) ? 40 : 0), circles.secondArc.amount, 0.001);
    }

    @Test
    public void circleChartsYearUnderTheGregorianCalendarRunsToTheLastOfDecember() throws Exception {
        new com.milazo.parmismobile.Class.Localize.Localize(RuntimeEnvironment.getApplication())
                .setCalendarType(com.milazo.parmismobile.Class.Localize.CalendarTypes.Gregorian);
        CircleChartHolder circles = BalanceModuleTest.homeWith("circleChart").circleChartModule;
        com.milazo.parmismobile.Model.MyDatabaseHelper db = new com.milazo.parmismobile.Model.MyDatabaseHelper(RuntimeEnvironment.getApplication());
        // 70 lands on December 31 of the current Gregorian year. The year filter must reach that
        // last day to count it together with today's 40, giving 110.
        db.addTransaction(db.setTransactionSerial(), 1, 1, -1, 163, 1, -1, 11, 3, -1, 70, com.google.firebase.DateConversions.convertGregorianToShamsi(
                java.time.LocalDate.now().getYear() + "/12/31"), "rent", " ", "", "1,163,-1", "3,11,-1", "09:00");
        circles.handleText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_year).performClick();
        assertEquals(70 + 40, circles.secondArc.amount, 0.001); // with today's 40 for food
    }

    @Test
    public void circleChartsDayUnderTheGregorianCalendarStepsOnIntoTheNextMonth() throws Exception {
        new com.milazo.parmismobile.Class.Localize.Localize(RuntimeEnvironment.getApplication())
                .setCalendarType(com.milazo.parmismobile.Class.Localize.CalendarTypes.Gregorian);
        CircleChartHolder circles = BalanceModuleTest.homeWith("circleChart").circleChartModule;
        circles.handleText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_day).performClick();
        DateHelper day = new DateHelper();
        // steps is the number of Gregorian days left in the month plus one. In a 30-day month on
        // day 28 that is 3, which reaches the next month's first day.
        int steps = java.time.YearMonth.of(day.gYear, day.gMonth).lengthOfMonth() - day.gDay + 1;
        for (int i = 0; i < steps; i++) circles.forwardImage.performClick();   // to the next month's first day
        day.addDays(steps);
        // The expected string from DateHelper is compared with the module's start date after its
        // digits are normalized.
        assertEquals(day.getDateString(), digits.DigitConverter.normalize(circles.startDate));
    }

    /** Turns a date dialog's picker from one value to another, as the user's finger does. */
    public static void turn(android.view.View picker, int from, int to) {
        // The picker is a view group whose first child is the NumberPicker wheel.
        android.widget.NumberPicker wheel = (android.widget.NumberPicker) ((android.view.ViewGroup) picker).getChildAt(0);
        wheel.setValue(to);
        // NumberPicker.setValue does not call the change listener, so the listener held by the
        // shadow is called by hand with the old and new values. This call is what updates the
        // matching day picker's maximum.
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, from, to);
    }

    @Test
    public void circleChartsCancelledCustomRangeKeepsTheMonthArrows() throws Exception {
        CircleChartHolder circles = BalanceModuleTest.homeWith("circleChart").circleChartModule;
        circles.handleText.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_month).performClick();
        circles.handleText.performClick();
        // The month filter is chosen first so that the arrows are showing. Cancelling the
        // custom-range dialog that follows must leave them showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_custom).performClick();
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(android.view.View.VISIBLE, circles.forwardImage.getVisibility());
        assertEquals(android.view.View.VISIBLE, circles.backwardImage.getVisibility());
    }

    @Test
    public void incomeAgainstExpensesScalesAWeekOfThirtyMillion() throws Exception {
        com.milazo.parmismobile.Model.MyDatabaseHelper db = new com.milazo.parmismobile.Model.MyDatabaseHelper(RuntimeEnvironment.getApplication());
        // The database is prepared, and the 30,000,000 expense is added for today, before homeWith
        // starts the home screen.
        db.repairDataBase();
        db.addTransaction(db.setTransactionSerial(), 1, 1, -1, 163, 1, -1, 11, 3, -1, 30000000, BalanceModuleTest.today(), "rent",
                " ", "", "1,163,-1", "3,11,-1", "09:00");
        LineView lines = BalanceModuleTest.homeWith("costIncomeChart").costIncomeChartModule.rootView.findViewById(R.id.line_view);
        BalanceModuleTest.waitFor(() -> {
            lines.layout(0, 0, 360, 200); // the list leaves it 0 high, and dots are placed only on a sized view
            return lines.pointLists.size() == 2;
        });
        // The expense list's first point is expected to have 100 in its third field, even for a
        // value as large as 30,000,000 plus the 40.
        assertEquals(100, lines.pointLists.get(1).get(0).third); // this week's expenses are the largest value
    }
}
