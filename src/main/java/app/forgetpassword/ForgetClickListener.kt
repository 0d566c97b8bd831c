/*
 * Handles taps on the forgot-password screen, with the behaviour chosen by the action code. Action
 * 0 checks the typed mobile or email and sets fragment.registerStatus to MOBILE or EMAIL. It then
 * sends a change-password token request to ReportExporter, handing ForgetResponseHandler the
 * submitted value in a Ref.ObjectRef. ForgetResponseHandler later reads registerStatus and that
 * value to open the confirm screen, so both must be set before the request goes out. Action 1
 * opens registration, and any other code goes back.
 */
package app.forgetpassword

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.datastore.preferences.protobuf.DialogHelper
import com.google.gson.Gson
import com.milazo.parmismobile.Class.utility.LockoutCountdown
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerKeyDto
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ReportExporter
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentForgetPasswordNumberOrEmail
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegister
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterEmailOrMobile
import kotlin.jvm.internal.Ref
import digits.DigitConverter

class ForgetClickListener(val fragment: FragmentForgetPasswordNumberOrEmail, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // While locked, only the timer is reset and no request is sent.
                if (LockoutCountdown.isLocked()) {
                    fragment.resetTimer()
                } else {
                    val activity = fragment.requireActivity() as Activity

                    val inManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                    // When nothing has focus, a new View is used so the expression always yields a
                    // View to take a token from.
                    inManager.hideSoftInputFromWindow(
                        (activity.currentFocus ?: View(activity)).windowToken,
                        0
                    )
                    // All prefix and character checks below run on the output of
                    // DigitConverter.convertEn, not on the raw text.
                    var mobileOrEmail = DigitConverter.convertEn(fragment.mobileOrEmailEdit.text.toString())
                    // The button text is cleared and progress shown before validation, so every
                    // failing branch below calls hideProgress before returning.
                    fragment.submitButton.text = ""
                    fragment.progressBar.show(0)
                    // Empty input only hides the progress and shows no message.
                    if (mobileOrEmail != "") {
                        // Inside Iran a mobile number is accepted too; elsewhere only an email
                        if (fragment.isIranCountry()) {
                            if (mobileOrEmail.startsWith("9")) {
                                fragment.registerStatus = FragmentRegisterEmailOrMobile.RegisterStatus.MOBILE
                            } else if (mobileOrEmail.startsWith("09")) {
                                fragment.registerStatus = FragmentRegisterEmailOrMobile.RegisterStatus.MOBILE
                            } else if (mobileOrEmail.contains("@")) {
                                fragment.registerStatus = FragmentRegisterEmailOrMobile.RegisterStatus.EMAIL
                            } else if (mobileOrEmail.contains(".")) {
                                fragment.registerStatus = FragmentRegisterEmailOrMobile.RegisterStatus.EMAIL
                            } else if (mobileOrEmail.contains("com")) {
                                fragment.registerStatus = FragmentRegisterEmailOrMobile.RegisterStatus.EMAIL
                            } else {
                                // Input matching none of the patterns shows error_mobile and
                                // stops.
                                DialogHelper.showMessage(
                                    fragment.requireContext(),
                                    fragment.getString(R.string.parmis),
                                    fragment.getString(R.string.error_mobile)
                                )
                                fragment.hideProgress()
                                return
                            }
                        } else {
                            // Outside Iran, both "@" and "." are required; missing either one
                            // shows error_email and stops.
                            if (!mobileOrEmail.contains("@")) {
                                DialogHelper.showMessage(
                                    fragment.requireContext(),
                                    fragment.getString(R.string.parmis),
                                    fragment.getString(R.string.error_email)
                                )

                                fragment.hideProgress()
                                return
                            } else if (!mobileOrEmail.contains(".")) {
                                DialogHelper.showMessage(
                                    fragment.requireContext(),
                                    fragment.getString(R.string.parmis),
                                    fragment.getString(R.string.error_email)
                                )
                                fragment.hideProgress()
                                return
                            }
                            fragment.registerStatus = FragmentRegisterEmailOrMobile.RegisterStatus.EMAIL
                        }

                        // The leading 0 is dropped, so 09121234567 becomes 9121234567 and both
                        // mobile forms send the same value.
                        if (mobileOrEmail.startsWith("09")) {
                            mobileOrEmail =
                                DigitConverter.convertEn(mobileOrEmail.substring(1))
                        }

                        // Network is checked only after validation passes; without it, check_net
                        // is shown and no request is made.
                        if (!DigitConverter.isNetworkAvailable(fragment.requireContext())) {
                            DialogHelper.showMessage(
                                fragment.requireContext(),
                                fragment.getString(R.string.parmis),
                                fragment.getString(R.string.check_net)
                            )
                            fragment.hideProgress()
                        } else {
                            // The request body is the Gson JSON of a ConsumerKeyDto whose content
                            // is the normalized value.
                            val consumerKey = ConsumerKeyDto()
                            consumerKey.setContent(mobileOrEmail)
                            val jsonElement =
                                Gson().toJson(consumerKey)
                            ReportExporter(6, fragment.requireContext()).getChangePasswordToken(
                                jsonElement,
                                ForgetResponseHandler(fragment, Ref.ObjectRef<String>().apply {
                                    element = mobileOrEmail
                                })
                            )
                        }
                    } else {
                        fragment.hideProgress()
                    }
                }
            }


            // The cast throws if the host activity is not ActivityLoginRegister or the fragment is
            // detached. The back action below uses a safe call and does nothing when detached.
            1 -> { (fragment.activity as ActivityLoginRegister).showFragment(
                FragmentRegister()
            ) }

            else -> { fragment.activity?.onBackPressed() }
        }
    }


}
