/*
 * Holds a consumer id paired with a notification token string.
 */
package com.milazo.parmismobile.WebServices;

public class ConsumerTokenDTO {

    public long ConsumerID;
    public String NotificationToken;
}
