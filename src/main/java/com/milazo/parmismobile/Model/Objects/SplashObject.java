/*
 * Serializable bean for one splash entry: an id, the image file name, a display delay, start and
 * end dates as text, a type, a link, a priority, a force value and an address. No method here
 * checks the date window or the delay, so those rules rest entirely on the code that reads the
 * entry.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

/**
 * A splash image the home screen downloads and shows between startDate and endDate.
 */
public class SplashObject implements Serializable {
    /**
     * Being static and final, it is one shared name that every caller reads, so changing it
     * changes the table name for all of them at once.
     */
    public static final String tableName = "SplashObject";

    private int id;
    private String fileName;
    private int delayTime;
    private String startDate;
    private String endDate;
    private int type;
    private String url;
    private int periority;
    private int force;
    private String address;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPeriority() {
        return periority;
    }

    public void setPeriority(int periority) {
        this.periority = periority;
    }

    /**
     * Returns the stored int, not a boolean, so callers compare it with a number; the class
     * attaches no meaning to particular values.
     */
    public int isForce() {
        return force;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
