package com.milazo.parmismobile.Class.utility;

/**
 * An account number read from a bank SMS, in the form that the SMS screens compare with the saved
 * bank accounts: its digits (and masks) as they stand, without the spaces, dots and dashes that
 * banks put between the groups.
 */
public final class FormatAcountNumber {

    private FormatAcountNumber() {
    }

    public static String formatAccountNumber(String accountNumber) {
        return accountNumber.replaceAll("[\\s.\\-]", "");
    }
}
