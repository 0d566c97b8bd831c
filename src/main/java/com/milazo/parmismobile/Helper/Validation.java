/*
 * Formats amount strings for display by grouping digits with commas and limiting decimals, and
 * picks a currency label from the current Localize currency. All members are static.
 */
package com.milazo.parmismobile.Helper;

import com.milazo.parmismobile.Localize.CurrencyTypes;
import com.milazo.parmismobile.Localize.Localize;

import java.text.DecimalFormat;

public class Validation {

    /**
     * Groups thousands and keeps up to two fraction digits with the default locale's symbols, e.g.
     * 1234567.891 gives "1,234,567.89".
     */
    public static String addComma(double d) {
        String amount = new DecimalFormat("###,###.##").format(d);
        return amount;
    }

    /**
     * Without a ".", strips every non-digit and regroups in threes from the right. With a "." and
     * a non-Rial currency, cuts after two fraction digits and removes commas. For Rial, removes
     * the points and regroups the whole digit string.
     */
    public static String addComma(String s) {
        String str = s.toString().replaceAll("[^\\d]", "");
        String temp = "";
        if (!s.contains(".")) {
            int strLenght = str.length();
            int tempNum = (int) Math.floor(strLenght / 3);

            if (tempNum > 0) {
                // When the length is an exact multiple of three, one comma fewer prevents a
                // leading comma, e.g. "123456" gives "123,456".
                if (strLenght % 3 == 0) {
                    tempNum -= 1;
                }
            }
            // Builds groups from right to left. For "1234567", i=0 gives ",567", i=1 gives
            // ",234,567", and the leading "1" makes "1,234,567".
            for (int i = 0; i < tempNum; i++) {
                temp = "," + str.substring(strLenght - (i * 3 + 3),
                        strLenght - i * 3) + temp;
            }
            temp = str.substring(0, strLenght - tempNum * 3) + temp;
        } else if (Localize.getCurrency() != CurrencyTypes.Rial) {
            // Keep at most two digits after the decimal point
            int numberofdigit = 0;
            int i = 0;
            String tempStr = "";
            // Grows a prefix of s one character at a time and counts the characters after the
            // point. For example, "1,234.567" stops at "1,234.56", which then becomes "1234.56".
            while (i < s.length() && numberofdigit < 2) {
                tempStr = s.substring(0, i + 1);
                if (tempStr.contains(".")) {
                    String s1 = tempStr.substring(tempStr.length() - 1);
                    if (!s1.equals(".")) {
                        numberofdigit++;
                    }
                }
                i++;
            }
            temp = tempStr.replace(",", "");
        } else {
            // Recurses into the branch without a point, so "1234.5" becomes "12345" and then
            // "12,345".
            temp = addComma(s.replace(".", "").trim());
        }
        return temp;
    }

    public static String removeComma(String str) {

        return str.replace(",", "");
    }

    public static boolean emptyField(String str) {
        // True for null, empty or whitespace-only input.
        return str == null || str.trim().matches("");
    }


    public static String decimalValue( double d) {
        // No grouping and up to two fraction digits: 3.456 gives "3.46", and 2.0 gives "2".
        DecimalFormat df = new DecimalFormat("#.##");
        String str = ""+df.format(d);
        return str;
    }
    /**
     * @return currency symbol
     */
    public static String symbolCurrency() {
        String s;
        // Labels differ in spacing, since some start with a space and others end with one. Any
        // unlisted currency gives "".
        switch (Localize.getCurrency()) {
            case Rial:
                s = "(\u0631\u06cc\u0627\u0644) ";
                break;
            case Dollar:
                s = " ($)";
                break;
            case Euro:
                s = " (\u20ac)";
                break;
            case Dirham:
                s = "(\u062f\u0631\u0647\u0645) ";
                break;
            case Dinar:
                s = "(\u062f\u06cc\u0646\u0627\u0631) ";
                break;
            case Pound:
                s = " (\u00a3)";
                break;
            default:
                s = "";
                break;
        }
        return s;
    }
}
