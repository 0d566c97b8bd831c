// Stand-in for io.adtrace.sdk.OnEventTrackingFailedListener (the AdTrace attribution SDK): the stand-in SDK never calls it.
package io.adtrace.sdk;

public interface OnEventTrackingFailedListener {
    void onFinishedEventTrackingFailed(Object failure);
}
