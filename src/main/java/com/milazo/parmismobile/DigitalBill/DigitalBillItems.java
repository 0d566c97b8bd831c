/*
 * Supplies two parallel arrays for eight bill and operator kinds: localized titles and drawable
 * ids. Index i in one array matches index i in the other, so callers pair them by position.
 */
package com.milazo.parmismobile.DigitalBill;

import android.content.Context;

import com.milazo.parmismobile.R;

public class DigitalBillItems {

    /**
     * Reads each title from string resources through the given context, so the text follows the
     * app's current locale. The order must match getImages.
     */
    public static String[] getTitles(Context context){
        return new String[]{
                context.getResources().getString(R.string.water_dbill),     //آب
                context.getResources().getString(R.string.electricity_dbill),//برق
                context.getResources().getString(R.string.gas_dbill),       //گاز
                context.getResources().getString(R.string.phone_dbill),     //تلفن
                context.getResources().getString(R.string.irancell),        //ایرانسل
                context.getResources().getString(R.string.mci),             //همراه اول
                context.getResources().getString(R.string.rightel),         //رایتل
                context.getResources().getString(R.string.talia)};          //تالیا
    }

    /**
     * Drawable ids in the same order as getTitles; adding a kind means inserting it at the same
     * index in both arrays.
     */
    public static int[] getImages(){
        return new int[]{
                R.drawable.water_dbill,
                R.drawable.electricity_dbill,
                R.drawable.gas_dbill,
                R.drawable.phone_dbill,
                R.drawable.irancell,
                R.drawable.mci,
                R.drawable.rightel,
                R.drawable.talia
        };
    }
}
