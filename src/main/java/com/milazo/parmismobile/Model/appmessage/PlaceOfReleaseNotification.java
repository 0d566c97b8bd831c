package com.milazo.parmismobile.Model.appmessage;

/**
 * Which release a message is for, by its key (JSON "key"), as the message service sends it.
 */
public class PlaceOfReleaseNotification {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
