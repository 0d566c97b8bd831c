/*
 * Callback contract for a web-service call: an error message or a parsed JSON reply.
 */
package com.milazo.parmismobile.api.utils

import org.json.JSONException
import org.json.JSONObject

interface JsonListener {
    fun onError(error:String)
    @Throws(JSONException::class)
    fun onSuccess(response:JSONObject)
}
