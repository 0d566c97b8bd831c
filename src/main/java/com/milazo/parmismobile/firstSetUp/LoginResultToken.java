/*
 * Type token for an ActionResult of LoginResult; LoginCallback passes its getType to Gson to read
 * the login reply.
 */
package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.LoginResult;

import reflect.GsonTypeToken;

 class LoginResultToken extends GsonTypeToken<ActionResult<LoginResult>> {
    public LoginResultToken() {}
}
