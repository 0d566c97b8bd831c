/*
 * Handles taps on the login screen, with the behaviour chosen by the action code. Action 0 hides
 * the keyboard and marks the login in progress. Once the network check passes, it stores the
 * trimmed, converted credentials on the fragment and validates both. It then sends a login JSON
 * with the device id through ReportExporter, with MultiRoleDelegate code 23 receiving the reply.
 * Action 1 opens forgot-password with the typed username, and any other code opens registration.
 */
package app.login

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.datastore.preferences.protobuf.DialogHelper
import com.milazo.parmismobile.Accounts.MultiRoleDelegate
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ReportExporter
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentForgetPasswordNumberOrEmail
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login.FragmentLogin
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegister
import device.DeviceUtils
import digits.DigitConverter

class LoginClickListener(val fragment: FragmentLogin,val action : Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(action){
            0 ->{
                val inputManager = fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputManager.hideSoftInputFromWindow(
                    (fragment.requireActivity().currentFocus
                        ?: View(fragment.requireActivity())).windowToken, 0
                )
                // The flag is set before the network check, so it is set even when the no-network
                // dialog is shown.
                fragment.loginInProgress = true
                if (!fragment.isNetworkAvailable(fragment.requireContext())) {
                    DialogHelper.showMessage(fragment.requireContext(), fragment.getString(R.string.parmis), fragment.getString(R.string.check_net))
                }else {

                    fragment.btnLogin.text = ""
                    fragment.btnProgress.show(0)
                    // The values are stored on the fragment, and the !! on the validation lines
                    // rely on these assignments.
                    fragment.lastPassword = DigitConverter.convertEn(fragment.password.text.toString().trim())
                    fragment.lastUserName = DigitConverter.convertEn(fragment.userName.text.toString().trim())

                    // Earlier field errors are cleared first so only the current validation result
                    // is shown.
                    fragment.hideError(fragment.userName,fragment.errorUsr,fragment.lnlErrorUsr)
                    fragment.hideError(fragment.password,fragment.errorPass,fragment.lnlErrorPass)

                    // both checks run so each field can show its own error
                    val userNameError = fragment.validateUserName(fragment.lastUserName!!)
                    val passwordError = fragment.validatePassword(fragment.lastPassword!!)
                    // The request is sent only when both validators return false; otherwise the
                    // login button is reset.
                    if (!userNameError && !passwordError) {
                        val json = fragment.userInfoModule.buildLoginJson(fragment.lastUserName, fragment.lastPassword, DeviceUtils.deviceId())
                        ReportExporter(6,fragment.requireContext()).requestLogin(json, MultiRoleDelegate(fragment,23))
                    } else {
                        fragment.resetLoginButton()
                    }
                }
            }
            1 ->{
                // Unlike action 0, the username is not trimmed, so " ali " reaches the
                // forgot-password screen with its spaces.
                val username = DigitConverter.convertEn(fragment.userName.text.toString())
                (fragment.activity as ActivityLoginRegister).showFragment(FragmentForgetPasswordNumberOrEmail(username))
            }
            else -> (fragment.activity as ActivityLoginRegister).showFragment(FragmentRegister())
        }
    }
}
