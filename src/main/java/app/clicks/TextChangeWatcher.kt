package app.clicks

import android.text.Editable
import android.text.TextWatcher
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterEmailOrMobile

/**
 * Watches the registration input: field 0 is the mobile number, any other value the e-mail.
 * Each edit re-checks the submit button for that field.
 */
class TextChangeWatcher(val fragment: FragmentRegisterEmailOrMobile, val field: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.updateSubmitState(if (field == 0) fragment.mobileInput else fragment.emailInput)
    }
}
