/*
 * Gson type token for List<FeatureDto>. PointActivationHandler uses it to parse the cached
 * ListFeature preference.
 */
package com.milazo.parmismobile.Class.Dialog;

import com.milazo.parmismobile.Model.Json.Response.FeatureDto;

import java.util.List;

class FeatureListTypeToken extends reflect.GsonTypeToken<List<FeatureDto>>{
    public FeatureListTypeToken() {
    }
}
