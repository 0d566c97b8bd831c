/*
 * One click listener serves four unrelated actions, chosen by type, with target and argument cast
 * to the classes that action expects. Type 0 makes one calendar button selected and saves its
 * calendar, 1 closes a dialog and the login activity, 2 toggles password visibility on the
 * forgot-password screen, and any other type closes a dialog and opens the main activity. A target
 * or argument of the wrong class for the type throws ClassCastException when clicked.
 */
package setup.listeners

import android.app.Dialog
import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import app.notify.AppHelper
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.R
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentGetInformation1
import com.milazo.parmismobile.firstSetUp.fragment.login.LoginActivity
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget.FragmentForgetGetPassword
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login.FragmentLogin

class MultiActionClickListener(private val type: Int, private val target: Any, private val argument: Any) :
    View.OnClickListener {

    override fun onClick(v: View) {
        when(type) {
            0 -> {
                // Only the List itself is checked here, because element types are erased; a
                // non-Button element fails inside the loop below.
                val buttons = target as List<Button>
                val fragment = argument as FragmentGetInformation1

                for (button in buttons) {
                    button.isSelected = false
                }
                // Clearing every button first leaves the clicked view as the only selected one. An
                // id not matched below changes the selection only.
                v.isSelected = true

                when (v.id) {
                    R.id.btnMiladi -> {
                        fragment.localize.let {
                            AppHelper.setCalendarType(CalendarTypes.Gregorian)
                        }
                        fragment.saveCalendarId(20)
                    }
                    R.id.btnShamsi -> {
                        fragment.localize.let {
                            AppHelper.setCalendarType(CalendarTypes.Shamsi)
                        }
                        fragment.saveCalendarId(10)
                    }
                    R.id.btnGhamari -> {
                        fragment.localize.let {
                            AppHelper.setCalendarType(CalendarTypes.Hijri)
                        }
                        fragment.saveCalendarId(30)
                    }
                }
            }
            1 -> {
                val dialog = target as Dialog
                val context = argument as LoginActivity

                dialog.dismiss()
                context.finish()
            }
            2 -> {
                val fragment = target as FragmentForgetGetPassword
                val clickedItem = argument as PasswordTransformationMethod

                // Compares against the instance passed in: a match means the text is hidden now,
                // so both fields are shown and the eye icon changes.
                if (fragment.getPasswordField().transformationMethod == clickedItem) {
                    // Show password
                    fragment.getPasswordField().transformationMethod = null
                    fragment.passwordAgainEdit.transformationMethod = null
                    fragment.passwordLayout.setEndIconDrawable(R.drawable.icon_eye_close)
                } else {
                    // Hide password again
                    fragment.passwordAgainEdit.transformationMethod = clickedItem
                    fragment.getPasswordField().transformationMethod = clickedItem
                    fragment.passwordLayout.setEndIconDrawable(R.drawable.icons_eye_new)
                }
            }
            else -> {
                // As with type 1, the target must be a Dialog, but here the argument is the login
                // fragment, which starts the main activity and finishes its own activity.
                val dialog = target as Dialog
                val fragment = argument as FragmentLogin

                dialog.dismiss()
                fragment.startActivity(Intent(fragment.requireActivity(), NewMainActivity::class.java))
                fragment.activity?.finish()
            }
        }
    }
}
