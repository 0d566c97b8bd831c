/*
 * Lists the supported languages, pairing the ID Localize stores under localeID with a display
 * title and the java.util.Locale that setLocaleType applies to the app resources.
 */
package com.milazo.parmismobile.Localize;

import java.util.Locale;

import org.apache.commons.lang.LocaleUtils;

/**
 * زبانها
 */

public enum  LocaleTypes {
    PersianIR(10,"فارسی", LocaleUtils.toLocale("fa")),
    EnglishUS(20,"English",Locale.ENGLISH),
    ArabicSaudi(30,"عربی",LocaleUtils.toLocale("ar"));
    int ID;
    String Title;
    Locale locale;
    private LocaleTypes(int ID,String Title,Locale locale) {
        this.ID=ID;
        this.Title=Title;
        this.locale=locale;

    }

    public int getID(){
        return ID;
    }
    public String getTitle(){
        return Title;
    }
    public Locale getLocale(){
        return locale;
    }
}
