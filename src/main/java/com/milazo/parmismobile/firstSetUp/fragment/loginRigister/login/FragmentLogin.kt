/*
 * Drives a login screen: it reads a user name and password, keeps the login button enabled only
 * while both fields are non-empty, and validates each field, showing or clearing an inline error.
 * Views are looked up in initViews from the layout given by getLayoutResId, then onCreateView
 * attaches LoginClickListener and LoginTextWatcher objects that hold this fragment and call back
 * into its public methods. Validation rules depend on isIranCountry, which reads a JSON country
 * object from the "parmisPreference" shared preferences. showError and hideError are the shared
 * display path for both fields, and resetLoginButton restores the button after a login attempt.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.login

import app.notify.AppHelper
import app.login.LoginClickListener
import app.login.LoginTextWatcher
import app.color.AppHelper as UserInfoModule

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.milazo.parmismobile.Class.Components.newComponents.EditText
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.R
import com.milazo.parmismobile.base.BaseFragment
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar

class FragmentLogin : BaseFragment() {
    lateinit var pref: SharedPreferences
    lateinit var userName: EditText
    lateinit var password: EditText
    lateinit var lnlErrorPass: LinearLayout
    lateinit var lnlErrorUsr: LinearLayout
    var loginInProgress = false
    lateinit var errorPass: TextView
    lateinit var errorUsr: TextView
    lateinit var loginMailLayout: TextInputLayout
    lateinit var loginPassLayout: TextInputLayout
    lateinit var userInfoGateway: UserInfoGateway
    lateinit var userInfoModule: UserInfoModule
    lateinit var btnLogin: Button
    lateinit var btnProgress: DilatingDotsProgressBar
    var lastUserName: String? = null
    var lastPassword: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // The !! throws if the fragment has no activity at this point, so this must only run while
        // attached.
        pref = activity?.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)!!
        // The three clickable views share one listener class, told apart by the integer passed
        // alongside this fragment.
        btnLogin.setOnClickListener(LoginClickListener(this, 0))
        root.findViewById<TextView>(R.id.btnForgetPass)
            .setOnClickListener(LoginClickListener(this, 1))
        root.findViewById<Button>(R.id.tv_register)
            .setOnClickListener(LoginClickListener(this, 2))
        if (activity != null) {
            val activity = activity as Activity
            val helper = AppHelper(4, activity)
            helper.restoreLocaleSettings()
            val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // SHOW_FORCED makes the soft keyboard open as soon as the screen is created, without
            // waiting for a field tap.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }


        val passwordTransformationMethod = PasswordTransformationMethod()
        password.transformationMethod = passwordTransformationMethod
        // This sets the initial enabled state before the watchers are added, so the button
        // reflects any text already present.
        updateLoginButtonState()
        userName.addTextChangedListener(LoginTextWatcher(this, 0))
        password.addTextChangedListener(LoginTextWatcher(this, 1))
        return root
    }
    override fun onResume() {
        super.onResume()
        // The button state is recomputed on every resume because field contents may have changed
        // while the fragment was paused.
        updateLoginButtonState()
    }
    override fun getLayoutResId(): Int {
        return R.layout.activity_login_new
    }

    override fun initViews() {
        userName = root.findViewById(R.id.login_mailORphone)
        password = root.findViewById(R.id.login_account_pass)
        errorPass = root.findViewById(R.id.error_pass)
        lnlErrorPass = root.findViewById(R.id.lnl_error_pass)
        errorUsr = root.findViewById(R.id.error_User)
        lnlErrorUsr = root.findViewById(R.id.lnl_error_Usr)
        userInfoGateway = UserInfoGateway(context)
        userInfoModule = UserInfoModule(29, userInfoGateway, context)
        btnLogin = root.findViewById(R.id.btnLogin)
        btnProgress = root.findViewById(R.id.btn_progress)
        loginMailLayout = root.findViewById(R.id.loginMailLayout)
        loginPassLayout = root.findViewById(R.id.loginPassLayout)
        val loginUserTitle = root.findViewById<TextView>(R.id.login_user_title)
        // The label and hint depend on country: Iranian users may enter an email or a phone
        // number, and all others may enter only an email.
        val title = if (isIranCountry()) {
            getString(R.string.mail_or_phone)
        } else {
            getString(R.string.email)
        }
        val hint = if (isIranCountry()) {
            getString(R.string.mail_or_phone_without_leading_zero)
        } else {
            getString(R.string.email)
        }
        loginUserTitle.text = title
        userName.hint = hint
        val imgArrow = root.findViewById<ImageView>(R.id.image_header_right)
        // Any locale other than "en" mirrors the header arrow, so it points the other way.
        if (AppHelper.localeCode != "en") {
            imgArrow.rotationY = 180.0f
        }
    }

    /**
     * The button is enabled only when both fields are non-empty, and isEnabled is written only
     * when it actually changes.
     */
    fun updateLoginButtonState() {
        if (userName.text.toString().isNotEmpty() && password.text.toString().isNotEmpty()) {
            if (!btnLogin.isEnabled) {
                btnLogin.isEnabled = true
            }
        } else {
            if (btnLogin.isEnabled) {
                btnLogin.isEnabled = false
            }
        }
    }



    /**
     * This returns true when there is an error, so false means valid. For example, "abc" fails the
     * six-character minimum and shows error_pass_len.
     */
    fun validatePassword(input: String): Boolean {
        if (input.isEmpty()) {
            val errorMessage = getString(R.string.error_pass_empty)
            showError(password, errorPass, errorMessage, lnlErrorPass, loginPassLayout)
            return true
        } else if (input.length < 6) {
            val errorMessage = getString(R.string.error_pass_len)
            showError(password, errorPass, errorMessage, lnlErrorPass, loginPassLayout)
            return true
        } else {
            hideError(password, errorPass, lnlErrorPass)
            return false
        }
    }

    fun validateUserName(input: String): Boolean {
        if (input.isEmpty()) {
            val errorMessage = getString(R.string.mobile_or_email_isempty)
            showError(userName, errorUsr, errorMessage, lnlErrorUsr, loginMailLayout)
            return true
        } else {
                // The email check only requires that both "@" and "." appear somewhere in the
                // input, in any order.
                if (!isIranCountry()) {
                    // Check for email format
                    if (input.contains("@") && input.contains(".")) {
                        // No errors for email format
                        hideError(userName, errorUsr, lnlErrorUsr)
                        return false
                    } else {
                        // Show error for invalid email format
                        val errorMessage = getString(R.string.error_email)
                        showError(userName, errorUsr, errorMessage, lnlErrorUsr, loginMailLayout)
                        return true
                    }
                } else {
                    // Check for mobile format for Iranian users
                    if (input.startsWith("9") || input.startsWith("09")) {
                        // Check that the mobile number is valid
                        if (!UserInfoModule.isValidMobile(input)) {
                            val errorMessage = getString(R.string.error_mobile)
                            showError(userName, errorUsr, errorMessage, lnlErrorUsr, loginMailLayout)
                            return true
                        } else {
                            // No errors for mobile number format
                            hideError(userName, errorUsr, lnlErrorUsr)
                            return false
                        }
                    } else if (!input.contains("@") || !input.contains(".")) {
                        // Invalid input (neither email nor mobile)
                        val errorMessage = getString(R.string.error_mobile_or_email)
                        showError(userName, errorUsr, errorMessage, lnlErrorUsr, loginMailLayout)
                        return true
                    } else {
                        // No errors for email format
                        hideError(userName, errorUsr, lnlErrorUsr)
                        return false
                    }
                }
            }
    }
    /**
     * This returns false when there is no active network, and otherwise reports whether that
     * network is connected.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }
    /**
     * The default is true, so a missing preference, an empty string or a JSON parse failure all
     * treat the user as Iranian.
     */
    fun isIranCountry(): Boolean{
        var result: Boolean = true
        val pref = activity?.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        val countryString = pref?.getString("country_object", null)
        try {
            if (countryString != null && countryString.isNotEmpty()) {
                val country = Gson().fromJson(countryString, Country::class.java)
                // For example, iso3 "IRN" gives true, while "DEU" or a null iso3 gives false.
                result = country?.iso3?.equals("IRN") == true
            }} catch (ex: Exception) {
            result = true
        }
        return result
    }
    // Reports the event to AdTrace when it is one of the configured events
    fun trackAdTraceEvent(event: String) {

     // Nothing is tracked when the fragment is detached, because requireContext below would throw.
     if (context != null) {
         val prefs = requireContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
         val enableAdTrace = prefs.getBoolean("EnableAdTrace", true)
         val adTraceEvents = prefs.getString("AdTraceEvents", "")!!
         // dropLastWhile removes trailing empty entries, so "login,signup," becomes
         // ["login","signup"].
         val adTraceEventList = adTraceEvents.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
         // The EnableAdTrace flag defaults to true, so tracking runs unless it is explicitly
         // turned off.
         if (enableAdTrace) {
             // The loop does not stop at the first match, so an event listed twice in the
             // preference is tracked twice.
             for (adTraceEvent in adTraceEventList) {
                 if (adTraceEvent == event) {
                     androidx.privacysandbox.ads.adservices.java.internal.TextSteps.trackEvent(event, true)
                 }
             }
         }
     }
    }
    /**
     * This marks the field as invalid by setting an error border and isSelected, showing the
     * message and its container, and tinting both icons.
     */
    fun showError(editText: EditText, textView: TextView, errorMessage: String, errorLayout: LinearLayout, textInputLayout: TextInputLayout) {
        editText.setBackgroundDrawable(requireContext().getDrawable(R.drawable.edittext_border1_e))
        editText.isSelected = true
        textView.visibility = View.VISIBLE
        errorLayout.visibility = View.VISIBLE
        textView.text = errorMessage
        // Icons that are null are skipped by the safe calls. The tinted drawable is then
        // reassigned to the layout so the new color filter is applied.
        val startIconDrawable: Drawable? = textInputLayout.startIconDrawable
        startIconDrawable?.setColorFilter(
            context?.getColor(R.color.h3_text_color)!!, PorterDuff.Mode.SRC_IN
        )
        textInputLayout.startIconDrawable = startIconDrawable
        val endIconDrawable: Drawable? = textInputLayout.endIconDrawable
        endIconDrawable?.setColorFilter(
            context?.getColor(R.color.h3_text_color)!!, PorterDuff.Mode.SRC_IN
        )
        textInputLayout.endIconDrawable = endIconDrawable
    }

    /**
     * This clears isSelected and hides both the message and its container, undoing what showError
     * set on the field.
     */
    fun hideError(editText: EditText, textView: TextView, errorLayout: LinearLayout) {
        editText.setBackgroundDrawable(requireContext().getDrawable(R.drawable.edittext_border))
        textView.visibility = View.GONE
        errorLayout.visibility = View.GONE
        editText.isSelected = false
    }

    /**
     * This restores the button's login label and hides the dotted progress indicator shown during
     * a login attempt.
     */
    fun resetLoginButton() {
        btnLogin.setText(R.string.login)
        btnProgress.hide(0)
    }
}
