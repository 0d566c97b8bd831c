/*
 * Groups a consumer key and password with a DeviceDataDto, each held as a plain field with its own
 * getter and setter.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public class LoginDto {
    /**
     * Field names here start lower case, unlike the capitalized field names in most of the sibling
     * DTOs.
     */
    String  consumerKey;
    String consumerPass;
    DeviceDataDto deviceData;

    public String getConsumerKey() {
        return consumerKey;
    }

    public String getConsumerPass() {
        return consumerPass;
    }

    public DeviceDataDto getDeviceData() {
        return deviceData;
    }

    public void setConsumerKey(String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public void setConsumerPass(String consumerPass) {
        this.consumerPass = consumerPass;
    }

    public void setDeviceData(DeviceDataDto deviceData) {
        this.deviceData = deviceData;
    }
}
