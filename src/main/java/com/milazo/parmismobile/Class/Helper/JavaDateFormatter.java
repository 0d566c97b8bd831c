package com.milazo.parmismobile.Class.Helper;

import android.content.Context;

import com.milazo.parmismobile.Class.DateTimeData;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date held at once in the solar (Jalali) and the Gregorian calendar. A new one holds today;
 * setIranianDate or setGregorianDate moves it, and nextDay, previousDay and nextMonth step it.
 * Dates are written "yyyy/MM/dd", the form the database stores and compares as text.
 *
 * The solar calendar here is the arithmetic one: a year is leap when (25 * year + 11) mod 33 is
 * below 8, the first six months have 31 days, the next five 30, and Esfand 29 (30 in a leap year).
 */
public class JavaDateFormatter {

    /** 1 Farvardin 1400 fell on 21 March 2021: the anchor of the day count. */
    private static final int ANCHOR_YEAR = 1400;
    private static final long ANCHOR_EPOCH_DAY = java.time.LocalDate.of(2021, 3, 21).toEpochDay();

    private static final String[] MONTHS_FA = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};
    /** Saturday first, as the solar week runs. */
    private static final String[] WEEKDAYS_FA = {"شنبه", "یکشنبه", "دوشنبه", "سه شنبه", "چهارشنبه", "پنجشنبه", "جمعه"};
    private static final String[] WEEKDAYS_EN = {"Saturday", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday"};

    private int irYear, irMonth, irDay;
    private int gYear, gMonth, gDay;
    private long epochDay;

    public JavaDateFormatter() {
        Calendar today = Calendar.getInstance();
        setGregorianDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    // ---- the arithmetic ----

    public static boolean isLeapYear(int year) {
        return Math.floorMod(25 * year + 11, 33) < 8;
    }

    public static int monthLength(int year, int month) {
        if (month <= 6) return 31;
        if (month <= 11) return 30;
        return isLeapYear(year) ? 30 : 29;
    }

    /** Days since 1970-01-01 of a solar date. */
    public static long toEpochDay(int year, int month, int day) {
        long days = ANCHOR_EPOCH_DAY;
        for (int y = ANCHOR_YEAR; y < year; y++) days += isLeapYear(y) ? 366 : 365;
        for (int y = year; y < ANCHOR_YEAR; y++) days -= isLeapYear(y) ? 366 : 365;
        days += (month <= 7 ? (month - 1) * 31 : 186 + (month - 7) * 30) + (day - 1);
        return days;
    }

    /** The solar year, month and day of a day count. */
    public static int[] fromEpochDay(long epochDay) {
        int year = ANCHOR_YEAR;
        long start = ANCHOR_EPOCH_DAY;
        while (epochDay < start) {
            year--;
            start -= isLeapYear(year) ? 366 : 365;
        }
        while (epochDay >= start + (isLeapYear(year) ? 366 : 365)) {
            start += isLeapYear(year) ? 366 : 365;
            year++;
        }
        int dayOfYear = (int) (epochDay - start);
        int month = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 186) / 30 + 7;
        int day = dayOfYear < 186 ? dayOfYear % 31 + 1 : (dayOfYear - 186) % 30 + 1;
        return new int[]{year, month, day};
    }

    private void setEpochDay(long day) {
        epochDay = day;
        int[] ir = fromEpochDay(day);
        irYear = ir[0];
        irMonth = ir[1];
        irDay = ir[2];
        java.time.LocalDate g = java.time.LocalDate.ofEpochDay(day);
        gYear = g.getYear();
        gMonth = g.getMonthValue();
        gDay = g.getDayOfMonth();
    }

    private static String format(int year, int month, int day) {
        return year + "/" + String.format(Locale.US, "%02d", month) + "/" + String.format(Locale.US, "%02d", day);
    }

    /** Year, month and day of a "yyyy/MM/dd" text (Latin or Persian digits). */
    private static int[] split(String date) {
        String[] parts = digits.DigitConverter.toEnglishDigits(date).trim().split("[/\\-.]");
        return new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim())};
    }

    // ---- setting ----

    public void setIranianDate(int year, int month, int day) {
        setEpochDay(toEpochDay(year, month, day));
    }

    /** month counts from 1. */
    public void setGregorianDate(int year, int month, int day) {
        setEpochDay(java.time.LocalDate.of(year, month, day).toEpochDay());
    }

    public void nextDay(int days) {
        setEpochDay(epochDay + days);
    }

    /** The next day. */
    public void nextDay() {
        nextDay(1);
    }

    public void previousDay(int days) {
        setEpochDay(epochDay - days);
    }

    /** The same day of the next solar month, or its last day when the month is shorter. */
    public void nextMonth() {
        int year = irMonth == 12 ? irYear + 1 : irYear;
        int month = irMonth == 12 ? 1 : irMonth + 1;
        setIranianDate(year, month, Math.min(irDay, monthLength(year, month)));
    }

    // ---- reading ----

    public int getIranianYear() {
        return irYear;
    }

    public int getIranianMonth() {
        return irMonth;
    }

    public int getIranianDay() {
        return irDay;
    }

    public int getGregorianYear() {
        return gYear;
    }

    /** Counts from 1. */
    public int getGregorianMonth() {
        return gMonth;
    }

    public int getGregorianDay() {
        return gDay;
    }

    public String getIranianDateFormatted() {
        return format(irYear, irMonth, irDay);
    }

    public String getIranianDate() {
        return getIranianDateFormatted();
    }

    /** The date in the database's form. */
    public String getParmisDateFormat() {
        return getIranianDateFormatted();
    }

    public String getGregorianDateFormatted() {
        return format(gYear, gMonth, gDay);
    }

    public DateTimeData getIranianDateData() {
        return new DateTimeData(irYear, irMonth, irDay);
    }

    /** 0 for Saturday up to 6 for Friday. */
    public int getIranianDayOfWeek() {
        // 1970-01-01 was a Thursday (5 in a Saturday-first week).
        return (int) Math.floorMod(epochDay + 5, 7L);
    }

    public String getIranianDayOFWeekName(Context context) {
        boolean english = context != null && "en".equals(context.getResources().getConfiguration().locale.getLanguage());
        return (english ? WEEKDAYS_EN : WEEKDAYS_FA)[getIranianDayOfWeek()];
    }

    /** Milliseconds since 1970 of the Gregorian date at local midnight; month counts from 1. */
    public long getGregorianEpoch(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    public String getCurrentTime() {
        Calendar now = Calendar.getInstance();
        return String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
    }

    // ---- days and weeks around a given date ----

    public String getStartOfWeek(DateTimeData date) {
        return getStartOfWeek(date.toString());
    }

    /** The Saturday on or before date. */
    public String getStartOfWeek(String date) {
        int[] d = split(date);
        long day = toEpochDay(d[0], d[1], d[2]);
        int[] s = fromEpochDay(day - Math.floorMod(day + 5, 7L));
        return format(s[0], s[1], s[2]);
    }

    public String getEndOfWeek(DateTimeData date) {
        return getEndOfWeek(date.toString());
    }

    /** The Friday on or after date. */
    public String getEndOfWeek(String date) {
        int[] d = split(date);
        long day = toEpochDay(d[0], d[1], d[2]);
        int[] e = fromEpochDay(day + 6 - Math.floorMod(day + 5, 7L));
        return format(e[0], e[1], e[2]);
    }

    private static DateTimeData shift(DateTimeData date, int days) {
        int[] d = fromEpochDay(toEpochDay(date.getYear(), date.getMonth(), date.getDay()) + days);
        return new DateTimeData(d[0], d[1], d[2]);
    }

    public DateTimeData getPreviousDay(DateTimeData date) {
        return shift(date, -1);
    }

    public DateTimeData getNextDay(DateTimeData date) {
        return shift(date, 1);
    }

    /** The same weekday a week earlier. */
    public DateTimeData getPreviousDayForWeek(DateTimeData date) {
        return shift(date, -7);
    }

    /** The number (1-12) of the solar month whose name the text holds, or 0. */
    public int containsMonthName(String text) {
        if (text == null) return 0;
        String t = text.replace('ي', 'ی').replace('ك', 'ک');
        // Longer names first, so that "مهر" does not match inside another name.
        for (int i = 0; i < 12; i++) {
            if (i != 6 && t.contains(MONTHS_FA[i])) return i + 1;
        }
        return t.contains(MONTHS_FA[6]) ? 7 : 0;
    }

    /**
     * The compare of two stored dates: 1 when first comes before second, 0 when they are the
     * same day, -1 when first comes after. An open bound ("" for no start) comes before any date.
     */
    public static int DateCompare(String first, String second) {
        if (first == null || first.trim().isEmpty() || second == null || second.trim().isEmpty()) {
            return Integer.signum(String.valueOf(second).trim().compareTo(String.valueOf(first).trim()));
        }
        int[] a = split(first);
        int[] b = split(second);
        long da = a[0] * 10000L + a[1] * 100L + a[2];
        long db = b[0] * 10000L + b[1] * 100L + b[2];
        return Long.compare(db, da);
    }
}
