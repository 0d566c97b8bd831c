/*
 * Sends bill inquiry and bill payment requests, posting the caller's params string to a fixed
 * endpoint per operation and passing the JsonListener through unchanged.
 */
package com.milazo.parmismobile.api

import android.content.Context

import com.milazo.parmismobile.api.utils.JsonListener
import com.milazo.parmismobile.api.utils.ServiceClient

class BillServices(val context: Context) {

    fun inquiry(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Bill/BillService.svc/Inquiry", params, listener)
    }

    /**
     * Uses the same client call as inquiry; only the endpoint differs.
     */
    fun payBill(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Bill/BillService.svc/PayBill", params, listener)
    }
}
