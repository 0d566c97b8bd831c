/*
 * ActivityResponseHandler's spend branch passes this token's getType() to Gson.fromJson to parse a
 * response as ActionResult<List<FeatureDto>>.
 */
package com.milazo.parmismobile.Point;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;

import java.util.List;

import reflect.GsonTypeToken;

class FeatureListToken extends GsonTypeToken<ActionResult<List<FeatureDto>>> {
    public FeatureListToken() {}
}
