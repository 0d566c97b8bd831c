/*
 * Records one point transaction: whether points were consumed, the point amount, a long timestamp,
 * the consumer, metadata, the action ID and a balance.
 */
package com.milazo.parmismobile.Model.Json.Response;

public class PointTransactionResultDto {
    boolean IsConsumePoint;
    int Point;
    long DateTime;
    long ConsumerID;
    String Metadata;
    int ActionID;
    /**
     * This is the only field that starts lower case, so a mapper keyed on field names expects
     * "balance" rather than "Balance".
     */
    int balance;

    /**
     * The accessor pair isConsumePoint and setConsumePoint drops the Is prefix of the
     * IsConsumePoint field.
     */
    public boolean isConsumePoint() {
        return IsConsumePoint;
    }

    public int getPoint() {
        return Point;
    }

    public long getDateTime() {
        return DateTime;
    }

    public long getConsumerID() {
        return ConsumerID;
    }

    public String getMetadata() {
        return Metadata;
    }

    public int getActionID() {
        return ActionID;
    }

    public int getBalance() {
        return balance;
    }

    public void setActionID(int actionID) {
        ActionID = actionID;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setConsumePoint(boolean consumePoint) {
        IsConsumePoint = consumePoint;
    }

    public void setConsumerID(long consumerID) {
        ConsumerID = consumerID;
    }

    public void setDateTime(long dateTime) {
        DateTime = dateTime;
    }

    public void setMetadata(String metadata) {
        Metadata = metadata;
    }

    public void setPoint(int point) {
        Point = point;
    }
}
