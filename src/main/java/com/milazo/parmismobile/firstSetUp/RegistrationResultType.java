/*
 * Captures the generic type ActionResult<RegistrationResultDto> so that Gson can build that nested
 * result type.
 */
package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Parameters.RegistrationResultDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;

import reflect.GsonTypeToken;

class RegistrationResultType extends GsonTypeToken<ActionResult<RegistrationResultDto>> {
    public RegistrationResultType() {
    }
}
