// Stand-in for io.adtrace.sdk.OnAttributionChangedListener (the AdTrace attribution SDK): the stand-in SDK never calls it.
package io.adtrace.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(Object attribution);
}
