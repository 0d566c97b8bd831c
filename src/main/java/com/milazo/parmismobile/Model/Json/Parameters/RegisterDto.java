/*
 * Wraps one RegisterDataDto, which nests the consumer and device data one level deeper.
 */
package com.milazo.parmismobile.Model.Json.Parameters;

public class RegisterDto {
    RegisterDataDto registerData;

    public RegisterDataDto getRegisterData() {
        return registerData;
    }

    public void setRegisterData(RegisterDataDto registerData) {
        this.registerData = registerData;
    }
}
