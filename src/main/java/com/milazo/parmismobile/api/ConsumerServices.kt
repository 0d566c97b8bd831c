/*
 * Groups the consumer account calls: login, registration and activation codes, profile read and
 * update, password changes and account deletion. Every method builds a new ServiceClient and posts
 * the caller's params string to its own fixed endpoint, with the result going to the supplied
 * JsonListener. Nothing is validated or stored here, so the payload format is entirely up to the
 * caller.
 */
package com.milazo.parmismobile.api

import android.content.Context

import com.milazo.parmismobile.api.utils.JsonListener
import com.milazo.parmismobile.api.utils.ServiceClient

class ConsumerServices(val context: Context) {

    fun getConsumer(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Consumer/ConsumerService.svc/GetConsumerData", params, listener)
    }

    /**
     * The remote operation name differs from this method's name, so trace the server side by the
     * endpoint, not by the Kotlin name.
     */
    fun appNewPassword(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Consumer/ConsumerService.svc/GetAppNewPassword", params, listener)
    }

    /**
     * This method, changePasswordWithToken and changePassword share one signature and differ only
     * in endpoint, so calling the wrong one sends the payload to a different operation with no
     * compile-time error.
     */
    fun changePasswordToken(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Consumer/ConsumerService.svc/GetChangePasswordToken", params, listener)
    }

    fun register(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Consumer/ConsumerService.svc/RegisterConsumer", params, listener)
    }

    fun update(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Consumer/ConsumerService.svc/UpdateConsumer", params, listener)
    }

    fun deleteAccount(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Consumer/ConsumerService.svc/DeleteAccount", params, listener)
    }

    fun changePasswordWithToken(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Consumer/ConsumerService.svc/ChangePasswordWithtoken", params, listener)
    }

    fun changePassword(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Consumer/ConsumerService.svc/ChangePassword", params, listener)
    }

    fun checkActivationCode(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Consumer/ConsumerService.svc/CheckActivationCode", params, listener)
    }

    /**
     * The endpoint uses a plural operation name, unlike this method.
     */
    fun resendActivationCode(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Consumer/ConsumerService.svc/ResendActivationCodes", params, listener)
    }

    fun login(params: String, listener: JsonListener) {
        ServiceClient().jsonSecureRequest(context,
            "POST", "https://mobile-service.example/Services/Consumer/ConsumerService.svc/Login", params, listener)
    }
}
