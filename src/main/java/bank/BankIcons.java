package bank;

import digits.DigitConverter;
import singleton.MessageUtils;

/**
 * Number texts as the amount fields and the calculator read them (a shrinker merged these with
 * the bank icon lookup under this name): Latin digits, no grouping separators.
 */
public final class BankIcons {

    private BankIcons() {
    }

    /** Latin digits. */
    public static String normalize(String text) {
        return DigitConverter.toEnglishDigits(text);
    }

    public static String normalizeDigits(String text) {
        return DigitConverter.toEnglishDigits(text);
    }

    public static String toEnglishDigits(String text) {
        return DigitConverter.toEnglishDigits(text);
    }

    /** A stored date with Latin digits. */
    public static String normalizeDate(String date) {
        return DigitConverter.toEnglishDigits(date);
    }

    /** Latin digits without grouping separators. */
    public static String toPlainNumber(String text) {
        return MessageUtils.normalize(text);
    }

    public static String normalizeNumber(String text) {
        return MessageUtils.normalize(text);
    }

    public static String normalizeAmount(String text) {
        return MessageUtils.normalize(text);
    }

    /** The amount grouped by thousands. */
    public static String formatAmount(String text) {
        return MessageUtils.formatAmount(text);
    }

    public static String formatAmount(double amount) {
        return MessageUtils.formatAmount(amount);
    }
}
