/*
 * Bundles consumer data, a feature list, a registration result and the last backup as raw bytes
 * into one object with public fields.
 */
package com.milazo.parmismobile.Model.Json.Response;

import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.Json.Parameters.RegistrationResultDto;

import java.util.List;

public class LoginResult {
    public ConsumerDataDto GetConsumerData;
    public List<FeatureDto> GetFeatureList;
    public RegistrationResultDto RegisterDeviceResult;
    public byte[] GetLastBackup;
}
