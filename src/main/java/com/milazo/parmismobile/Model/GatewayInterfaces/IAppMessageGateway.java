/*
 * Declares app-message storage for Notification objects, apart from the generic gateway: table
 * creation, listing all, unvisited or per-display-key messages, saving, marking visited, deleting
 * by id list with a photo file name, and saving or checking images.
 */
package com.milazo.parmismobile.Model.GatewayInterfaces;

import com.milazo.parmismobile.Model.appmessage.Image;
import com.milazo.parmismobile.Model.appmessage.Notification;

import java.util.ArrayList;

public interface IAppMessageGateway{

    void create();

    String getTableName();

    ArrayList<Notification> getAllAppMessages();

    ArrayList<Notification> getNotVisitedAppMessage();

    ArrayList<Notification> getLastNotViewedAppMessage(String displayKey);

    ArrayList<Notification> getAllAppMessagesDisplayKey(String displayKey);

    long save(Notification notification);

    boolean updateVisit(String notificationId);

    void deleteAppMessage(ArrayList<String> stringId, String photoFileName);

    long SaveAppMessageImage(Image image, String id);

    boolean isExistImage(String string, String id);
}
