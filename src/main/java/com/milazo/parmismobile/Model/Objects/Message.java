/*
 * Serializable bean for one ticket message: title, text, date and time strings, ticket and parent
 * ids held as strings, partition, priority, and three integer values. Accessors for date, time,
 * ticketId and state use lower-case names such as getdate and setstate, so callers must use those
 * exact spellings.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

/**
 * A support ticket message or FAQ entry as stored in the Ticket table.
 */
public class Message implements Serializable {
    private int id;
    private String title;
    private String message;
    private String date;
    private String time;
    private String ticketId;
    /**
     * Held as a String while id is an int, so matching a reply to another message's id needs a
     * conversion between the two.
     */
    private String parentId;
    private String partition;
    private String priority;
    /**
     * isAnswer and notify are ints rather than booleans, and the class puts no limit on their
     * values.
     */
    private int isAnswer;
    private int notify;
    private int state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getdate() {
        return date;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public String gettime() {
        return time;
    }

    public void settime(String time) {
        this.time = time;
    }

    public String getticketId() {
        return ticketId;
    }

    public void setticketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPartition() {
        return partition;
    }

    public void setPartition(String partition) {
        this.partition = partition;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }

    public void setstate(int state) {
        this.state = state;
    }
}
