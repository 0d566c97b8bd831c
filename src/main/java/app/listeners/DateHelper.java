package app.listeners;

import android.content.Context;

import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.Localize;

import java.util.Calendar;
import java.util.Date;

import calculator.PersianDate;
import digits.DigitConverter;

/**
 * A movable solar (Jalali) date for the screens' date ranges: a new one holds today; setDate
 * moves it, addDays goes forward, and subtractDays (and its other names shiftDays, setPeriod,
 * setOffset, offsetDays, setDayOffset, setDaysOffset) go back, e.g. to the start of "the last 30
 * days". year, month and day are the solar date; gYear, gMonth (from 1) and gDay the Gregorian one.
 * Dates are written "yyyy/MM/dd", the form the database stores; the static helpers work on that
 * form. The arithmetic is JavaDateFormatter's.
 */
public class DateHelper {

    public int year, month, day;
    public int gYear, gMonth, gDay;
    /** Other names of year and gYear. */
    public int solarYear, persianYear, gregorianYear;

    /** 0: setDate takes a Gregorian date with the month counted from 0, as java.util.Calendar gives it. */
    private final int kind;
    private long epochDay;

    public DateHelper() {
        this.kind = 1;
        initToday();
    }

    public DateHelper(int kind) {
        this.kind = kind;
        initToday();
    }

    // ---- moving ----

    private void setEpochDay(long value) {
        epochDay = value;
        int[] s = JavaDateFormatter.fromEpochDay(value);
        year = solarYear = persianYear = s[0];
        month = s[1];
        day = s[2];
        java.time.LocalDate g = java.time.LocalDate.ofEpochDay(value);
        gYear = gregorianYear = g.getYear();
        gMonth = g.getMonthValue();
        gDay = g.getDayOfMonth();
    }

    public void initToday() {
        Calendar now = Calendar.getInstance();
        setEpochDay(java.time.LocalDate.of(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                now.get(Calendar.DAY_OF_MONTH)).toEpochDay());
    }

    /** Sets the solar date (kind 0: the Gregorian date, month from 0). */
    public void setDate(int year, int month, int day) {
        if (kind == 0) {
            setEpochDay(java.time.LocalDate.of(year, month + 1, day).toEpochDay());
        } else {
            setEpochDay(JavaDateFormatter.toEpochDay(year, month, day));
        }
    }

    /** Sets the three solar fields as given, without conversion. */
    public void setDateFields(int year, int month, int day) {
        this.year = solarYear = persianYear = year;
        this.month = month;
        this.day = day;
    }

    /** Sets the date of the first given day. */
    public void setDates(Date... dates) {
        Calendar c = Calendar.getInstance();
        c.setTime(dates[0]);
        setEpochDay(java.time.LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH)).toEpochDay());
    }

    /** Sets the solar date and works out its Gregorian fields. */
    public void convertToGregorian(int year, int month, int day) {
        setEpochDay(JavaDateFormatter.toEpochDay(year, month, day));
    }

    public void addDays(int days) {
        setEpochDay(epochDay + days);
    }

    public void advance() {
        addDays(1);
    }

    public void subtractDays(int days) {
        setEpochDay(epochDay - days);
    }

    public void shiftDays(int days) {
        subtractDays(days);
    }

    public void setPeriod(int days) {
        subtractDays(days);
    }

    public void setOffset(int days) {
        subtractDays(days);
    }

    public void offsetDays(int days) {
        subtractDays(days);
    }

    public void setDayOffset(int days) {
        subtractDays(days);
    }

    public void setDaysOffset(int days) {
        subtractDays(days);
    }

    /** The same day of the next month of the chosen calendar (Gregorian, else solar), or that month's last day. */
    public void addMonth() {
        if (Localize.getCalendar() == CalendarTypes.Gregorian) {
            setEpochDay(java.time.LocalDate.ofEpochDay(epochDay).plusMonths(1).toEpochDay());
            return;
        }
        int y = month == 12 ? year + 1 : year;
        int m = month == 12 ? 1 : month + 1;
        setEpochDay(JavaDateFormatter.toEpochDay(y, m, Math.min(day, JavaDateFormatter.monthLength(y, m))));
    }

    public void addMonths(int months) {
        for (int i = 0; i < months; i++) addMonth();
    }

    // ---- reading: the date as a value ----

    public PersianDate getDate() {
        return new PersianDate(year, month, day);
    }

    public PersianDate getCurrentDate() {
        return getDate();
    }

    public PersianDate getToday() {
        return getDate();
    }

    public PersianDate now() {
        return getDate();
    }

    public PersianDate todayDate() {
        return getDate();
    }

    public PersianDate getPersianDate() {
        return getDate();
    }

    public PersianDate currentPersianDate() {
        return getDate();
    }

    public PersianDate getCurrentPersianDate() {
        return getDate();
    }

    public PersianDate getCalendarDate() {
        return getDate();
    }

    public PersianDate toPersianDate() {
        return getDate();
    }

    public PersianDate getPersianToday() {
        return getDate();
    }

    // ---- reading: the date as text ----

    public String getDateString() {
        return format(getDate());
    }

    public String today() {
        return getDateString();
    }

    public String currentDate() {
        return getDateString();
    }

    public String getCurrentDateString() {
        return getDateString();
    }

    public String getCurrentDateText() {
        return getDateString();
    }

    public String getFormattedDate() {
        return getDateString();
    }

    public String getSelectedDate() {
        return getDateString();
    }

    public String getTodayDate() {
        return getDateString();
    }

    public String getTodayString() {
        return getDateString();
    }

    public String toDateString() {
        return getDateString();
    }

    public String format() {
        return getDateString();
    }

    public String toFormattedString() {
        return getDateString();
    }

    public String getIranianDate() {
        return getDateString();
    }

    public String getDateText() {
        return getDateString();
    }

    public String getLocaleDate() {
        return getDateString();
    }

    public String getDefaultDate() {
        return getDateString();
    }

    /** The date and the current time, "yyyy/MM/dd HH:mm:ss". */
    public String getDateTime() {
        return getDateString() + " " + getTime();
    }

    public String getCurrentDateTime() {
        return getDateTime();
    }

    /** The Gregorian date, "yyyy/MM/dd". */
    public String getGregorianDate() {
        return gYear + "/" + String.format("%02d", gMonth) + "/" + String.format("%02d", gDay);
    }

    /** A Calendar at the Gregorian date, at the current time of day. */
    public Calendar getCalendar() {
        Calendar c = Calendar.getInstance();
        c.set(gYear, gMonth - 1, gDay);
        return c;
    }

    /** The Friday that ends this date's week. */
    public String getEndOfWeek() {
        return new JavaDateFormatter().getEndOfWeek(getDateString());
    }

    /** The name of this date's weekday. */
    public String getDayName(Context context) {
        JavaDateFormatter f = new JavaDateFormatter();
        f.setIranianDate(year, month, day);
        return f.getIranianDayOFWeekName(context);
    }

    public String formatDate(Context context) {
        return getDayName(context) + " " + getDateString();
    }

    // ---- static helpers on stored dates ----

    public static String format(PersianDate date) {
        return date.year + "/" + String.format("%02d", date.month) + "/" + String.format("%02d", date.day);
    }

    public static String formatDate(PersianDate date) {
        return format(date);
    }

    public static String toDateString(PersianDate date) {
        return format(date);
    }

    public static String todayString() {
        return new DateHelper().getDateString();
    }

    /** 1 when first comes before second, 0 on the same day, -1 when first comes after. */
    public static int compareDates(String first, String second) {
        return JavaDateFormatter.DateCompare(first, second);
    }

    public static int compare(Object first, Object second) {
        return compareDates(String.valueOf(first), String.valueOf(second));
    }

    private static long epochOf(String date) {
        String[] p = DigitConverter.toEnglishDigits(date).trim().split("/");
        return JavaDateFormatter.toEpochDay(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
    }

    /** The days from start to end. */
    public static long daysBetween(String start, String end) {
        return epochOf(end) - epochOf(start);
    }

    private static String shift(String date, int days) {
        int[] d = JavaDateFormatter.fromEpochDay(epochOf(date) + days);
        return d[0] + "/" + String.format("%02d", d[1]) + "/" + String.format("%02d", d[2]);
    }

    /** The start (Saturday) of the week after the one that holds date. */
    public static String getPersianNextWeek(String date) {
        return shift(getPersianPreviusWeek(date), 7);
    }

    /** The start (Saturday) of the week that holds date. */
    public static String getPersianPreviusWeek(String date) {
        return new JavaDateFormatter().getStartOfWeek(date);
    }

    /** The Saturday that starts the week of date. */
    public static String getStartOfWeek(Object date) {
        return new JavaDateFormatter().getStartOfWeek(String.valueOf(date));
    }

    // ---- the current time ----

    /** "HH:mm:ss". */
    public static String getTime() {
        Calendar now = Calendar.getInstance();
        return String.format("%02d:%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND));
    }

    public static String getCurrentTime() {
        return getTime();
    }

    public static String getCurrentTimestamp() {
        return getTime();
    }

    public static String getTimeNow() {
        return getTime();
    }

    public static String getTimeString() {
        return getTime();
    }
}
