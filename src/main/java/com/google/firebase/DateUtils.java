package com.google.firebase;

import app.listeners.DateHelper;

import java.util.Date;

/**
 * The installment details' date helpers: a stored solar date
 * ("yyyy/MM/dd") shown in the chosen calendar, and the same date as a java.util.Date.
 */
public final class DateUtils {

    private DateUtils() {
    }

    /** A stored solar date shown in the calendar the user chose. */
    public static String toDisplayString(String date) {
        return DateConversions.toLocaleDate(date);
    }

    /** A stored solar date as a Date (at the current time of day). */
    public static Date toDate(String date) {
        DateHelper helper = new DateHelper();
        helper.convertToGregorian(DateConversions.getYear(date), DateConversions.getMonth(date), DateConversions.getDay(date));
        return helper.getCalendar().getTime();
    }
}
