/*
 * Converts date strings held in the Shamsi calendar into the calendar chosen in preferences, and
 * formats a new formatter's date in that calendar. Both public entry points read the setting
 * through Localize.getCalendar, so a Localize instance must be constructed first. Gregorian output
 * comes from JavaDateFormatter and Hijri output from HDF.
 */
package com.milazo.parmismobile.Localize;

import android.content.Context;

import com.milazo.parmismobile.Helper.HDF;
import com.milazo.parmismobile.Helper.JavaDateFormatter;

public class Calendar {
    /**
     * A Shamsi setting, or any other value, reaches the default branch and returns the input
     * string unchanged.
     */
    public static String convertLocaleDate(Context context, String shamsiDate) {
        switch (Localize.getCalendar()) {
            case Gregorian:
                shamsiDate = convertShamsiDateToGregorianDate(shamsiDate);
                break;
            case Hijri:
                shamsiDate = convertShamsiDateToArabicDate(shamsiDate);
                break;
            default:
                break;

        }
        return shamsiDate;
    }

    static String convertShamsiDateToArabicDate(String shamsiDate) {
        return HDF.getArabicDateFormattd(shamsiDate);
    }

    public static String convertShamsiDateToGregorianDate(String shamsiDate) {
        JavaDateFormatter jdf;
        String finalDate;
        jdf = new JavaDateFormatter();
        try {
            // Expects year/month/day order, so "1399/05/12" gives year 1399, month 5 and day 12. A
            // string with fewer than three parts, or with non-numeric parts, throws here before
            // setIranianDate is called.
            String Day = shamsiDate.split("/")[2];
            String Month = shamsiDate.split("/")[1];
            String Year = shamsiDate.split("/")[0];

            int day =  Integer.parseInt(Day);
            int month = Integer.parseInt(Month);
            int year = Integer.parseInt(Year);
            jdf.setIranianDate(year, month, day);

        } catch (Exception ex) {
            // malformed input: fall back to the formatter's current date
        }
        finalDate = jdf.getGregorianDateFormatted();
        return finalDate;
    }

    public static String getLocaleDate() {
        JavaDateFormatter jdf;
        String finalDate;

        jdf = new JavaDateFormatter();
        // Unlike convertLocaleDate, the default branch here still formats the date, using the
        // Shamsi form.
        switch (Localize.getCalendar()) {
            case Shamsi:
                finalDate = jdf.getIranianDateFormatted();
                break;
            case Gregorian:
                finalDate = jdf.getGregorianDateFormatted();
                break;
            case Hijri:
                finalDate = HDF.getArabicDateFormattd();
                break;
            default:
                finalDate = jdf.getIranianDateFormatted();
                break;
        }
        return finalDate;
    }
}
