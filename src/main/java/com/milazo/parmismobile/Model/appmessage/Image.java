/*
 * Gson model for one image entry inside a notification. It holds a nested DetailImage under the
 * JSON key "image", button text and colour strings, an ID, a link, a notification ID, a remark and
 * a title. Its accessors only read or replace fields, with no parsing or validation of the colour
 * or link strings.
 */
package com.milazo.parmismobile.Model.appmessage;

import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName("image")
    private DetailImage detailImage;
    @SerializedName("buttonColor")
    private String mButtonColor;
    @SerializedName("buttonText")
    private String mButtonText;
    @SerializedName("buttonTextColor")
    private String mButtonTextColor;
    @SerializedName("id")
    private String mId;
    @SerializedName("imageLink")
    private String mImageLink;
    @SerializedName("notificationID")
    private String mNotificationID;
    @SerializedName("remark")
    private String mRemark;
    @SerializedName("title")
    private String mTitle;

    public String getButtonColor() {
        return mButtonColor;
    }

    public String getButtonText() {
        return mButtonText;
    }

    public String getButtonTextColor() {
        return mButtonTextColor;
    }

    public DetailImage getDetailImage() {
        return detailImage;
    }

    public String getId() {
        return mId;
    }

    /**
     * getImageLink and getmImageLink read the same field, and so do the NotificationID and Remark
     * pairs. Gson maps JSON keys to fields rather than to getters, so these duplicate pairs have
     * no effect on parsing.
     */
    public String getImageLink() {
        return getmImageLink();
    }

    public String getNotificationID() {
        return getmNotificationID();
    }

    public String getRemark() {
        return getmRemark();
    }

    public String getTitle() {
        return mTitle;
    }

    public void setButtonColor(String buttonColor) {
        this.mButtonColor = buttonColor;
    }

    public void setButtonText(String buttonText) {
        this.mButtonText = buttonText;
    }

    public void setButtonTextColor(String buttonTextColor) {
        this.mButtonTextColor = buttonTextColor;
    }

    public void setDetailImage(DetailImage detailImage) {
        this.detailImage = detailImage;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setImageLink(String imageLink) {
        // The setter delegates to setmImageLink, so both setter names write mImageLink. The
        // NotificationID and Remark setters below work the same way.
        setmImageLink(imageLink);
    }

    public void setNotificationID(String notificationID) {
        setmNotificationID(notificationID);
    }

    public void setRemark(String remark) {
        setmRemark(remark);
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getmImageLink() {
        return mImageLink;
    }

    public void setmImageLink(String ImageLink) {
        this.mImageLink = ImageLink;
    }

    public String getmNotificationID() {
        return mNotificationID;
    }

    public void setmNotificationID(String NotificationID) {
        this.mNotificationID = NotificationID;
    }

    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String Remark) {
        this.mRemark = Remark;
    }
}
