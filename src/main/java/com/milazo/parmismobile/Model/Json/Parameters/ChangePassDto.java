/*
 * Carries a consumer's password change, meaning the consumer id with the old and new password.
 * Each value is written through its setter.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

/**
 * A password change request of a signed-in consumer.
 */
public class ChangePassDto {
    /**
     * An int, so a request whose id was never set carries 0.
     */
    private int consumerID;
    private String oldPassword;
    private String newPassword;

    public int getConsumerID() {
        return consumerID;
    }

    public void setConsumerID(int consumerID) {
        this.consumerID = consumerID;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
