/*
 * Turns Persian-calendar date strings in several layouts into DateTimeData objects, and pads clock
 * times to HH:MM. Each date method splits or slices one string into day, month and year text. It
 * parses those parts with Integer.parseInt and builds a new DateTimeData in year, month, day
 * order. The class holds no state, so its methods can be called in any order on one instance.
 */
package com.milazo.parmismobile.utility;

import com.milazo.parmismobile.DateTimeData;
import com.milazo.parmismobile.Helper.JavaDateFormatter;

import java.util.StringTokenizer;

public class DateTimeParser {

    public DateTimeData parseSlashFormats(String relativedate) {
        // Reads the fields as year, month, day. Extra fields are ignored, fewer than three throw
        // ArrayIndexOutOfBoundsException, and non-digit text throws NumberFormatException.
        // Example: "99/1/5" gives year 1399, month 1, day 5.
        String year = relativedate.split("/")[0];
        String month = relativedate.split("/")[1];
        String day = relativedate.split("/")[2];
        // two-digit years are taken as 13xx
        if (year.length() == 2) {
            year = "13" + year;
        }

        int dayInt = Integer.parseInt(day);
        int monthInt = Integer.parseInt(month);
        int yearInt = Integer.parseInt(year);


        return new DateTimeData(yearInt, monthInt, dayInt);
    }


    public DateTimeData parseCommaFormats(String relativedate) {
        // Works like parseSlashFormats but splits on commas, so "1402,12,29" gives 1402, 12, 29.
        String year = relativedate.split(",")[0];
        String month = relativedate.split(",")[1];
        String day = relativedate.split(",")[2];

        if (year.length() == 2) {
            year = "13" + year;
        }
        int dayInt = Integer.parseInt(day);
        int monthInt = Integer.parseInt(month);
        int yearInt = Integer.parseInt(year);


        return new DateTimeData(yearInt, monthInt, dayInt);
    }

    public DateTimeData parse4DigitFormats(String relativedate) {


        // Expects MMDD, so "0712" gives month 7 and day 12; the year is not in the string and
        // comes from JavaDateFormatter's current Iranian year.
        String month = relativedate.substring(0, 2);
        String day = relativedate.substring(2, 4);
        int dayInt = Integer.parseInt(day);
        int monthInt = Integer.parseInt(month);
        int yearInt = new JavaDateFormatter().getIranianYear();


        return new DateTimeData(yearInt, monthInt, dayInt);
    }

    public DateTimeData parse6DigitFormats(String relativedate) {
        // Expects YYMMDD; the two-character year always gets the "13" prefix, so "990105" gives
        // 1399, 1, 5.
        String year = relativedate.substring(0, 2);
        String month = relativedate.substring(2, 4);
        String day = relativedate.substring(4, 6);


        if (year.length() == 2) {
            year = "13" + year;
        }

        int dayInt = Integer.parseInt(day);
        int monthInt = Integer.parseInt(month);
        int yearInt = Integer.parseInt(year);


        return new DateTimeData(yearInt, monthInt, dayInt);
    }

    public DateTimeData parseNonNumericalDates(String relativedate) {


        // Removes each space-prefixed occurrence of the Persian token, then splits on whitespace
        // and reads day, month name and year in that order. getMonthNumber maps the month name to
        // its number, and fewer than three tokens throw NoSuchElementException.
        StringTokenizer stringTokenizer = new StringTokenizer(relativedate.replace(" ماه", ""));
        String day = stringTokenizer.nextToken();
        String month = stringTokenizer.nextToken();
        String year = stringTokenizer.nextToken();


        int dayInt = Integer.parseInt(day);
        int monthInt = new JavaDateFormatter().getMonthNumber(month);
        int yearInt = Integer.parseInt(year);


        return new DateTimeData(yearInt, monthInt, dayInt);

    }

    public String formatTime(String time) {

        // Five-character input is treated as already HH:MM and returned unchanged; any other input
        // must contain a colon, or the [1] index throws.
        if (time.length() == 5) {

        } else {
            String hour = time.split(":")[0];
            String minute = time.split(":")[1];

            // A single digit gets a leading zero, so "9:5" becomes "09:05"; longer parts pass
            // through unpadded.
            if (hour.length() == 1) {
                hour = "0" + hour;
            }
            if (minute.length() == 1) {
                minute = "0" + minute;
            }

            time = hour + ":" + minute;
        }
        return time;
    }


}
