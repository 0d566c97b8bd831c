/*
 * Wraps one private SharedPreferences file and reads or writes boolean flags, each stored under
 * the name() of a PreferenceKey constant.
 */
package com.milazo.parmismobile.Providers;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesProvider {

    private static String sharedPreferenceName = "parmisPreference";

    private final SharedPreferences mSharedPreferences;

    public PreferencesProvider(Context mContext){
        mSharedPreferences = mContext.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
    }

    public boolean requestPreference(PreferenceKey key, boolean defaultValue){
        return mSharedPreferences.getBoolean(key.name(), defaultValue);
    }

    public void updatePreference(PreferenceKey key, boolean value){
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following requestPreference already sees the new value.
        mSharedPreferences.edit().putBoolean(key.name(), value).apply();
    }
}
