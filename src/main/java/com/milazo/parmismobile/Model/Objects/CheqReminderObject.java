/*
 * Plain serializable holder for a reminder: its own id, the id of the activity it belongs to, a
 * date kept as text and a unique id string. Each has a getter and setter, with no checks and no
 * defaults beyond Java's 0 and null.
 */
package com.milazo.parmismobile.Model.Objects;

import java.io.Serializable;

public class CheqReminderObject implements Serializable{
    /**
     * Version 1 for Java serialization; changing it makes previously serialized reminders
     * unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int reminderId;
    private int reminderActivityId;
    private String reminderDate;
    private String reminderUniqueId;

    public int getReminderActivityId() {
        return reminderActivityId;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public int getReminderId() {
        return reminderId;
    }

    public String getReminderUniqueId() {
        return reminderUniqueId;
    }

    public void setReminderActivityId(int reminderActivityId) {
        this.reminderActivityId = reminderActivityId;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

    public void setReminderUniqueId(String reminderUniqueId) {
        this.reminderUniqueId = reminderUniqueId;
    }
}
