package com.milazo.parmismobile.Class.Localize;

/**
 * The currencies. ID is stored under "currencyID" and decoded by Localize.getCurrency and
 * AppHelper, whose cases repeat these numbers, so keep them in step.
 */
public enum CurrencyTypes {
    Rial(10, "ریال"),
    Toman(20, "تومان"),
    Dollar(30, "Dollar"),
    Euro(40, "Euro"),
    Pound(50, "Pound"),
    Dirham(60, "Dirham"),
    Dinar(70, "Dinar"),
    AFN(80, "Afghani");

    final int ID;
    final String Title;

    CurrencyTypes(int ID, String Title) {
        this.ID = ID;
        this.Title = Title;
    }

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    /** The currency stored under the given id; an unknown id gives Rial, as Localize does. */
    public static CurrencyTypes fromId(int id) {
        for (CurrencyTypes type : values()) {
            if (type.ID == id) return type;
        }
        return Rial;
    }
}
