package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Objects.Transaction;

import net.simonvt.numberpicker.NumberPicker;

/**
 * The app's small shared steps, each called from many screens: building date and time texts
 * ("1402/05/09", "10:07") piece by piece from pickers, reading a field's text, inflating a row,
 * colouring a text and writing one setting.
 */
public final class SharedSteps {

    private SharedSteps() {
    }

    // ---- text building ----

    /** Appends the formatted value, then sep. */
    public static void appendFormatted(String format, Object[] args, StringBuilder builder, String sep) {
        builder.append(String.format(format, args)).append(sep);
    }

    /** Shows builder + text in view. */
    public static void appendAndShow(StringBuilder builder, String text, TextView view) {
        builder.append(text);
        view.setText(builder.toString());
    }

    /** Appends a, sep1, b and sep2. */
    public static void appendPair(StringBuilder builder, Object a, String sep1, Object b, String sep2) {
        builder.append(a).append(sep1).append(b).append(sep2);
    }

    /** Appends the picker's value, then sep. */
    public static void appendPickerValue(NumberPicker picker, StringBuilder builder, String sep) {
        builder.append(picker.getValue()).append(sep);
    }

    /** builder with the formatted value appended, as text. */
    public static String appendFormattedText(String format, Object[] args, StringBuilder builder) {
        return builder.append(String.format(format, args)).toString();
    }

    /** builder with the formatted value and suffix appended, as text. */
    public static String appendFormattedText(String format, Object[] args, StringBuilder builder, String suffix) {
        return builder.append(String.format(format, args)).append(suffix).toString();
    }

    /** prefix + value, e.g. a where clause "fiscalId=" + id. */
    public static String prefixed(Object value, String prefix) {
        return prefix + value;
    }

    /** builder + a + b, as text. */
    public static String appendText(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** A builder holding prefix, value and sep, e.g. "1402/". */
    public static StringBuilder newBuilder(int value, String prefix, String sep) {
        return new StringBuilder(prefix).append(value).append(sep);
    }

    /** A builder starting with text. */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /** A builder holding text and then more. */
    public static StringBuilder newBuilder(String text, String more) {
        return new StringBuilder(text).append(more);
    }

    /** Appends value, then a and b. */
    public static StringBuilder appendValue(StringBuilder builder, int value, String a, String b) {
        return builder.append(value).append(a).append(b);
    }

    // ---- views ----

    /** The field's text. */
    public static String textOf(EditText field) {
        return field.getText().toString();
    }

    /** The length of the view's text. */
    public static int textLength(TextView view) {
        return view.getText().length();
    }

    /** Inflates a row layout with parent's inflater. */
    public static View inflateRow(ViewGroup parent, int layout, ViewGroup root, boolean attach) {
        return LayoutInflater.from(parent.getContext()).inflate(layout, root, attach);
    }

    /** Colours the view's text with the colour resource. */
    public static void setTextColorRes(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    // ---- settings ----

    public static void putString(SharedPreferences preferences, String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    // ---- others ----

    /** Linear interpolation: start + (end - startAgain) * weight. */
    public static float interpolate(float end, float start, float weight, float startAgain) {
        return start + (end - startAgain) * weight;
    }

    /**
     * Sets the pay root name of a transaction read from the list query, and the receive-side
     * account and sub-account ids from the given columns.
     */
    public static void setPayRootAndReceiver(Transaction transaction, String payRootName, Cursor cursor, int accountColumn, int subaccountColumn) {
        transaction.setPayRootName(payRootName);
        transaction.setAccReciveId(cursor.getInt(accountColumn));
        transaction.setRecSubaccId(cursor.getInt(subaccountColumn));
    }
}
