/*
 * Checks the entry screen's date-and-time sheet under two calendars. openPicker stores the
 * calendar, starts AddTransaction with a caller extra, closes the amount sheet it opens with and
 * taps the date field. pick sets the five number pickers and submits. Each test then reads the
 * shown date and time and the stored record date, which is always Jalali.
 */
package com.milazo.parmismobile.Class.Helper;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.Transactions.AddTransaction;
import com.milazo.parmismobile.Transactions.AllTransactions;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The entry screen's date-and-time sheet, on the Jalali and on the Gregorian calendar. */
@RunWith(RobolectricTestRunner.class)
public class DateTimePickerTest {

    /** Opens a new entry, closes the amount sheet and opens the date sheet. */
    private static AddTransaction openPicker(CalendarTypes calendar) {
        // Stored before the activity is built so the screen and its sheet are made under that
        // calendar.
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(calendar);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddTransaction.class)
                .putExtra("caller", AllTransactions.class.getName());
        AddTransaction screen = Robolectric.buildActivity(AddTransaction.class, start).setup().get();
        // Closing the amount sheet first makes the date sheet the latest dialog afterwards.
        ShadowDialog.getLatestDialog().dismiss();
        screen.findViewById(R.id.transaction_dates).performClick();
        return screen;
    }

    /**
     * Year, month, day, hour and minute are all set before submit, because submit reads the
     * pickers as they stand.
     */
    private static void pick(Dialog sheet, int year, int month, int day, int hour, int minute) {
        ((NumberPicker) sheet.findViewById(R.id.yearpicker)).setValue(year);
        ((NumberPicker) sheet.findViewById(R.id.monthpicker)).setValue(month);
        ((NumberPicker) sheet.findViewById(R.id.daypicker)).setValue(day);
        ((NumberPicker) sheet.findViewById(R.id.hourpicker)).setValue(hour);
        ((NumberPicker) sheet.findViewById(R.id.minutepicker)).setValue(minute);
        sheet.findViewById(R.id.submitDate).performClick();
    }

    @Test
    public void jalaliDateAndTimeFillTheEntry() {
        AddTransaction screen = openPicker(CalendarTypes.Shamsi);
        Dialog sheet = ShadowDialog.getLatestDialog();
        NumberPicker year = sheet.findViewById(R.id.yearpicker);
        // Under Shamsi the years start at 1380, and the month picker shows names rather than
        // numbers.
        assertEquals(1380, year.getMinValue());
        assertEquals("فروردین", ((NumberPicker) sheet.findViewById(R.id.monthpicker)).getDisplayedValues()[0]);

        // Picks 1402/07/05 at 9:05.
        pick(sheet, 1402, 7, 5, 9, 5);

        assertEquals("1402/07/05", screen.getDateView().getText().toString());
        // Hour 9 and minute 5 are shown zero-padded as "09:05".
        assertEquals("09:05", screen.getTimeView().getText().toString());
        // Under Shamsi the stored date equals the shown one.
        assertEquals("1402/07/05", screen.getRecordDate());
    }

    @Test
    public void gregorianDateIsStoredAsJalali() {
        AddTransaction screen = openPicker(CalendarTypes.Gregorian);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Under Gregorian the years start at 2001 and months are shown by short English names.
        assertEquals(2001, ((NumberPicker) sheet.findViewById(R.id.yearpicker)).getMinValue());
        assertEquals("Jan", ((NumberPicker) sheet.findViewById(R.id.monthpicker)).getDisplayedValues()[0]);

        // Picks 2024/03/20 at 14:30.
        pick(sheet, 2024, 3, 20, 14, 30);

        assertEquals("2024/03/20", screen.getDateView().getText().toString());
        // Gregorian 2024/03/20 is the first day of the Jalali year 1403.
        assertEquals("1403/01/01", screen.getRecordDate());
    }
}
