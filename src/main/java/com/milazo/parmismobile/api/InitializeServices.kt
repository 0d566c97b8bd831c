/*
 * Fetches initialization data by posting the caller's params string to one fixed endpoint via a
 * new ServiceClient, passing the JsonListener through unchanged.
 */
package com.milazo.parmismobile.api

import android.content.Context

import com.milazo.parmismobile.api.utils.JsonListener
import com.milazo.parmismobile.api.utils.ServiceClient

class InitializeServices(val context: Context) {
    fun initialize(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context, "POST",
            "https://mobile-service.example/Services/Initialize/InitializeService.svc/GetInitializes",
            params, listener)
    }
}
