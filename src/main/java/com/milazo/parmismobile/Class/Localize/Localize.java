/*
 * Keeps the user's locale, calendar and currency choices as integer IDs in the "parmisPreference"
 * shared preferences. The static getters use the static _pref, which only the constructor assigns,
 * so one instance must be built before any getter runs. Each getter re-reads the stored ID and
 * maps it to an enum value, falling back to the first type for unknown IDs. The setters write the
 * ID back asynchronously with apply().
 */
package com.milazo.parmismobile.Class.Localize;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class Localize {
    /**
     * Last ID read by the matching getter. It is refreshed on every call, so it never drives the
     * switch on its own.
     */
    private static int localeID;
    private static int calendarID;
    private static int currencyID;
    private Context _context;
    /**
     * Static and shared by every instance; each construction replaces it, and all static getters
     * read through it.
     */
    private static SharedPreferences _pref;

    public Localize(Context context) {

        _context = context;
        _pref = _context.getSharedPreferences("parmisPreference",Context.MODE_PRIVATE);
        // 10 is the default for all three IDs. It maps to PersianIR, Shamsi and Rial in the
        // getters below.
        localeID = _pref.getInt("localeID",10);
        calendarID = _pref.getInt("calendarID",10);
        currencyID = _pref.getInt("currencyID",10);

    }

    public static LocaleTypes getLocale() {
        localeID = _pref.getInt("localeID",10);
        switch (localeID) {
            case 10:
                return LocaleTypes.PersianIR;
            case 20:
                return LocaleTypes.EnglishUS;
            case 30:
                return LocaleTypes.ArabicSaudi;
        }
        // Any stored ID other than 10, 20 or 30 resolves to PersianIR, matching the "fa" fallback
        // in getLanguage.
        return LocaleTypes.PersianIR;

    }

    public static CalendarTypes getCalendar() {
        calendarID = _pref.getInt("calendarID",10);
        switch (calendarID) {
            case 10:
                return CalendarTypes.Shamsi;
            case 20:
                return CalendarTypes.Gregorian;
            case 30:
                return CalendarTypes.Hijri;

        }

        return CalendarTypes.Shamsi;
    }

    public static CurrencyTypes getCurrency() {
        currencyID = _pref.getInt("currencyID",10);
        // IDs step by 10 from 10 to 80. For example, a stored 40 yields Euro, and any value
        // outside the list yields Rial.
        switch (currencyID) {
            case 10:
                return CurrencyTypes.Rial;
            case 20:
                return CurrencyTypes.Toman;
            case 30:
                return CurrencyTypes.Dollar;
            case 40:
                return CurrencyTypes.Euro;
            case 50:
                return CurrencyTypes.Pound;
            case 60:
                return CurrencyTypes.Dirham;
            case 70:
                return CurrencyTypes.Dinar;
            case 80:
                return CurrencyTypes.AFN;

        }

        return CurrencyTypes.Rial;
    }
    /**
     * Uses the same ID mapping as getLocale but returns a two-letter language code: 10→"fa",
     * 20→"en", 30→"ar".
     */
    public static String getLanguage() {
        localeID = _pref.getInt("localeID",10);
        switch (localeID) {
            case 10:
                return "fa";
            case 20:
                return "en";
            case 30:
                return "ar";

        }
        return "fa";

    }

    public void setLocaleType(LocaleTypes localeType) {

        // Stores the ID first, then changes the Resources configuration, so the new locale applies
        // to resources loaded through this context afterwards.
        _pref.edit().putInt("localeID", localeType.getID()).apply();
        Configuration config = _context.getResources().getConfiguration();
        DisplayMetrics dm = _context.getResources().getDisplayMetrics();
        config.setLocale(localeType.getLocale());
        _context.getResources().updateConfiguration(config, dm);

    }

    public void setCalendarType(CalendarTypes calendarType) {
        _pref.edit().putInt("calendarID",calendarType.getID()).apply();

    }

    public void setCurrencyType(CurrencyTypes currencyType) {
        _pref.edit().putInt("currencyID",currencyType.getID()).apply();

    }

    /**
     * Writes each currently resolved type back and reapplies the locale. An unrecognised stored ID
     * is therefore replaced by the fallback type's ID.
     */
    public void setCurrentLocale() {
        setLocaleType(getLocale());
        setCalendarType(getCalendar());
        setCurrencyType(getCurrency());

    }
}
