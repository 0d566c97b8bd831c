// Stand-in for io.adtrace.sdk.AdTrace (the AdTrace attribution SDK): a plain stand-in that lets the
// app's calls run. It tracks nothing and sends nothing; it only keeps what it was told.
package io.adtrace.sdk;

import android.content.Context;

public final class AdTrace {
    private static AdTraceConfig config;
    private static boolean enabled = true;
    private static String pushToken;

    private AdTrace() {
    }

    public static void onCreate(AdTraceConfig adTraceConfig) {
        config = adTraceConfig;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void trackEvent(AdTraceEvent event) {
        // nothing is tracked
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    /** A screen of the app came to the front; no session is tracked. */
    public static void onResume() {
    }

    /** A screen of the app went to the back; no session is tracked. */
    public static void onPause() {
    }
}
