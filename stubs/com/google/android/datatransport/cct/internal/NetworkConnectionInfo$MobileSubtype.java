// Stand-in for the mobile subtype of com.google.android.datatransport.cct.internal.NetworkConnectionInfo
// (Firebase transport runtime): a plain stand-in, under the binary name the app imports.
package com.google.android.datatransport.cct.internal;

public enum NetworkConnectionInfo$MobileSubtype {
    UNKNOWN_MOBILE_SUBTYPE, LTE, COMBINED
}
