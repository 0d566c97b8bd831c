/*
 * Hosts the information-gathering flow in a single frame, and applies the saved locale and the
 * status bar colour on creation and the locale again on each configuration change. FragmentLan2 is
 * shown only on a fresh start, because after recreation the fragment manager restores the current
 * fragment and back stack itself. showFragment replaces the frame's content and puts every
 * transaction on the back stack. Back presses therefore step through earlier fragments until
 * FragmentLan2 is current, and then the activity finishes.
 */
package com.milazo.parmismobile.firstSetUp.fragment.information

import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.notify.AppHelper
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import theme.ThemeUtils

class ActivityGetInfo : BaseActivity() {
    /**
     * The first fragment; onBackPressed finishes from it (by its class, as a restored activity
     * holds a restored copy).
     */
    val languageFragment = FragmentLan2()
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppHelper(4,this).restoreLocaleSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper(4,this).restoreLocaleSettings()
        setContentView(R.layout.activity_get_info)
        // setStatusBarColor only takes effect with translucent status cleared and system bar
        // backgrounds enabled.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.setStatusBarColor(ThemeUtils.getStatusBarColor(this))
        if (savedInstanceState == null)
            showFragment(languageFragment)
    }

    fun showFragment(currentFragment: Fragment){
        val supportFragmentManager = supportFragmentManager
        val transaction: FragmentTransaction = supportFragmentManager
            .beginTransaction()

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        transaction.addToBackStack(null)

        transaction.replace(R.id.frame_layout, currentFragment)
        transaction.commit()

    }

    override fun onBackPressed() {
        // The first fragment is on the back stack too, so leave instead of showing an empty frame
        val currentFrag = supportFragmentManager.findFragmentById(R.id.frame_layout)
        if (currentFrag is FragmentLan2)
            finish()
        else
            super.onBackPressed()
    }
}
