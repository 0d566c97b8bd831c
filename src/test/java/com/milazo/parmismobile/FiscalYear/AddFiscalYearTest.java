/*
 * Tests the add-fiscal-year screen by typing a name, picking a date range in its picker dialog and
 * submitting, all through fill(). fill() copies the range text the screen shows after OK into
 * rangeShown before it submits, so a test can check that text afterwards. Stored years are read
 * back through FiscalYearsGateway, and refusals are read from the latest dialog's error body. Each
 * test starts from a repaired database, and the refusal tests first store a 1402 year and then try
 * a second year that clashes with it.
 */
package com.milazo.parmismobile.FiscalYear;

import static com.milazo.parmismobile.Main.MainModules.ChartCardTest.turn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.DateConversions;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Main.newui.NewMainActivity;
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.Model.Objects.FiscalYearObject;
import com.milazo.parmismobile.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Adding a fiscal year: name, range picked in the dialog, submit. */
@RunWith(RobolectricTestRunner.class)
public class AddFiscalYearTest {

    @Before
    public void setUp() {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
    }

    /**
     * Each fill() call overwrites this, so it holds the range from the most recent fill only.
     */
    private static String rangeShown;

    /**
     * The begin is always day 1 of month 1 in fromYear and the end is day 29 of month 12 in
     * toYear. The date field's click opens the dialog, the picker fields are set directly, and OK
     * writes the range into the date field before submit is clicked.
     */
    private static AddFiscalYearActivity fill(String name, int fromYear, int toYear) {
        AddFiscalYearActivity screen = Robolectric.buildActivity(AddFiscalYearActivity.class, new Intent()).setup().get();
        ((EditText) screen.findViewById(R.id.fiscalyearnameinput)).setText(name);
        screen.findViewById(R.id.fiscal_year_date).performClick();
        // Kept because the OK button lives in the dialog's view, not in the activity's view.
        Dialog picker = ShadowDialog.getLatestDialog();
        screen.startYearPicker.setValue(fromYear);
        screen.startMonthPicker.setValue(1);
        screen.startDayPicker.setValue(1);
        screen.endYearPicker.setValue(toYear);
        screen.endMonthPicker.setValue(12);
        screen.endDayPicker.setValue(29);
        picker.findViewById(R.id.timepicker_dialog_ok).performClick();
        rangeShown = ((TextView) screen.findViewById(R.id.fiscal_year_date)).getText().toString();
        screen.findViewById(R.id.submit).performClick();
        return screen;
    }

    @Test
    public void theFirstYearIsStoredAndLeadsHome() {
        AddFiscalYearActivity screen = fill("Year 1402", 1402, 1402);

        List<FiscalYearObject> years = new FiscalYearsGateway(screen).getAll();
        assertEquals(1, years.size());
        // The field shows both dates through DateConversions.toLocaleDate, joined by " - ", while
        // the gateway stores plain 1402/01/01-style strings.
        assertEquals(DateConversions.toLocaleDate("1402/01/01") + " - " + DateConversions.toLocaleDate("1402/12/29"), rangeShown);
        assertEquals("Year 1402", years.get(0).getName());
        assertEquals("1402/01/01", years.get(0).getBeginDate());
        assertEquals("1402/12/29", years.get(0).getEndDate());
        // A new year is stored with status 1, the status the list tests treat as open.
        assertEquals(1, years.get(0).getStatus());
        // The stored year's id is saved as fiscalId in the parmisPreference preferences, and the
        // screen then starts NewMainActivity.
        assertEquals(years.get(0).getId(), screen.getSharedPreferences("parmisPreference", 0).getInt("fiscalId", -1));
        assertEquals(NewMainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRepeatedNameOrAnEndBeforeTheBeginIsRefused() {
        fill("Year 1402", 1402, 1402);

        // Same name as the stored year but a 1403 range, so the repeated name is what gets
        // refused.
        AddFiscalYearActivity screen = fill("Year 1402", 1403, 1403);
        assertEquals(screen.getString(R.string.the_title_fiscal_repeat), dialogBody());

        // The second screen is still open, so its picker is reopened. Only the years change, and
        // 1404 against 1403 puts the end before the begin whatever the months and days are.
        Dialog picker;
        screen.findViewById(R.id.fiscal_year_date).performClick();
        picker = ShadowDialog.getLatestDialog();
        screen.startYearPicker.setValue(1404);
        screen.endYearPicker.setValue(1403);
        picker.findViewById(R.id.timepicker_dialog_ok).performClick();
        // This refusal comes at the picker's OK, before any submit.
        assertEquals(screen.getString(R.string.alert_endDate_lower_beginDate), dialogBody());

        // Neither refusal stored a row, so only the first year is in the table.
        assertEquals(1, new FiscalYearsGateway(screen).getAll().size());
    }

    @Test
    public void aYearOverlappingTheOnlyStoredYearIsRefused() {
        fill("Year 1402", 1402, 1402);

        // The range 1402/01/01 to 1403/12/29 covers the stored 1402 year, and the name is new, so
        // the overlap check is what refuses it.
        AddFiscalYearActivity screen = fill("Year 1402-1403", 1402, 1403);
        assertEquals(screen.getString(R.string.beginDate_overlap_other_fiscal), dialogBody());
        assertEquals(1, new FiscalYearsGateway(screen).getAll().size());
    }

    /**
     * Reads the error body of the newest dialog; if that dialog has no such view, getText fails
     * with a NullPointerException.
     */
    private static String dialogBody() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_textbody)).getText().toString();
    }

    @Test
    public void theDayPickersTakeTheGregorianMonthsLength() {
        // The calendar type is switched before the screen is built, so its pickers use Gregorian
        // month lengths.
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(CalendarTypes.Gregorian);
        AddFiscalYearActivity screen = Robolectric.buildActivity(AddFiscalYearActivity.class, new Intent()).setup().get();
        screen.findViewById(R.id.fiscal_year_date).performClick();
        // The year is set before the month is turned, because February's length depends on the
        // year.
        screen.startYearPicker.setValue(2023);
        turn(screen.startMonthPicker, 1, 2);   // February 2023, as the user turns it, has 28 days
        assertEquals(28, screen.startDayPicker.getMaxValue());
        turn(screen.endMonthPicker, 11, 12);   // December has 31
        assertEquals(31, screen.endDayPicker.getMaxValue());
    }
}
