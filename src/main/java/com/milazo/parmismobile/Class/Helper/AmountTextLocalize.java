/*
 * Formats an amount with thousands grouping and at most two decimals, and places the minus sign
 * according to the locale.
 */
package com.milazo.parmismobile.Class.Helper;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.Class.Localize.Localize;

import java.text.DecimalFormat;

public class AmountTextLocalize {
    public static String checkAmount(Double amount) {
        DecimalFormat myFormat = new DecimalFormat("###,###,###,###.##");
        String output = myFormat.format(amount);
        // For EnglishUS the leading minus moves to the end, e.g. -1234.5 becomes "1,234.5-";
        // PersianIR keeps it in front, and other locales keep the formatter output unchanged.
        if (amount < 0 && Localize.getLocale() == LocaleTypes.EnglishUS) {
            output = output.substring(1);
            output = output + "-";
        } else if (amount < 0 && Localize.getLocale() == LocaleTypes.PersianIR) {
            output = output.substring(1);
            output = "-" + output;
        }
        return output;
    }
}
