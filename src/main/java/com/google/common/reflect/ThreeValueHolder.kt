/*
 * Holds three untyped values and a kind, and as a response callback turns the register request's
 * answer into stored user state. On success, handleRegisterResult takes the fragment from first
 * and the email and mobile from second and third, parses the JSON as an ActionResult, stores the
 * consumer data and activation flag, saves or updates user info and shows the verify step. On
 * failure, handleRegisterError shows the message and may track an event. Both paths re-enable the
 * submit button.
 */
package com.google.common.reflect

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.fragment.app.FragmentActivity
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import com.milazo.parmismobile.Class.utility.BackupCrypto
import com.google.gson.Gson
import com.milazo.parmismobile.firstSetUp.RegistrationResultToken
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto
import com.milazo.parmismobile.Model.Json.Parameters.RegistrationResultDto
import com.milazo.parmismobile.Model.Json.Response.ActionResult
import com.milazo.parmismobile.R
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterEmailOrMobile
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterVerify
import org.json.JSONObject

/**
 * The kinds the app creates: 2, the answer to the register request (RegisterClickListener2), and
 * 11, the cheque page's account-selector holder (CheqDateClickListener: page in third, view in
 * first, icon in second). The library kinds of the first commit are kept out, see
 * ThreeValueHolder.library-roles.txt.
 */
class ThreeValueHolder : app.network.ResponseCallback {

    @JvmField
    var kind: Int = 0

    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    /**
     * This constructor takes its values in the order first, kind, second, third.
     */
    constructor(first: Any?, kind: Int, second: Any?, third: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * This constructor takes third first and kind fourth; marker only selects this overload and is
     * not stored.
     */
    constructor(third: Any?, first: Any?, second: Any?, kind: Int, marker: Boolean) {
        this.kind = kind
        this.third = third
        this.first = first
        this.second = second
    }

    /**
     * Kind 2: the answer to the register request leads to handleRegisterResult, its error to
     * handleRegisterError.
     */
    override fun onSuccess(response: JSONObject) = handleRegisterResult(response)

    /**
     * The failure message may be null and is passed unchanged to the dialog.
     */
    override fun onFailure(message: String?) = handleRegisterError(message)

    fun handleRegisterResult(response: JSONObject) {
        // first must hold the register fragment, and second and third must hold non-null strings;
        // anything else throws at these casts.
        val fragment = this.first as FragmentRegisterEmailOrMobile
        fragment.submitButton.isEnabled = true
        val email = this.second as String
        val mobile = this.third as String
        Log.i("registerLog", response.toString())
        val typeToken = RegistrationResultToken()
        val result: ActionResult<RegistrationResultDto>? =
            Gson().fromJson(response.toString(), typeToken.type)
        // A null parse result skips everything except the final showSubmitting, so the button is
        // re-enabled without any message.
        if (result != null) {
            if (result.isSuccess()) {
                val consumerID = result.getResult().getConsumerID()
                val dto = ConsumerDataDto()
                dto.setFirstName(fragment.firstName)
                dto.setLastName(fragment.lastName)
                dto.setPassword(fragment.password)
                dto.setCodeTell("")
                dto.setID(consumerID)
                dto.setCountry("")
                dto.setEmailAddress(email)
                dto.setMobileNumber(mobile)
                val userData = Gson().toJson(dto)
                // userData and UserActived are written with apply, which stores them in the
                // background, while consumerCode below is written with commit, which blocks until
                // it is stored.
                val editor = fragment.preferences.edit()
                editor.putString("userData", userData)
                editor.apply()
                val activated = BackupCrypto.encrypt("1")
                val editor2 = fragment.preferences.edit()
                editor2.putString("UserActived", activated)
                editor2.apply()
                val registration: RegistrationResultDto = result.getResult()
                val consumerCode = registration.getConsumerCode()
                // A null or empty consumer code leaves any earlier stored code in place.
                if (consumerCode != null && consumerCode != "") {
                    val editor4 = fragment.preferences.edit()
                    editor4.putString("consumerCode", consumerCode)
                    editor4.commit()
                }
                // An existing user is only updated. A new user is saved and, when online, their id
                // is sent as a ConsumerIdDto JSON to fetch points, with the fragment wrapped as
                // the answer handler.
                if (fragment.userInfoGateway.isExistsUserInfo()) {
                    fragment.userInfoGateway.updateUserInfo(dto)
                } else {
                    fragment.userInfoModule.saveConsumer(dto)
                    val id = dto.getID()
                    if (fragment.isNetworkAvailable(fragment.requireContext())) {
                        val gson = Gson()
                        val idDto = ConsumerIdDto()
                        idDto.setContent(id.toLong())
                        val json = gson.toJson(idDto)
                        val request = app.reminder.TaskReminder(fragment.requireContext())
                        request.fetchPoint(json, app.clicks.BaseGatewayHolder(fragment, 0))
                    }
                }
                // The verify step gets the same email, mobile and status, plus the consumer id
                // from the answer.
                val activity: FragmentActivity? = fragment.activity
                (activity as ActivityLoginRegister)
                    .showFragment(
                        FragmentRegisterVerify(
                            email, mobile, fragment.status,
                            result.getResult().getConsumerID()
                        )
                    )
            } else {
                singleton.MessageUtils.showMessage(fragment.requireContext(), result.getMessage())
            }
        }
        // This runs after a success, a failed result or a null parse alike.
        fragment.showSubmitting()
    }

    fun handleRegisterError(message: String?) {
        val fragment = this.first as FragmentRegisterEmailOrMobile
        if (fragment.context != null) {
            DialogHelper.showMessage(fragment.context, fragment.getString(R.string.parmis), message)
        }
        fragment.submitButton.isEnabled = true
        fragment.showSubmitting()
        // Without a context the tracking step is skipped, but the button has already been
        // re-enabled above.
        val context = fragment.context ?: return
        if (fragment.isNetworkAvailable(context) && fragment.context != null) {
            val sharedPreferences: SharedPreferences =
                fragment.requireContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
            val enabled = sharedPreferences.getBoolean("EnableAdTrace", true)
            // Stored events form a comma-separated list with trailing empty entries dropped, so
            // "a,b,," yields [a, b].
            val savedEvents = sharedPreferences.getString("AdTraceEvents", "")!!
            val events = Regex(",").split(savedEvents, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            val eventList = ArrayList(listOf(*events))
            // With EnableAdTrace on, which is the default when unset, the event is tracked once
            // for each matching stored entry, so a duplicated entry is tracked twice.
            if (enabled) {
                val iterator = eventList.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next() == "yiecz6") {
                        TextSteps.trackEvent("yiecz6", true)
                    }
                }
            }
        }
    }
}
