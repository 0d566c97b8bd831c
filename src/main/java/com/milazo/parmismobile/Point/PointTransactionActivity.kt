/*
 * Shows the signed-in consumer's point details. On creation it binds the name, balance and list
 * views, fills the name from UserInfoGateway and shows a loading dialog. It then posts the
 * consumer id as JSON to the point details service. The base URL depends on the country saved in
 * shared preferences, and the reply goes to ActivityResponseHandler.
 */
package com.milazo.parmismobile.Point

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.TextView
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.gson.Gson
import com.milazo.parmismobile.Accounts.ActionClickListener2
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import app.notify.AppHelper

class PointTransactionActivity : BaseActivity() {
    lateinit var balanceText: TextView
    lateinit var nameText: TextView
    lateinit var recyclerView: RecyclerView
    var consumerId: Int = 0
    lateinit var mixedUtilityHelper: MixedUtilityHelper
    lateinit var userInfoGateway: UserInfoGateway

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView, so any locale it applies is in place when the layout is
        // inflated.
        AppHelper(4, this@PointTransactionActivity).restoreLocaleSettings()
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_point_transaction)

        // Title
        val backButton: ImageButton = findViewById(R.id.back)
        backButton.setOnClickListener(ActionClickListener2(19, this, backButton))
        nameText = findViewById(R.id.tv_name)

        // Init RecyclerView
        recyclerView = findViewById(R.id.recycler_view)

        // Init Balance Text
        balanceText = findViewById(R.id.tv_balance)

        userInfoGateway = UserInfoGateway(this)
        // Read once at creation; it becomes the request's only parameter.
        consumerId = userInfoGateway.consumerID
        mixedUtilityHelper = MixedUtilityHelper(25, this)
        val name = userInfoGateway.consumerName
        nameText.text = name
        // Shown before the request is posted; nothing in this class dismisses it.
        mixedUtilityHelper.showLoadingDialog()
        val gson = Gson()

        // Prepare JSON request parameters
        val consumerIdDto = ConsumerIdDto().apply {
            this.content = consumerId.toLong()
        }
        val parameters = gson.toJson(consumerIdDto)
        val responseHandler = ActivityResponseHandler(this, 2)
        val ticketRequest = ServiceRequest(26)
        val serviceName = "Point/PointService.svc/"
        val functionName = "GetPointDetailes"
        val sp = getApplicationContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE);
        val countryObject =
            sp.getString("country_object", "");
        // Empty text and JSON that Gson cannot parse both give null rather than an exception.
        val country: Country? = try {
            if (!countryObject!!.isEmpty()) {
                Gson().fromJson(countryObject, Country::class.java) as Country?
            } else {
                null
            }
        } catch (_: Exception) {
            null
        }
        var baseUrl: String;
        // A null country falls into the else branch, so only a parsed country whose iso3 is not
        // IRN uses the global base. For example, iso3 DEU picks global, while no saved country
        // picks the IRN base.
        if (country != null && country.iso3 != "IRN") {
            Log.i("service", "global service")
            baseUrl = "https://global.mobile.finance.example/Services/"
        } else {
            Log.i("service", "IRN service")
            baseUrl = "https://ir.mobile.finance.example/Services/"
        }
        val url =
            TextSteps.concat(baseUrl + serviceName, functionName)

        // Sends the JSON body to the built URL; the outcome is handled by responseHandler, not
        // here.
        ticketRequest.post(
            this@PointTransactionActivity,
            url, parameters, responseHandler
        )
    }

    fun goBack(view: View) {
        finish()
    }


    companion object {
        const val DEFAULT_TYPE: Int = 0
    }
}
