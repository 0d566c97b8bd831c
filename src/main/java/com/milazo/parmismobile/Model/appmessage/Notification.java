/*
 * Gson model for one notification: a title, an ID, begin and end times, a list of Image entries,
 * and display and release placement objects, plus a local visit counter. Callers receive it
 * through OnMessageItemClick.
 */
package com.milazo.parmismobile.Model.appmessage;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Notification {
    /**
     * Both times stay as raw JSON strings; nothing here parses them or checks that the begin time
     * comes before the end time.
     */
    @SerializedName("beginDateTime")
    private String mBeginDateTime;
    @SerializedName("endDateTime")
    private String mEndDateTime;
    @SerializedName("id")
    private String mId;
    @SerializedName("images")
    private List<Image> mImages;
    @SerializedName("placeOfDisplayNotification")
    private PlaceOfDisplayNotification mPlaceOfDisplayNotification;
    @SerializedName("placeOfReleaseNotification")
    private PlaceOfReleaseNotification mPlaceOfReleaseNotification;
    @SerializedName("title")
    private String mTitle;
    /**
     * With no annotation, Gson reads this from the key "visit". It keeps the int default of 0 when
     * the key is missing.
     */
    private int visit;

    public String getBeginDateTime() {
        return mBeginDateTime;
    }

    public String getEndDateTime() {
        return mEndDateTime;
    }

    public String getId() {
        return mId;
    }

    public List<Image> getImages() {
        return mImages;
    }

    public PlaceOfDisplayNotification getPlaceOfDisplayNotification() {
        return mPlaceOfDisplayNotification;
    }

    public PlaceOfReleaseNotification getPlaceOfReleaseNotification() {
        return mPlaceOfReleaseNotification;
    }

    public String getTitle() {
        return mTitle;

    }

    public int getVisit() {
        return visit;
    }

    public void setBeginDateTime(String beginDateTime) {
        this.mBeginDateTime = beginDateTime;
    }


    public void setEndDateTime(String endDateTime) {
        this.mEndDateTime = endDateTime;
    }


    public void setId(String id) {
        this.mId = id;
    }

    public void setImages(List<Image> images) {
        this.mImages = images;
    }

    public void setPlaceOfDisplayNotification(PlaceOfDisplayNotification placeOfDisplayNotification) {
        this.mPlaceOfDisplayNotification = placeOfDisplayNotification;
    }

    public void setPlaceOfReleaseNotification(PlaceOfReleaseNotification placeOfReleaseNotification) {
        this.mPlaceOfReleaseNotification = placeOfReleaseNotification;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }


    public void setVisit(int visit) {
        this.visit = visit;
    }
}
