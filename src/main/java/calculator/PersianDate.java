/*
 * Parses date text into a year, month and day and prints it back as year/month/day. parse tries
 * formats in a fixed order and takes the first that fits, so that order decides how ambiguous text
 * is read; a missing year comes from DateHelper, two-digit years are widened, and null or
 * unmatched text falls back to DateHelper.getDate. Month and day are never range-checked, and
 * malformed numbers throw NumberFormatException.
 */
package calculator;

import app.listeners.DateHelper;

import com.google.android.gms.internal.measurement.SharedSteps;

import java.util.StringTokenizer;

/**
 * Year, month and day triple. Kind 1 starts at all zeros.
 */
public final class PersianDate {
    // 0: date, 1: empty
    public final int kind;
    public int year;
    public int month;
    public int day;

    public PersianDate(int year, int month, int day) {
        this.kind = 0;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static PersianDate parse(String input) {
        if (input == null) {
            return new DateHelper().getDate();
        }
        boolean hasSlash = input.contains("/");
        int defaultMonth = 1;
        // Short slash text is month/day: "7/15" gives month 7, day 15 in DateHelper's current
        // year.
        if (hasSlash && input.length() <= 5) {
            String monthPart = input.split("/")[0];
            int day = Integer.parseInt(input.split("/")[1]);
            int month = Integer.parseInt(monthPart);
            int year = new DateHelper().year;
            return new PersianDate(year, month, day);
        }
        if (input.contains("/")) {
            String yearPart = input.split("/")[0];
            String monthPart = input.split("/")[1];
            String dayPart = input.split("/")[2];
            // Two-digit years widen: 97, 98 and 99 get "13", anything else "14", so "02/3/5" is
            // 1402/3/5 and "98/3/5" is 1398/3/5; longer years stay as written.
            if (yearPart.length() == 2) {
                if (!yearPart.equals("99") && !yearPart.equals("98") && !yearPart.equals("97")) {
                    yearPart = "14".concat(yearPart);
                } else {
                    yearPart = "13".concat(yearPart);
                }
            }
            int day = Integer.parseInt(dayPart);
            int month = Integer.parseInt(monthPart);
            int year = Integer.parseInt(yearPart);
            return new PersianDate(year, month, day);
        }
        // The dot form takes the year as written, without widening, so "02.3.5" gives year 2.
        if (input.contains(".")) {
            String yearPart = input.split("\\.")[0];
            String monthPart = input.split("\\.")[1];
            int day = Integer.parseInt(input.split("\\.")[2]);
            int month = Integer.parseInt(monthPart);
            int year = Integer.parseInt(yearPart);
            return new PersianDate(year, month, day);
        }
        // The comma form widens two-digit years like the slash form.
        if (input.contains(",")) {
            String yearPart = input.split(",")[0];
            String monthPart = input.split(",")[1];
            String dayPart = input.split(",")[2];
            if (yearPart.length() == 2) {
                if (!yearPart.equals("99") && !yearPart.equals("98") && !yearPart.equals("97")) {
                    yearPart = "14".concat(yearPart);
                } else {
                    yearPart = "13".concat(yearPart);
                }
            }
            int day = Integer.parseInt(dayPart);
            int month = Integer.parseInt(monthPart);
            int year = Integer.parseInt(yearPart);
            return new PersianDate(year, month, day);
        }
        // Five characters with a dash read as fixed positions MM-DD, e.g. "03-15"; other dashed
        // text falls through to later checks.
        if (input.contains("-") && input.length() == 5) {
            String monthPart = input.substring(0, 2);
            int day = Integer.parseInt(input.substring(3, 5));
            int month = Integer.parseInt(monthPart);
            int year = new DateHelper().year;
            return new PersianDate(year, month, day);
        }
        // Six characters with none of the separators above read as YYMMDD, e.g. "020315" gives
        // 1402/3/15; the length check below is always true here.
        if (input.length() == 6) {
            String yearPart = input.substring(0, 2);
            String monthPart = input.substring(2, 4);
            String dayPart = input.substring(4, 6);
            if (yearPart.length() == 2) {
                if (!yearPart.equals("99") && !yearPart.equals("98") && !yearPart.equals("97")) {
                    yearPart = "14".concat(yearPart);
                } else {
                    yearPart = "13".concat(yearPart);
                }
            }
            int day = Integer.parseInt(dayPart);
            int month = Integer.parseInt(monthPart);
            int year = Integer.parseInt(yearPart);
            return new PersianDate(year, month, day);
        }
        // Spelled-out form: after removing " ماه" the text splits on whitespace into day, month
        // name and year, in that order; fewer than three tokens throws NoSuchElementException.
        if (input.contains("ماه")) {
            String stripped = input.replace(" ماه", "");
            StringTokenizer stringTokenizer = new StringTokenizer(stripped);
            String dayToken = stringTokenizer.nextToken();
            String monthToken = stringTokenizer.nextToken();
            String yearToken = stringTokenizer.nextToken();
            String dayText = dayToken.trim();
            // Only ASCII digits parse; other day text, Persian digits included, gives 0.
            int day = dayText.matches("[0-9]+") ? Integer.parseInt(dayText) : 0;
            new DateHelper();
            // unify Arabic letter forms with their Persian counterparts
            String monthName = monthToken.replace("\u0643", "\u06a9").replace("\u064a", "\u064a").replace("\u0625", "\u0627")
                    .replace("\u0623", "\u0627").replace("\u0626", "\u06cc").replace("\u0643", "\u06a9")
                    .replace("\u0629", "\u0647").replace("\u0649", "\u06cc").replace("\u0627", "\u0627")
                    .replace("\u0623", "\u0627").replace("\u0622", "\u0622").replace("\u0629", "\u0647")
                    .replace("\u0627", "\u0627").replace("\u0643", "\u06a9").replace("\u064a", "\u06cc")
                    .replace("\u0622", "\u0622").replace("\u0626", "\u06cc").replace("\u064a", "\u06cc")
                    .replace("\u0626", "\u06cc").replace("\u0625", "\u0627");
            // Checks run in order with contains, so the first pattern found in the name wins and a
            // later, shorter pattern never overrides it; no match leaves -1.
            int monthIndex;
            if (monthName.contains("\u0641\u0631\u0648\u0631\u062f\u06cc\u0646")) {
                monthIndex = 1;
            } else if (monthName.contains("\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a")) {
                monthIndex = 2;
            } else if (monthName.contains("\u062e\u0631\u062f\u0627\u062f")) {
                monthIndex = 3;
            } else if (monthName.contains("\u062a\u06cc\u0631")) {
                monthIndex = 4;
            } else if (monthName.contains("\u0645\u0631\u062f\u0627\u062f")) {
                monthIndex = 5;
            } else if (monthName.contains("\u0634\u0647\u0631\u06cc\u0648\u0631")) {
                monthIndex = 6;
            } else if (monthName.contains("\u0645\u0647\u0631")) {
                monthIndex = 7;
            } else if (monthName.contains("\u0622\u0628\u0627\u0646")) {
                monthIndex = 8;
            } else if (monthName.contains("\u0622\u0630\u0631")) {
                monthIndex = 9;
            } else if (monthName.contains("\u062f\u06cc")) {
                monthIndex = 10;
            } else if (monthName.contains("\u0628\u0647\u0645\u0646")) {
                monthIndex = 11;
            } else if (monthName.contains("\u0627\u0633\u0641\u0646\u062f")) {
                monthIndex = 12;
            } else {
                monthIndex = -1;
            }
            // An unrecognised month name falls back to month 1 rather than failing.
            int month = monthIndex >= 1 ? monthIndex : defaultMonth;
            String yearText = yearToken.trim();
            int year = yearText.matches("[0-9]+") ? Integer.parseInt(yearText) : 0;
            return new PersianDate(year, month, day);
        }
        // Four characters read as MMDD in the current year, e.g. "0315" gives month 3, day 15.
        if (input.length() == 4) {
            String monthPart = input.substring(0, 2);
            int day = Integer.parseInt(input.substring(2, 4));
            int month = Integer.parseInt(monthPart);
            int year = new DateHelper().year;
            return new PersianDate(year, month, day);
        }
        // Anything unmatched, such as "abc", gets DateHelper's date instead of an error.
        return new DateHelper().getDate();
    }

    public int getDay() {
        return this.day;
    }

    public int getMonth() {
        return this.month;
    }

    public int getYear() {
        return this.year;
    }

    /**
     * Sets the fields without validation and leaves kind unchanged, so a kind 1 object still
     * prints through Object.toString.
     */
    public void setDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public String toString() {
        // Only kind 0 builds a date string; kind 1 uses Object.toString.
        switch (this.kind) {
            case 0: {
                // The year is appended unpadded; month and day go through "%02d", handed to the
                // SharedSteps helpers together with "/" and "".
                StringBuilder sb = new StringBuilder("");
                sb.append(this.year);
                sb.append("/");
                SharedSteps.appendFormatted("%02d", new Object[]{Integer.valueOf(this.month)}, sb, "/");
                return SharedSteps.appendFormattedText("%02d", new Object[]{Integer.valueOf(this.day)}, sb, "");
            }
            default:
                return super.toString();
        }
    }

    /**
     * Kind is final, so an object made here prints through Object.toString for its whole life.
     */
    public PersianDate() {
        this.kind = 1;
        this.year = 0;
        this.month = 0;
        this.day = 0;
    }
}
