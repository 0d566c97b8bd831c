// Stand-in for com.google.android.gms.common.api.ApiException (Google Play services): a plain
// stand-in; a failed call with its status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    protected final Status mStatus;

    public ApiException(Status status) {
        super(String.valueOf(status));
        mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
