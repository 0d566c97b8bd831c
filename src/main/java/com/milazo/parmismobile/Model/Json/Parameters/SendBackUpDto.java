/*
 * Pairs a consumer ID with backup content held as an int array.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public class SendBackUpDto {
    long ConsumerID;
    int[] BackupContent;

    /**
     * Returns BackupContent; callers must use the name as declared, getBackupContentt.
     */
    public int[] getBackupContentt() {
        return BackupContent;
    }

    public long getConsumerID() {
        return ConsumerID;
    }

    public void setBackupContent(int[] backupContent) {
        BackupContent = backupContent;
    }

    public void setConsumerID(long consumerID) {
        ConsumerID = consumerID;
    }
}
