/*
 * Serializable bean for one task: id, title, info, a single date-time string, integer alarm and
 * state values, a parent id and a sort position. Nothing here checks that parentID names an
 * existing task or that sortID values are unique; the class stores whatever callers set.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

/**
 * A to-do item of the Task table; parentID links a sub-task to its task, sortID keeps the
 * order, and alarm and state are stored as integers.
 */
public class Task implements Serializable {
    private int taskID;
    private String title;
    private String info;
    private String dateTime;
    private int alarm;
    /**
     * Reads 0 until set; the class gives no special meaning to any value.
     */
    private int parentID;
    /**
     * Setting it moves no other task, so keeping positions distinct and ordered is up to the
     * caller.
     */
    private int sortID;
    private int state;

    public int getTaskID() {
        return taskID;
    }

    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public int getSortID() {
        return sortID;
    }

    public void setSortID(int sortID) {
        this.sortID = sortID;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
