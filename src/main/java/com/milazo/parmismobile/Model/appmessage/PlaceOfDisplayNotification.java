package com.milazo.parmismobile.Model.appmessage;

/**
 * Where a message is shown, by its key (JSON "key"), as the message service sends it.
 */
public class PlaceOfDisplayNotification {
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
