/*
 * Holds an action ID, a consumer ID and a free-form metadata string.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public class PointTransactionDataDto {
    long ActionID;
    long ConsumerID;
    /**
     * An unstructured string; nothing here checks or parses it.
     */
    String Metadata;

    public long getActionID() {
        return ActionID;
    }

    public long getConsumerID() {
        return ConsumerID;
    }

    public String getMetadata() {
        return Metadata;
    }

    public void setActionID(long actionID) {
        ActionID = actionID;
    }

    public void setConsumerID(long consumerID) {
        ConsumerID = consumerID;
    }

    public void setMetadata(String metadata) {
        Metadata = metadata;
    }
}
