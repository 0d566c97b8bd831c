/*
 * Subclass that fixes the generic type ActionResult<TicketDto.ResponseTicketDto> in its class
 * signature, where reflection can read it despite erasure.
 */
package com.milazo.parmismobile.fragments;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;
import reflect.GsonTypeToken;

class TicketResultToken extends GsonTypeToken<ActionResult<TicketDto.ResponseTicketDto>> {

    public TicketResultToken() {
    }
}
