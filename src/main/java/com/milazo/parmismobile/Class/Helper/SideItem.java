/*
 * Saves and reads the id of the last clicked menu item as the int "menuItem" in
 * "parmisPreference"; before any save the getter returns 1.
 */
package com.milazo.parmismobile.Class.Helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SideItem {

    public static void setItemClicked(Context context,int id){
        SharedPreferences preferences = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        preferences.edit().putInt("menuItem",id).commit();
    }

    public static int getItemClicked(Context context) {
        return context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE).getInt("menuItem", 1);
    }
}
