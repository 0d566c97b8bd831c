/*
 * Parses user-typed dates in several layouts into DateTimeData(year, month, day) and pads times to
 * HH:MM. Formats without a year take the current Iranian year from JavaDateFormatter. Two-digit
 * years are widened: 97–99 become 13xx and any other two digits become 14xx. Parse failures
 * surface as runtime exceptions, except in checkStringIsOnlyNumber and the minute part of
 * formatTime.
 */
package com.milazo.parmismobile.Class.utility;

import com.milazo.parmismobile.Class.DateTimeData;
import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;

import java.util.StringTokenizer;

public class DateTimeParser {


   /**
    * Reads "month/day": "7/15" gives month 7, day 15 of the current Iranian year. A missing part
    * or non-digit text throws.
    */
   public DateTimeData parseSlashMonthAndDayFormats(String input)
   {
       int month = 0,day = 0 ;
       JavaDateFormatter javaCalendar=new JavaDateFormatter();
       int year=javaCalendar.getIranianYear();
       day=Integer.parseInt(input.split("/")[1]);
       String monthString = input.split("/")[0];
       month=Integer.parseInt(monthString);
       return new DateTimeData(year,month,day);

   }

    public DateTimeData parseDotMonthAndDayFormats(String input)
    {
        int month = 0,day = 0 ;
         // The dot is escaped because split takes a regex. "1402.3.9" gives (1402, 3, 9), and the
         // year is used as written, without two-digit widening.
         String yearSrtring = input.split("\\.")[0];
        String monthString = input.split("\\.")[1];
        day=Integer.parseInt(input.split("\\.")[2]);
        month=Integer.parseInt(monthString);
        return new DateTimeData(Integer.parseInt(yearSrtring),month,day);

    }

    public DateTimeData parseSlashFormats(String input)
    {
        String yearSrtring = input.split("/")[0];
        String monthString = input.split("/")[1];
        String dayString = input.split("/")[2];
        // Only two-digit years are widened: "02/5/1" becomes 1402 and "98/5/1" becomes 1398. A
        // four-digit year passes through unchanged.
        if (yearSrtring.length()==2)
        if (yearSrtring.equals("99") || yearSrtring.equals("98") || yearSrtring.equals("97"))
            yearSrtring="13" + yearSrtring;
        else
            yearSrtring="14" + yearSrtring;
        int day=Integer.parseInt(dayString);
        int month=Integer.parseInt(monthString);
        int year=Integer.parseInt(yearSrtring);
        return new DateTimeData(year,month,day);

    }

    public DateTimeData parseCommaFormats(String input)
    {
        String yearSrtring = input.split(",")[0];
        String monthString = input.split(",")[1];
        String dayString = input.split(",")[2];
        // Same widening as the slash form, for input such as "01,2,3", which gives (1401, 2, 3).
        if (yearSrtring.length()==2)
            if (yearSrtring.equals("99") || yearSrtring.equals("98") || yearSrtring.equals("97"))
                yearSrtring="13" + yearSrtring;
            else
                yearSrtring="14" + yearSrtring;
        int day=Integer.parseInt(dayString);
        int month=Integer.parseInt(monthString);
        int year=Integer.parseInt(yearSrtring);
        return new DateTimeData(year,month,day);

    }


    public DateTimeData parse4DigitFormats(String input)
    {
        int month = 0,day = 0 ;
        JavaDateFormatter javaCalendar=new JavaDateFormatter();
        int year=javaCalendar.getIranianYear();
        // Fixed positions "MMDD": "0715" gives month 7 and day 15. Input shorter than four
        // characters throws StringIndexOutOfBoundsException.
        day=Integer.parseInt(input.substring(2,4));
        String monthString = input.substring(0,2);
        month=Integer.parseInt(monthString);
        return new DateTimeData(year,month,day);

    }


    public DateTimeData parse6DigitFormats(String input)
    {
        String yearSrtring = input.substring(0,2);
        String monthString = input.substring(2,4);
        String dayString = input.substring(4,6);
        // substring(0,2) always yields two characters here, so the widening always applies:
        // "020315" gives (1402, 3, 15).
        if (yearSrtring.length()==2)
            if (yearSrtring.equals("99") || yearSrtring.equals("98") || yearSrtring.equals("97"))
                yearSrtring="13" + yearSrtring;
            else
                yearSrtring="14" + yearSrtring;
        int day=Integer.parseInt(dayString);
        int month=Integer.parseInt(monthString);
        int year=Integer.parseInt(yearSrtring);
        return new DateTimeData(year,month,day);

    }
   public DateTimeData parseNonNumericalDates(String input)
   {

       // Removes the literal word so that a month name followed by it becomes a single token. The
       // string then splits on whitespace into day, month and year.
       input=input.replace(" ماه","");
       StringTokenizer stringTokenizer=new StringTokenizer(input);
       String dayNumb=stringTokenizer.nextToken();
       String month=stringTokenizer.nextToken();
       String yearNumb=stringTokenizer.nextToken();
       // A non-numeric day or year becomes 0. A month name that containsMonthName does not match
       // (a result below 1) is forced to month 1. Fewer than three tokens throws
       // NoSuchElementException.
       int day=checkStringIsOnlyNumber(dayNumb);
       int month1=new JavaDateFormatter().containsMonthName(month);
       if (month1<1)
       month1=1;
       int year=checkStringIsOnlyNumber(yearNumb);
       return new DateTimeData(year,month1,day);

   }


    /**
     * Returns 0 unless the trimmed text is all ASCII digits, so "12a" gives 0. A digit string too
     * large for an int still throws NumberFormatException.
     */
    public int checkStringIsOnlyNumber(String input)
    {
        int i=0;
         input=input.trim();
        if (input.matches("[0-9]+") )
        {
            i= Integer.parseInt(input);

        }
        return i;
    }

    public String formatTime(String input)
    {
        // A five-character input such as "09:30" is taken as already formatted.
        if (input.length()==5)
            return input;
        String hr=input.split(":")[0];
            String min= "00";
        try{
            // With no ":" part, "9".split(":") has one element, so the index throws and the
            // minutes stay "00". The result is "09:00"; "9:5" becomes "09:05".
            min= input.split(":")[1];}
        catch(Exception ex){}
        if (hr.length()==1) hr="0" + hr;
        if (min.length()==1) min="0" + min;
        return hr + ":" + min;
    }

}
