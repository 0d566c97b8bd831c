/*
 * Subclass that fixes the generic type ActionResult<List<FeatureDto>>, so its getType() can give
 * Gson the full parameterized type when decoding feature lists.
 */
package com.milazo.parmismobile.Main.newui;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;

import java.util.List;

import reflect.GsonTypeToken;

class FeatureListResultToken extends GsonTypeToken<ActionResult<List<FeatureDto>>> {
    public FeatureListResultToken() {}
}
