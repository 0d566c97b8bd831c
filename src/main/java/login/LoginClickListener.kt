/*
 * A click listener whose behaviour is fixed by the action code passed at construction. Code 1
 * validates the login form: it reads and trims both fields, clears any earlier error styling,
 * checks the username as a mobile number or email and the password as non-empty, and shows only
 * the first failure. When every check passes, it builds a login JSON through the activity's
 * userInfoModule and sends it with ReportExporter. Code 0 closes the activity, and any other code
 * opens ForgetPasswordActivity.
 */
package login

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.dispatch2.CallbackHandler
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ReportExporter
import com.milazo.parmismobile.firstSetUp.ForgetPasswordActivity
import com.milazo.parmismobile.firstSetUp.fragment.login.LoginActivity
import device.DeviceUtils
import digits.DigitConverter

/**
 * The action never changes for an instance, so each button needs its own listener built with its
 * own code.
 */
class LoginClickListener (val loginActivity: LoginActivity, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            ACTION_LOGIN -> {
                // The text goes through DigitConverter.convertEn and is then trimmed, and that
                // trimmed text is what gets validated and sent. No hashing happens in this method
                // despite the variable name.
                var mPAssHashed = DigitConverter.convertEn(loginActivity.password.text.toString())
                mPAssHashed = mPAssHashed.trim()

                var mUserNameStr = DigitConverter.convertEn(loginActivity.userName.text.toString())
                mUserNameStr = mUserNameStr.trim()

                // Any failing check sets this flag, and it alone decides whether the request goes
                // out.
                var showErrorInToolbar = false
                // Reset errors.
                loginActivity.userName.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_key_n,
                    0
                )
                loginActivity.userName.setBackgroundDrawable(
                    loginActivity.applicationContext.getDrawable(R.drawable.edittext_border)
                )
                // The username and password decorations are reset on every click, so an error left
                // from a previous attempt disappears once the field becomes valid.
                loginActivity.emailError.visibility = View.GONE
                loginActivity.password.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_key_n,
                    0
                )
                loginActivity.password.setBackgroundDrawable(
                    loginActivity.applicationContext.getDrawable(R.drawable.edittext_border)
                )
                loginActivity.passwordError.visibility = View.GONE
                // The checks form one else-if chain, so at most one error appears per click. The
                // password is checked only after the username passes, so an empty username and an
                // empty password together show only the username error.
                if (mUserNameStr.isEmpty()) {
                    loginActivity.showFieldError(
                        loginActivity.userName,
                        R.drawable.ic_person_e,
                        loginActivity.emailError,
                        loginActivity.getString(
                            R.string.mobile_or_email_isempty
                        )
                    )
                    showErrorInToolbar = true
                } else if (!(mUserNameStr.startsWith("9") || mUserNameStr.startsWith("09")) && !(mUserNameStr.contains(
                        "@"
                    ) && mUserNameStr.contains("."))
                ) {
                    // Reached when the text starts with neither "9" nor "09" and lacks "@" or
                    // "."; "812345" and "a@b" fail here, "a@b.ir" passes.
                    loginActivity.showFieldError(
                        loginActivity.userName,
                        R.drawable.ic_person_e,
                        loginActivity.emailError,
                        loginActivity.getString(
                            R.string.error_mobile_or_email
                        )
                    )
                    showErrorInToolbar = true
                } else if (mUserNameStr.startsWith("9") && mUserNameStr.length < 10 || mUserNameStr.startsWith(
                        "09"
                    ) && mUserNameStr.length < 10
                ) {
                    // A "9" or "09" prefix needs at least 10 characters: "912345678" (9
                    // characters) fails here, while "9123456789" and "0912345678" both pass.
                    loginActivity.showFieldError(
                        loginActivity.userName,
                        R.drawable.ic_person_e,
                        loginActivity.emailError,
                        loginActivity.getString(
                            R.string.error_mobile
                        )
                    )
                    showErrorInToolbar = true
                }
                // Check that a password was entered.
                else if (mPAssHashed.isEmpty()) {
                    loginActivity.showFieldError(
                        loginActivity.password, R.drawable.ic_key_e,
                        loginActivity.passwordError, loginActivity.getString(
                            R.string.error_pass_empty
                        )
                    )
                    showErrorInToolbar = true
                }
                // All fields valid: send the login request
                if (!showErrorInToolbar) {
                    // The JSON combines the trimmed username, the trimmed password and
                    // DeviceUtils.deviceId().
                    val str: String = loginActivity.userInfoModule.buildLoginJson(
                        mUserNameStr,
                        mPAssHashed,
                        DeviceUtils.deviceId()
                    )

                    Toast.makeText(loginActivity, mUserNameStr, Toast.LENGTH_SHORT).show()
                    // A new exporter is created on each valid click, and the reply is delivered to
                    // a CallbackHandler bound to the activity.
                    val m = ReportExporter(6, loginActivity)
                    m.requestLogin(str, CallbackHandler(loginActivity, 7))
                }
            }
            // Only 0 closes the activity, and every value other than 0 and 1 falls to the
            // forgotten-password screen.
            ACTION_CLOSE -> loginActivity.finish()
            else -> loginActivity.startActivity(
                Intent(
                    loginActivity,
                    ForgetPasswordActivity::class.java
                )
            )
        }
    }

    /**
     * These constants are private, so code outside this class must pass the raw integers 1 and 0.
     */
    companion object {
        private const val ACTION_LOGIN = 1
        private const val ACTION_CLOSE = 0
    }
}
