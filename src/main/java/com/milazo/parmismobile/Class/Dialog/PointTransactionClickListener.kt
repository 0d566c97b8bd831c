/*
 * Handles a click in the points dialog by dismissing the dialog and then either opening the point
 * purchase screen or registering a point transaction with the service. The transaction is built
 * from the stored consumer ID and the presenter's `featureId`, serialized with Gson, and posted to
 * the regional service. Its reply goes to a `PointActivationHandler` of kind 1.
 */
package com.milazo.parmismobile.Class.Dialog

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.gson.Gson
import com.milazo.parmismobile.Model.Json.Parameters.PointTransactionDataDto
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Point.PointBuyActivity

class PointTransactionClickListener(
    val presenter: DialogState, val openPurchase: Boolean,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val task = presenter
        val context = task.context
        // The dialog is dismissed before either path runs, so it closes even when the request
        // fails.
        task.dialog.dismiss()
        if (openPurchase) {
            context.startActivity(Intent(context, PointBuyActivity::class.java))
        } else {
            // The loader shown here is not hidden in this method, so it stays up until the reply
            // reaches the callback.
            task.loader.showProgress()
            val consumerID = task.userGateway.getConsumerID()
            val gson2 = Gson()
            val pointTransactionDataDto = PointTransactionDataDto()
            pointTransactionDataDto.setConsumerID(consumerID.toLong())
            pointTransactionDataDto.setActionID(task.featureId.toLong())
            // Metadata is always sent as an empty string.
            pointTransactionDataDto.setMetadata("")
            val jSONObject = gson2.toJson(pointTransactionDataDto).toString()
            val context2 = task.context
            val callback = PointActivationHandler(task, 1)
            val request = ServiceRequest(26)
            val countryJson = context2.applicationContext.getSharedPreferences("parmisPreference", 0)
                .getString("country_object", "")
            var country: Country? = null
            try {
                if (!countryJson!!.isEmpty()) {
                    country = Gson().fromJson(countryJson, Country::class.java) as Country?
                }
            } catch (e: Exception) {
                // An unreadable stored country falls back to the default service.
            }
            val baseUrl: String
            // The same rule applies as for the other service calls: only a parsed country whose
            // iso3 is not "IRN" selects the global base URL, and everything else uses the IRN one.
            if (country != null && country.iso3 != "IRN") {
                Log.i("service", "global service")
                baseUrl = "https://global.mobile.service.example/Services/"
            } else {
                Log.i("service", "IRN service")
                baseUrl = "https://ir.mobile.service.example/Services/"
            }
            request.post(
                context2, TextSteps.concat(baseUrl + "Point/PointService.svc/", "RegisterPointTransaction"),
                jSONObject, callback
            )
        }
    }
}
