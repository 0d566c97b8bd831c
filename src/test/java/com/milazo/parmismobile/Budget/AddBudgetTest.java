/*
 * Exercises AddBudgetActivity under Robolectric: choosing an account, typing amounts, saving, and
 * reading rows back through BudgetGateway. The account picker is never really shown. Each test
 * takes the intent the screen starts for a result and answers it with a reply holding three ids
 * and three titles. A save finishes the activity only after work queued on the main looper runs,
 * so tests poll isFinishing while idling the looper. Other tests cover the refusal texts in the
 * error dialog, a repeated budget copied month by month, editing, and the date pickers under the
 * Gregorian calendar.
 */
package com.milazo.parmismobile.Budget;

import static com.milazo.parmismobile.Main.MainModules.ChartCardTest.turn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.os.Looper;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.Gateways.BudgetGateway;
import com.milazo.parmismobile.Model.Objects.Budget;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.YearMonth;
import java.util.List;

import digits.DigitConverter;

/** Adding a budget: pick the costs account, type a ceiling, save; the row is read back. */
@RunWith(RobolectricTestRunner.class)
public class AddBudgetTest {

    @Before
    public void setUp() {
        // Runs before each test, so every test starts after repairDataBase on the application's
        // database.
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
    }

    @Test
    public void savesTheBudgetOfTheChosenAccount() throws Exception {
        AddBudgetActivity activity = Robolectric.buildActivity(AddBudgetActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.trash).getVisibility());   // a new budget has nothing to delete
        activity.findViewById(R.id.budget_select_account).performClick();
        // The picker's launch intent is taken from the shadow and answered directly, without
        // showing that screen.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The reply puts id 1 first with -1 in the other two slots, and the title Costs last after
        // two empty titles.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent()
                .putExtra("ids", new int[]{1, -1, -1})
                .putExtra("accounts", new String[]{"", "", "Costs"}));
        activity.maxAmountInput.setText("5000");
        activity.findViewById(R.id.budget_submit).performClick();
        // Polls at most 100 times, 50 ms apart (about five seconds), running queued main-looper
        // work each round. It stops as soon as the activity is finishing.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());

        // Asks for budgets of kind current as of the screen's beginDate, so the new budget must
        // cover that date.
        List<Budget> budgets = new BudgetGateway(activity).getBudgets("current", activity.beginDate);
        assertEquals(1, budgets.size());
        assertEquals(1, budgets.get(0).getAccountId());
        // The maximum comes back as "5000.0", not the typed "5000", so the text is stored in a
        // number's string form.
        assertEquals("5000.0", budgets.get(0).getMaxAmount());
    }

    @Test
    public void refusesAMissingAccountOrAmountAndAMinimumOverTheMaximum() {
        // With no extras this is a new budget; the first submit has an amount but no account.
        AddBudgetActivity activity = Robolectric.buildActivity(AddBudgetActivity.class, new Intent()).setup().get();
        activity.maxAmountInput.setText("5000");
        activity.findViewById(R.id.budget_submit).performClick();
        assertEquals(activity.getString(R.string.alert_null_account), refusal());

        activity.findViewById(R.id.budget_select_account).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("ids", new int[]{1, -1, -1}).putExtra("accounts", new String[]{"", "", "Costs"}));
        // With an account chosen, an empty maximum beside a minimum of 100 must still be refused
        // as a missing amount.
        activity.maxAmountInput.setText("");
        activity.minAmountInput.setText("100");
        activity.findViewById(R.id.budget_submit).performClick();
        assertEquals(activity.getString(R.string.enter_amount), refusal());

        // A maximum of 50 under a minimum of 100 is the third refusal. After all three refusals,
        // no budget may exist.
        activity.maxAmountInput.setText("50");
        activity.findViewById(R.id.budget_submit).performClick();
        assertEquals(activity.getString(R.string.the_max_smaller_min), refusal());
        assertEquals(0, new BudgetGateway(activity).getBudgets("current", activity.beginDate).size());
    }

    @Test
    public void aRepeatedBudgetIsCopiedToEachMonthUntilTheRepeatDate() throws Exception {
        // in English on the solar calendar, whose first-half months end on day 31
        RuntimeEnvironment.getApplication().getSharedPreferences("parmisPreference", 0).edit().putInt("localeID", 20).commit();
        AddBudgetActivity activity = Robolectric.buildActivity(AddBudgetActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.budget_select_account).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("ids", new int[]{1, -1, -1}).putExtra("accounts", new String[]{"", "", "Costs"}));
        activity.maxAmountInput.setText("5000");
        // Ticking repeat and then the repeat date opens a dialog with year, month and day pickers.
        // It is set to day 31 of the first month of next year and confirmed with submitDate.
        activity.repeatCheckBox.performClick();
        activity.findViewById(R.id.repeatDate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((net.simonvt.numberpicker.NumberPicker) picker.findViewById(R.id.yearpicker)).setValue(activity.year + 1);
        ((net.simonvt.numberpicker.NumberPicker) picker.findViewById(R.id.monthpicker)).setValue(1);
        ((net.simonvt.numberpicker.NumberPicker) picker.findViewById(R.id.daypicker)).setValue(31);
        picker.findViewById(R.id.submitDate).performClick();
        // Captured before the submit so the expected count uses the month and year the screen held
        // when it saved.
        int month = activity.month, year = activity.year;
        activity.findViewById(R.id.budget_submit).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        BudgetGateway gateway = new BudgetGateway(activity);
        assertEquals(1, gateway.getBudgets("current", activity.beginDate).size());
        // this month's budget, then one a month to the first month of next year
        List<Budget> future = gateway.getBudgets("future", activity.beginDate);
        // For month 5, months 6 to 12 give 7 copies and the first month of next year 1 more: 12 -
        // 5 + 1 = 8.
        assertEquals(12 - month + 1, future.size());
        // Relies on future budgets coming back in ascending date order.
        Budget first = future.get(future.size() - 1);   // the copy for the first month of next year
        assertEquals((year + 1) + "/01/01", first.getBeginDate());
        assertEquals((year + 1) + "/01/31", first.getEndDate());
    }

    @Test
    public void editingABudgetKeepsItsPeriodType() throws Exception {
        Budget monthly = new Budget();
        monthly.setTitle("Costs");
        monthly.setAccountId(1);
        monthly.setParentId(1);
        monthly.setChildId(-1);
        monthly.setSubChildId(-1);
        monthly.setMinAmount("0");
        monthly.setMaxAmount("5000");
        // The range 0001/01/01 to 9999/12/29 holds any date, so the lookup at 5000/01/01 finds
        // this row.
        monthly.setBeginDate("0001/01/01");
        monthly.setEndDate("9999/12/29");
        monthly.setEndDateRepeat("");
        monthly.setType(PeriodTime.Monthly.getStatusNo());
        BudgetGateway gateway = new BudgetGateway(RuntimeEnvironment.getApplication());
        gateway.saveBudget(monthly);
        Budget saved = gateway.getBudgets("current", "5000/01/01").get(0);
        // The screen is opened with the copy read back from the gateway, not with the object built
        // above.
        AddBudgetActivity activity = Robolectric.buildActivity(AddBudgetActivity.class,
                new Intent().putExtra("EditBudget", saved)).setup().get();
        activity.findViewById(R.id.budget_submit).performClick();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        List<Budget> budgets = gateway.getBudgets("current", "5000/01/01");
        assertEquals(1, budgets.size());
        // One row and the same Monthly type afterwards: the edit replaced the budget instead of
        // adding another or resetting its period.
        assertEquals(PeriodTime.Monthly.getStatusNo(), budgets.get(0).getType());
    }

    @Test
    public void theWholeMonthEndsOnItsLastDayUnderTheGregorianCalendar() {
        // Set before the activity is built, so its initial range is computed in Gregorian dates.
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        AddBudgetActivity activity = Robolectric.buildActivity(AddBudgetActivity.class, new Intent()).setup().get();
        YearMonth month = YearMonth.now();
        // The shown range is turned into ASCII digits and its slashes into dashes to match
        // YearMonth's ISO form. In February 2024 both sides would read 2024-02-01 - 2024-02-29.
        assertEquals(month.atDay(1) + " - " + month.atEndOfMonth(),
                DigitConverter.toEnglishDigits(activity.dateText.getText().toString()).replace('/', '-'));
    }

    @Test
    public void theDayPickersTakeTheGregorianMonthsLength() {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        AddBudgetActivity activity = Robolectric.buildActivity(AddBudgetActivity.class, new Intent()).setup().get();
        activity.dateText.performClick();
        // The maxima are read from yearPicker and hourPicker after dayPicker, monthPicker and
        // minutePicker change. This fixes which picker each change updates.
        activity.dayPicker.setValue(2023);
        turn(activity.monthPicker, 1, 2);   // February 2023, as the user turns it, has 28 days
        assertEquals(28, activity.yearPicker.getMaxValue());
        turn(activity.minutePicker, 11, 12);   // December has 31
        assertEquals(31, activity.hourPicker.getMaxValue());
    }

    private static String refusal() {
        // Reads the latest dialog only, so each refusal check must come right after the submit
        // that raised it.
        return ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(R.id.error_dialog_textbody)).getText().toString();
    }

    @Test
    public void thePresetRangeOfTheDatePickerIsAccepted() {
        // Opens the date range dialog and accepts its preset values unchanged.
        AddBudgetActivity activity = Robolectric.buildActivity(AddBudgetActivity.class, new Intent()).setup().get();
        activity.dateText.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.timepicker_dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // beginDate and endDate are compared as strings, which orders them by date only while both
        // use the same zero-padded year/month/day layout.
        assertTrue(activity.beginDate.compareTo(activity.endDate) < 0);
        assertTrue(!picker.isShowing());
    }
}
