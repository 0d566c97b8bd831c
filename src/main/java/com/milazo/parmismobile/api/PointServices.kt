/*
 * Groups the point-related calls: reading points and their details, listing features and
 * point-earning actions, looking up one action by ID and registering a point transaction. Each
 * method posts the caller's params string to its own fixed endpoint through a new ServiceClient
 * and passes the JsonListener through.
 */
package com.milazo.parmismobile.api

import android.content.Context

import com.milazo.parmismobile.api.utils.JsonListener
import com.milazo.parmismobile.api.utils.ServiceClient

class PointServices(val context: Context) {

    fun getPoint(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Point/PointService.svc/GetPoint", params, listener)
    }

    fun featureList(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Point/PointService.svc/GetFeatureList", params, listener)
    }

    fun achievingPoint(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Point/PointService.svc/GetAchievingPointActions", params, listener)
    }

    /**
     * The remote operation is spelled differently from this method, so search by endpoint when
     * tracing the server side.
     */
    fun pointDetails(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Point/PointService.svc/GetPointDetailes", params, listener)
    }

    /**
     * Its name marks it as a write rather than a read, yet it shares the same POST mechanics as
     * the other calls.
     */
    fun registerPointTransaction(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Point/PointService.svc/RegisterPointTransaction", params, listener)
    }

    fun getActionPointByID(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Point/PointService.svc/GetActionPointByID", params, listener)
    }
}
