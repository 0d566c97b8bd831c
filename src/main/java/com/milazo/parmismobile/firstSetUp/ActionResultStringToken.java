/*
 * Type token for an ActionResult that wraps a String result.
 */
package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;

import reflect.GsonTypeToken;

 class ActionResultStringToken extends GsonTypeToken<ActionResult<String>>
{
    public ActionResultStringToken()
    {
    }
}
