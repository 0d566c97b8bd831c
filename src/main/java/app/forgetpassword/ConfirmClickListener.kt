/*
 * Handles taps on the confirm screen, with the behaviour chosen by the action code given at
 * construction. Actions 0 and 1 clear the PIN entry, and action 2 also goes back. Any other code
 * resets the timer and, when LockoutCountdown allows a resend, asks for a new change-password
 * token for fragment.mobile, with MultiRoleDelegate code 21 receiving the reply.
 */
package app.forgetpassword

import android.view.View
import com.google.gson.Gson
import com.milazo.parmismobile.Accounts.MultiRoleDelegate
import com.milazo.parmismobile.Class.utility.LockoutCountdown
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerKeyDto
import com.milazo.parmismobile.Reports.ReportExporter
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentConfirm

class ConfirmClickListener(val fragment: FragmentConfirm, val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> { fragment.pinEntryView.clear() }

            1 -> { fragment.pinEntryView.clear() }


            2 -> { fragment.pinEntryView.clear()
                fragment.requireActivity().onBackPressed()
            }

            else -> {
                // throws if the fragment is no longer attached
                fragment.requireContext()
                // resetTimer runs in both branches, but only the resend branch sends a request.
                if (!LockoutCountdown.canResend()) {
                    fragment.resetTimer()
                } else {
                    fragment.resetTimer()
                    val consumerKey = ConsumerKeyDto()
                    consumerKey.setContent(fragment.mobile)
                    val jsonElement = Gson().toJson(consumerKey)
                    // The typed PIN count is zeroed before the new token is requested.
                    fragment.pinLength = 0
                    val report = ReportExporter(6, fragment.requireContext())
                    report.getChangePasswordToken(jsonElement ,MultiRoleDelegate(fragment,21))
                }
            }
        }

    }
}
