package com.milazo.parmismobile.Main.MainModules;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.AdsDto;

import types.TypeHolder;

/**
 * The subclass keeps ActionResult<AdsDto> readable at runtime despite erasure.
 */
class ActionResultAdsToken extends TypeHolder<ActionResult<AdsDto>> {
    public ActionResultAdsToken() {}
}
