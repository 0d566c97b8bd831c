/*
 * Persists the user's language, calendar and currency choices as integer IDs in a private
 * SharedPreferences file and maps them back to enum members. The constructor assigns the static
 * preferences handle that every static getter reads, so an instance must be created before any
 * getter is called. Getters re-read the stored ID on each call, so a setter's commit is visible at
 * once. An unknown or missing ID falls back to the first member of each enum.
 */
package com.milazo.parmismobile.Localize;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class Localize {
    private Context _context;
    private static SharedPreferences _pref;
    private static int localeID;
    private static int calendarID;
    private static int currencyID;

    public Localize(Context context) {
        _context = context;
        _pref = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        localeID = _pref.getInt("localeID", 10);
        calendarID = _pref.getInt("calendarID", 10);
        currencyID = _pref.getInt("currencyID", 10);
    }

    public static LocaleTypes getLocale()
    {
        // Reading the ID again on each call keeps the result in step with setLocaleType, even
        // though the constructor also cached localeID.
        localeID = _pref.getInt("localeID", 10);
        switch (localeID)
        {
            case 10:
                return  LocaleTypes.PersianIR;
            case 20:
                return  LocaleTypes.EnglishUS;
            case 30:
                return  LocaleTypes.ArabicSaudi;
            default:
                return  LocaleTypes.PersianIR;
        }
    }
    public static CalendarTypes getCalendar()
    {
        calendarID = _pref.getInt("calendarID", 10);
        switch (calendarID)
        {
            case 10:
                return  CalendarTypes.Shamsi;
            case 20:
                return  CalendarTypes.Gregorian;
            case 30:
                return  CalendarTypes.Hijri;
            default:
                return  CalendarTypes.Shamsi;
        }    }
    public static CurrencyTypes getCurrency()
    {
        currencyID = _pref.getInt("currencyID", 10);
        switch (currencyID)
        {
            case 10:
                return  CurrencyTypes.Rial;
            case 20:
                return  CurrencyTypes.Dollar;
            case 30:
                return  CurrencyTypes.Euro;
            case 40:
                return  CurrencyTypes.Pound;
            case 50:
                return  CurrencyTypes.Dirham;
            case 60:
                return  CurrencyTypes.Dinar;
            default:
                return  CurrencyTypes.Rial;
        }
    }
    /**
     * Saves the ID with a synchronous commit, then applies the Locale to the resources'
     * Configuration so later resource lookups through this context use it.
     */
    public void setLocaleType(LocaleTypes locale) {
        _pref.edit().putInt("localeID", locale.getID()).commit();
        Configuration config = _context.getResources().getConfiguration();
        DisplayMetrics dm = _context.getResources().getDisplayMetrics();
        config.setLocale(locale.getLocale());
        _context.getResources().updateConfiguration(config, dm);
    }
    public void setCalendarType(CalendarTypes calendar){
        _pref.edit().putInt("calendarID", calendar.getID()).commit();

    }
    public void setCurrencyType(CurrencyTypes currency){
        _pref.edit().putInt("currencyID", currency.getID()).commit();

    }
    /**
     * Writes each stored setting back to preferences. Its lasting effect is to apply the saved
     * locale to the context's resources again, and an unknown ID such as 99 is stored as the
     * fallback value 10.
     */
    public  void setCurrentLocale()
    {
        setLocaleType(getLocale());
        setCalendarType(getCalendar());
        setCurrencyType(getCurrency());
    }

    /**
     * Returns the language code for the stored ID and falls back to Persian in the same way as
     * getLocale.
     */
    public static String getLanguage() {
        localeID = _pref.getInt("localeID", 10);
        switch (localeID)
        {
            case 10:
                return "fa";
            case 20:
                return "en";
            case 30:
                return "ar";
            default:
                return "fa";
        }

    }
}
