/*
 * Date checks on Shamsi strings, which DateFormatter converts to Gregorian before they are parsed
 * as yyyy/MM/dd and compared as Date values. A ParseException makes either check return false.
 */
package com.milazo.parmismobile;

import android.util.Log;

import com.milazo.parmismobile.Class.Helper.DateFormatter;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ToolsHelper {


    public static boolean checkDate(String date, String startDate, String endDate){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date d = null;
        Date d1 = null;
        Date d2 = null;
        try {
            d = sdf.parse(DateFormatter.convertShamsitoGregorian(date));
            d1 = sdf.parse(DateFormatter.convertShamsitoGregorian(startDate));
            d2 = sdf.parse(DateFormatter.convertShamsitoGregorian(endDate));
            // Both bounds are exclusive, so with start 1402/01/01 and end 1402/01/10, 1402/01/01
            // returns false.
            if (d.after(d1) && d.before(d2))
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

        //return true if date is after today
    public static boolean dateIsFuture(String date){

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        JavaDateFormatter javaDateFormat = new JavaDateFormatter();
        Date d = null;
        Date d1 = null;
        try {
            // Both dates are parsed without a time, so they compare at midnight, and "after" is
            // strict, which makes today return false.
            d = sdf.parse(DateFormatter.convertShamsitoGregorian(javaDateFormat.getIranianDate()));
            d1 = sdf.parse(DateFormatter.convertShamsitoGregorian(date));
            Log.e("dateaaaaa",d1+"|"+d);
            if (d1.after(d))
                return true;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }
}
