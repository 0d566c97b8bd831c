/*
 * Fetches current ads by posting the caller's params string to one fixed endpoint through a new
 * ServiceClient, passing the JsonListener along unchanged.
 */
package com.milazo.parmismobile.api

import android.content.Context

import com.milazo.parmismobile.api.utils.JsonListener
import com.milazo.parmismobile.api.utils.ServiceClient

class AdsServices(val context: Context) {
    fun currentAds(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(
            context, "POST",
            "https://mobile-service.example/Services/Ads/AdsService.svc/GetCurrentAds",
            params, listener
        )
    }
}
