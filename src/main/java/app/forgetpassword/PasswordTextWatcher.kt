package app.forgetpassword

import android.text.Editable
import android.text.TextWatcher
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentForgetGetPassword

/**
 * Watches the new-password fields: field 0 checks the password, any other value the repeated
 * password, so each field shows or clears its own error as it is typed.
 */
class PasswordTextWatcher(val fragment: FragmentForgetGetPassword, val field: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (field == 0) fragment.isPasswordInvalid() else fragment.isPasswordAgainInvalid()
    }
}
