package com.milazo.parmismobile.adapter;

import reflect.GsonTypeToken;

import com.milazo.parmismobile.Model.Json.Response.ActionResult;

/**
 * Gives Gson the full generic type ActionResult of byte array, which a plain class literal would
 * lose to erasure.
 */
class BackupResultType extends GsonTypeToken<ActionResult<byte[]>> {
    }
