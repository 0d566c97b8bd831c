/*
 * Fixes ActionResult<List<FeatureDto>> as GsonTypeToken's type argument, so the nested generic
 * type is recorded in this subclass's declaration.
 */
package com.milazo.parmismobile.Main.MainModules;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;

import java.util.List;

import reflect.GsonTypeToken;

class ActionResultFeatureListToken extends GsonTypeToken<ActionResult<List<FeatureDto>>> {
}
