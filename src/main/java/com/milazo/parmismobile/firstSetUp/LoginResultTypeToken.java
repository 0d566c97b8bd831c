/*
 * Public type token for an ActionResult of LoginResult, with no members of its own.
 */
package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.LoginResult;

import reflect.GsonTypeToken;

 public class LoginResultTypeToken extends GsonTypeToken<ActionResult<LoginResult>>
{
}
