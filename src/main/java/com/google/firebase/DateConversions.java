package com.google.firebase;

import android.content.Context;

import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;

import java.util.Calendar;

import digits.DigitConverter;

/**
 * The app's date conversions between the stored solar date ("yyyy/MM/dd") and the calendar the
 * user chose (solar, Gregorian or Hijri): toLocaleDate shows a stored date in the chosen calendar,
 * convertLocaleDateToShamsi turns a shown date back into the stored one, and the rest read parts,
 * names and server times. The work is DateFormatter's.
 */
public final class DateConversions {

    private DateConversions() {
    }

    /** A stored date (text or PersianDate) in the chosen calendar. */
    public static String toLocaleDate(Object date) {
        return DateFormatter.convertLocaleDate(String.valueOf(date));
    }

    public static String convertLocaleDate(String date) {
        return DateFormatter.convertLocaleDate(date);
    }

    /** A date in the chosen calendar back in the stored solar form. */
    public static String convertLocaleDateToShamsi(String date) {
        return DateFormatter.convertLocaleDateToShamsi(date);
    }

    /** Gregorian to solar. */
    public static String convertGregorianToShamsi(String gregorian) {
        return DateFormatter.convertGregoriantoShamsi(gregorian);
    }

    /** Hijri to solar. */
    public static String convertIslamicToShamsi(String hijri) {
        return DateFormatter.convertIslamictoShamsi(hijri);
    }

    /** Solar to Gregorian, "yyyy/MM/dd". */
    public static String convertShamsiToGregorian(String solar) {
        return DateFormatter.convertShamsitoGregorian(solar);
    }

    /** The year, month and day of a "yyyy/MM/dd" text. */
    public static int getYear(String date) {
        return DateFormatter.getYear(DigitConverter.toEnglishDigits(date));
    }

    public static int getMonth(String date) {
        return DateFormatter.getMonth(DigitConverter.toEnglishDigits(date));
    }

    public static int getDay(String date) {
        return DateFormatter.getDay(DigitConverter.toEnglishDigits(date));
    }

    /** The month names of the chosen calendar, for the month pickers. */
    public static String[] getMonthNames() {
        return DateFormatter.getMonthNames();
    }

    /** The weekday name of a date in the chosen calendar. */
    public static String getDayName(Context context, String date) {
        return DateFormatter.getDayName(context, date);
    }

    /** The month name of a date. */
    public static String getMonthName(Context context, String date) {
        return DateFormatter.getMonthName(context, date);
    }

    /** "day monthname year" of a date, the label of a one-day range. */
    public static String getTextDate(String date) {
        return DateFormatter.getTextDate(null, date);
    }

    /** A server time (.NET ticks) as a date in the chosen calendar. */
    public static String localeDateFromTicks(long ticks) {
        return DateFormatter.localeDateFromTicks(ticks, false);
    }

    /** A server time (.NET ticks) as date and time in the chosen calendar. */
    public static String localeDateTimeFromTicks(long ticks) {
        return DateFormatter.localeDateFromTicks(ticks, true);
    }

    public static String localeDateTimeFromTicks(Long ticks) {
        return localeDateTimeFromTicks(ticks.longValue());
    }

    /** Milliseconds since 1970 of a solar date at the given local time. */
    public static long shamsiToMillis(String solar, int hour, int minute, int second) {
        String[] p = DigitConverter.toEnglishDigits(solar).trim().split("/");
        JavaDateFormatter jd = new JavaDateFormatter();
        jd.setIranianDate(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(jd.getGregorianYear(), jd.getGregorianMonth() - 1, jd.getGregorianDay(), hour, minute, second);
        return c.getTimeInMillis();
    }
}
