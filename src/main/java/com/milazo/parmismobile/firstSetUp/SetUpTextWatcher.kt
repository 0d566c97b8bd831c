/*
 * Reacts to edits on three sign-up screens by casting the held BaseActivity to the screen its mode
 * names, so a mode that does not match the activity throws ClassCastException. Mode 0 keeps the
 * phone prefix, mode 1 compares the passwords, and other modes watch the email field.
 */
package com.milazo.parmismobile.firstSetUp

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.milazo.parmismobile.activity.BaseActivity
import digits.DigitConverter

class SetUpTextWatcher(
    val activity: BaseActivity,
    val mode: Int
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        when (mode) {
            0 -> {}
            1 -> {}
            else -> {}
        }
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (mode) {
            0 -> {}

            1 -> {
                val singUpProfileActivity = activity as SingUpProfileActivity
                // Both inputs are converted before comparing, and the first password field is
                // activated only on an exact match: abc with abc activates it, but abc with ab
                // does not.
                val confirmationPass = DigitConverter.convert(singUpProfileActivity.enterPassAgainInput.text.toString())
                val pass = DigitConverter.convert(singUpProfileActivity.accountPassInput.text.toString())
                singUpProfileActivity.accountPassInput.isActivated = confirmationPass == pass
            }

            else -> {
                val userInfoActivityNew = activity as UserInfoActivityNew
                // A blank or whitespace-only email hides the tick, and any other text leaves its
                // visibility unchanged.
                if (userInfoActivityNew.txtEmail.text.toString().trim { it <= ' ' } != "") {
                } else {
                    userInfoActivityNew.mailTick.visibility = View.GONE
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable) {
        when (mode) {
            0 -> {
                val numberActivity = activity as SingUpNumberActivity
                // Keep the country code prefix in the phone field
                if (s.length < 3) {
                    numberActivity.loginMailOrPhone.setText("+98")
                    numberActivity.loginMailOrPhone.setSelection(
                        numberActivity.loginMailOrPhone.text!!.length
                    )
                }
            }

            1 -> {}
            else -> {}
        }
    }

    private fun handleTextRange(start: Int, count: Int, after: Int, s: CharSequence) {
    }

    private fun handleEditable(s: Editable) {
    }
}
