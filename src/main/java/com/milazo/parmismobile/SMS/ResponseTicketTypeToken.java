/*
 * Subclasses GsonTypeToken with the fixed type argument ActionResult of
 * TicketDto.ResponseTicketDto, so the full generic type stays recorded on the class.
 */
package com.milazo.parmismobile.SMS;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;

import reflect.GsonTypeToken;

class ResponseTicketTypeToken extends GsonTypeToken<ActionResult<TicketDto.ResponseTicketDto>> {

    public ResponseTicketTypeToken() {
        super();
    }
}
