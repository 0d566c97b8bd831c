/*
 * Receives the reply to the change-password token request started by ForgetClickListener. On
 * IsSuccess it parses Result as the user id, starts the lockout and opens FragmentConfirm with
 * that id, the submitted value and the fragment's registerStatus. Email users also get a toast
 * about checking spam. Otherwise the server Message is toasted, and a transport error shows a
 * dialog. Both callbacks finish by hiding the progress.
 */
package app.forgetpassword

import androidx.datastore.preferences.protobuf.DialogHelper
import com.milazo.parmismobile.Class.utility.LockoutCountdown
import com.milazo.parmismobile.R
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentConfirm
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentForgetPasswordNumberOrEmail
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterEmailOrMobile
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import singleton.MessageUtils
import app.network.ResponseCallback

class ForgetResponseHandler(val fragment: FragmentForgetPasswordNumberOrEmail, val ref: Ref.ObjectRef<String>) : ResponseCallback {

    override fun onSuccess(json: JSONObject) {
        if (json.getBoolean("IsSuccess")) {
            // Result is read as a string and converted with toInt below, which throws if it is not
            // an integer.
            val userId = json.getString("Result")

            // throws if the fragment is no longer attached
            fragment.requireContext()
            // The lock starts only on a successful reply.
            LockoutCountdown.startLock()
            if (fragment.registerStatus == FragmentRegisterEmailOrMobile.RegisterStatus.EMAIL) {
                val msg = fragment.getString(R.string.check_email_spam_for_activation_code)
                MessageUtils.showToast(fragment.requireContext(), msg)
            }
            (fragment.activity as ActivityLoginRegister).showFragment(
                FragmentConfirm(userId.toInt(), ref.element, fragment.registerStatus)
            )
        } else {
            val message = json.getString("Message")
            // When detached, the toast is skipped but hideProgress still runs.
            fragment.context?.let { MessageUtils.showToast(it, message) }
        }
        fragment.hideProgress()
    }

    override fun onError(message: String) {
        // The dialog appears only while the fragment has a context.
        fragment.context?.let {
            DialogHelper.showMessage(
                fragment.requireContext(),
                fragment.getString(R.string.parmis),
                message
            )
        }

        fragment.hideProgress()
    }
}
