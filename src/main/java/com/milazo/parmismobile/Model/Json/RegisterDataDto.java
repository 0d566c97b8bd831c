/*
 * Holds one customer-data object and one device-data object as a single payload, set and read
 * through plain accessors with no checks.
 */
package com.milazo.parmismobile.Model.Json;

public class RegisterDataDto {

	CustomerDataDto CustomerData;
	DeviceDataDto DeviceData;

	public CustomerDataDto getCustomerData() {
		return CustomerData;
	}

	public void setCustomerData(CustomerDataDto customerData) {
		CustomerData = customerData;
	}

	public DeviceDataDto getDeviceData() {
		return DeviceData;
	}

	public void setDeviceData(DeviceDataDto deviceData) {
		DeviceData = deviceData;
	}
}
