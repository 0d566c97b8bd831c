/*
 * Robolectric tests of the summary screen, SummeryActivity, for one cost account. Each test starts
 * from a repaired database with fiscal id 1, adds a wallet account and a food account, and records
 * costs. It then opens the screen with FromTab set to Reports and answers the account picker's
 * request with a result built by hand that names Costs and Food. Totals load asynchronously, so
 * the tests sleep and drain the main looper until the expected text shows or the tries run out,
 * and only then assert. Further tests check the week and month periods, the solar month's range
 * and the custom period's day pickers.
 */
package com.milazo.parmismobile.Reports;

import static com.milazo.parmismobile.Main.MainModules.ChartCardTest.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.YearMonth;

/** The summary of today for a chosen cost account. */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    @Before
    public void setUp() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        // The fiscal id is written with commit(), which returns only after the write, so the value
        // is in place before any test builds a screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("fiscalId", 1).commit();
    }

    @Test
    public void todaysCostsOfTheChosenAccount() throws Exception {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        // The two accounts differ only in name and in the sixth argument, 3 for the wallet and 1
        // for food, matching the 3 and 1 passed beside them in addTransaction. The returned row
        // ids are narrowed to int for the transaction and picker calls.
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        SummeryActivity screen = Robolectric.buildActivity(SummeryActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        // Draining the main looper runs the work the screen posted while starting, so its fields
        // are settled before fromDateText is read below.
        shadowOf(Looper.getMainLooper()).idle();
        // The 250 cost goes from the wallet to food on the screen's own start date, so it falls in
        // the shown period whatever calendar is in use. It is added after the screen is built, so
        // the test relies on the load that follows choosing the account to pick it up.
        db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 250, screen.fromDateText, "lunch", "", "", "", "", "10:00");

        // Clicking the account field starts the picker for a result. The picker never runs; the
        // test takes its intent and hands a result back directly.
        screen.findViewById(R.id.txtAccount).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The result carries parallel arrays read position by position: id 1 with Costs, food's id
        // with Food, and -1 with an empty name.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("ids", new int[]{1, food, -1}).putExtra("accounts", new String[]{"Costs", "Food", ""}));
        // Up to 100 rounds of 50 ms, about five seconds, each sleeping and then running whatever
        // the main looper has queued. The loop ends early once 250 shows in the balance.
        for (int i = 0; i < 100 && !screen.balanceText.getText().toString().contains("250"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String balance = screen.balanceText.getText().toString();
        // The balance text is the assertion message, so a failure prints what the screen actually
        // shows.
        assertTrue(balance, balance.contains("250"));
        // the sub-accounts' list takes the room under the totals: each of its rows shows
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.billList.getCount() > 0);
        // A list laid out too short would create fewer child views than its adapter has rows, so
        // equal counts mean none is cut off.
        assertEquals(screen.billList.getCount(), screen.billList.getChildCount());
    }

    @Test
    public void thisWeeksCostsAreNotInThePreviousWeek() throws Exception {
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        SummeryActivity screen = Robolectric.buildActivity(SummeryActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 250, screen.fromDateText, "lunch", "", "", "", "", "10:00");
        screen.findViewById(R.id.txtAccount).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("ids", new int[]{1, food, -1}).putExtra("accounts", new String[]{"Costs", "Food", ""}));
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1 of the period spinner gives the current week's label. The loop waits for both
        // that label and the 250 cost, since either can arrive first.
        screen.periodSpinner.setSelection(1);
        String week = screen.getString(R.string.current_week);
        for (int i = 0; i < 100 && !(week.equals(screen.currentText.getText().toString())
                && screen.amountCurrentText.getText().toString().contains("250")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(week, screen.currentText.getText().toString());
        // The only cost is this week's, so the previous week is zero. Comparing against
        // formatAmount(0) uses the screen's own number format, so digits and separators match
        // whatever the locale gives.
        assertEquals(screen.formatAmount(0), screen.amountBeforeText.getText().toString());
    }

    @Test
    public void thisMonthUnderTheGregorianCalendarRunsToItsLastDayAndComparesTheMonthBefore() throws Exception {
        // Locale 20 and the Gregorian calendar type are both set before the screen is built, so it
        // starts with them.
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("localeID", 20).commit();
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        MyDatabaseHelper db = new MyDatabaseHelper(RuntimeEnvironment.getApplication());
        int wallet = (int) db.addAccount("Wallet", "", 0, 1, 1, 3, 1);
        int food = (int) db.addAccount("Food", "", 0, 1, 1, 1, 1);
        // 250 on this month's last day, 40 on the last day of the month before
        YearMonth month = YearMonth.now();
        // Dates go through stored() because the database keeps solar dates. Putting costs on the
        // last days shows whether each month's range includes its final day; a 30-day month must
        // reach day 30.
        db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 250, stored(month.atEndOfMonth()), "", "", "", "", "", "10:00");
        db.addTransaction(0, 1, 0, wallet, wallet, 3, food, food, 1, 0, 40, stored(month.minusMonths(1).atEndOfMonth()), "", "", "", "", "", "10:00");
        SummeryActivity screen = Robolectric.buildActivity(SummeryActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.txtAccount).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("ids", new int[]{1, food, -1}).putExtra("accounts", new String[]{"Costs", "Food", ""}));
        shadowOf(Looper.getMainLooper()).idle();

        // Position 2 selects the current month; the wait works as in the week test.
        screen.periodSpinner.setSelection(2);
        String thisMonth = screen.getString(R.string.current_month);
        for (int i = 0; i < 100 && !(thisMonth.equals(screen.currentText.getText().toString())
                && screen.amountCurrentText.getText().toString().contains("250")); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(thisMonth, screen.currentText.getText().toString());
        assertTrue(screen.amountCurrentText.getText().toString(), screen.amountCurrentText.getText().toString().contains("250"));
        // Seeing 40 in the comparison amount shows that the previous month is the one compared and
        // that its last day lies inside its range.
        assertTrue(screen.amountBeforeText.getText().toString(), screen.amountBeforeText.getText().toString().contains("40"));
    }

    @Test
    public void inEnglishOnTheSolarCalendarThisMonthOfTheFirstHalfRunsToDay31() {
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("localeID", 20).commit();
        SummeryActivity screen = Robolectric.buildActivity(SummeryActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        // setDate moves the screen's calendar without going through the period spinner, so the
        // month range is recomputed by calling setCurrentMonthRange directly.
        screen.calendar.setDate(1403, 5, 10);   // today is in the fifth solar month
        screen.setCurrentMonthRange();
        // Both ends fall on day 31 because months 4 and 5 lie in the first half of the solar year,
        // where every month has 31 days. Dates are zero-padded as year/month/day.
        assertEquals("1403/05/31", screen.toDateText);
        assertEquals("1403/04/31", screen.compareToDate);
    }

    /** A Gregorian day as the database keeps it (solar). */
    static String stored(LocalDate day) {
        // The Gregorian parts are joined without zero padding before the conversion, so month 3
        // gives 3, not 03.
        return DateFormatter.convertGregoriantoShamsi(day.getYear() + "/" + day.getMonthValue() + "/" + day.getDayOfMonth());
    }

    @Test
    public void theCustomPeriodsDayPickersTakeTheGregorianMonthsLength() {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        SummeryActivity screen = Robolectric.buildActivity(SummeryActivity.class,
                new Intent().putExtra("FromTab", "Reports")).setup().get();
        // Showing the dialog sets up the start and end pickers that the test turns below.
        screen.showTimePickerDialog();
        // setValue on a NumberPicker does not notify its change listener, so the day range is
        // checked only after the month is turned as a user would turn it.
        screen.startYearPicker.setValue(2023);   // the start year
        turn(screen.startMonthPicker, 1, 2);   // February 2023, as the user turns it, has 28 days
        assertEquals(28, screen.startDayPicker.getMaxValue());
        turn(screen.endMonthPicker, 11, 12);   // December has 31
        // The end year is never set; December has 31 days in any year, so the check holds
        // regardless.
        assertEquals(31, screen.endDayPicker.getMaxValue());
    }
}
