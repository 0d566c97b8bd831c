// Stand-in for io.adtrace.sdk.OnDeeplinkResponseListener (the AdTrace attribution SDK): the stand-in SDK never calls it.
package io.adtrace.sdk;

public interface OnDeeplinkResponseListener {
    boolean launchReceivedDeeplink(android.net.Uri deeplink);
}
