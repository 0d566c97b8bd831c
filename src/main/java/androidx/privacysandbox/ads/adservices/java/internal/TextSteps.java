package androidx.privacysandbox.ads.adservices.java.internal;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.milazo.parmismobile.Model.Objects.InstallmentMaster;

import java.util.Iterator;

import fonts.FontHolder;
import io.adtrace.sdk.AdTrace;
import io.adtrace.sdk.AdTraceEvent;

/**
 * Small shared steps of the app: joining texts (query pieces, labels,
 * signs before amounts), trimming the last characters of a text, showing a joined label, logging
 * an id, loading the shared fonts once, reporting a screen event and finding a view of a dialog
 * whose window it makes see-through.
 */
public final class TextSteps {

    private TextSteps() {
    }

    // ---- joining texts ----

    public static String concat(String a, String b) {
        return a + b;
    }

    public static String withSuffix(Object value, String suffix) {
        return value + suffix;
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static String concat(String a, Object b, String c, Object d, String e) {
        return a + b + c + d + e;
    }

    /** prefix + value + suffix, e.g. " Act_set = 2 AND ". */
    public static String enclose(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** A builder holding a, b and c, for longer queries and messages. */
    public static StringBuilder builderOf(String a, Object b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static String finish(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /** The installment's id as a query argument. */
    public static String appendInstallmentId(InstallmentMaster master, StringBuilder builder, String suffix) {
        return builder.append(master.getID()).append(suffix).toString();
    }

    /** text without its last count characters (from start), e.g. the last digit of a PIN or a trailing comma. */
    public static String dropLast(int count, int start, String text) {
        return text.substring(start, text.length() - count);
    }

    // ---- views and logs ----

    /** Shows builder + text in view. */
    public static void showJoined(StringBuilder builder, String text, TextView view) {
        view.setText(builder.append(text).toString());
    }

    /** Sets the dialog window's background colour (0: transparent) and returns the dialog's view with the id. */
    public static View findDialogView(int background, Window window, Dialog dialog, int id) {
        window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(background));
        return dialog.findViewById(id);
    }

    public static void logValue(int value, String prefix, String tag) {
        Log.d(tag, prefix + value);
    }

    /** Loads the shared fonts if nothing has loaded them yet. */
    public static void loadFonts(Context context) {
        if (FontHolder.primaryFont == null || FontHolder.secondaryFont == null) {
            new FontHolder(context);
        }
    }

    /** Reports the screen event with the given token to the analytics service. */
    public static void trackEvent(String token, boolean enabled) {
        if (enabled) AdTrace.trackEvent(new AdTraceEvent(token));
    }

    /** The error for an entry that a collection expected to be empty. */
    public static RuntimeException unexpectedEntry(Iterator<?> iterator) {
        return new IllegalStateException("unexpected entry: " + iterator.next());
    }
}
