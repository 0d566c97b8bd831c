// Stand-in for the network type of com.google.android.datatransport.cct.internal.NetworkConnectionInfo
// (Firebase transport runtime): a plain stand-in, under the binary name the app imports.
package com.google.android.datatransport.cct.internal;

public enum NetworkConnectionInfo$NetworkType {
    MOBILE, WIFI, NONE
}
