package app.notify;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.milazo.parmismobile.Class.Localize.CalendarTypes;
import com.milazo.parmismobile.Class.Localize.LocaleTypes;

/**
 * A screen's hold on the app settings: the context it was made with and the "parmisPreference"
 * settings. Building one with id 4 also restores the stored language, as AppHelper(4, ...) does;
 * the static getters are AppHelper's, which need that id-4 build to have run once.
 */
public class AppSettingsHolder {

    public final Context activity;
    public final SharedPreferences preferences;
    private final AppHelper helper;

    public AppSettingsHolder(int id, Context context) {
        this.activity = context;
        this.preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        this.helper = new AppHelper(id, context);
    }

    /** Applies the stored language to the resources again. */
    public void restoreLocaleSettings() {
        helper.restoreLocaleSettings();
    }

    public static LocaleTypes getLocaleType() {
        return AppHelper.getLocaleType();
    }

    public static String getLocaleCode() {
        return AppHelper.getLocaleCode();
    }

    public static CalendarTypes getCalendarType() {
        return AppHelper.getCalendarType();
    }

    public static String getCurrencySymbol() {
        return AppHelper.getCurrencySymbol();
    }

    /** The label shown beside amounts: the stored currency's symbol. */
    public static String getCurrency() {
        return AppHelper.getCurrencySymbol();
    }

    /** Whether the app may write backups to shared storage (always on API 33 and later). */
    public boolean hasStoragePermission() {
        return new BackupRestoreHelper(4, activity).hasStoragePermission();
    }

    public static void requestStoragePermission(Activity activity) {
        BackupRestoreHelper.requestStoragePermission(activity);
    }
}
