/*
 * Type token for an ActionResult whose result is a ConsumerDataDto.
 */
package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;

import reflect.GsonTypeToken;

 class ConsumerDataToken extends GsonTypeToken<ActionResult<ConsumerDataDto>> {}
