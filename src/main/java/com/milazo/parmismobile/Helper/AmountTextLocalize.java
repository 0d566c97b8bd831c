/*
 * Formats an amount with thousands grouping and at most two decimals, and moves the minus sign to
 * the end under the English locale.
 */
package com.milazo.parmismobile.Helper;

import com.milazo.parmismobile.Localize.LocaleTypes;
import com.milazo.parmismobile.Localize.Localize;

import java.text.DecimalFormat;

public class AmountTextLocalize {

    public static String checkAmount(Double value) {
        DecimalFormat format;
        String amount;
        format = new DecimalFormat(" ###,###.##");
        amount = format.format(value).toString();

        // English layout shows the minus sign after the number
        if (value < 0 && Localize.getLocale() == LocaleTypes.EnglishUS) {
            // Drops the leading minus, so -1234.5 formats as "- 1,234.5" and ends as " 1,234.5-".
            amount = amount.substring(1);
            amount += "-";
        }
        return amount;
    }
}
