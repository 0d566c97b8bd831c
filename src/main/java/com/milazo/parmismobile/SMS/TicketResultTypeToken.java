package com.milazo.parmismobile.SMS;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;

import types.TypeCapture;

/**
 * Subclassing keeps the full generic type argument, which erasure drops from a plain Class.
 */
class TicketResultTypeToken extends TypeCapture<ActionResult<TicketDto.ResponseTicketDto>> {

    public TicketResultTypeToken() {
    }
}
