/*
 * Fixes the parameterized type ActionResult of TicketDto.TicketBackUpDto as a subclass, so its
 * type argument stays in the generic superclass where reflection can read it at run time.
 */
package com.milazo.parmismobile.adapter;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.TicketDto;

class TicketBackUpTypeToken extends reflect.GsonTypeToken<ActionResult<TicketDto.TicketBackUpDto>> {
    public TicketBackUpTypeToken() {}
}
