/*
 * ActivityResponseHandler's buy branch passes this token's getType() to Gson.fromJson to parse a
 * response as ActionResult<List<ActionDto>>.
 */
package com.milazo.parmismobile.Point;

import com.milazo.parmismobile.Model.Json.Response.ActionDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;

import java.util.List;

import reflect.GsonTypeToken;

class ActionDtoListToken extends GsonTypeToken<ActionResult<List<ActionDto>>> {
    public ActionDtoListToken() {}
}
