// Stand-in for io.adtrace.sdk.OnSessionTrackingFailedListener (the AdTrace attribution SDK): the stand-in SDK never calls it.
package io.adtrace.sdk;

public interface OnSessionTrackingFailedListener {
    void onFinishedSessionTrackingFailed(Object failure);
}
