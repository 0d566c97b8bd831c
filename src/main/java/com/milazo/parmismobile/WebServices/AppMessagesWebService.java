/*
 * Fetches in-app notifications for one display place from a remote service and turns the JSON
 * reply into model objects. getAppMessage first stores the last-check time in a field, then
 * setItems builds the POST body from that field. The reply is parsed twice: once for the new
 * notification entries and once for the list of all notification ids. Errors are caught and
 * printed, so the caller gets a NotificationV2 back, possibly empty.
 */
package com.milazo.parmismobile.WebServices;

import com.google.gson.Gson;
import com.milazo.parmismobile.Class.Helper.Internet;
import com.milazo.parmismobile.Model.appmessage.DetailImage;
import com.milazo.parmismobile.Model.appmessage.Image;
import com.milazo.parmismobile.Model.appmessage.Notification;
import com.milazo.parmismobile.Model.appmessage.NotificationV2;
import com.milazo.parmismobile.Model.appmessage.PlaceOfDisplayNotification;
import com.milazo.parmismobile.Model.appmessage.PlaceOfReleaseNotification;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppMessagesWebService {

    //get appMessage webservice

    String lastCheckDateTime = "";

    /**
     * Returns a NotificationV2 whose notifications come from the reply's "newNotificatoins" array
     * and whose ids come from "allNotificatoins"; if the request or the first parse throws, the
     * setters that had not yet run are skipped.
     */
    public NotificationV2 getAppMessage(String _lastCheckDateTime, String _placeOfDisplayNotification){
        NotificationV2 notifList = new NotificationV2();
        Internet j = new Internet();
        //Get JSON from url
        JSONObject json = null;
        // Must run before setItems, which reads lastCheckDateTime from this field rather than
        // taking it as an argument.
        lastCheckDateTime = _lastCheckDateTime;
        String params = setItems(_placeOfDisplayNotification);
        try {
            // Sends params as the POST body; both parsers below read from this single reply
            // object.
            json = j.makeHttpRequest4("http://notifications.example:8003/api/Notification/GetByPlaceOfNotificationKeyV2","POST",params);
            notifList.setNotifications(parseNotificationResponseV2(json));
            notifList.setNotifIds(parseAllNotificatoinResponseV2(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notifList;
    }

    /**
     * Builds the body as {"item1": account fields, "item2": release key, display key and
     * last-check time}; a JSONException in one block only drops the remaining keys of that block,
     * and the other blocks are still built.
     */
    private String setItems(String _placeOfDisplayNotification){

        JSONObject param1 = new JSONObject();
        try {
            param1.put("AccountKey","ACCOUNT_KEY_PLACEHOLDER");
            param1.put("AccountType",1);
            param1.put("UserName","USERNAME_PLACEHOLDER");
            param1.put("Password","PASSWORD_PLACEHOLDER");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject param2 = new JSONObject();
        try {
            param2.put("releaseKey","ParmisMobile");
            param2.put("displayKey",_placeOfDisplayNotification);
            param2.put("lastCheckDateTime",lastCheckDateTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("item1",param1);
            params.put("item2",param2);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return params.toString();
    }

    /**
     * Parses a bare JSON array of notifications in the same way that parseNotificationResponseV2
     * parses the "newNotificatoins" array.
     */
    private ArrayList<Notification> parseNotificationResponse(JSONArray array){
        ArrayList<Notification> notifList = new ArrayList<>();

        for (int temp = 0; temp < array.length(); temp++) {
            Notification nNode = new Notification();
            JSONObject objectData = null;
            try {
                objectData = array.getJSONObject(temp);
                //Check if notification dont have any error
                if (objectData.has("error")){
                    return notifList;
                }else{
                    nNode.setBeginDateTime(objectData.optString("beginDateTime"));
                    nNode.setEndDateTime(objectData.optString("endDateTime"));
                    nNode.setId(objectData.optString("id"));
                    nNode.setTitle(objectData.optString("title"));
                    Gson gson = new Gson();
                    nNode.setPlaceOfDisplayNotification(gson.fromJson(objectData.optString("placeOfDisplayNotification"),PlaceOfDisplayNotification.class));
                    nNode.setPlaceOfReleaseNotification(gson.fromJson(objectData.optString("placeOfReleaseNotification"),PlaceOfReleaseNotification.class));
                    ArrayList<Image> imageList = new ArrayList<>();
                    JSONArray imags = objectData.optJSONArray("images");
                    if(imags != null){
                        for(int i = 0; i < imags.length(); i++){
                            Image image = new Image();
                            JSONObject imgObject = imags.optJSONObject(i);
                            image.setId(imgObject.optString("id"));
                            image.setTitle(imgObject.optString("title"));
                            image.setButtonText(imgObject.optString("buttonText"));
                            image.setButtonColor(imgObject.optString("buttonColor"));
                            image.setButtonTextColor(imgObject.optString("buttonTextColor"));
                            image.setRemark(imgObject.optString("remark"));
                            image.setImageLink(imgObject.optString("imageLink"));
                            DetailImage detailImage = new DetailImage();
                            JSONObject imageObj = imgObject.optJSONObject("image");
                            detailImage.setFileName(imageObj.optString("fileName"));
                            detailImage.setValue(toByteArray(imageObj.getJSONArray("value")));
                            detailImage.setValueBase64(imageObj.optString("valueBase64"));
                            image.setDetailImage(detailImage);
                            imageList.add(image);
                        }
                        nNode.setImages(imageList);
                    }
                    notifList.add(nNode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
        return notifList;
    }

    private ArrayList<Notification> parseNotificationResponseV2(JSONObject obj){
        ArrayList<Notification> notifList = new ArrayList<>();
        JSONArray array = null;
        try {
            array = obj.getJSONArray("newNotificatoins");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (int temp = 0; temp < array.length(); temp++) {
            Notification nNode = new Notification();
            JSONObject objectData = null;
            try {
                objectData = array.getJSONObject(temp);
                //Check if notification dont have any error
                if (objectData.has("error")){
                    // An element with an "error" key ends parsing: notifications already parsed
                    // are returned and later ones are dropped, so [a, {error}, c] gives [a].
                    return notifList;
                }else{
                    // optString yields an empty string for a missing key, so absent fields become
                    // "" rather than null.
                    nNode.setBeginDateTime(objectData.optString("beginDateTime"));
                    nNode.setEndDateTime(objectData.optString("endDateTime"));
                    nNode.setId(objectData.optString("id"));
                    nNode.setTitle(objectData.optString("title"));
                    Gson gson = new Gson();
                    // The nested object is read back as its JSON text and handed to Gson to build
                    // the model class.
                    nNode.setPlaceOfDisplayNotification(gson.fromJson(objectData.optString("placeOfDisplayNotification"),PlaceOfDisplayNotification.class));
                    nNode.setPlaceOfReleaseNotification(gson.fromJson(objectData.optString("placeOfReleaseNotification"),PlaceOfReleaseNotification.class));
                    ArrayList<Image> imageList = new ArrayList<>();
                    JSONArray imags = objectData.optJSONArray("images");
                    // Without an "images" array the notification is still added, but its image
                    // list is never set.
                    if(imags != null){
                        for(int i = 0; i < imags.length(); i++){
                            Image image = new Image();
                            JSONObject imgObject = imags.optJSONObject(i);
                            image.setId(imgObject.optString("id"));
                            image.setTitle(imgObject.optString("title"));
                            image.setButtonText(imgObject.optString("buttonText"));
                            image.setButtonColor(imgObject.optString("buttonColor"));
                            image.setButtonTextColor(imgObject.optString("buttonTextColor"));
                            image.setRemark(imgObject.optString("remark"));
                            image.setImageLink(imgObject.optString("imageLink"));
                            DetailImage detailImage = new DetailImage();
                            JSONObject imageObj = imgObject.optJSONObject("image");
                            detailImage.setFileName(imageObj.optString("fileName"));
                            // A non-numeric entry in "value" throws JSONException, which leaves
                            // the image loop and drops the whole notification, not just this
                            // image.
                            detailImage.setValue(toByteArray(imageObj.getJSONArray("value")));
                            detailImage.setValueBase64(imageObj.optString("valueBase64"));
                            image.setDetailImage(detailImage);
                            imageList.add(image);
                        }
                        nNode.setImages(imageList);
                    }
                    notifList.add(nNode);
                }
            } catch (JSONException e) {
                // A JSONException skips only the current element; the loop goes on with the next
                // one.
                e.printStackTrace();
            }


        }
        return notifList;
    }

    /**
     * Narrows each integer to a byte and keeps its low 8 bits: 65 stays 65, while 200 becomes -56
     * and 255 becomes -1.
     */
    private static byte[] toByteArray(JSONArray values) throws JSONException {
        byte[] bytes = new byte[values.length()];
        for (int k = 0; k < values.length(); k++) {
            bytes[k] = (byte) values.getInt(k);
        }
        return bytes;
    }

    /**
     * Collects each entry of "allNotificatoins" through toString, so a numeric id 12 becomes "12";
     * if the key is absent, the JSONException is caught and an empty list is returned.
     */
    private ArrayList<String> parseAllNotificatoinResponseV2(JSONObject obj){
        ArrayList<String> notifList = new ArrayList<>();
        try {
            JSONArray array = obj.getJSONArray("allNotificatoins");
            for (int i = 0; i < array.length(); i++) {
                notifList.add(array.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return notifList;
    }

}
