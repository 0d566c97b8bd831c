/*
 * Gson type token for ActionResult<String>, used by ChangePasswordCallback's mode-0 parsing.
 */
package com.milazo.parmismobile.Class.Dialog;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;

class StringResultToken extends reflect.GsonTypeToken<ActionResult<String>>{
    public StringResultToken() {
    }
}
