package com.milazo.parmismobile.Class.Dialog;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;

import com.milazo.parmismobile.Budget.AddBudgetActivity;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.Model.MyDatabaseHelper;
import com.milazo.parmismobile.R;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The date-only sheet (a budget's repeat date), on the Jalali and on the Gregorian calendar. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerTest {

    private static AddBudgetActivity pick(CalendarTypes calendar, int year, int month, int day, int minYear) {
        new MyDatabaseHelper(RuntimeEnvironment.getApplication()).repairDataBase();
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(calendar);
        AddBudgetActivity screen = Robolectric.buildActivity(AddBudgetActivity.class,
                new Intent().putExtra("FromTab", "Operation")).setup().get();
        screen.findViewById(R.id.repeatDate).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        NumberPicker years = sheet.findViewById(R.id.yearpicker);
        assertEquals(minYear, years.getMinValue());
        years.setValue(year);
        ((NumberPicker) sheet.findViewById(R.id.monthpicker)).setValue(month);
        ((NumberPicker) sheet.findViewById(R.id.daypicker)).setValue(day);
        sheet.findViewById(R.id.submitDate).performClick();
        return screen;
    }

    @Test
    public void jalaliRepeatDateIsShownAndStored() {
        AddBudgetActivity screen = pick(CalendarTypes.Shamsi, 1403, 12, 30, 1380);
        assertEquals("1403/12/30", screen.repeatDateText.getText().toString());
        assertEquals("1403/12/30", screen.endDateRepeat);
    }

    @Test
    public void gregorianRepeatDateIsStoredAsJalali() {
        AddBudgetActivity screen = pick(CalendarTypes.Gregorian, 2025, 3, 20, 2001);
        assertEquals("2025/03/20", screen.repeatDateText.getText().toString());
        assertEquals("1403/12/30", screen.endDateRepeat);
    }
}
