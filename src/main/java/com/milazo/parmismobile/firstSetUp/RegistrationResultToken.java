/*
 * Final type token for an ActionResult of RegistrationResultDto, the same generic type as the
 * other registration tokens.
 */
package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Parameters.RegistrationResultDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;

import reflect.GsonTypeToken;

public final class RegistrationResultToken extends GsonTypeToken<ActionResult<RegistrationResultDto>> {
}
