// Stand-in for io.adtrace.sdk.OnEventTrackingSucceededListener (the AdTrace attribution SDK): the stand-in SDK never calls it.
package io.adtrace.sdk;

public interface OnEventTrackingSucceededListener {
    void onFinishedEventTrackingSucceeded(Object success);
}
