package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;

import reflect.GsonTypeToken;

/**
 * Type token that carries the parameterised response type for Gson.
 */
class StringResultType extends GsonTypeToken<ActionResult<String>> {
    /**
     * A named subclass fixes ActionResult<String> as the carried type.
     */
    public StringResultType() {
    }
}
