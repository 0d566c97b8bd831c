/*
 * Subclass that fixes GsonTypeToken's type argument to ActionResult<TicketDto.ResponseTicketDto>,
 * with an empty constructor.
 */
package com.milazo.parmismobile.SMS;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;

import reflect.GsonTypeToken;

class TicketResultTypeToken extends GsonTypeToken<ActionResult<TicketDto.ResponseTicketDto>> {

    public TicketResultTypeToken() {
    }
}
