/*
 * Handles clicks on the registration-verification screen, where kind picks the action: 0 goes
 * back, 1 clears the PIN entry, and any other value requests a new activation code. Each instance
 * is bound to one fragment and one kind for its whole life.
 */
package app.clicks

import android.view.View
import androidx.activity.ComponentActivity
import com.google.gson.Gson
import com.milazo.parmismobile.Class.Components.newComponents.BorderPinEntryView
import app.listeners.ConnectionHelper
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto
import com.milazo.parmismobile.Reports.ReportExporter
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterVerify

class VerifyClickListener(
    val verifyFragment: FragmentRegisterVerify,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity: ComponentActivity? = verifyFragment.activity
                activity?.onBackPressed()
            }
            1 -> {
                val pinView: BorderPinEntryView = verifyFragment.pinView
                pinView.clear()
            }
            else -> {
                val fragment = verifyFragment
                // The resend timer restarts whether or not a connection exists, but only a
                // connected device sends the request.
                fragment.prepareResend()
                if (!ConnectionHelper.isConnected(fragment.requireContext())) {
                    fragment.restartResendTimer()
                } else {
                    fragment.restartResendTimer()
                    // The consumer ID goes as a Long inside a Gson-serialized DTO, and the reply
                    // goes to a MultiDelegate bound to this fragment with kind 0.
                    val consumerId = UserInfoGateway(fragment.context).getConsumerID()
                    val dto = ConsumerIdDto()
                    dto.setContent(consumerId.toLong())
                    val json = Gson().toJson(dto)
                    // The !! throws NullPointerException if the fragment has no context at this
                    // point.
                    val exporter = ReportExporter(6, fragment.context!!)
                    exporter.ResendActivationCodes(json!!, MultiDelegate(fragment, 0))
                }
            }
        }
    }
}
