// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase Crashlytics): a plain
// stand-in; it writes what it is given to logcat and reports nothing.
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.android.gms.tasks.Task;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        Log.w("FirebaseCrashlytics", "recorded", throwable);
    }

    public void log(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    /** The stand-in keeps no reports, so none is ever waiting from an earlier run. */
    public Task<Boolean> checkForUnsentReports() {
        return Task.forResult(Boolean.FALSE);
    }

    public void sendUnsentReports() {
        // nothing is kept, so nothing is sent
    }
}
