package com.milazo.parmismobile.firstSetUp

import android.view.View
import com.milazo.parmismobile.Class.Dialog.DialogDeleteAccount

/**
 * The profile screen's clicks. Mode 0 is "forgot password", mode 1 the back button, mode 2 the
 * confirmed "delete account" (the deletion dialog asks for the code sent to the stored mobile or
 * email), and mode 3 the referral check box, which shows the referral code box or hides and
 * empties it.
 */
class EmptyActionListener(val activity: UserInfoActivityNew, val mode: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> activity.forgetPassClicked(view)
            1 -> activity.cancel(view)
            2 -> {
                val mail = activity.txtEmail.text.toString().trim()
                val phone = activity.edtPhone.text.toString().trim()
                DialogDeleteAccount(activity, mail != "", phone != "", phone, mail).show()
            }
            else -> {
                if (activity.checkBox.isChecked) {
                    activity.linearlReagent.visibility = View.VISIBLE
                    activity.linearlReagent.animate().alpha(1.0f)
                } else {
                    activity.linearlReagent.visibility = View.GONE
                    activity.linearlReagent.animate().alpha(0.0f)
                    // A hidden referral code is not sent with the registration.
                    activity.edtReagentCode.setText("")
                }
            }
        }
    }
}
