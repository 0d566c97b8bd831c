/*
 * Handles the server's answer to a registration verification code: the JSON is parsed into an
 * ActionResult, and a failed result only shows its message. A success with status BOTH opens a
 * second FragmentRegisterVerify for the EMAIL step and stops there. Any other success runs the
 * final steps in order: it marks the user as activated in "parmisPreference", sets the agreement
 * and first-run flags, and may track an event. It then starts SplashActivity, asks TaskReminder to
 * fetch points for the consumer ID, and finishes the hosting activity. onError logs the error text
 * and shows it in a dialog.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.datastore.preferences.protobuf.DialogHelper
import app.clicks.BaseGatewayHolder
import app.reminder.TaskReminder
import com.google.gson.Gson
import com.milazo.parmismobile.Class.utility.BackupCrypto
import com.milazo.parmismobile.Main.SplashActivity
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto
import com.milazo.parmismobile.Model.Json.Response.ActionResult
import com.milazo.parmismobile.R
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister
import org.json.JSONObject
import app.network.ResponseCallback
import singleton.MessageUtils
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps

class RegisterVerifyCallback (val fragment: FragmentRegisterVerify) : ResponseCallback {
    override fun onResponse(result: JSONObject) {
        Log.i("checkCOdeRegister",result.toString())

        val gResponse = Gson()
        // Gson maps the raw JSON into ActionResult; a null result ends handling without any
        // message or navigation.
        val actionResult= gResponse.fromJson(result.toString(), ActionResult::class.java)
        if (actionResult==null)
            return
       if(! actionResult.isSuccess){
           MessageUtils.showMessage(fragment.context!!,actionResult.getMessage())
           return
       }else{

           MessageUtils.showMessage(fragment.context!!,fragment.context!!.getString(R.string.operation_done))
           // For BOTH, activation and the splash screen are put off until the EMAIL verification
           // also succeeds; the same email, mobile and retryCount are carried over.
           if (fragment.status == FragmentRegisterEmailOrMobile.RegisterStatus.BOTH) {
                (fragment.activity as ActivityLoginRegister).showFragment(
                    FragmentRegisterVerify(fragment.email!!, fragment.mobile!!, FragmentRegisterEmailOrMobile.RegisterStatus.EMAIL,fragment.retryCount)
                )
                return
            }

            // The activation flag is stored as the BackupCrypto-encrypted form of "1", not as
            // plain text.
            val actived = BackupCrypto.encryptString("1")
            val sharedPref = fragment.context!!
                .getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString("UserActived", actived)
            editor.apply()
            val editor2 = sharedPref.edit()
            // commit() writes synchronously, unlike the apply() above, so the agreement flag and the
            // cleared first-run flag are on disk before SplashActivity starts.
            editor2.putBoolean("AcceptLicenseAgreement", true).putBoolean("first_time_version532", false).commit()
            if(fragment.context!=null){
                val preference = fragment.requireContext()
                    .getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                val enableAdTrace = preference.getBoolean("EnableAdTrace", true)
                // With the empty default, split gives [""], and dropLastWhile removes it, so no
                // event is tracked; "a,b," becomes [a, b].
                val events = preference.getString("AdTraceEvents", "")!!
                    .split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val eventList = ArrayList(listOf(*events))
                // Report the registration event when it is among the enabled AdTrace events
                if (enableAdTrace) {
                    for (ev: String? in eventList) {
                        if (ev == "9im9k9") {

                            TextSteps.trackEvent("9im9k9", true)


                        }
                    }
                }
            }
            // SplashActivity is started before the reminder call, so a failure in the try block
            // below does not block navigation.
            val intent = Intent(fragment.activity, SplashActivity::class.java)
            fragment.startActivity(intent)
            try {
                // Any exception from reading consumerID through fetchPoint is only printed, and
                // the activity is still finished afterwards.
                val consumerId: Int = fragment.userInfoGateway.consumerID
                val gson = Gson()
                val idDto = ConsumerIdDto()
                // The Int consumer ID is widened to Long for the DTO content.
                idDto.setContent(consumerId.toLong())
                val consumerIdDto: String = gson.toJson(idDto)
                val reminder = TaskReminder(fragment.requireContext())
                val holder = BaseGatewayHolder(fragment, 0)
                reminder.fetchPoint(consumerIdDto, holder)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The safe call skips finishing when the fragment is no longer attached to an
            // activity.
            fragment.activity?.finish()
        }


    }


    override fun onError(error: String?) {
        Log.i("checkCOdeRegisterE",error.toString())
        DialogHelper.showMessage(
            fragment.context,
            fragment.context!!.getString(R.string.parmis),error)
    }

}
