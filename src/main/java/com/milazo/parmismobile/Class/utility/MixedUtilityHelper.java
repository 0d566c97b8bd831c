package com.milazo.parmismobile.Class.utility;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;

import com.milazo.parmismobile.Class.Dialog.LoadingDialog;

import java.util.Calendar;

/**
 * Several small helpers that the screens make by a role number (a shrinker merged them into one
 * class):
 * - the app's logger (getInstance(), obtainInstance(), role 26): lines go to the Android log
 *   under the tag set by initLogger;
 * - role 25, with a screen: the loading spinner (showLoadingDialog, dismissDialog, release);
 * - role 0, with a context: the installment reminders (schedule, cancel, schedule all again),
 *   which InstallmentReminder sets as alarms;
 * - role 29: the budget screen's holder of its gateway and activity;
 * - fromUri: a picked document (its name, whether it exists).
 */
public class MixedUtilityHelper {

    private static MixedUtilityHelper logger;

    public final int role;
    private Context context;
    private String tag = "Parmis";
    private LoadingDialog loadingDialog;
    private Uri uri;

    /** Role 29: the budget screen and its gateway. */
    public Object activity;
    public Object gateway;

    /** State other components keep here (see EventForwarder and TaggedWrapper). */
    public Object primaryState;
    public Object secondaryState;

    public MixedUtilityHelper(int role) {
        this.role = role;
    }

    public MixedUtilityHelper(int role, Context context) {
        this.role = role;
        this.context = context;
    }

    public MixedUtilityHelper(int role, boolean flag) {
        this.role = role;
    }

    // ---- the logger ----

    public static synchronized MixedUtilityHelper getInstance() {
        if (logger == null) logger = new MixedUtilityHelper(26);
        return logger;
    }

    public static MixedUtilityHelper obtainInstance() {
        return getInstance();
    }

    /** Names the class whose lines follow; returns this for chaining. */
    public MixedUtilityHelper initLogger(String name) {
        if (name != null) {
            String simple = name.substring(name.lastIndexOf('.') + 1);
            tag = simple.length() > 23 ? simple.substring(0, 23) : simple;
        }
        return this;
    }

    public void log(String message) {
        Log.d(tag, String.valueOf(message));
    }

    /** A measurement event handed on by EventForwarder (2: a watched event's name, 3: a whole event). */
    public void onMessageReceived(int id, Bundle extras) {
        log("analytics message " + id + ": " + extras);
    }

    public void logMessage(String message) {
        log(message);
    }

    public void logTagged(String message, String where) {
        Log.d(tag, where + ": " + message);
    }

    public void logEvent(String event, String where) {
        logTagged(event, where);
    }

    public void logBegin(String what) {
        log("begin " + what);
    }

    public void logCheckpoint(String what) {
        log("at " + what);
    }

    public void logLine(int line) {
        log("line " + line);
    }

    public void logLineNumber(int line) {
        logLine(line);
    }

    public void logDestroyed() {
        log("destroyed");
    }

    public void logStackTrace(StackTraceElement[] trace, String where) {
        StringBuilder sb = new StringBuilder(where);
        if (trace != null) {
            for (StackTraceElement element : trace) sb.append("\n  at ").append(element);
        }
        Log.e(tag, sb.toString());
    }

    public void logError(StackTraceElement[] trace, String where) {
        logStackTrace(trace, where);
    }

    public void logError(String message) {
        Log.e(tag, String.valueOf(message));
    }

    // ---- role 25: the loading spinner ----

    public void showLoadingDialog() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(context);
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void startLoading() {
        showLoadingDialog();
    }

    public void showProgress() {
        showLoadingDialog();
    }

    public void hideProgress() {
        dismissDialog();
    }

    public void showLoading() {
        showLoadingDialog();
    }

    public void stopLoading() {
        dismissDialog();
    }

    public void hide() {
        dismissDialog();
    }

    /** Drops the spinner when the screen goes away. */
    public void release() {
        dismissDialog();
        loadingDialog = null;
        context = null;
    }

    // ---- role 0: installment reminders ----

    /** Sets the reminder alarm of installment id on the solar date ("yyyy/MM/dd"). */
    public void scheduleReminder(int id, int unused, String date) {
        new InstallmentReminder(context).setReminder(date, id);
    }

    /** Sets the reminder alarm of installment id on the day the calendar holds. */
    public void scheduleReminder(int id, int unused, Calendar day) {
        com.milazo.parmismobile.Class.Helper.JavaDateFormatter f = new com.milazo.parmismobile.Class.Helper.JavaDateFormatter();
        f.setGregorianDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        scheduleReminder(id, unused, f.getIranianDateFormatted());
    }

    public void cancelReminder(int id) {
        new InstallmentReminder(context).deleteReminder(id);
    }

    /** Sets the alarms of every stored installment reminder again (after a restore). */
    public void rescheduleReminders() {
        new InstallmentReminder(context).setAllReminder();
    }

    // ---- a picked document ----

    public static MixedUtilityHelper fromUri(Uri uri, Context context) {
        MixedUtilityHelper helper = new MixedUtilityHelper(1, context);
        helper.uri = uri;
        return helper;
    }

    /** The document's display name, or null when it cannot be read. */
    public String getDisplayName() {
        try (Cursor c = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (RuntimeException e) {
            Log.e(tag, "display name", e);
        }
        return null;
    }

    /** Whether the document can be found. */
    public boolean documentExists() {
        try (Cursor c = context.getContentResolver().query(uri, null, null, null, null)) {
            return c != null && c.moveToFirst();
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean j() {
        return documentExists();
    }

    // ---- numbers ----

    /** Latin digits without grouping separators. */
    public static String toPlainNumber(String text) {
        return singleton.MessageUtils.normalize(text);
    }
}
