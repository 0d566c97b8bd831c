/*
 * Builds the login screen. onCreate inflates activity_login and binds the fields, error labels and
 * buttons. It then creates a UserInfoGateway and a UserInfoModule over it, and gives each
 * clickable view a LoginClickListener with its own action code. AppHelper(4,
 * this).restoreLocaleSettings() runs on create, on every configuration change and on every resume,
 * and onResume also recolours the status bar. showFieldError switches one field to its error look
 * and shows the matching message.
 */
package com.milazo.parmismobile.firstSetUp.fragment.login

import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.milazo.parmismobile.Class.Components.newComponents.Button
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import app.color.AppHelper as UserInfoModule
import login.LoginClickListener
import app.notify.AppHelper
import theme.ThemeUtils

class LoginActivity : BaseActivity() {

    /**
     * Every lateinit field below is assigned in onCreate. Reading one earlier throws
     * UninitializedPropertyAccessException, so no listener may fire before onCreate has finished.
     */
    lateinit var userInfoGateway: UserInfoGateway
    lateinit var userInfoModule: UserInfoModule
    lateinit var pref: SharedPreferences
    lateinit var userName: EditText
    lateinit var password: EditText
    lateinit var emailError: TextView
    lateinit var passwordError: TextView
    lateinit var llCancel: LinearLayout
    lateinit var btnLogin: Button
    lateinit var btnForgetPass: com.milazo.parmismobile.Class.Components.newComponents.TextView

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppHelper(4, this).restoreLocaleSettings()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppHelper(4,this).restoreLocaleSettings()

        setContentView(R.layout.activity_login)

        userName = findViewById(R.id.login_mailORphone)
        password = findViewById(R.id.login_account_pass)
        emailError = findViewById(R.id.error_email)
        passwordError = findViewById(R.id.error_pass)
        llCancel = findViewById(R.id.llCancel)
        btnLogin = findViewById(R.id.btnLogin)
        btnForgetPass = findViewById(R.id.btnForgetPass)
        userInfoGateway = UserInfoGateway(this)
        // It is created after userInfoGateway because it takes the gateway as an argument.
        userInfoModule = UserInfoModule(29, userInfoGateway, this)
        llCancel.setOnClickListener(LoginClickListener(this, 0))

        pref = getSharedPreferences("parmisPreference", MODE_PRIVATE)
        btnLogin.setOnClickListener(LoginClickListener(this, 1))
        btnForgetPass.setOnClickListener(LoginClickListener(this, 2))
    }
    override fun onResume() {
        super.onResume()

        AppHelper(4,this).restoreLocaleSettings()

        val window = window

        // The status bar colour only takes effect when the translucent-status flag is cleared and
        // the window draws system bar backgrounds, so both flags are set before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        window.setStatusBarColor(ThemeUtils.statusBarColor(this))
    }

    /**
     * Passing 0 for the other three positions clears any left, top and bottom drawables, and an
     * icon of 0 clears the right one too. Nothing here restores the normal look, so the field
     * keeps the error state until other code resets it.
     */
    fun showFieldError(field: EditText , icon: Int, message: TextView, text: String){
        field.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0)
        field.setBackgroundDrawable(applicationContext.getDrawable(R.drawable.bg_et_lr_error))
        message.text = text
        message.visibility = View.VISIBLE
    }

    companion object{
        const val DEFAULT_VALUE:Int = 0
    }
}
