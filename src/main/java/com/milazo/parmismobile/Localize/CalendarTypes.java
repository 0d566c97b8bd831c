/*
 * Lists the calendars the app can show, each with the integer ID that Localize stores under
 * calendarID and a display title.
 */
package com.milazo.parmismobile.Localize;

/**
 * گاهشمار
 */
public enum  CalendarTypes {
    /**
     * تقويم خورشيدي ايران
     */
    Shamsi(10, "فارسی"),
    /**
     * تقويم ميلادي
     */
    Gregorian(20,"English"),
    /**
     * تقويم قمري
     */
    Hijri(30,"عربی");

    int ID;
    String Title;
    CalendarTypes(int ID,String Title) {
        this.ID=ID;
        this.Title=Title;
    }

    public int getID(){
        return ID;
    }
    public String getTitle(){
        return Title;
    }
}
