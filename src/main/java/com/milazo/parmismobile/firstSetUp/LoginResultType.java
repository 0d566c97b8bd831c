/*
 * Captures ActionResult<LoginResult> for Gson, used when parsing the user-info save reply.
 */
package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.LoginResult;

import reflect.GsonTypeToken;

class LoginResultType extends GsonTypeToken<ActionResult<LoginResult>> {
    public LoginResultType() {
    }
}
