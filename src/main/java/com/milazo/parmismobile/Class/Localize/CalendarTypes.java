package com.milazo.parmismobile.Class.Localize;

/**
 * The calendars. ID is the value stored under "calendarID" and matched by Localize.getCalendar,
 * so renumbering breaks saved settings.
 */
public enum CalendarTypes {
    /** Iran's solar (Jalali) calendar. */
    Shamsi(10, "شمسی"),
    /** The Gregorian calendar. */
    Gregorian(20, "Gregorian"),
    /** The lunar Hijri calendar. */
    Hijri(30, "قمری");

    final int ID;
    final String Title;

    CalendarTypes(int ID, String Title) {
        this.ID = ID;
        this.Title = Title;
    }

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    /** The calendar stored under the given id; an unknown id gives Shamsi, as Localize does. */
    public static CalendarTypes fromId(int id) {
        for (CalendarTypes type : values()) {
            if (type.ID == id) return type;
        }
        return Shamsi;
    }
}
