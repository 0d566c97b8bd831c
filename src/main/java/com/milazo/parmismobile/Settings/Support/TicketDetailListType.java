package com.milazo.parmismobile.Settings.Support;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;

import java.util.List;

import reflect.GsonTypeToken;

/**
 * Supplies, through getType, the generic type ActionResult of a TicketDetailDto list, so Gson
 * keeps the element type when a conversation is parsed.
 */
class TicketDetailListType extends GsonTypeToken<ActionResult<List<TicketDto.TicketDetailDto>>> {
}
