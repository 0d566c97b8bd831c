/*
 * Fixes List<FeatureDto> as GsonTypeToken's type argument, which stays readable through reflection
 * on this subclass.
 */
package com.milazo.parmismobile.Main.Class;

import com.milazo.parmismobile.Model.Json.Response.FeatureDto;

import reflect.GsonTypeToken;

import java.util.List;

class FeatureListTypeToken extends GsonTypeToken<List<FeatureDto>> 
{
    public FeatureListTypeToken() {}
}
