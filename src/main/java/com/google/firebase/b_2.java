package com.google.firebase;

import android.content.Context;

import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;

import java.util.Calendar;

import digits.DigitConverter;

/**
 * The app's date conversions between the stored solar date ("yyyy/MM/dd") and the calendar the
 * user chose (solar, Gregorian or Hijri), under a shrinker's name: d shows a stored date in the
 * chosen calendar, e turns a shown date back into the stored one, and the rest read parts, names
 * and server times. The work is DateFormatter's.
 */
public final class b_2 {

    private b_2() {
    }

    /** A stored date (text or PersianDate) in the chosen calendar. */
    public static String d(Object date) {
        return DateFormatter.convertLocaleDate(String.valueOf(date));
    }

    public static String convertLocaleDate(String date) {
        return DateFormatter.convertLocaleDate(date);
    }

    /** A date in the chosen calendar back in the stored solar form. */
    public static String e(String date) {
        return DateFormatter.convertLocaleDateToShamsi(date);
    }

    public static String convertLocaleDateToShamsi(String date) {
        return DateFormatter.convertLocaleDateToShamsi(date);
    }

    /** Gregorian to solar. */
    public static String b(String gregorian) {
        return DateFormatter.convertGregoriantoShamsi(gregorian);
    }

    /** Hijri to solar. */
    public static String c(String hijri) {
        return DateFormatter.convertIslamictoShamsi(hijri);
    }

    /** Solar to Gregorian, "yyyy/MM/dd". */
    public static String g(String solar) {
        return DateFormatter.convertShamsitoGregorian(solar);
    }

    /** The year, month and day of a "yyyy/MM/dd" text. */
    public static int r(String date) {
        return DateFormatter.getYear(DigitConverter.toEnglishDigits(date));
    }

    public static int n(String date) {
        return DateFormatter.getMonth(DigitConverter.toEnglishDigits(date));
    }

    public static int k(String date) {
        return DateFormatter.getDay(DigitConverter.toEnglishDigits(date));
    }

    /** The month names of the chosen calendar, for the month pickers. */
    public static String[] p() {
        return DateFormatter.getMonthNames();
    }

    /** The weekday name of a date in the chosen calendar. */
    public static String m(Context context, String date) {
        return DateFormatter.getDayName(context, date);
    }

    /** The month name of a date. */
    public static String o(Context context, String date) {
        return DateFormatter.getMonthName(context, date);
    }

    /** "day monthname year" of a date, the label of a one-day range. */
    public static String q(String date) {
        return DateFormatter.getTextDate(null, date);
    }

    /** A server time (.NET ticks) as a date in the chosen calendar. */
    public static String s(long ticks) {
        return DateFormatter.localeDateFromTicks(ticks, false);
    }

    /** A server time (.NET ticks) as date and time in the chosen calendar. */
    public static String z(long ticks) {
        return DateFormatter.localeDateFromTicks(ticks, true);
    }

    public static String z(Long ticks) {
        return z(ticks.longValue());
    }

    /** Milliseconds since 1970 of a solar date at the given local time. */
    public static long f(String solar, int hour, int minute, int second) {
        String[] p = DigitConverter.toEnglishDigits(solar).trim().split("/");
        JavaDateFormatter jd = new JavaDateFormatter();
        jd.setIranianDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(jd.getGregorianYear(), jd.getGregorianMonth() - 1, jd.getGregorianDay(), hour, minute, second);
        return c.getTimeInMillis();
    }
}
