/*
 * Pairs consumer data with device data; both fields start null until their setters are called.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public class RegisterDataDto {
    ConsumerDataDto ConsumerData;
    DeviceDataDto DeviceData;

    public ConsumerDataDto getConsumerData() {
        return ConsumerData;
    }

    public DeviceDataDto getDeviceData() {
        return DeviceData;
    }

    public void setConsumerData(ConsumerDataDto consumerData) {
        ConsumerData = consumerData;
    }

    public void setDeviceData(DeviceDataDto deviceData) {
        DeviceData = deviceData;
    }
}
