/*
 * Handles the two controls of the mobile-number screen, chosen by mode. CANCEL_ACTION closes the
 * activity; any other mode validates the number and sends it to the server. The name, family name
 * and password come from the "userData" JSON saved earlier, and the number is the field text
 * without "+98". If the gateway already has a consumer ID above zero the consumer is updated;
 * otherwise a registration is requested. Both paths show a loading dialog and receive the reply
 * through SetUpRequestCallback.
 */
package com.milazo.parmismobile.firstSetUp

import android.content.Context
import android.view.View
import com.google.gson.Gson
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ReportExporter
import singleton.MessageUtils
import digits.DigitConverter
import device.DeviceUtils

class SingUpNumberClickListener(
    private val activity: SingUpNumberActivity,
    private val mode: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            SingUpNumberActivity.CANCEL_ACTION -> activity.finish()
            else -> {
                // The trim predicate removes spaces and control characters at both ends. The
                // length limit of 13 fits "+98" plus ten digits, as in "+989121234567"; anything
                // shorter shows an alert and sends nothing.
                val validation = DigitConverter.convertEn(activity.loginMailOrPhone.text.toString()).trim { it <= ' ' }
                if (validation.length < 13) {
                    MessageUtils.showMessage(activity, activity.getString(R.string.alert_mail_or_phone))
                } else {
                    val mixedUtilityHelper = MixedUtilityHelper(25, activity)

                    val userData = activity.pref.getString("userData", null)
                    // Requires "userData" to be saved already; the !! throws if it is absent.
                    val consumerDataDto = Gson().fromJson(userData!!, ConsumerDataDto::class.java)
                    val name = DigitConverter.convertEn(consumerDataDto.firstName)
                    val family = DigitConverter.convertEn(consumerDataDto.lastName)
                    val mobile = DigitConverter.convertEn(activity.loginMailOrPhone.text.toString()).replace("+98", "")
                    val password = DigitConverter.convertEn(consumerDataDto.password)

                    val userID = activity.userInfoGateway.consumerID
                    // An ID above zero means a consumer already exists, so its data is updated.
                    // Zero or below leads to a new registration.
                    if (userID > 0) {
                        val updateConsumerObj = activity.userInfoModule.buildConsumerJson(userID, name, family, "", mobile, password)

                        mixedUtilityHelper.showLoadingDialog()
                        ReportExporter(6, activity).updateConsumer(
                            updateConsumerObj,
                            SetUpRequestCallback(mixedUtilityHelper, activity, 0)
                        )
                    } else {
                        var country: Country? = null
                        val countryJson = activity.getSharedPreferences(
                            "parmisPreference",
                            Context.MODE_PRIVATE
                        )
                            .getString("country_object", "")!!
                        // An empty string skips parsing, and malformed JSON is swallowed; either
                        // way country stays null.
                        try {
                            if (countryJson.isNotEmpty()) {
                                country = Gson().fromJson(countryJson, Country::class.java)
                            }
                        } catch (ignored: Exception) {}

                        // No stored country: Iran (id 1), as this +98 form stores on success.
                        val registerObj = activity.userInfoModule.buildRegisterJson(
                            name, family, "", mobile, password, country?.id ?: 1,
                            "", DeviceUtils.getDeviceId()
                        )

                        // The two callbacks differ only in their last argument: 0 after an update,
                        // 1 after a registration.
                        mixedUtilityHelper.showLoadingDialog()
                        ReportExporter(6, activity).requestRegisterConsumer(
                            registerObj,
                            SetUpRequestCallback(mixedUtilityHelper, activity, 1)
                        )
                    }
                }
            }
        }
    }
}
