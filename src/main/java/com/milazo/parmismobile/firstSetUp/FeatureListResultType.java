package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;

import java.util.List;

import reflect.GsonTypeToken;

/**
 * Type token that carries the parameterised response type for Gson.
 */
class FeatureListResultType extends GsonTypeToken<ActionResult<List<FeatureDto>>> {
    /**
     * A named subclass fixes ActionResult<List<FeatureDto>> as the type this token carries.
     */
    public FeatureListResultType() {
    }
}
