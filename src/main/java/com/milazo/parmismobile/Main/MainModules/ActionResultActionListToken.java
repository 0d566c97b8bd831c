/*
 * Fixes ActionResult<List<ActionDto>> as GsonTypeToken's type argument, so the nested generic type
 * stays recorded in this subclass's declaration.
 */
package com.milazo.parmismobile.Main.MainModules;

import com.milazo.parmismobile.Model.Json.Response.ActionDto;
import com.milazo.parmismobile.Model.Json.Response.ActionResult;

import java.util.List;

import reflect.GsonTypeToken;

class ActionResultActionListToken extends GsonTypeToken<ActionResult<List<ActionDto>>> {
}
