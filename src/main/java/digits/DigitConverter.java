package digits;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.milazo.parmismobile.Services.FileDownloadTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Digit conversion between the Persian/Arabic-Indic digits the screens show and the Latin digits
 * that are stored, parsed and sent; also the few small helpers that the same callers reach through
 * this class (network state, logging, the SMS pattern download and the per-screen digit pass).
 */
public final class DigitConverter {

    private static final char[] PERSIAN = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};
    private static final char[] ARABIC = {'٠', '١', '٢', '٣', '٤', '٥', '٦', '٧', '٨', '٩'};

    /** The folder that the SMS bank patterns are copied and downloaded into. */
    /** The SMS pattern folder: downloads go here, and SmsPatternStore reads the newest file. */
    public static final String PATTERN_DIR = "/data/data/com.milazo.parmismobile/pattern";

    private DigitConverter() {
    }

    /** Persian and Arabic-Indic digits (and the Arabic decimal separator) to Latin digits. */
    public static String toEnglishDigits(String text) {
        if (text == null) return null;
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '۰' && c <= '۹') c = (char) ('0' + (c - '۰'));
            else if (c >= '٠' && c <= '٩') c = (char) ('0' + (c - '٠'));
            else if (c == '٫') c = '.';
            out.append(c);
        }
        return out.toString();
    }

    /** Latin and Arabic-Indic digits to Persian digits, for display. */
    public static String toPersianDigits(String text) {
        if (text == null) return null;
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') c = PERSIAN[c - '0'];
            else if (c >= '٠' && c <= '٩') c = PERSIAN[c - '٠'];
            out.append(c);
        }
        return out.toString();
    }

    public static String convert(String text) {
        return toEnglishDigits(text);
    }

    public static String convertEn(String text) {
        return toEnglishDigits(text);
    }

    public static String convertDigits(String text) {
        return toEnglishDigits(text);
    }

    public static String normalize(String text) {
        return toEnglishDigits(text);
    }

    public static String normalizeDigits(String text) {
        return toEnglishDigits(text);
    }

    public static String toLatinDigits(String text) {
        return toEnglishDigits(text);
    }

    public static String toLocalDigits(String text) {
        return toPersianDigits(text);
    }

    /** Latin digits with the grouping separators removed, ready for Double.parseDouble. */
    public static String normalizeNumber(String text) {
        if (text == null) return null;
        return toEnglishDigits(text).replace(",", "").replace("٬", "").replace("،", "").trim();
    }

    /**
     * The same number typed in the other digit set: Latin digits give the Persian form, anything
     * else the Latin form. Used to match serials stored with either set.
     */
    public static String toAlternateForm(String text) {
        if (text == null) return null;
        String latin = toEnglishDigits(text);
        return latin.equals(text) ? toPersianDigits(text) : latin;
    }

    // ---- network state ----

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    // ---- logging ----

    /** Log tags are limited to 23 characters before API 26. */
    public static String tagFor(String tag) {
        return tag.length() > 23 ? tag.substring(0, 23) : tag;
    }

    public static void debug(String tag, String format, Object arg) {
        String t = tagFor(tag);
        if (Log.isLoggable(t, Log.DEBUG)) Log.d(t, String.format(format, arg));
    }

    public static void error(String tag, String message, Throwable error) {
        String t = tagFor(tag);
        if (Log.isLoggable(t, Log.ERROR)) Log.e(t, message, error);
    }

    public static void logError(String tag, String message, Throwable error) {
        error(tag, message, error);
    }

    // ---- SMS pattern file ----

    /** Downloads the pattern file at link into the pattern folder; true when it was written. */
    public static boolean downloadFile(String link) {
        try {
            int slash = link.lastIndexOf('/');
            FileDownloadTask.downloadFile(link.substring(0, slash + 1), PATTERN_DIR, link.substring(slash + 1));
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e("DigitConverter", "pattern download failed", e);
            return false;
        }
    }

    /** Fetches the pattern list at url and saves it as the pattern folder's list file. */
    public static boolean fetchPatterns(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(com.milazo.parmismobile.api.utils.ServiceClientKt.serviceUrl(url)).openConnection();
            try (InputStream input = connection.getInputStream()) {
                File dir = new File(PATTERN_DIR);
                dir.mkdirs();
                java.nio.file.Files.copy(input, new File(dir, url.substring(url.lastIndexOf('/') + 1)).toPath(),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } finally {
                connection.disconnect();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Log.e("DigitConverter", "pattern fetch failed", e);
            return false;
        }
    }

    // ---- per-screen digit pass, run from each screen's onResume ----

    /**
     * Shows the digits of every text on the screen in the set the locale asks for: Latin for
     * English (localeID 20), Persian otherwise. Fields being typed into are left alone. screen
     * numbers the calling screen.
     */
    public static void onScreenResume(int screen, Activity activity) {
        if (activity == null || activity.getWindow() == null) return;
        SharedPreferences prefs = activity.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        boolean latin = prefs.getInt("localeID", 10) == 20;
        convertTree(activity.getWindow().getDecorView(), latin);
    }

    private static void convertTree(View view, boolean latin) {
        if (view instanceof TextView && !(view instanceof EditText)) {
            TextView text = (TextView) view;
            CharSequence current = text.getText();
            if (current != null && !(current instanceof android.text.Spanned)) {
                String converted = latin ? toEnglishDigits(current.toString()) : toPersianDigits(current.toString());
                if (!converted.contentEquals(current)) text.setText(converted);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) convertTree(group.getChildAt(i), latin);
        }
    }

    public static void convert(int screen, Activity activity) {
        onScreenResume(screen, activity);
    }

    public static void notifyScreenResumed(int screen, Activity activity) {
        onScreenResume(screen, activity);
    }

    public static void applyToActivity(int screen, Activity activity) {
        onScreenResume(screen, activity);
    }

    public static void applyTheme(int screen, Activity activity) {
        onScreenResume(screen, activity);
    }

    public static void applyTo(int screen, Activity activity) {
        onScreenResume(screen, activity);
    }

    public static void apply(int screen, Activity activity) {
        onScreenResume(screen, activity);
    }

    public static void setup(int screen, Activity activity) {
        onScreenResume(screen, activity);
    }

    public static void refresh(int screen, Activity activity) {
        onScreenResume(screen, activity);
    }

    public static void get(int screen, Activity activity) {
        onScreenResume(screen, activity);
    }
}
