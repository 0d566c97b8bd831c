/*
 * Static accessors for identifying the device: a fixed app version string, the SDK level,
 * manufacturer, model and a device identifier. The Build-based getters return an empty string if
 * reading fails.
 */
package com.milazo.parmismobile.Class.utility;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

public class Device {
    public Device() {
    }

    public static String getVersionName() {

       // Fixed literal, not read from the package manager, so it must be changed by hand with each
       // release.
       return "5.7.97";
    }

    public static String getVersionOS() {
        try {

            String osVersion = Integer.toString(android.os.Build.VERSION.SDK_INT);
            return osVersion;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getBerand() {
        try {

            String brand = Build.MANUFACTURER;
            return brand;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getModel() {
        try {

            String model = Build.MODEL;
            return model;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Tries the telephony device ID first. On SecurityException it falls back to
     * Settings.Secure.ANDROID_ID, and if that also fails the value stays whatever was assigned
     * before. The result can be null when getDeviceId returns null; String.valueOf then logs
     * "null".
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null)
                imei = tm.getDeviceId();
        } catch (SecurityException e1) {
            e1.printStackTrace();
            try {
                imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                e1.printStackTrace();
            }
        }
        Log.i("IMEI", String.valueOf(imei));
        return imei;
    }
}
