/*
 * ActivityResponseHandler's transaction branch passes this token's getType() to Gson.fromJson to
 * parse a response as ActionResult<List<PointTransactionResultDto>>.
 */
package com.milazo.parmismobile.Point;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.PointTransactionResultDto;

import java.util.List;

import reflect.GsonTypeToken;

class PointTransactionListToken extends GsonTypeToken<ActionResult<List<PointTransactionResultDto>>> {
    public PointTransactionListToken() {}
}
