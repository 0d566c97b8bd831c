package com.milazo.parmismobile.Class.Helper;

import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;
import org.joda.time.chrono.IslamicChronology;

/**
 * Hijri (lunar) dates for the Hijri calendar setting: today's date, a solar date shown in Hijri,
 * and a Hijri date turned back into the stored solar form. Uses Joda's arithmetic Islamic
 * calendar, as DateFormatter does; dates are "yyyy/MM/dd".
 */
public final class HDF {

    private HDF() {
    }

    private static String format(int year, int month, int day) {
        return year + "/" + String.format("%02d", month) + "/" + String.format("%02d", day);
    }

    /** Today in Hijri. */
    public static String getArabicDateFormattd() {
        LocalDate hijri = new LocalDate(LocalDate.now(ISOChronology.getInstance()).toDateTimeAtStartOfDay(),
                IslamicChronology.getInstance());
        return format(hijri.getYear(), hijri.getMonthOfYear(), hijri.getDayOfMonth());
    }

    /** A solar date in Hijri. */
    public static String getArabicDateFormattd(String solar) {
        String[] p = solar.split("/");
        JavaDateFormatter jd = new JavaDateFormatter();
        jd.setIranianDate(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
        LocalDate gregorian = new LocalDate(jd.getGregorianYear(), jd.getGregorianMonth(), jd.getGregorianDay(),
                ISOChronology.getInstance());
        LocalDate hijri = new LocalDate(gregorian.toDateTimeAtStartOfDay(), IslamicChronology.getInstance());
        return format(hijri.getYear(), hijri.getMonthOfYear(), hijri.getDayOfMonth());
    }

    /** A Hijri date in the stored solar form. */
    public static String getShamsiDateFromHijri(String hijri) {
        String[] p = hijri.split("/");
        LocalDate h = new LocalDate(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()),
                IslamicChronology.getInstance());
        LocalDate g = new LocalDate(h.toDateTimeAtStartOfDay(), ISOChronology.getInstance());
        JavaDateFormatter jd = new JavaDateFormatter();
        jd.setGregorianDate(g.getYear(), g.getMonthOfYear(), g.getDayOfMonth());
        return jd.getIranianDateFormatted();
    }
}
