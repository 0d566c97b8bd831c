package theme;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.milazo.parmismobile.Class.Helper.Theme.Theme;
import com.milazo.parmismobile.ToolsHelper;

import app.listeners.DateHelper;

/**
 * What the screens ask of the chosen theme (the int "theme" in "parmisPreference", read by Theme
 * on every call): the status bar and background colour, the themed backgrounds, plus the unit
 * conversions of the custom views and the date checks of the entry and filter screens.
 */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    // ---- colours and backgrounds of the chosen theme ----

    public static int getThemeColor(Context context) {
        return Theme.getThemeColor(context);
    }

    public static int getStatusBarColor(Context context) {
        return Theme.getThemeColor(context);
    }

    public static int statusBarColor(Context context) {
        return Theme.getThemeColor(context);
    }

    public static int resolveStatusBarColor(Context context) {
        return Theme.getThemeColor(context);
    }

    public static int getPrimaryColor(Context context) {
        return Theme.getThemeColor(context);
    }

    public static int getBackgroundColor(Context context) {
        return Theme.getThemeColor(context);
    }

    public static int getThemeBackground(Context context) {
        return Theme.getThemeColor(context);
    }

    /** The themed oval of the icon buttons. */
    public static Drawable getBackground(Context context) {
        return Theme.getThemeIconButton(context);
    }

    /** The themed gradient behind image headers. */
    public static Drawable getBackgroundDrawable(Context context) {
        return Theme.getThemeGradiant(context);
    }

    // ---- units ----

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    // ---- dates (stored form, solar "yyyy/MM/dd") ----

    /** True when date lies after today. */
    public static boolean isFutureDate(String date) {
        return DateHelper.compareDates(date, DateHelper.todayString()) < 0;
    }

    public static boolean isFuture(String date) {
        return isFutureDate(date);
    }

    /** True when begin <= date <= end. */
    public static boolean isDateInRange(String date, String begin, String end) {
        return DateHelper.compareDates(begin, date) >= 0 && DateHelper.compareDates(date, end) >= 0;
    }

    /** ToolsHelper's check: begin < date < end, each as a solar or a Gregorian date. */
    public static boolean isDateBetween(String date, String begin, String end) {
        return ToolsHelper.checkDate(date, begin, end);
    }
}
