/*
 * Hosts the login and register flow in one container. onCreate inflates activity_login_register,
 * registers a BackPressCallback and shows FragmentLoginOrRegister. showFragment then swaps each
 * later fragment into frame_layout. The locale restore and status bar setup follow the same steps
 * as the login screen.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister

import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.BackPressCallback
import androidx.fragment.app.Fragment
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import app.notify.AppHelper
import theme.ThemeUtils

class ActivityLoginRegister : BaseActivity() {

    val loginOrRegisterFragment = FragmentLoginOrRegister()
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppHelper(4, this).restoreLocaleSettings()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppHelper(4,this).restoreLocaleSettings()

        setContentView(R.layout.activity_login_register)

        onBackPressedDispatcher.addCallback(this, BackPressCallback(this, 7))

        // After a recreation the fragment manager restores the shown fragment by itself, so the
        // first fragment is only added on a fresh start.
        if (savedInstanceState == null) {
            showFragment(loginOrRegisterFragment)
        }
    }

    override fun onResume() {
        super.onResume()

        AppHelper(4,this).restoreLocaleSettings()

        val window=window

        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.statusBarColor=ThemeUtils.getStatusBarColor(this)
    }

    fun showFragment(f: Fragment) {

        val ft = supportFragmentManager.beginTransaction()
        // Each replacement is pushed on the back stack, so popping the stack returns to the
        // fragment shown before it.
        ft.addToBackStack(null)
        ft.replace(R.id.frame_layout, f)
        ft.commit()

    }
}
