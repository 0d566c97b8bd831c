/*
 * Carries a consumer code, an int consumer ID and one flag each for whether the email and the
 * mobile number are active.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public class RegistrationResultDto {
    String ConsumerCode;
    int ConsumerID;
    boolean IsEmailActive;
    boolean IsMobileActive;

    public String getConsumerCode() {
        return ConsumerCode;
    }

    public int getConsumerID() {
        return ConsumerID;
    }

    /**
     * The accessors for IsEmailActive and IsMobileActive drop the Is prefix, giving isEmailActive,
     * setEmailActive, isMobileActive and setMobileActive.
     */
    public boolean isEmailActive() {
        return IsEmailActive;
    }

    public boolean isMobileActive() {
        return IsMobileActive;
    }

    public void setConsumerCode(String consumerCode) {
        ConsumerCode = consumerCode;
    }

    public void setConsumerID(int consumerID) {
        ConsumerID = consumerID;
    }

    public void setEmailActive(boolean emailActive) {
        IsEmailActive = emailActive;
    }

    public void setMobileActive(boolean mobileActive) {
        IsMobileActive = mobileActive;
    }
}
