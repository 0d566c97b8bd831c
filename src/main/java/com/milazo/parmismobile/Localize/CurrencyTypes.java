/*
 * Lists the selectable currencies. Each ID is the value Localize stores under currencyID and maps
 * back in getCurrency, and Title is the label shown for it.
 */
package com.milazo.parmismobile.Localize;

public enum CurrencyTypes {
    /**
     * ريال ايران
     */
    Rial(10, "ریال"),
    /**
     * دلار امريکا
     */
    Dollar(20, "Dollar"),
    /**
     * يورو
     */
    Euro(30, "Euro"),
    /**
     * پوند انگليس
     */
    Pound(40,"Pound"),
    /**
     * درهم امارات
     */
    Dirham(50,"Dirham"),
    /**
     * دينار عراق
     */
    Dinar(60,"Dinar");
    int ID;

    String Title;

    CurrencyTypes(int ID, String Title)
    {
        this.ID = ID;
        this.Title = Title;
    }

    public int getID(){
        return ID;
    }
    public String getTitle(){
        return Title;
    }
}
