/*
 * Handles the three buttons of FragmentLoginOrRegister by the action code it was built with. Code
 * 0 skips to NewMainActivity after optional event tracking and two preference writes. Code 1 shows
 * FragmentLogin, and any other code shows FragmentRegister, both in the hosting
 * ActivityLoginRegister.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login.FragmentLogin
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegister

class LoginOrRegisterClickListener(private val fragment: FragmentLoginOrRegister,
                                   private val action: Int
): View.OnClickListener {

    override fun onClick(v: View?) {
        when(action){
            0 -> {
                // Tracking is skipped when the fragment has no context, but the preference writes
                // and the activity start below still run.
                if (fragment.context != null) {
                    val sharedPreferences = fragment.requireContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                    val enableAdTrace = sharedPreferences.getBoolean("EnableAdTrace", true)
                    // stored events are comma separated; trailing empty entries are dropped
                    val events = ArrayList(listOf(*sharedPreferences.getString("AdTraceEvents", "")!!
                        .split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()))
                    // For example, a stored "x,y," gives [x, y]. EnableAdTrace counts as true when
                    // unset, and trackEvent runs once for each matching entry, so a repeated entry
                    // is tracked each time it appears.
                    if (enableAdTrace) {
                        for (event in events) {
                            if (event == "04dvau") {
                                TextSteps.trackEvent("04dvau", true)
                            }
                        }
                    }
                }
                // Goes through the preferences field set in onCreateView.
                val editor: SharedPreferences.Editor = fragment.preferences.edit()
                editor.putBoolean("first_time_version532", false)
                editor.apply()

                val editorLicense: SharedPreferences.Editor = fragment.preferences.edit()
                editorLicense.putBoolean("AcceptLicenseAgreement", true)
                editorLicense.apply()

                val intent = Intent(fragment.activity, NewMainActivity::class.java)
                // FLAG_ACTIVITY_CLEAR_TOP only closes activities above an existing NewMainActivity
                // in the task; this code does not finish the current activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                fragment.startActivity(intent)
            }
            // Both branches cast the host to ActivityLoginRegister, which throws if the fragment
            // is detached or sits in another activity.
            1 -> {
                (fragment.activity as ActivityLoginRegister ).showFragment(FragmentLogin())

            }
            else -> {
                (fragment.activity as ActivityLoginRegister ).showFragment(FragmentRegister())
            }

        }
    }
}
