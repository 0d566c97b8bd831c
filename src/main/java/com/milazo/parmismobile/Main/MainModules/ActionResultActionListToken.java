package com.milazo.parmismobile.Main.MainModules;

import com.milazo.parmismobile.Model.Json.Response.ActionDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;

import java.util.List;

import types.TypeHolder;

/**
 * The subclass keeps ActionResult<List<ActionDto>> readable at runtime despite erasure.
 */
class ActionResultActionListToken extends TypeHolder<ActionResult<List<ActionDto>>> {
}
