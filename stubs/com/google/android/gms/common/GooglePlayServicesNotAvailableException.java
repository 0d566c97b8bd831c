// Stand-in for com.google.android.gms.common.GooglePlayServicesNotAvailableException (Google Play
// services): a plain stand-in; thrown when Play services is missing.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
