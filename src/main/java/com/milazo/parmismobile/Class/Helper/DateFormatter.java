/*
 * Converts "year/month/day" date strings between the Shamsi, Gregorian and Hijri calendars and
 * formats them for the calendar chosen by Localize.getCalendar(). Shamsi is the pivot. Gregorian
 * conversions go through JavaDateFormatter, Shamsi to Hijri goes through Gregorian and then
 * Joda-Time's IslamicChronology, and Hijri to Shamsi goes through HDF. Other helpers split date
 * strings into day, month and year, give month and weekday names and date-picker limits, and turn
 * .NET tick counts into local dates. Several converters guess the input calendar from the year
 * range and return such input unchanged.
 */
package com.milazo.parmismobile.Class.Helper;

import android.content.Context;
import android.util.Log;

import com.milazo.parmismobile.Class.Localize.Localize;
import com.milazo.parmismobile.R;
import com.milazo.parmismobile.StaticValue;
import com.milazo.parmismobile.UtlitiKt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.joda.time.Chronology;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

/**
 * Most helpers are static, but the year and month limits are instance methods, so callers need an
 * instance from the empty constructor.
 */
public class DateFormatter {

    public DateFormatter() {

    }

    /**
     * The input is taken as Shamsi. It becomes Gregorian or Hijri under those settings and comes
     * back unchanged for Shamsi, while any other setting goes through
     * UtlitiKt.replaceEnglishNumber.
     */
    public static String convertLocaleDate(String date) {
        String dateL;
        switch (Localize.getCalendar()) {
            case Shamsi:
                dateL = date;
                break;
            case Gregorian:
                dateL = convertShamsitoGregorian(date);
                break;
            case Hijri:
                return convertShamsitoIslamic(date);
            default:
                return UtlitiKt.replaceEnglishNumber(date);
        }
        return dateL;
    }

    /**
     * The date is in the current calendar and is brought back to Shamsi before JavaDateFormatter
     * is asked for the weekday. Nothing is caught here, so a malformed date throws
     * NumberFormatException or ArrayIndexOutOfBoundsException.
     */
    public static int getDayPos(String datePersian) {
        String persian = convertLocaleDateToShamsi(datePersian);
        JavaDateFormatter jd = new JavaDateFormatter();
        jd.setIranianDate(Integer.parseInt(persian.split("/")[0]), Integer.parseInt(persian.split("/")[1]), Integer.parseInt(persian.split("/")[2]));
        int dayOfWeek = jd.getIranianDayOfWeek();
        return dayOfWeek;
    }

    /**
     * Reverses convertLocaleDate, turning a date in the chosen calendar back into Shamsi. A failed
     * Gregorian conversion yields an empty string, but Hijri parsing errors propagate to the
     * caller.
     */
    public static String convertLocaleDateToShamsi(String date) {
        String dateL;
        switch (Localize.getCalendar()) {
            case Shamsi:
                dateL = date;
                break;
            case Gregorian:
                dateL = convertGregoriantoShamsi(date);
                break;
            case Hijri:
                return convertIslamictoShamsi(date);
            default:
                return UtlitiKt.replaceEnglishNumber(date);
        }
        return dateL;
    }

    /**
     * Expects year/month/day numbers, and any split or parse failure returns an empty string.
     */
    public static String convertShamsitoGregorian(String date)
    {
        try {
            String day = date.split("/")[2];
            String month = date.split("/")[1];
            String year = date.split("/")[0];
            int d = Integer.parseInt(day);
            int m = Integer.parseInt(month);
            int y = Integer.parseInt(year);
            // A year above 2000 is taken as already Gregorian and returned as given, e.g.
            // "2023/08/01" passes straight through.
            if (y > 2000) {
                return date;
            }
            JavaDateFormatter jd = new JavaDateFormatter();
            jd.setIranianDate(y, m, d);
            return jd.getGregorianDateFormatted();
        }catch (Exception e){
            return "";
        }
    } //Shamsi to Gregorian

    /**
     * Parses like convertShamsitoGregorian but skips the year check. The three extra ints go
     * straight to JavaDateFormatter.getGregorianEpoch, and any failure yields 0.
     */
    public static long convertShamsiToGregorianEpoch(String shamsiDate, int year2, int month2, int day2) {
        try {
            String day = shamsiDate.split("/")[2];
            String month = shamsiDate.split("/")[1];
            String year = shamsiDate.split("/")[0];
            int d = Integer.parseInt(day);
            int m = Integer.parseInt(month);
            int y = Integer.parseInt(year);

            JavaDateFormatter jd = new JavaDateFormatter();
            jd.setIranianDate(y, m, d);

            return jd.getGregorianEpoch(year2, month2, day2);
        }catch (Exception e){
            return 0;
        }
    }

    public static String convertGregoriantoShamsi(String date) {
        try {
            String day = date.split("/")[2];
            String month = date.split("/")[1];
            String year = date.split("/")[0];
            int d = Integer.parseInt(day);
            int m = Integer.parseInt(month);
            int y = Integer.parseInt(year);
            // Years 1391 to 1429 are taken as already Shamsi and returned unchanged, so
            // "1402/05/10" passes through while "2023/08/01" is converted.
            if (y>1390 && y<1430) {
                return date;
            }
            JavaDateFormatter jd = new JavaDateFormatter();
            jd.setGregorianDate(y, m, d);
            return jd.getIranianDateFormatted();
        }catch (Exception e){
            return "";
        }
    } //Gregorian to Shamsi

    /**
     * Goes from Shamsi to Gregorian with JavaDateFormatter, then to Hijri with Joda-Time. Any
     * failure, including an empty Gregorian result that leaves no third part to read, keeps the
     * empty string.
     */
    private static String convertShamsitoIslamic(String date) {
        String hijriDate = "";
        try {
            String gregDate = convertShamsitoGregorian(date);

            String day = gregDate.split("/")[2];
            String month = gregDate.split("/")[1];
            String year = gregDate.split("/")[0];
            int d = Integer.parseInt(day);
            int m = Integer.parseInt(month);
            int y = Integer.parseInt(year);

            Chronology c = ISOChronology.getInstance();
            Chronology ce = IslamicChronology.getInstance();

            LocalDate l = new LocalDate(y, m, d, c);
            // The ISO date is taken at the start of its day in the default time zone and re-read
            // in IslamicChronology, which yields the Hijri fields.
            LocalDate tu_hijri = new LocalDate(l.toDateTimeAtStartOfDay(), ce);

            // The parts are joined without zero padding, so month 3 prints as "3", not "03".
            hijriDate = tu_hijri.getYear() + "/" + tu_hijri.getMonthOfYear() + "/" + tu_hijri.getDayOfMonth();
            Log.i("micaaaa", hijriDate);
        } catch (Exception e) {

        }
        return hijriDate;
    }

    /**
     * Uses the same 1391 to 1429 year guess as convertGregoriantoShamsi, but nothing is caught
     * here, so a non-numeric year throws NumberFormatException.
     */
    public static String convertIslamictoShamsi(String date) {
        int year= Integer.parseInt(date.split("/")[0]);
        if (year>1390 && year<1430){
            return date;
        }
        return HDF.getShamsiDateFromHijri(date);
    }


    /**
     * The arrays are rebuilt on each call. Index 0 holds month 1, so callers subtract one from a
     * month number.
     */
    public static String [] getMonthNames() {
        String[] monthNamePersian;
        monthNamePersian = new String[]{"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

        String[] monthNameEnglish = new String[]{"Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec"};

        String[] monthNameIslam = new String[]{"محرم", "صفر", "ربیع الاول", "ربیع الثانی", "جمادی اولی", "جمادی الثانیه", "رجب", "شعبان", "رمضان", "شوال", "ذوالقعده", "ذوالحجه"};

        switch (Localize.getCalendar()) {
            case Shamsi:
                return monthNamePersian;
            case Gregorian:
                return monthNameEnglish;
            case Hijri:
                return monthNameIslam;
            default:
                return monthNamePersian;
        }
    }

    /**
     * Gives the lowest picker year for the current calendar: Shamsi 1380, Gregorian 2001 and Hijri
     * 1415, with Shamsi also as the fallback.
     */
    public int getYearLimitMin() {
        switch (Localize.getCalendar()) {
            case Shamsi:
                return yearLimitShamsiMin();
            case Gregorian:
                return yearLimitGregorianMin();
            case Hijri:
                return yearLimitIslamicMin();
            default:
                return yearLimitShamsiMin();
        }
    }

    /**
     * Gives the highest picker year: Shamsi uses StaticValue.MAX_YEAR_DATE_PICKER, Gregorian 2030
     * and Hijri 1460.
     */
    public int getYearLimitMax() {
        switch (Localize.getCalendar()) {
            case Shamsi:
                return yearLimitShamsiMax();
            case Gregorian:
                return yearLimitGregorianMax();
            case Hijri:
                return yearLimitIslamicMax();
            default:
                return yearLimitShamsiMax();
        }
    }

    public int getDayLimitMin() {
        return 1;
    }

    public int getMonthLimitMin() {
        return 1;
    }

    public int getMonthLimitMax() {
        return 12;
    }

    /**
     * No year is passed in, so the maximum day cannot depend on leap years.
     */
    public static int getDayLimitMax(int month) {
        switch (Localize.getCalendar()) {
            case Shamsi:
                return dayLimitShamsiMax(month);
            case Gregorian:
                return dayLimitGregorianMax(month);
            case Hijri:
                return dayLimitIslamicMax(month);
            default:
                return dayLimitShamsiMax(month);
        }
    }

    private static int dayLimitGregorianMax(int month) {
        // February gives 28 for every year.
        if (month == 2) {
            return 28;
        }
        // From August on, the even months have 31 days
        if (month <= 7) {
            // Up to July the odd months get 31 days, e.g. 7 gives 31 and 4 gives 30.
            return month % 2 == 0 ? 30 : 31;
        } else return month % 2 == 0 ? 31 : 30;
    }

    private int yearLimitShamsiMin() {
        return 1380;

    }

    private int yearLimitShamsiMax() {
        return StaticValue.MAX_YEAR_DATE_PICKER;
    }

    private int getCountMonth(int month) {
        int max;
        if (month <= 6) {
            max = 31;
        } else if (month <= 11) {
            max = 30;
        } else {
            max = 29;
        }
        return max;
    }

    private static int dayLimitIslamicMax(int month) {

        // Odd Hijri months have 30 days and even ones 29; the twelfth keeps 30, which it has in
        // a leap year.
        return month % 2 == 1 || month == 12 ? 30 : 29;
    }

    private static int dayLimitShamsiMax(int month) {

        // Months 1 to 6 allow 31 days and months 7 to 12 allow 30, so month 12 also allows 30.
        return month <= 6 ? 31 : 30;

    }

    private int yearLimitGregorianMax() {
        return 2030;
    }

    private int yearLimitGregorianMin() {
        return 2001;
    }

    private int yearLimitIslamicMax() {
        return 1460;
    }

    private int yearLimitIslamicMin() {
        return 1415;
    }

    /**
     * Builds "day monthName year " with a trailing space, e.g. "1402/5/10" gives "10 ", then the
     * fifth month name, then "1402 ", keeping the day text as given. On any failure, including a
     * month outside 1 to 12, it falls back to today's date as dd-MM-yyyy in the default locale.
     */
    public static String getTextDate(Context context, String dateNow) {
        String dayText, monthText, yearText;
        int monthInt;
        String dText = "";
        try {
            String datePesian[] = dateNow.split("/");
            yearText = datePesian[0];
            monthInt = Integer.parseInt(datePesian[1]);
            dayText = datePesian[2] + " ";
            dText = dayText;
            monthText = getMonthNames()[monthInt - 1] + " ";
            dText = dText + monthText;
            dText = dText + yearText + " ";
        } catch (Exception e) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            dText = dateFormat.format(new Date());
        }

        return dText;
    }

    public static String getMonthName(Context context, String dataText) {
        // The month is parsed before any check, so a missing or non-numeric month throws, while a
        // number outside 1 to 12 yields the error string.
        int monthNum = Integer.parseInt(dataText.split("/")[1]);
        String monthssss = "";

        if (monthNum <= 12 && monthNum >= 1) {
            monthssss = getMonthNames()[monthNum - 1] + " ";

        } else {
            monthssss = context.getResources().getString(R.string.error);
        }
        return monthssss;
    }

    public static String getDayName(Context context, String Date) {

        // The calendar conversion runs before the try, so only the split and parse failures below
        // return the error string.
        String persian = convertLocaleDateToShamsi(Date);
        JavaDateFormatter jd = new JavaDateFormatter();
        try {
            jd.setIranianDate(Integer.parseInt(persian.split("/")[0]), Integer.parseInt(persian.split("/")[1]), Integer.parseInt(persian.split("/")[2]));

        } catch (Exception e) {
            e.printStackTrace();
            return context.getResources().getString(R.string.error);
        }
        String dateFormatted = jd.getIranianDayOFWeekName(context);
        return dateFormatted;
    }

    /**
     * Only getDay guards against null, returning 0 for it, while getMonth and getYear throw on
     * null or malformed input.
     */
    public static int getDay(String datePersian) {
        if (datePersian != null) {
            String day;
            day = datePersian.split("/")[2];
            return Integer.parseInt(day);
        } else return 0;
    }

    public static int getMonth(String datePersian) {

        String month = datePersian.split("/")[1];
        return Integer.parseInt(month);
    }

    public static int getYear(String datePersian) {
        String year = datePersian.split("/")[0];
        return Integer.parseInt(year);
    }

    /**
     * The tick date is Gregorian yyyy/MM/dd. It goes to Shamsi and then to the chosen calendar, so
     * a Gregorian setting converts it back, and the time part is appended after " - ".
     */
    public static String localeDateFromTicks(Long ticks, boolean isTime) {
        String tick = convertTicksToDate(ticks, isTime);

        String date = "", time = "";
        try {
            date = tick.split(" - ")[0];
            time = tick.split(" - ")[1];
        } catch (Exception e) {

        }
        return convertLocaleDate(convertGregoriantoShamsi(date)) + " - " + time;
    }

    /**
     * Splits the same way as localeDateFromTicks but stops at the Shamsi date, whatever calendar
     * is selected.
     */
    public static String persianDateFromTicks(Long ticks, boolean isTime) {
        String tick = convertTicksToDate(ticks, isTime);

        String date = "", time = "";
        try {
            date = tick.split(" - ")[0];
            time = tick.split(" - ")[1];
        } catch (Exception e) {

        }
        return convertGregoriantoShamsi(date) + " - " + time;
    }

    // .NET ticks (100 ns since 0001-01-01) to milliseconds since the Unix epoch
    private static String convertTicksToDate(Long ticks, boolean isTime) {
        // Subtracts the tick count at 1970-01-01 and divides by 10,000 ticks per millisecond, e.g.
        // 621356832000000000 gives 86,400,000 ms, one day after the epoch.
        Long ticksToMiliseconds = (ticks - 621355968000000000L) / 10000;
        Date date = new Date(ticksToMiliseconds);
        String format = "yyyy/MM/dd";
        // isTime adds seconds, and either way the " - " separator is present, which the tick
        // callers split on.
        if (isTime)
            format = format + " - HH:mm:ss";
        else
            format = format + " - HH:mm";
        // SimpleDateFormat uses the default locale and time zone, so the printed date and hour
        // depend on the device settings.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        return simpleDateFormat.format(date);
    }
}
