/*
 * Holds a consumer's ID together with two activation codes, one for email and one for mobile, as
 * plain fields with a getter and setter each.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public class ActivationDataDto {
    /**
     * Kept as a long here, while RegistrationResultDto carries the consumer ID as an int.
     */
    long ConsumerID;
    String EmailActivationCode;
    String MobileActivationCode;

    public long getConsumerID() {
        return ConsumerID;
    }
    public void setConsumerID(long consumerID) {
        ConsumerID = consumerID;
    }
    public String getEmailActivationCode() {
        return EmailActivationCode;
    }
    public void setEmailActivationCode(String emailActivationCode) {
        EmailActivationCode = emailActivationCode;
    }
    public String getMobileActivationCode() {
        return MobileActivationCode;
    }
    public void setMobileActivationCode(String mobileActivationCode) {
        MobileActivationCode = mobileActivationCode;
    }
}
