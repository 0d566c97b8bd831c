/*
 * Handles a click on one of the registration screen's controls, with the action chosen by kind: 0
 * opens the login fragment, 1 switches between mobile and email entry, and any other value
 * submits. A submit hides the keyboard, disables the submit button, reads and trims both inputs,
 * validates them and records the resulting status on the fragment. It then either restarts the
 * resend timer, shows a no-network message, or sends a register request through ReportExporter.
 */
package app.clicks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.datastore.preferences.protobuf.DialogHelper
import device.DeviceUtils
import digits.DigitConverter
import com.google.common.reflect.ThreeValueHolder
import com.milazo.parmismobile.Class.utility.LockoutCountdown
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ReportExporter
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login.FragmentLogin
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterEmailOrMobile
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterEmailOrMobile.RegisterStatus
import java.util.regex.Pattern

/**
 * Handles clicks for the registration screen: login, toggle status, and submit.
 *
 * @param fragment the registration fragment
 * @param kind     which button was clicked
 */
class RegisterClickListener2(
    val fragment: FragmentRegisterEmailOrMobile,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> (fragment.activity as ActivityLoginRegister).showFragment(FragmentLogin())
            1 -> {
                fragment.clearError()
                // Only MOBILE maps to EMAIL, so EMAIL and BOTH both become MOBILE.
                fragment.status =
                    if (fragment.status === RegisterStatus.MOBILE)
                        RegisterStatus.EMAIL
                    else
                        RegisterStatus.MOBILE
                fragment.refreshFields()
            }
            else -> {
                // Register (submit)
                val activity = fragment.requireActivity()
                val inputMethodManager =
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager
                // When no view holds focus, a new View is used so the call still has a view to
                // take a window token from.
                inputMethodManager.hideSoftInputFromWindow(
                    (activity.currentFocus ?: View(activity)).windowToken,
                    0
                )
                // The button is disabled before any validation runs.
                fragment.submitButton.setEnabled(false)

                // Both inputs go through DigitConverter.convertEn and trim, so input that is only
                // whitespace counts as empty.
                val mobile = DigitConverter.convertEn(
                    fragment.mobileInput.getText().toString()
                ).trim()
                val email = DigitConverter.convertEn(
                    fragment.emailInput.getText().toString()
                ).trim()

                // Validate: need at least one field
                if (mobile.isEmpty() && email.isEmpty()) {
                    // Reached only when both fields are blank; filling either one is enough to
                    // continue.
                    fragment.showError(fragment.getString(R.string.alert_mail_or_phone))
                    return
                }

                // Validate mobile if provided
                if (mobile.isNotEmpty()) {
                    // A mobile number is rejected outright unless isCurrentCountryIran returns
                    // true, and only then is its format checked.
                    if (!fragment.userInfoModule.isCurrentCountryIran()) {
                        fragment.showError(fragment.getString(R.string.error_mobile))
                        return
                    }
                    if (!app.color.AppHelper.isValidMobile(mobile)) {
                        fragment.showError(fragment.getString(R.string.error_mobile))
                        return
                    }
                }

                // Validate email if provided
                if (email.isNotEmpty()) {
                    val pattern = Pattern.compile(
                        "^[a-zA-Z0-9!#\$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#\$%&'*+/=?^_`{|}~-]+)*@" +
                                "(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+" +
                                "[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\$"
                    )
                    if (!pattern.matcher(email).matches()) {
                        fragment.showError(fragment.getString(R.string.error_email))
                        return
                    }
                }

                fragment.clearError()
                // Status follows the filled fields, e.g. mobile set and email blank gives MOBILE;
                // both set gives BOTH.
                fragment.status =
                    if (mobile.isNotEmpty() && email.isNotEmpty())
                        RegisterStatus.BOTH
                    else if (mobile.isNotEmpty())
                        RegisterStatus.MOBILE
                    else
                        RegisterStatus.EMAIL

                // When LockoutCountdown is locked, the method returns before the progress bar is
                // shown or any request is built.
                if (LockoutCountdown.isLocked()) {
                    fragment.restartResendTimer()
                    return
                }

                // The button text is cleared while the progress bar is shown.
                fragment.submitButton.setText("")
                fragment.progressBar.show(0)

                if (!fragment.isNetworkAvailable(fragment.requireContext())) {
                    DialogHelper.showMessage(
                        fragment.requireContext(),
                        fragment.getString(R.string.parmis),
                        fragment.getString(R.string.check_net)
                    )
                    // With no network, the message dialog is shown and then showSubmitting is
                    // called instead of sending a request.
                    fragment.showSubmitting()
                } else {
                    // The fragment's stored email and mobile are passed alongside the newly
                    // entered values; getSavedCountry() and the returned json are both unwrapped
                    // with !!, which throws if either is null.
                    val json = fragment.userInfoModule.buildRegisterJson(
                        fragment.email,
                        fragment.mobile,
                        email,
                        mobile,
                        fragment.phoneCountryCode,
                        fragment.getSavedCountry()!!.id,
                        "",
                        DeviceUtils.getDeviceId()
                    )
                    // The holder carries the fragment and the entered email and mobile along with
                    // the request.
                    ReportExporter(6, fragment.requireContext()).requestRegisterConsumer(
                        json!!,
                        ThreeValueHolder(fragment, 2, email, mobile)
                    )
                }
            }
        }
    }
}
