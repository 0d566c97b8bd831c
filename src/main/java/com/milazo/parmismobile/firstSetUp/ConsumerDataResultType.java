/*
 * Captures the generic type ActionResult<ConsumerDataDto> so that Gson can deserialize the
 * consumer-data update reply.
 */
package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;

import reflect.GsonTypeToken;

class ConsumerDataResultType extends GsonTypeToken<ActionResult<ConsumerDataDto>> {
    public ConsumerDataResultType() {
    }
}
