/*
 * Package-private type token for an ActionResult of RegistrationResultDto.
 */
package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Parameters.RegistrationResultDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;

import reflect.GsonTypeToken;

 class RegistrationResultTypeToken extends GsonTypeToken<ActionResult<RegistrationResultDto>>
{
}
