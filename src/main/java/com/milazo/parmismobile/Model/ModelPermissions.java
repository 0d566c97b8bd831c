package com.milazo.parmismobile.Model;

/**
 * A row of the permissions screen. m names the group (important, suggested or not important)
 * the permission is listed under; pos identifies the permission whatever its row order.
 */
public class ModelPermissions {
    private String title;
    private String details;
    private boolean status;
    private String m;
    private int imageSrc;
    private int pos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public boolean isStatus() {
        return status;
    }

    public String isM() {
        return m;
    }

    public int getImageSrc() {
        return imageSrc;
    }

    public int getPos() {
        return pos;
    }

    public ModelPermissions(String title, String details, boolean status, String m, int imageSrc, int pos) {
        this.title = title;
        this.details = details;
        this.status = status;
        this.m = m;
        this.imageSrc = imageSrc;
        this.pos = pos;
    }
}
