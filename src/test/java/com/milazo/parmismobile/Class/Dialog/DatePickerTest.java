/*
 * Checks two date pickers. The pick helper opens AddBudgetActivity's repeat-date sheet under a
 * chosen calendar, checks the year picker's lower bound and sets year, month and day. It then
 * submits, so each test reads the shown text and the stored value. The last test shows
 * DatePickerBS with a fixed range and submits it after pressing its today button, catching the
 * range through its Action callback.
 */
package com.milazo.parmismobile.Class.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.milazo.parmismobile.Budget.AddBudgetActivity;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.bottomsheet.DatePickerBS;

import net.simonvt.numberpicker.NumberPicker;

import singleton.MessageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The date-only sheet (a budget's repeat date), on the Jalali and on the Gregorian calendar; the
 * range sheet (DatePickerBS) opened with a range.
 */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    /**
     * Repairs the database and stores the calendar choice before building the screen, so the sheet
     * opens under that calendar. Each call builds a fresh AddBudgetActivity.
     */
    private static AddBudgetActivity pick(CalendarTypes calendar, int year, int month, int day, int minYear) {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(calendar);
        AddBudgetActivity screen = Robolectric.buildActivity(AddBudgetActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        screen.findViewById(R.id.repeatDate).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        NumberPicker years = sheet.findViewById(R.id.yearpicker);
        // The lowest year depends on the calendar: the callers expect 1380 for Shamsi and 2001 for
        // Gregorian.
        assertEquals(minYear, years.getMinValue());
        years.setValue(year);
        ((NumberPicker) sheet.findViewById(R.id.monthpicker)).setValue(month);
        ((NumberPicker) sheet.findViewById(R.id.daypicker)).setValue(day);
        sheet.findViewById(R.id.submitDate).performClick();
        return screen;
    }

    @Test
    public void jalaliRepeatDateIsShownAndStored() {
        // 1403/12/30 is the last day of a leap Jalali year, so the day picker has to reach 30 in
        // month 12.
        AddBudgetActivity screen = pick(CalendarTypes.Shamsi, 1403, 12, 30, 1380);
        assertEquals("1403/12/30", screen.repeatDateText.getText().toString());
        assertEquals("1403/12/30", screen.endDateRepeat);
    }

    @Test
    public void gregorianRepeatDateIsStoredAsJalali() {
        // Gregorian 2025/03/20 is Jalali 1403/12/30. The field shows the Gregorian pick, while
        // endDateRepeat keeps the Jalali date.
        AddBudgetActivity screen = pick(CalendarTypes.Gregorian, 2025, 3, 20, 2001);
        assertEquals("2025/03/20", screen.repeatDateText.getText().toString());
        assertEquals("1403/12/30", screen.endDateRepeat);
    }

    @Test
    public void theRangeSheetKeepsItsRangeAndGoesToToday() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String[] picked = new String[2];
        // The callback copies the submitted start and end into picked, so they can be checked
        // after the click.
        DatePickerBS sheet = new DatePickerBS(new DatePickerBS.Action() {
            @Override public void getDate(String start, String end) { picked[0] = start; picked[1] = end; }
            @Override public void cancel() { }
        }, "1403/01/05", "1403/01/20");
        sheet.show(host.getSupportFragmentManager(), "");
        // Idling lets the fragment transaction run so getView is not null.
        shadowOf(Looper.getMainLooper()).idle();
        View root = sheet.getView();
        // After today is pressed, submit must still be enabled, and it hands back the opening
        // range.
        root.findViewById(R.id.today).performClick();
        assertTrue(root.findViewById(R.id.submit).isEnabled());
        root.findViewById(R.id.submit).performClick();
        assertEquals(MessageUtils.processText("1403/01/05").toString(), picked[0]);   // as the field shows it
        assertEquals(MessageUtils.processText("1403/01/20").toString(), picked[1]);
    }
}
