/*
 * Fixes List<ActionDto> as GsonTypeToken's type argument, kept in this class's signature.
 */
package com.milazo.parmismobile.Main.MainModules;

import com.milazo.parmismobile.Model.Json.Response.ActionDto;

import java.util.List;

import reflect.GsonTypeToken;

class ActionListToken extends GsonTypeToken<List<ActionDto>> {
}
