/*
 * Subclassing fixes ActionResult<TicketDto.ResponseTicketDto> in the generic superclass, where
 * reflection can still read it despite erasure.
 */
package com.milazo.parmismobile.Settings.Support;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;

import reflect.GsonTypeToken;

class TicketResponseTypeToken extends GsonTypeToken<ActionResult<TicketDto.ResponseTicketDto>> {
    public TicketResponseTypeToken() {
    }
}
