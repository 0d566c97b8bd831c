/*
 * Describes one backup by an ID and a date, both longs, plus a selection flag.
 */
package com.milazo.parmismobile.Model.Json.Response;

public class BackupDto {
    long BackupID;
    long Date;
    /**
     * A boxed Boolean starting at false; setIsSelect can store null, and getIsSelect then returns
     * null.
     */
    private Boolean isSelect=false;

    public long getBackupID() {
        return BackupID;
    }
    public void setBackupID(long backupID) {
        BackupID = backupID;
    }
    public long getDate() {
        return Date;
    }
    public void setDate(long date) {
        Date = date;
    }

    public Boolean getIsSelect() {
        return   isSelect ;
    }

    public void setIsSelect(Boolean sellect) {
        isSelect=sellect;
    }
}
