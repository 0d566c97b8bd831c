/*
 * Fixes ActionResult<AdsDto> as GsonTypeToken's type argument, recorded in the subclass
 * declaration; the constructor takes no arguments.
 */
package com.milazo.parmismobile.Main.MainModules;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.AdsDto;

import reflect.GsonTypeToken;

class ActionResultAdsToken extends GsonTypeToken<ActionResult<AdsDto>> {
    public ActionResultAdsToken() {}
}
