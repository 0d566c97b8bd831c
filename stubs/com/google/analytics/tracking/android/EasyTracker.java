// Stand-in for com.google.analytics.tracking.android.EasyTracker (Google Analytics for Android v3):
// a plain stand-in that lets the app's calls run. It records and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import java.util.Map;

public class EasyTracker {
    private static EasyTracker instance;

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) instance = new EasyTracker();
        return instance;
    }

    public void activityStart(Activity activity) {
    }

    public void activityStop(Activity activity) {
    }

    public void send(Map<String, String> hit) {
    }
}
