/*
 * Converts date strings into the calendar the user picked and builds today's date in that
 * calendar. Each call reads the current choice through Localize.getCalendar(), which needs a
 * Localize instance to have been constructed first. Input dates are treated as Shamsi, since the
 * Shamsi case returns them untouched.
 */
package com.milazo.parmismobile.Class.Localize;

import android.content.Context;

import com.milazo.parmismobile.Class.Helper.HDF;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;

public class Calendar {

    public static String convertLocaleDate(Context context,String date) {
        switch (Localize.getCalendar()) {
            case Shamsi:
                return date ;
            case Gregorian:
                // Input is split on "/" as day/month/year. For example "5/3/1402" gives day 5,
                // month 3 and year 1402, which are passed to setIranianDate in day, month, year
                // order.
                return convertShamsiDateToGregorianDate(date);
            case Hijri:
                return convertShamsiDateToArabicDate(date);

        }
        // Fallback when the calendar matches none of the three cases: the date comes back
        // unchanged.
        return date;
    }
    static String convertShamsiDateToArabicDate(String date) {
        return HDF.getArabicDateFormattd(date);
    }

    public static String convertShamsiDateToGregorianDate(String date) {
        JavaDateFormatter javaDataFormatter = new JavaDateFormatter();
        String year, month, day;
        try {
            year = date.split("/")[2];
            month = date.split("/")[1];
            day = date.split("/")[0];
            int mYear = Integer.parseInt(year);
            int mMonth = Integer.parseInt(month);
            int mDay = Integer.parseInt(day);
            javaDataFormatter.setIranianDate(mDay, mMonth, mYear);
        } catch (Exception ex) {
            // Any failure returns the input as given. That covers fewer than three parts,
            // non-digit text, a null date, or an exception thrown by setIranianDate.
            return date;
        }
        String output;
        output = javaDataFormatter.getGregorianDateFormatted();
        return output;
    }

    public static String getLocaleDate() {
        JavaDateFormatter j = new JavaDateFormatter();

        switch (Localize.getCalendar()) {
            case Shamsi:
               return j.getIranianDateFormatted();
            case Gregorian:
               return j.getGregorianDateFormatted();
            case Hijri:
               return HDF.getArabicDateFormattd();
        }
        // Same fallback as above: today's date is formatted as Shamsi when no case matches.
        return j.getIranianDateFormatted();
    }

}
