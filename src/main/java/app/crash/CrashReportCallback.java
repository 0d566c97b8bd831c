/*
 * Defines a one-method callback interface whose single method receives a p_2 instance.
 */
package app.crash;

import com.google.firebase.crashlytics.internal.common.p_2;

public interface CrashReportCallback {
    void onReport(p_2 builder);
}
