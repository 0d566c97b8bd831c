/*
 * Handles replies to the account-deletion and code-resend service calls, with `kind` choosing
 * which reply is expected. Kind 0 reads an `ActionResult` and, on success, posts a DeleteAccount
 * request whose reply comes back to a new handler of kind 2. Kind 1 only reports whether a code
 * resend succeeded. Any other kind clears the stored user data, marks the user inactive, finishes
 * the activity and dismisses the owner's dialog. Every branch first hides the owner's loader, so
 * the progress indicator shown before a request is always closed when its reply or error arrives.
 */
package com.milazo.parmismobile.Class.Dialog

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import app.network.ResponseCallback
import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.gson.Gson
import com.milazo.parmismobile.Class.utility.BackupCrypto
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto
import com.milazo.parmismobile.Model.Json.Response.ActionResult
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.R
import com.milazo.parmismobile.firstSetUp.UserInfoActivityNew
import org.json.JSONException
import org.json.JSONObject
import singleton.MessageUtils

class ActionResponseHandler(
    val owner: ActivationManager,
    val kind: Int
) : ResponseCallback {

    override fun onResponse(response: JSONObject) {
        when (kind) {
            0 -> {
                val setup = this.owner
                setup.loader.hideProgress()
                // A null parse result skips both branches, so the user sees no message at all.
                val actionResult = Gson().fromJson(response.toString(), ActionResult::class.java)
                if (actionResult != null) {
                    if (actionResult.isSuccess) {
                        val context = setup.context
                        val consumerID = UserInfoGateway(context).getConsumerID()
                        // The loader was hidden above and is shown again here for the chained
                        // DeleteAccount request, whose kind 2 handler hides it.
                        setup.loader.showProgress()
                        val jSONObject = JSONObject()
                        // The request body is a single-field object, e.g. a consumer ID of 42
                        // gives {"content":42}.
                        try {
                            jSONObject.put("content", consumerID)
                        } catch (e: JSONException) {
                            throw RuntimeException(e)
                        }
                        val params = jSONObject.toString()
                        // Kind 2 makes the DeleteAccount reply run the else branch of this same
                        // class, which does the local clean-up.
                        val callback = ActionResponseHandler(setup, 2)
                        val request = ServiceRequest(26)
                        // A missing key gives an empty string, so no country is parsed and the IRN
                        // service is used.
                        val countryJson = context.applicationContext.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                            .getString("country_object", "")
                        var country: Country? = null
                        try {
                            if (!countryJson!!.isEmpty()) {
                                country = Gson().fromJson(countryJson, Country::class.java)
                            }
                        } catch (e: Exception) {
                            // An unreadable stored country falls back to the default service.
                        }
                        val baseUrl: String
                        // The global service is chosen only when a country was parsed and its iso3
                        // is not "IRN". For example, a stored country with iso3 "DEU" goes global,
                        // while a missing, empty or unreadable entry falls to the IRN service.
                        if (country != null && country.iso3 != "IRN") {
                            Log.i("service", "global service")
                            baseUrl = "https://global.mobile.service.example/Services/"
                        } else {
                            Log.i("service", "IRN service")
                            baseUrl = "https://ir.mobile.service.example/Services/"
                        }
                        request.post(
                            context, TextSteps.concat(baseUrl + "Consumer/ConsumerService.svc/", "DeleteAccount"),
                            params, callback
                        )
                    } else {
                        MessageUtils.showMessage(setup.context, actionResult.getMessage())
                    }
                }
            }
            1 -> {
                val setup = this.owner
                setup.loader.hideProgress()
                // Kind 1 uses `ActionResultBase` rather than `ActionResult`, and success shows a
                // fixed string resource instead of the server message.
                val actionResultBase = Gson().fromJson(response.toString(), ActionResultBase::class.java)
                if (actionResultBase != null) {
                    if (actionResultBase.isSuccess) {
                        val context = owner.context
                        MessageUtils.showMessage(context, context.getString(R.string.resend_code_successed))
                    } else {
                        MessageUtils.showMessage(owner.context, actionResultBase.getMessage())
                    }
                }

            }
            else -> {
                val setup = this.owner
                val progressHUD = setup.loader
                progressHUD.hideProgress()
                val actionResultBase =
                    Gson().fromJson(response.toString(), ActionResultBase::class.java)
                if (actionResultBase != null) {
                    if (actionResultBase.isSuccess) {
                        // Local user fields are overwritten with empty strings and false flags,
                        // and the result is passed to `updateUserInfo`.
                        val consumerDataDto = ConsumerDataDto()
                        consumerDataDto.setConsumerCode("")
                        consumerDataDto.setMobileNumber("")
                        consumerDataDto.setMobileValidated(false)
                        consumerDataDto.setEmailAddress("")
                        consumerDataDto.setEmailValidated(false)
                        consumerDataDto.setFirstName("")
                        consumerDataDto.setLastName("")
                        val userInfoGateway = setup.userGateway
                        userInfoGateway.updateUserInfo(consumerDataDto)
                        // The flag is stored encrypted under "UserActived", and commit writes it
                        // synchronously before the activity is finished.
                        val activeFlag = BackupCrypto.encrypt("0")
                        setup.context.getSharedPreferences(
                            "parmisPreference",
                            0
                        ).edit()
                            .putString("UserActived", activeFlag)
                            .commit()
                        (setup.context as UserInfoActivityNew).finish()
                        // A tracking event is sent for each contact channel whose code display
                        // flag is set, so both are sent when both flags are true.
                        if (setup.showPhoneCode) {
                            ActivationManager.trackAdTraceEvent(setup, "Mobile", setup.pendingPhone)
                        }
                        if (setup.showMailCode) {
                            ActivationManager.trackAdTraceEvent(setup, "Email", setup.pendingEmail)
                        }
                        MessageUtils.showMessage(setup.context, setup.context.getString(R.string.deleteAccountDone))
                        setup.dialog.dismiss()
                    } else {
                        MessageUtils.showMessage(setup.context, actionResultBase.getMessage())
                    }
                }
            }
        }
    }

    /**
     * Errors are handled the same way for every kind: the loader is hidden and the message is
     * shown under the app-title string resource.
     */
    override fun onError(errorMessage: String) {
        when (kind) {
            0 -> {
                this.owner.loader.hideProgress()
                DialogHelper.showMessage(this.owner.context,
                    this.owner.context.getString(R.string.parmis), errorMessage
                )
            }
            1 -> {
                val setup = this.owner
                val progressHUD = setup.loader
                progressHUD.hideProgress()
                DialogHelper.showMessage(owner.context,
                    owner.context.getString(R.string.parmis), errorMessage
                )
            }
            else -> {
                val setup = this.owner
                val progressHUD = setup.loader
                progressHUD.hideProgress()
                DialogHelper.showMessage(setup.context,
                    setup.context.resources.getString(R.string.parmis), errorMessage
                )
            }
        }
    }
}
