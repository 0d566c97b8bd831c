// Stand-in for com.google.firebase.iid.InstanceIdResult (Firebase Instance ID): a plain stand-in.
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
