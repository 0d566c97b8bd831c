package com.milazo.parmismobile.Class.Localize;

import java.util.Locale;

/**
 * The app's languages. ID is the value stored under "localeID" and matched by
 * Localize.getLocale and getLanguage, so keep their cases in step with these numbers.
 */
public enum LocaleTypes {
    PersianIR(10, "فارسی", new Locale("fa", "IR")),
    EnglishUS(20, "English", Locale.US),
    ArabicSaudi(30, "عربی", new Locale("ar", "SA"));

    final int ID;
    final String Title;
    final Locale locale;

    LocaleTypes(int ID, String Title, Locale locale) {
        this.ID = ID;
        this.Title = Title;
        this.locale = locale;
    }

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public Locale getLocale() {
        return locale;
    }
}
