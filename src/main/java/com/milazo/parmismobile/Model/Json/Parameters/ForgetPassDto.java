/*
 * Bean carrying three strings for a password reset request; each getter returns what its setter
 * last stored, and any field never set stays null because no constructor or check fills it.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

/**
 * A new password set with the token sent for a forgotten one.
 */
public class ForgetPassDto {
    private String consumerKey;
    private String token;
    private String newPassword;

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
