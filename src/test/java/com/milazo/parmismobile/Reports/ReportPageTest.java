/*
 * Opens NewMainActivity on the reports tab and drives its ReportPageFragmentNewUi. One test checks
 * the grid's card count and where the summary card leads. Another checks the period bounds the
 * balance report's time filter hands to BalanceReportPageActivity, and a third covers the
 * custom-period pickers under the Gregorian calendar. Each test repairs the database, commits the
 * first-launch flags as false itself, and reaches dialogs through ShadowDialog's latest dialog.
 */
package com.milazo.parmismobile.Reports;

import static com.milazo.parmismobile.Main.MainModules.ChartCardTest.turn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The reports tab of the home screen: its grid opens the summary report. */
@RunWith(RobolectricTestRunner.class)
public class ReportPageTest {

    @Before
    public void setUp() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
    }

    @Test
    public void reportsTabOpensTheSummary() {
        // Committed before the activity is built, so the reports tab comes up without first-launch
        // handling.
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                .edit().putBoolean("my_first_time", false).putBoolean("first_time_version532", false).commit();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = home.reportFragment.rootView.findViewById(R.id.reports_gridview);
        // Laying the grid out gives it view holders, which findViewHolderForAdapterPosition needs
        // to return one for position 0.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        // The grid has nine cards, and the one at position 0 starts SummeryActivity.
        assertEquals(9, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SummeryActivity.class.getName(), next.getComponent().getClassName());
        // The FromTab value given to the home screen must reach the summary as Reports.
        assertEquals("Reports", next.getStringExtra("FromTab"));
    }

    @Test
    public void theBalanceReportsPeriodsReachTheReport() {
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                .edit().putBoolean("my_first_time", false).putBoolean("first_time_version532", false).commit();
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.reportFragment.balanceReport(null);
        // The all-time choice sends an empty firstDate, which sorts before any yyyy/mm/dd string,
        // and 9999/99/99 as secDate, which sorts after any such string.
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_all).performClick();
        Intent all = shadowOf(home).getNextStartedActivity();
        assertEquals(BalanceReportPageActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("", all.getStringExtra("firstDate"));
        assertEquals("9999/99/99", all.getStringExtra("secDate"));

        home.reportFragment.balanceReport(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_year).performClick();
        Intent year = shadowOf(home).getNextStartedActivity();
        // The year is read back from firstDate instead of computed, so the check holds whatever
        // calendar and year the test runs in.
        String from = year.getStringExtra("firstDate");
        int thisYear = Integer.parseInt(from.substring(0, 4));
        assertEquals(thisYear + "/01/01", from);
        // The period ends on the first day of the next year: a firstDate in year N pairs with
        // N+1/01/01 as secDate.
        assertEquals((thisYear + 1) + "/01/01", year.getStringExtra("secDate"));
    }

    @Test
    public void theCustomPeriodsDayPickersTakeTheGregorianMonthsLength() {
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                .edit().putBoolean("my_first_time", false).putBoolean("first_time_version532", false).commit();
        // Gregorian is set before the home screen is built, so the fragment's pickers are created
        // under it.
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ReportPageFragmentNewUi reports = home.reportFragment;
        reports.balanceReport(null);
        // Choosing the custom period fills the fragment's start and end pickers used next.
        ShadowDialog.getLatestDialog().findViewById(R.id.timefilter_custom).performClick();
        reports.startDayPicker.setValue(2023);   // the start year
        turn(reports.startMonthPicker, 1, 2);   // February 2023, as the user turns it, has 28 days
        assertEquals(28, reports.startYearPicker.getMaxValue());
        turn(reports.endMonthPicker, 11, 12);   // December has 31
        assertEquals(31, reports.endYearPicker.getMaxValue());
    }
}
