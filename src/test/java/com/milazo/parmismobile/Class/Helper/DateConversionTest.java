package com.milazo.parmismobile.Class.Helper;

import static org.junit.Assert.assertEquals;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stored dates are Jalali; the screens show them in the chosen calendar and store picks back as Jalali. */
@RunWith(RobolectricTestRunner.class)
public class DateConversionTest {

    private static void useCalendar(CalendarTypes calendar) {
        new Localize(RuntimeEnvironment.getApplication()).setCalendarType(calendar);
    }

    @Test
    public void storedJalaliDatesShowInTheChosenCalendarAndComeBack() {
        useCalendar(CalendarTypes.Shamsi);
        assertEquals("1402/07/05", DateFormatter.convertLocaleDate("1402/07/05"));

        useCalendar(CalendarTypes.Gregorian);
        assertEquals("2023/09/27", DateFormatter.convertLocaleDate("1402/07/05"));
        // the last day of a Jalali leap year, and the new year's first day
        assertEquals("2025/03/20", DateFormatter.convertLocaleDate("1403/12/30"));
        assertEquals("1403/01/01", DateFormatter.convertLocaleDateToShamsi("2024/03/20"));

        useCalendar(CalendarTypes.Hijri);
        String hijri = DateFormatter.convertLocaleDate("1402/07/05");
        assertEquals("1445/3/12", hijri);
        assertEquals("1402/07/05", DateFormatter.convertLocaleDateToShamsi(hijri));
    }
}
