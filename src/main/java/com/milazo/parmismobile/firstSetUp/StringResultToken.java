/*
 * Type token for an ActionResult that wraps a String.
 */
package com.milazo.parmismobile.firstSetUp;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;

import reflect.GsonTypeToken;

 class StringResultToken extends GsonTypeToken<ActionResult<String>>
{
}
