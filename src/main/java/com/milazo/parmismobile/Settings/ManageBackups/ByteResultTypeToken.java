/*
 * Captures ActionResult<byte[]> so Gson can parse a downloaded backup's byte content.
 */
package com.milazo.parmismobile.Settings.ManageBackups;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;

import reflect.GsonTypeToken;

class ByteResultTypeToken extends GsonTypeToken<ActionResult<byte[]>> {
    public ByteResultTypeToken() {
    }
}
