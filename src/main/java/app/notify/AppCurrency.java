package app.notify;

import android.content.Context;

import com.milazo.parmismobile.Class.Localize.LocaleTypes;

/**
 * The stored language and currency as the amount screens read them. Building one with id 4 and
 * calling apply (or load, show, restoreLocaleSettings) restores the stored language first, as
 * AppHelper(4, ...) does; the static getters are AppHelper's.
 */
public class AppCurrency {

    private final AppHelper helper;

    public AppCurrency(int id, Context context) {
        this.helper = new AppHelper(id, context);
    }

    public void restoreLocaleSettings() {
        helper.restoreLocaleSettings();
    }

    public void apply() {
        restoreLocaleSettings();
    }

    public void load() {
        restoreLocaleSettings();
    }

    public void show() {
        restoreLocaleSettings();
    }

    public static String getCurrencySymbol() {
        return AppHelper.getCurrencySymbol();
    }

    public static String getSymbol() {
        return AppHelper.getCurrencySymbol();
    }

    /** The stored currency's name, e.g. "Dollar". */
    public static String getCurrencyTitle() {
        return AppHelper.getCurrencyType().getTitle();
    }

    public static String getLocaleCode() {
        return AppHelper.getLocaleCode();
    }

    public static LocaleTypes getLocaleType() {
        return AppHelper.getLocaleType();
    }
}
