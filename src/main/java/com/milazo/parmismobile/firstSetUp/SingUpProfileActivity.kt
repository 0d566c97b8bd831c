/*
 * First sign-up step, collecting a first name, a family name and a password entered twice, and
 * showing a license link. If "userData" is already saved, its names and password fill the fields,
 * so coming back to this screen shows the earlier entries. Clicks go to SetUpClickListener with 0
 * for cancel, 1 for the license text and 2 for the button. The repeat-password field reports to
 * SetUpTextWatcher with 1.
 */
package com.milazo.parmismobile.firstSetUp

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.text.Html
import android.text.method.PasswordTransformationMethod
import android.view.WindowManager
import android.widget.LinearLayout
import app.notify.AppHelper
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.milazo.parmismobile.Class.Components.newComponents.Button
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import theme.ThemeUtils

class SingUpProfileActivity : BaseActivity() {

    /**
     * This is the same preference file the number screen reads "userData" from.
     */
    val preferenceName = "parmisPreference"
    lateinit var nameInput: TextInputEditText
    lateinit var familyInput: TextInputEditText
    lateinit var accountPassInput: TextInputEditText
    lateinit var enterPassAgainInput: TextInputEditText
    lateinit var cancelLayout: LinearLayout
    lateinit var helpLinkText: com.milazo.parmismobile.Class.Components.newComponents.TextView
    lateinit var loginButton: Button
    lateinit var nameInputLayout: TextInputLayout

    lateinit var preferences: SharedPreferences

    companion object {
        const val CANCEL_ACTION = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppHelper(4, this).restoreLocaleSettings()
        setContentView(R.layout.activity_sing_up_profile)
        nameInput = findViewById(R.id.name)
        familyInput = findViewById(R.id.family)
        cancelLayout = findViewById(R.id.llCancel)
        helpLinkText = findViewById(R.id.helpLinkText)
        enterPassAgainInput = findViewById(R.id.enterPassAgain)
        accountPassInput = findViewById(R.id.account_pass)
        loginButton = findViewById(R.id.btnLogin)
        nameInputLayout = findViewById(R.id.input_name)
        val familyInputLayout = findViewById<TextInputLayout>(R.id.input_family)
        val nameErrTV = findViewById<TextView>(R.id.error_name)
        val rePassErrTV = findViewById<TextView>(R.id.error_pass_again)

        cancelLayout.setOnClickListener(SetUpClickListener(this, CANCEL_ACTION))

        UserInfoGateway(this);
        preferences = getSharedPreferences(preferenceName, MODE_PRIVATE)

        // Html.fromHtml renders the markup inside the license string, so the text shows formatted
        // rather than as raw tags.
        helpLinkText.text = Html.fromHtml(getString(R.string.license))
        helpLinkText.setOnClickListener(SetUpClickListener(this, 1))

        // With the "" default, a missing entry skips the prefill instead of failing the parse.
        val userData: String = preferences.getString("userData", "")!!
        if (userData != "") {
            val dto = Gson().fromJson(userData, ConsumerDataDto::class.java)

            nameInput.setText(dto.firstName.toString())
            familyInput.setText(dto.lastName)
            accountPassInput.setText(dto.password)
            // Both password fields receive the saved password, so a returning user's two entries
            // start out matching.
            enterPassAgainInput.setText(dto.password)
        }
        // Both password fields share one masking instance, so their contents display as dots.
        val passwordMethod = PasswordTransformationMethod()
        accountPassInput.transformationMethod = passwordMethod
        enterPassAgainInput.transformationMethod = passwordMethod

        // These listeners are attached after the prefill above, so setting the saved text does not
        // trigger the watcher.
        loginButton.setOnClickListener(SetUpClickListener(this, 2))
        enterPassAgainInput.addTextChangedListener(SetUpTextWatcher(this, 1))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Locale settings are restored again after a configuration change.
        AppHelper(4, this).restoreLocaleSettings()
    }

    @SuppressLint("ObsoleteSdkInt")
    override fun onResume() {
        super.onResume()
        AppHelper(4, this).restoreLocaleSettings()
        val window = window
        // Clearing the translucent flag and enabling system-bar backgrounds lets the theme's
        // status bar color apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ThemeUtils.getStatusBarColor(this)
    }
}
