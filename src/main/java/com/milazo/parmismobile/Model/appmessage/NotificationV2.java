package com.milazo.parmismobile.Model.appmessage;

import java.util.ArrayList;

/**
 * What the message service returns: the messages to show and the ids of all current ones.
 */
public class NotificationV2 {
    private ArrayList<Notification> notifications;
    private ArrayList<String> notifIds;

    public ArrayList<Notification> getNotifications() {
        return notifications;
    }

    public void setNotifications(ArrayList<Notification> notifications) {
        this.notifications = notifications;
    }

    public ArrayList<String> getNotifIds() {
        return notifIds;
    }

    public void setNotifIds(ArrayList<String> notifIds) {
        this.notifIds = notifIds;
    }
}
