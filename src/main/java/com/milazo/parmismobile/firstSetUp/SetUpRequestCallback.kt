/*
 * Receives the outcome of a network request sent from the number sign-up screen, and always
 * dismisses the progress dialog first. On success, both branches pass the JSON reply to
 * SingUpNumberActivity.handleRegistrationResult and differ only in the message: mode 0 gives
 * success_changed, and any other mode gives success_save_user_info. On error, every mode shows the
 * received message in a dialog titled with the parmis string.
 */
package com.milazo.parmismobile.firstSetUp

import androidx.datastore.preferences.protobuf.DialogHelper
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.R
import org.json.JSONObject
import app.network.ResponseCallback

class SetUpRequestCallback(
    val progress: MixedUtilityHelper,
    val activity: SingUpNumberActivity,
    val mode: Int
) : ResponseCallback {

    override fun onSuccess(jsonObject: JSONObject) {
        when (mode) {
            0 -> {
                // The dialog is dismissed before the result is handled, so it closes even if
                // handling throws.
                progress.dismissDialog()
                SingUpNumberActivity.handleRegistrationResult(activity, jsonObject, activity.getString(R.string.success_changed))
            }

            else -> {
                progress.dismissDialog()
                SingUpNumberActivity.handleRegistrationResult(activity, jsonObject, activity.getString(R.string.success_save_user_info))
            }
        }
    }

    override fun onError(message: String) {
        when (mode) {
            0 -> {
                progress.dismissDialog()
                DialogHelper.showMessage(
                    activity,
                    activity.getString(R.string.parmis),
                    message
                )
            }

            else -> {
                progress.dismissDialog()
                DialogHelper.showMessage(
                    activity,
                    activity.getString(R.string.parmis),
                    message
                )
            }
        }
    }
}
