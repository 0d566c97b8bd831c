package app.clicks

import android.text.Editable
import android.text.TextWatcher
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegister

/**
 * Watches one sign-up profile field (field 0 name, 1 family, 2 password, 3 repeated password):
 * each edit brings the register button in line with the fields' text.
 */
class FieldTextWatcher(val fragment: FragmentRegister, val field: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.updateRegisterButton()
    }
}
