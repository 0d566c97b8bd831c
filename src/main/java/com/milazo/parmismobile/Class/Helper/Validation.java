/*
 * Formats and checks amount strings for display. The numeric overloads use DecimalFormat patterns
 * with the default locale's symbols. The String overload regroups digits by hand and, when a point
 * is present, keeps up to two decimals or drops the fraction, depending on Localize.getCurrency().
 */
package com.milazo.parmismobile.Class.Helper;

import com.milazo.parmismobile.Class.Localize.CurrencyTypes;
import com.milazo.parmismobile.Class.Localize.Localize;

import java.text.DecimalFormat;

public class Validation {

    /**
     * Groups thousands and keeps up to two decimals, e.g. 1234567.891 gives "1,234,567.89".
     */
    public static String addComma(double value){
        return new DecimalFormat("###,###,###,###.##").format(value);
    }
    public static String addCommaLocale(Long value){
        return new DecimalFormat("###,###,###,###.##").format(value);
    }
    public static String addCommac(double value){
        // No fraction digits, e.g. 9876.4 gives "9,876".
        return new DecimalFormat("###,###").format(value);
    }

    public static String addComma(String object){

        String result = "";
        // Every non-digit is discarded, so text that already has commas is regrouped from scratch;
        // empty digits return "".
        String strAmount = object.replaceAll("[^\\d]", "");

        if(!object.contains("."))
        {

            int mod        = 3;
            int len        = strAmount.length();
            int resultLen  = len/mod;

            // For "1234567", len 7 gives two groups and "1,234,567"; for "123456" an exact
            // multiple of 3 drops one group to avoid a leading comma, giving "123,456".
            resultLen = resultLen > 0 ? len % mod == 0 ? resultLen - 1 : resultLen : resultLen;

            // build groups of three digits from the right
            for (int i = 0; i < resultLen; i++){
                int offset = i * mod;
                result = "," + strAmount.substring(len - (offset + mod), len - offset) + result;
            }

            return (strAmount.substring(0, len - resultLen * mod) + result);
        }
        else {

            // Every currency except Rial and AFN, Toman included, lands here: it keeps text up to
            // two digits after the point and drops commas, e.g. "1,234.5678" gives "1234.56".
            if (Localize.getCurrency() != CurrencyTypes.Rial && Localize.getCurrency() != CurrencyTypes.AFN)
            {
                int i = 0;
                int point = 0;
                while(i < object.length() && point < 2) // keep at most two decimal digits
                {
                    i++;
                    result = object.substring(0, i);
                    if(result.contains(".") && !result.substring(result.length() - 1).equals("."))
                        point++;

                }

                return result.replace(",", "");
            }

            else if((Localize.getCurrency()==CurrencyTypes.Rial||Localize.getCurrency()==CurrencyTypes.AFN||Localize.getCurrency()==CurrencyTypes.Toman)
                    & object.contains(".0"))
            {
                // For Rial and AFN the fraction is dropped and the integer part regrouped, e.g.
                // "1234.5" gives "1,234".
                return addComma(object.substring(0, object.indexOf(".")).trim());
            }

            else if ((Localize.getCurrency()==CurrencyTypes.Rial||Localize.getCurrency()==CurrencyTypes.AFN||Localize.getCurrency()==CurrencyTypes.Toman)
                    & object.contains(".00"))
            {
                return addComma(object.replace(".00", "").trim());
            }

            else {
                return addComma(object.substring(0, object.indexOf(".")).trim());
            }
        }
    }

    public static String removeComma(String value){
        return value.replace(",","");
    }

    public static boolean emptyField(String text){
        // True for null or whitespace-only text.
        return text==null||text.trim().matches("");
    }

    public static String decimalValue(double v){
        // Up to two decimals with no grouping, e.g. 3.0 gives "3" and 1.5 gives "1.5".
        String format = "#.##";
        DecimalFormat df = new DecimalFormat(format);
        String x = df.format(v);
        return x + "";
    }

    public static String symbolCurrency(){
        // Unlisted currencies get an empty label; the labels differ in where their spaces sit.
        switch (Localize.getCurrency()){
            case Rial: return " \u0631\u06cc\u0627\u0644 ";
            case Toman: return " (\u062a\u0648\u0645\u0627\u0646)";
            case Dollar: return " ($)";
            case Euro: return " (\u20ac)";
            case Pound: return " (\u00a3)";
            case Dirham: return "(\u062f\u0631\u0647\u0645) ";
            case Dinar: return "(\u062f\u06cc\u0646\u0627\u0631) ";
            case AFN: return "\u0627\u0641\u063a\u0627\u0646\u06cc ";
            default: return "";

        }
    }
}
