/*
 * A serializable holder for one stored cheque reminder's ids and date.
 */
package com.milazo.parmismobile;

import java.io.Serializable;

public class CheqReminderObject implements Serializable {
    private static final long serialVersionUID = 1L;
    private String reminderUniqueId;
    /**
     * Parsed by CheqReminder as a slash-separated Iranian year, month and day.
     */
    private String reminderDate;
    /**
     * Used by CheqReminder.setAllReminder as the cheque id that keys the alarm and its
     * notification.
     */
    private int reminderActivityId;
    private int reminderId;

    public String getReminderUniqueId() {
        return reminderUniqueId;
    }

    public void setReminderUniqueId(String reminderUniqueId) {
        this.reminderUniqueId = reminderUniqueId;
    }

    public String getReminderDate() {
        return reminderDate;
    }

    public void setReminderDate(String reminderDate) {
        this.reminderDate = reminderDate;
    }

    public int getReminderActivityId() {
        return reminderActivityId;
    }

    public void setReminderActivityId(int reminderActivityId) {
        this.reminderActivityId = reminderActivityId;
    }

    public int getReminderId() {
        return reminderId;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

}
