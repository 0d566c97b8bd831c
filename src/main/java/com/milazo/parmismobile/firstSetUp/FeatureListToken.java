/*
 * Type token for an ActionResult that carries a list of FeatureDto entries.
 */
package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.FeatureDto;

import java.util.List;

import reflect.GsonTypeToken;

class FeatureListToken extends GsonTypeToken<ActionResult<List<FeatureDto>>> {
}
