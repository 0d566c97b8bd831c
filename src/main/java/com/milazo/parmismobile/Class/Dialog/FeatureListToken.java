/*
 * Gson type token carrying the generic type List<FeatureDto> for parsing feature lists.
 */
package com.milazo.parmismobile.Class.Dialog;

import com.milazo.parmismobile.Model.Json.Response.FeatureDto;

import java.util.List;

class FeatureListToken extends reflect.GsonTypeToken<List<FeatureDto>>{
}
