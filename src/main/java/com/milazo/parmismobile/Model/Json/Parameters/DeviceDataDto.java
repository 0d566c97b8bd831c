/*
 * Describes the consumer's device: the operating system as a number with its version text, the app
 * id and version, brand, model, IMEI and notification token. Each private field is read and
 * written only through its plain getter and setter. Numbers start at 0 and strings at null.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

/**
 * The device a consumer registers or signs in from.
 */
public class DeviceDataDto {
    /**
     * A number, not a name, and this class gives its values no meaning.
     */
    private int OS;
    private String OSVersion;
    private int appID;
    private String appVersion;
    private String deviceBrand;
    private String deviceModel;
    /**
     * Stored as any string given; no format is checked here.
     */
    private String IMEI;
    /**
     * Stays null unless set.
     */
    private String notificationToken;

    public int getOS() {
        return OS;
    }

    public void setOS(int OS) {
        this.OS = OS;
    }

    public String getOSVersion() {
        return OSVersion;
    }

    public void setOSVersion(String OSVersion) {
        this.OSVersion = OSVersion;
    }

    public int getAppID() {
        return appID;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getNotificationToken() {
        return notificationToken;
    }

    public void setNotificationToken(String notificationToken) {
        this.notificationToken = notificationToken;
    }
}
