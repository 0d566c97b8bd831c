/*
 * Declares two enum constants that have no fields or methods of their own.
 */
package com.milazo.parmismobile.Providers;

public enum PreferenceKey {
    showGrantDrawOverOtherApps,
    showDozeBatteryOptimization
}
