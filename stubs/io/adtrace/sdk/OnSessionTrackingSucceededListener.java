// Stand-in for io.adtrace.sdk.OnSessionTrackingSucceededListener (the AdTrace attribution SDK): the stand-in SDK never calls it.
package io.adtrace.sdk;

public interface OnSessionTrackingSucceededListener {
    void onFinishedSessionTrackingSucceeded(Object success);
}
