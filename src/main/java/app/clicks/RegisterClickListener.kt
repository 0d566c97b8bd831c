/*
 * Handles clicks on the registration screen's buttons: mode 0 runs the register button's checks
 * and, when they pass, moves to the next registration step, while any other mode switches the host
 * activity to the login fragment. The register path hides the keyboard, swaps the button text for
 * a progress indicator, checks connectivity, runs the field validators and then collects the
 * converted inputs. resetRegisterButton is called on every outcome of that path.
 */
package app.clicks

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.datastore.preferences.protobuf.DialogHelper
import com.milazo.parmismobile.R
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login.FragmentLogin
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegister
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterEmailOrMobile
import digits.DigitConverter

class RegisterClickListener(val fragment: FragmentRegister,val mode:Int):View.OnClickListener {
    override fun onClick(view: View) {

        when(mode)
        {
            0-> {
                // The focused view's window token is used to hide the soft keyboard. With nothing
                // focused, a new View built on the activity is used instead.
                val view = fragment.requireActivity().getCurrentFocus()
                val imm: InputMethodManager = fragment.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow((view ?: View(fragment.requireActivity())).getWindowToken(), 0)
                fragment.btnRegister.text = ""
                fragment.btnProgress.show(0)
                if (!DigitConverter.isOnline(fragment.requireContext())) {
                    DialogHelper.showMessage(
                        fragment.requireContext(), fragment.getString(R.string.parmis),
                        fragment.getString(R.string.check_net)
                    )
                    fragment.resetRegisterButton()

                } else {
                    // All four validators are called every time, even after one has set cancel. A
                    // true result from any of them stops the step.
                    var cancel = false

                    val _validCheckName: Boolean =
                        fragment.validateName()
                    if (_validCheckName) {
                        cancel = true
                    }
                    val _validCheckFamily: Boolean = fragment.validateFamily()
                    if (_validCheckFamily) {
                        cancel = true
                    }
                    val _validCheckPass: Boolean = fragment.validatePass()
                    if (_validCheckPass) {
                        cancel = true
                    }
                    val _validCheckAgainPass: Boolean = fragment.validateAgainPass()
                    if (_validCheckAgainPass) {
                        cancel = true
                    }

                    if (cancel) {
                        // A rejected form sets isLoading to true before the button is reset.
                        fragment.isLoading = true
                        fragment.resetRegisterButton()

                    } else {
                        fragment.resetRegisterButton()
                        // fragment.activity must be an ActivityLoginRegister; the cast throws for
                        // any other host or a detached fragment.
                        val loginRegister = fragment.activity as ActivityLoginRegister
                        // Name, family and password go through DigitConverter.convertEn before
                        // being passed, with defaultCountryCode, to FragmentRegisterEmailOrMobile.
                        val name = DigitConverter.convertEn(fragment.name.text.toString())
                        val family = DigitConverter.convertEn(fragment.family.text.toString())
                        val pass = DigitConverter.convertEn(fragment.pass.text.toString())
                        val countryCode = fragment.defaultCountryCode
                        fragment.countryInfo[0].toInt()
                        loginRegister.showFragment(
                            FragmentRegisterEmailOrMobile(
                                name,
                                family,
                                pass,
                                countryCode
                            )
                        )

                    }
                }
            }
            else -> (fragment.activity as ActivityLoginRegister).showFragment(FragmentLogin())

        }
    }
}
