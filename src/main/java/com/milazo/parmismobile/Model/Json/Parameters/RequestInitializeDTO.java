/*
 * Collects a consumer ID, an app ID, an app version string, a language code and an OS code into
 * one object with plain accessors.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public class RequestInitializeDTO {
    private long ConsumerID;
    private int AppID;
    private String AppVersion;
    /**
     * Any int is accepted; nothing here ties this value to the LanguageApp codes.
     */
    private int LanguageID;
    private int OS;

    public int getAppID() {
        return AppID;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public long getConsumerID() {
        return ConsumerID;
    }

    public int getLanguageID() {
        return LanguageID;
    }

    public int getOS() {
        return OS;
    }

    public void setAppID(int appID) {
        AppID = appID;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public void setConsumerID(long consumerID) {
        ConsumerID = consumerID;
    }

    public void setLanguageID(int languageID) {
        LanguageID = languageID;
    }

    /**
     * The parameter is named OSID but it sets the OS field, and no range check is made.
     */
    public void setOS(int OSID) {
        this.OS = OSID;
    }

}
