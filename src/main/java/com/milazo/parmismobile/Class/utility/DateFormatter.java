package com.milazo.parmismobile.Class.utility;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.milazo.parmismobile.Model.Objects.Cheq;
import com.milazo.parmismobile.Model.Objects.CheqIncome;
import com.milazo.parmismobile.Model.Objects.Transaction;

import java.util.ArrayList;
import java.util.List;

import digits.DigitConverter;
import singleton.MessageUtils;

/**
 * The main version's text, amount and badge helpers under a shrinker's name; the work is
 * utility's and MessageUtils'. normalize makes Arabic letter forms Persian, the amount helpers
 * group and ungroup numbers, and the refresh calls recount the due-item badges after a change.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    /** The amount fields' default grouping mode. */
    public static int DEFAULT_MODE = 0;
    public static int mode = 0;
    public static int formatFlag = 0;

    // ---- text ----

    public static String normalize(String text) {
        return utility.replaceArabicLetters(text);
    }

    public static String normalizeText(String text) {
        return utility.replaceArabicLetters(text);
    }

    /** A search text made comparable with stored names. */
    public static String prepareQuery(String text) {
        return utility.replaceArabicLetters(text);
    }

    public static String toEnglishDigits(String text) {
        return DigitConverter.toEnglishDigits(text);
    }

    public static String toLatinDigits(String text) {
        return DigitConverter.toEnglishDigits(text);
    }

    /** A date in the stored form, with Latin digits. */
    public static String formatDate(String date) {
        return DigitConverter.toEnglishDigits(date);
    }

    /** A stored date as the queries compare it: Latin digits, so it sorts in date order. */
    public static String format(String date) {
        return formatDate(date);
    }

    public static String toDatabaseFormat(String date) {
        return DigitConverter.toEnglishDigits(date);
    }

    /** The password's stored hash. */
    public static String encode(String password) {
        return utility.toMD5(password);
    }

    // ---- amounts ----

    public static String removeSeparators(String text) {
        return MessageUtils.normalize(text);
    }

    public static double parseAmount(String text) {
        return utility.digitUnGroupingdouble(text);
    }

    public static double toAmount(String text) {
        return utility.digitUnGroupingdouble(text);
    }

    public static double toDbAmount(String text) {
        return utility.digitUnGroupingdouble(text);
    }

    public static String format(double amount) {
        return MessageUtils.formatAmount(amount);
    }

    public static String formatAmount(double amount) {
        return MessageUtils.formatAmount(amount);
    }

    public static String formatNumber(double amount) {
        return MessageUtils.formatAmount(amount);
    }

    /**
     * Received cheques as the cheque list's rows, in a list that the caller may add to: each
     * row's path is the account that it came from (root, sub-account, account).
     */
    public static List<Cheq> format(List<CheqIncome> items) {
        List<Cheq> cheqs = new ArrayList<>();
        for (CheqIncome income : items) {
            Cheq cheq = CheqHelper.toCheq(income);
            Transaction from = income.getDaryaft_Transaction();
            cheq.setCheqDirectoryName(new String[]{from.getRecRootName(), from.getRecSubaccName(), from.getRecName()});
            cheqs.add(cheq);
        }
        return cheqs;
    }

    // ---- badges and screens ----

    public static int getBadgeCount(utility.Badges badge, Context context) {
        return utility.getBadgeNumber(badge, context);
    }

    public static void initialize(Context context) {
        utility.updateBadge(context);
    }

    public static void refreshAll(Context context) {
        utility.updateBadge(context);
    }

    public static void notifyChange(Context context) {
        utility.updateBadge(context);
    }

    public static void onDataChanged(Context context) {
        utility.updateBadge(context);
    }

    public static void update(Context context) {
        if (context != null) utility.updateBadge(context);
    }

    public static void updateState(Context context) {
        utility.updateBadge(context);
    }

    /** The fade between the screen and the one it just started. */
    public static void applyTransition(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) focus = new View(activity);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }
}
