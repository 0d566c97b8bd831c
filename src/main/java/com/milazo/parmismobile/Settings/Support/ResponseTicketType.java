/*
 * Supplies, through getType, the generic type ActionResult of ResponseTicketDto that the
 * ticket-creation and reply callbacks hand to Gson.
 */
package com.milazo.parmismobile.Settings.Support;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;

import reflect.GsonTypeToken;

class ResponseTicketType extends GsonTypeToken<ActionResult<TicketDto.ResponseTicketDto>> {
}
