package com.milazo.parmismobile.Class.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextWatcher;
import android.widget.EditText;

import com.milazo.parmismobile.Class.Helper.JavaDateFormatter;
import com.milazo.parmismobile.Model.MyDatabaseHelper;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import digits.DigitConverter;
import singleton.MessageUtils;

/**
 * Text and number helpers of the main version: Arabic letter forms made Persian (so SMS and
 * names compare equal whichever keyboard typed them), amounts grouped and ungrouped, the
 * password hash, and the counts of due cheques and installments shown as badges.
 */
public final class utility {

    private utility() {
    }

    /** What the badges count. */
    public enum Badges {
        cheqs, installments
    }

    /** Arabic Yeh, Kaf, Teh Marbuta and Hamza forms, and Arabic-Indic digits, in their Persian forms. */
    public static String replaceArabicLetters(String text) {
        if (text == null) return null;
        return text.replace('ي', 'ی').replace('ى', 'ی').replace('ئ', 'ی')
                .replace('ك', 'ک').replace('ة', 'ه').replace('أ', 'ا').replace('إ', 'ا')
                .replace('٠', '۰').replace('١', '۱').replace('٢', '۲').replace('٣', '۳').replace('٤', '۴')
                .replace('٥', '۵').replace('٦', '۶').replace('٧', '۷').replace('٨', '۸').replace('٩', '۹');
    }

    public static String convertNumberToEnglish(String text) {
        return DigitConverter.toEnglishDigits(text);
    }

    /** name with the extension, unless it has it already. */
    public static String checkExtension(String name, String extension) {
        return name.endsWith(extension) ? name : name + extension;
    }

    // ---- amounts ----

    public static String digitGroupAmount(double amount) {
        return MessageUtils.formatAmount(amount);
    }

    /** The amount grouped by thousands in the digits and separators of the given locale. */
    public static String digitGroupAmount(double amount, Locale locale) {
        return new DecimalFormat("#,###.##", DecimalFormatSymbols.getInstance(locale)).format(amount);
    }

    public static String digitGroupAmount(String amount) {
        return MessageUtils.formatAmount(amount);
    }

    /** A watcher that keeps the field's number grouped by thousands as it is typed. */
    public static TextWatcher digitGrouping(EditText field) {
        return new DigitGroupingTextWatcher(field, 0);
    }

    /** The number without grouping separators, in Latin digits. */
    public static String digitUnGrouping(String text) {
        return MessageUtils.normalize(text);
    }

    /** The typed amount as a number; an empty field is 0. */
    public static double digitUnGroupingdouble(String text) {
        String plain = digitUnGrouping(text);
        return plain.isEmpty() ? 0 : Double.parseDouble(plain);
    }

    // ---- the password hash ----

    /** The MD5 of the text, as 32 lower-case hex digits. */
    public static String toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- badges ----

    /**
     * The number of due items: received cheques whose date has come and that are not passed yet,
     * or installments whose date has come and that are not settled (details_status 0).
     */
    public static int getBadgeNumber(Badges badge, Context context) {
        String today = new JavaDateFormatter().getIranianDateFormatted();
        String sql = badge == Badges.cheqs
                ? "SELECT COUNT(*) FROM cheq c JOIN Activity a ON a.act_id = c.ch_activity_id"
                + " WHERE c.ch_date <= ? AND (a.Act_ischeq_passed IS NULL OR a.Act_ischeq_passed = 0)"
                : "SELECT COUNT(*) FROM instDetails WHERE details_date <= ? AND details_status = 0";
        try {
            MyDatabaseHelper helper = new MyDatabaseHelper(context);
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                try (Cursor c = db.rawQuery(sql, new String[]{today})) {
                    return c.moveToFirst() ? c.getInt(0) : 0;
                }
            } finally {
                helper.close();
            }
        } catch (RuntimeException e) {
            MixedUtilityHelper.getInstance().logTagged(String.valueOf(e.getMessage()), "badge");
            return 0;
        }
    }

    /** Counts the due cheques and installments again and keeps them for the menus' badges. */
    public static void updateBadge(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("badge_cheqs", getBadgeNumber(Badges.cheqs, context))
                .putInt("badge_installments", getBadgeNumber(Badges.installments, context))
                .apply();
    }
}
