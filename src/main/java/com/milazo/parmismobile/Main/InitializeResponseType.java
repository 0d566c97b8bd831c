/*
 * Gson type token for ActionResult<ResponseInitializeDTO>, so the generic result type survives
 * erasure when InitializeCallback parses responses.
 */
package com.milazo.parmismobile.Main;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;
import com.milazo.parmismobile.Model.Json.Response.ResponseInitializeDTO;

import reflect.GsonTypeToken;

class InitializeResponseType extends GsonTypeToken<ActionResult<ResponseInitializeDTO>>
{
    public InitializeResponseType() {
    }
}
