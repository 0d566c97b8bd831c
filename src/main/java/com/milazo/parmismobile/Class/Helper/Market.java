/*
 * getMarket always returns MARKET, whose value equals the value of OTHER.
 */
package com.milazo.parmismobile.Class.Helper;

public class Market
{
    public static final String OTHER ="other", MARKET = "other", CAFE_BAZZAR = "cafe", PLAY_STORE = "play", CANDO = "cando", MYKET = "myket";
    public static String getMarket()
    {
        return MARKET;
    }
}
