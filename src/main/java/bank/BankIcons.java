/*
 * Looks up a bank's logo drawable by the bank's name and converts number text for the amount
 * fields, all through static members of a class with no public constructor. The icon table is
 * filled once, when the class first loads, and after that only getIconResource reads it. The text
 * helpers keep no state. The digit helpers pass the text to DigitConverter.toEnglishDigits, the
 * plain-number helpers to MessageUtils.normalize, and the amount formatters to
 * MessageUtils.formatAmount. Several names therefore return the same result, and they can be
 * called in any order.
 */
package bank;

import com.milazo.parmismobile.R;

import java.util.HashMap;
import java.util.Map;

import digits.DigitConverter;
import singleton.MessageUtils;

/**
 * Number texts as the amount fields and the calculator read them (a shrinker merged these with
 * the bank icon lookup under this name): Latin digits, no grouping separators.
 */
public final class BankIcons {

    /** A bank's logo by its name as the bank lists show it; the generic bank icon for any other name. */
    private static final Map<String, Integer> ICONS = new HashMap<>();

    static {
        // Keys must match the shown name character for character, spaces included, since lookup is
        // plain String equality; a name that differs in any character gets the generic icon.
        ICONS.put("\u0622\u06cc\u0646\u062f\u0647", R.drawable.ayande);
        ICONS.put("\u0627\u0642\u062a\u0635\u0627\u062f \u0646\u0648\u06cc\u0646", R.drawable.eghtesadnovin);
        ICONS.put("\u0627\u064a\u0631\u0627\u0646 \u0632\u0645\u064a\u0646", R.drawable.iranzamin);
        ICONS.put("\u0627\u0646\u0635\u0627\u0631", R.drawable.ansar);
        ICONS.put("\u0645\u0633\u06a9\u0646", R.drawable.maskan);
        ICONS.put("\u062f\u06cc", R.drawable.dey);
        ICONS.put("\u0645\u0644\u06cc", R.drawable.melli);
        ICONS.put("\u0645\u0644\u062a", R.drawable.mellat);
        ICONS.put("\u067e\u0627\u0633\u0627\u0631\u06af\u0627\u062f", R.drawable.paasrgad);
        ICONS.put("\u067e\u0627\u0631\u0633\u06cc\u0627\u0646", R.drawable.parsian);
        ICONS.put("\u0634\u0647\u0631", R.drawable.shahr);
        ICONS.put("\u0633\u0627\u0645\u0627\u0646", R.drawable.saman);
        ICONS.put("\u062a\u062c\u0627\u0631\u062a", R.drawable.tejarat);
        ICONS.put("\u0635\u0627\u062f\u0631\u0627\u062a", R.drawable.saderat);
        ICONS.put("\u0633\u067e\u0647", R.drawable.sepah);
        ICONS.put("\u0633\u06cc\u0646\u0627", R.drawable.sina);
        ICONS.put("\u06a9\u0634\u0627\u0648\u0631\u0632\u06cc", R.drawable.keshavarzi);
        ICONS.put("\u0645\u0647\u0631", R.drawable.mehr);
        ICONS.put("\u067e\u0633\u062a \u0628\u0627\u0646\u06a9", R.drawable.postbank);
        ICONS.put("\u0635\u0646\u0639\u062a \u0648 \u0645\u0639\u062f\u0646", R.drawable.sanatomadan);
        ICONS.put("\u062a\u0648\u0633\u0639\u0647 \u062a\u0639\u0627\u0648\u0646", R.drawable.tosetaavoon);
        ICONS.put("\u06a9\u0627\u0631\u0627\u0641\u0631\u064a\u0646", R.drawable.karafarin);
        ICONS.put("\u0633\u0631\u0645\u0627\u064a\u0647", R.drawable.sarmaye);
        ICONS.put("\u0631\u0641\u0627\u0647 \u06a9\u0627\u0631\u06af\u0631\u0627\u0646", R.drawable.refah);
        ICONS.put("\u062d\u06a9\u0645\u062a \u0627\u064a\u0631\u0627\u0646\u064a\u0627\u0646", R.drawable.hekmatiranean);
        ICONS.put("\u06af\u0631\u062f\u0634\u06af\u0631\u06cc", R.drawable.gardeshgary);
        ICONS.put("\u0642\u0648\u0627\u0645\u064a\u0646", R.drawable.ghavamin);
        ICONS.put("\u062e\u0627\u0648\u0631\u0645\u064a\u0627\u0646\u0647", R.drawable.khavarmiane);
        ICONS.put("\u0631\u0633\u0627\u0644\u062a", R.drawable.resalat);
        ICONS.put("\u0645\u0647\u0631 \u0627\u0642\u062a\u0635\u0627\u062f", R.drawable.mehreghtesad);
        ICONS.put("\u06a9\u0648\u062b\u0631", R.drawable.kosar);
        ICONS.put("\u062b\u0627\u0645\u0646 \u0627\u0644\u062d\u062c\u062c", R.drawable.hojaj);
        ICONS.put("\u062b\u0627\u0645\u0646", R.drawable.samen);
        ICONS.put("\u0646\u0648\u0631", R.drawable.noor);
        ICONS.put("\u062a\u0648\u0633\u0639\u0647", R.drawable.tosee);
        ICONS.put("\u0645\u0644\u0644", R.drawable.askarie);
        ICONS.put("\u0628\u0644\u0648\u0628\u0627\u0646\u06a9", R.drawable.blu);
        ICONS.put("\u0633\u0631\u0632\u0645\u06cc\u0646 \u0647\u0648\u0634\u0645\u0646\u062f \u067e\u0627\u062f", R.drawable.pod);
        ICONS.put("\u062a\u062c\u0627\u0631\u062a \u0627\u0644\u06a9\u062a\u0631\u0648\u0646\u06cc\u06a9 \u067e\u0627\u0631\u0633\u06cc\u0627\u0646(\u062a\u0627\u067e)", R.drawable.topb);
        ICONS.put("\u0641\u0631\u062f\u0627 \u0628\u0627\u0646\u06a9", R.drawable.fardabank);
        ICONS.put("\u062a\u0648\u0633\u0639\u0647 \u0635\u0627\u062f\u0631\u0627\u062a", R.drawable.tsaderat);
    }

    /**
     * Null and unknown names both resolve to R.drawable.user_bank. For example, a name with a
     * trailing space finds no entry and gets that icon, so callers never receive 0 or null.
     */
    public static int getIconResource(String bankName) {
        // The null check keeps a null name from reaching the map; the outcome matches an unknown
        // name.
        Integer icon = bankName == null ? null : ICONS.get(bankName);
        return icon != null ? icon : R.drawable.user_bank;
    }

    /**
     * Private, so the class is used only through its static members and no instance ever exists.
     */
    private BankIcons() {
    }

    /** Latin digits. */
    public static String normalize(String text) {
        return DigitConverter.toEnglishDigits(text);
    }

    /**
     * normalizeDigits and toEnglishDigits make the same DigitConverter call as normalize, so all
     * three return equal text for equal input.
     */
    public static String normalizeDigits(String text) {
        return DigitConverter.toEnglishDigits(text);
    }

    public static String toEnglishDigits(String text) {
        return DigitConverter.toEnglishDigits(text);
    }

    /** A stored date with Latin digits. */
    public static String normalizeDate(String date) {
        // No date parsing or validation happens here; the text gets only the digit conversion that
        // normalize applies.
        return DigitConverter.toEnglishDigits(date);
    }

    /** Latin digits without grouping separators. */
    public static String toPlainNumber(String text) {
        return MessageUtils.normalize(text);
    }

    /**
     * normalizeNumber and normalizeAmount make the same MessageUtils.normalize call as
     * toPlainNumber. Unlike the DigitConverter helpers above, the result also drops grouping
     * separators, as toPlainNumber's comment states.
     */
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

    /**
     * This overload takes a number that is already parsed and hands it straight to
     * MessageUtils.formatAmount, so no text conversion happens first.
     */
    public static String formatAmount(double amount) {
        return MessageUtils.formatAmount(amount);
    }
}
