/*
 * Subclass that fixes the generic argument, so getType() gives Gson the full
 * ActionResult<List<FeatureDto>> type for parsing.
 */
package com.milazo.parmismobile.Main;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;

import java.util.List;

import reflect.GsonTypeToken;

class FeatureListTypeToken extends GsonTypeToken<ActionResult<List<FeatureDto>>> {
    public FeatureListTypeToken() {
    }
}
