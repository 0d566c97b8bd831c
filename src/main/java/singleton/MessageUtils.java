/*
 * Every message method except showMessageShort ends in showMessage, which hands the text to the
 * app's toast. showMessageShort uses a plain short Android Toast instead. Every string formatter
 * runs through normalize and then formatAmount(String), while the double ones go straight to the
 * shared pattern. formatText checks the stored language on each call. No state is kept: each
 * format call builds a new DecimalFormat.
 */
package singleton;

import android.content.Context;
import android.widget.Toast;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;
import com.milazo.parmismobile.ToastKt;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import app.notify.AppHelper;
import digits.DigitConverter;

/**
 * The short messages the screens show (the app's toast) and the amount formatting they share:
 * amounts are grouped by thousands with commas and keep at most two decimals; typed amounts are
 * turned back into plain Latin numbers before they are parsed or stored.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    // ---- messages ----

    public static void showMessage(Context context, String message) {
        // A null context shows nothing and throws nothing.
        if (context != null) ToastKt.showToast(context, message);
    }

    public static void showToast(Context context, String message) {
        showMessage(context, message);
    }

    public static void show(Context context, String message) {
        showMessage(context, message);
    }

    public static void showNotice(Context context, String message) {
        showMessage(context, message);
    }

    public static void showSuccess(Context context, String message) {
        showMessage(context, message);
    }

    public static void showError(Context context, String message) {
        showMessage(context, message);
    }

    public static void showErrorMessage(Context context, String message) {
        showMessage(context, message);
    }

    public static void showActivityMessage(Context context, String message) {
        showMessage(context, message);
    }

    public static void showMessageShort(Context context, String message) {
        if (context != null) Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // ---- amounts ----

    private static DecimalFormat grouping() {
        // US symbols keep the comma and the dot whatever the device locale. The pattern drops
        // trailing zeros and rounds to two decimals half-even, so 1200.50 gives "1,200.5", 3.00
        // gives "3" and 2.125 gives "2.12".
        return new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /** Latin digits without grouping separators; null gives "". */
    public static String normalize(String text) {
        if (text == null) return "";
        // The digits are made Latin first. Then the Latin comma and the two Arabic separators "٬"
        // and "،" are removed. Only outer spaces are trimmed, so "1 234" still fails to parse
        // later.
        return DigitConverter.toEnglishDigits(text).replace(",", "").replace("٬", "").replace("،", "").trim();
    }

    public static String cleanNumber(String text) {
        return normalize(text);
    }

    public static String stripSeparators(String text) {
        return normalize(text);
    }

    public static String toPlainNumber(String text) {
        return normalize(text);
    }

    public static String normalizeAmount(String text) {
        return normalize(text);
    }

    /** The number grouped by thousands ("1234567.5" gives "1,234,567.5"); text that is no number is returned as typed. */
    public static String formatAmount(String text) {
        String plain = normalize(text);
        // An empty field or a lone minus sign comes back as is, so someone starting a negative
        // number keeps the sign instead of reaching the parse.
        if (plain.isEmpty() || plain.equals("-")) return plain;
        try {
            // BigDecimal keeps every typed digit exact before rounding: "1234567.456" gives
            // "1,234,567.46".
            return grouping().format(new BigDecimal(plain));
        } catch (NumberFormatException e) {
            // The text is given back as typed, not in its normalized form, so its digits and
            // separators stay as the user entered them.
            return text;
        }
    }

    public static String formatAmount(double amount) {
        return grouping().format(amount);
    }

    public static String addComma(String text) {
        return formatAmount(text);
    }

    public static String format(String text) {
        return formatAmount(text);
    }

    public static String formatNumber(String text) {
        return formatAmount(text);
    }

    public static String formatNumber(double amount) {
        return formatAmount(amount);
    }

    public static String formatWithComma(String text) {
        return formatAmount(text);
    }

    public static String formatWithComma(double amount) {
        return formatAmount(amount);
    }

    public static String formatPrice(double amount) {
        return formatAmount(amount);
    }

    /**
     * This groups by thousands exactly as formatAmount does; the digits come out Latin from
     * normalize.
     */
    public static String localizeDigits(String text) {
        return formatAmount(text);
    }

    public static String formatDigits(String text) {
        return formatAmount(text);
    }

    // ---- texts ----

    /** The text with the digits of the app's language: Latin for English, Persian otherwise. */
    public static CharSequence formatText(CharSequence text) {
        if (text == null) return null;
        // Only EnglishUS gets Latin digits, so any other stored language, or none, gets Persian
        // digits.
        return AppHelper.getLocaleType() == LocaleTypes.EnglishUS
                ? DigitConverter.toEnglishDigits(text.toString())
                : DigitConverter.toPersianDigits(text.toString());
    }

    public static CharSequence processText(CharSequence text) {
        return formatText(text);
    }

    public static boolean isEmpty(String text) {
        // Text of spaces alone counts as empty, because trim removes every character up to U+0020.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmptyText(String text) {
        return isEmpty(text);
    }
}
