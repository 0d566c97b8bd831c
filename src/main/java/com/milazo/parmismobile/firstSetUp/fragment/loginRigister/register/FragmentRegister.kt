/*
 * Runs the user registration form: it collects first name, last name, password and password
 * confirmation, and shows an error under each field when its check fails. onCreateView first sets
 * up the locale, the license link, the masking of both password fields and the listeners, then
 * refills the form from the saved "userData" JSON if there is any. The validate methods report
 * failure by returning true, and they share showError and clearError to switch a field between its
 * error look and its normal look. updateRegisterButton keeps the register button enabled only
 * while all four fields have text, and resetRegisterButton restores the button after loading.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.clicks.ActionClickListener
import app.clicks.FieldTextWatcher
import app.clicks.RegisterClickListener
import com.google.gson.Gson
import com.milazo.parmismobile.Class.Components.newComponents.EditText
import com.milazo.parmismobile.Class.Localize.LocaleTypes
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto
import com.milazo.parmismobile.R
import com.milazo.parmismobile.base.BaseFragment
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import digits.DigitConverter
import androidx.core.app.ActivityCompat
import app.notify.AppHelper

class FragmentRegister : BaseFragment() {
    var isLoading = false
    val prefsName = "parmisPreference"
    val defaultCountryCode = "98"

    lateinit var countryInfo: Array<String>

    lateinit var pref: SharedPreferences

    lateinit var helpLinkText: TextView
    lateinit var name: EditText
    lateinit var family: EditText
    lateinit var pass: EditText
    lateinit var againPass: EditText
    lateinit var btnRegister: Button
    lateinit var btnProgress: DilatingDotsProgressBar
    lateinit var errorFamily: TextView
    lateinit var errorName: TextView
    lateinit var errorPass: TextView
    lateinit var errorPassAgain: TextView
    lateinit var errorFamilyLnl: LinearLayout
    lateinit var errorNameLnl: LinearLayout
    lateinit var errorPassLnl: LinearLayout
    lateinit var errorPassAgainLnl: LinearLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // From here on the lateinit view fields are read, so initViews must already have assigned
        // them; reading an unassigned lateinit property throws
        // UninitializedPropertyAccessException.
        super.onCreateView(inflater, container, savedInstanceState)
        AppHelper(4, requireContext())
        // Only the EnglishUS locale forces left-to-right here; for every other locale the layout
        // direction is left unchanged.
        if (AppHelper.localeType == LocaleTypes.EnglishUS) {
            root.layoutDirection = View.LAYOUT_DIRECTION_LTR
        }
        ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.RECEIVE_SMS), 0)
        val gateway = UserInfoGateway(context)
        val countries = gateway.getCountryList()
        // The unchecked cast throws ClassCastException at runtime if the third entry of the
        // gateway result is not an Array<String>.
        countryInfo = countries[2] as Array<String>

        // The !! throws if the fragment is no longer attached to an activity, so this step needs a
        // live host.
        pref = activity?.getSharedPreferences(prefsName, Context.MODE_PRIVATE)!!
        helpLinkText.text = Html.fromHtml(getString(R.string.license))
        val link = if (AppHelper.localeCode == "fa")
            "https://www.vendor.example/agreement/"
        else
            "https://www.vendor.example/news/mobile-agreement.php/"
        helpLinkText.setOnClickListener(ActionClickListener(0, link, this@FragmentRegister))
        // Refill the form from previously saved user data
        val userData = pref.getString("userData", "")!!
        if (!userData.equals("")) {
            val config = Gson()
            val consumer = config.fromJson(userData, ConsumerDataDto::class.java)
            name.setText(consumer.firstName.toString())
            family.setText(consumer.lastName)
            // Both password fields get the same saved password, so a refilled form passes the
            // confirmation match in validateAgainPass.
            pass.setText(consumer.password)
            againPass.setText(consumer.password)
        }
        val type = PasswordTransformationMethod()
        val currentActivity = activity!!
        val clsd = AppHelper(4, currentActivity)
        clsd.restoreLocaleSettings()
        val imm = currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is shown with SHOW_FORCED as soon as the form opens.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)

        // One PasswordTransformationMethod instance masks both password fields.
        pass.transformationMethod = type
        againPass.transformationMethod = type
        btnRegister.setOnClickListener(RegisterClickListener(this@FragmentRegister, 0))
        // This runs after the refill, so a fully restored form starts with the button already
        // enabled.
        updateRegisterButton()
        // Each field gets its own FieldTextWatcher, and each watcher is given a different index, 0
        // to 3, in the order name, family, pass, againPass.
        name.addTextChangedListener(FieldTextWatcher(this@FragmentRegister, 0))
        family.addTextChangedListener(FieldTextWatcher(this@FragmentRegister, 1))
        pass.addTextChangedListener(FieldTextWatcher(this@FragmentRegister, 2))
        againPass.addTextChangedListener(FieldTextWatcher(this@FragmentRegister, 3))
        return root
    }

    override fun onResume() {
        super.onResume()
        // The button state is checked again on resume because the field text may have changed
        // while the fragment was paused.
        updateRegisterButton()
    }

    override fun getLayoutResId(): Int = R.layout.activity_sing_up_profile_new


    override fun initViews() {
        helpLinkText = root.findViewById(R.id.helpLinkText)
        name = root.findViewById(R.id.name)
        family = root.findViewById(R.id.family)
        pass = root.findViewById(R.id.account_password)
        againPass = root.findViewById(R.id.account_repassword)
        // The register button is bound to the view with id btnLogin, and the progress dots to
        // btn_progress; resetRegisterButton later uses both.
        btnRegister = root.findViewById(R.id.btnLogin)
        btnProgress = root.findViewById(R.id.btn_progress)
        val loginLink = root.findViewById<TextView>(R.id.tv_login)
        loginLink.setOnClickListener(RegisterClickListener(this@FragmentRegister, 1))
        errorFamily = root.findViewById(R.id.error_family)
        errorName = root.findViewById(R.id.error_name)
        errorPass = root.findViewById(R.id.error_pass)
        errorPassAgain = root.findViewById(R.id.error_pass_again)
        errorFamilyLnl = root.findViewById(R.id.lnl_error_family)
        errorNameLnl = root.findViewById(R.id.lnl_error_name)
        errorPassLnl = root.findViewById(R.id.lnl_error_pass)
        errorPassAgainLnl = root.findViewById(R.id.lnl_error_pass_again)
        val headerImage = root.findViewById<ImageView>(R.id.image_header_right)
        // Mirror the header image for right-to-left locales
        if (AppHelper.localeCode != "en")
            headerImage.rotationY = 180f
    }

    // Enables the register button only while every field has text
    fun updateRegisterButton() {
        if (name.text.toString().length > 0 &&
            family.text.toString().length > 0 &&
            pass.text.toString().length > 0 &&
            againPass.text.toString().length > 0
        ) {
            // isEnabled is written only when it actually changes, so calling this often costs
            // nothing for a button that is already in the right state.
            if (!btnRegister.isEnabled) {
                btnRegister.isEnabled = true
            }
        } else {
            if (btnRegister.isEnabled) {
                btnRegister.isEnabled = false
            }
        }
    }


    /**
     * Returns true when the last name is invalid and false when it passes, clearing any shown
     * error. The text goes through DigitConverter.convert before the checks, and the !! throws if
     * that call returns null. For example, "Al" has length 2, which is below 3, so it gets the
     * length error.
     */
    fun validateFamily(): Boolean {
        val familyText = DigitConverter.convert(family.text.toString())!!
        if (familyText.isEmpty()) {
            val errMsg = getString(R.string.error_family_empty)
            showError(family, R.drawable.ic_user_new, errorFamily, errMsg, errorFamilyLnl)
            return true
        }
        if (familyText.length < 3) {
            val errMsg = getString(R.string.error_family_len)
            showError(family, R.drawable.ic_user_new, errorFamily, errMsg, errorFamilyLnl)
            return true
        }
        clearError(family, errorFamily, errorFamilyLnl)
        return false
    }

    /**
     * Follows the same rules as validateFamily, with the name messages: an empty name gets
     * error_name_empty, and "Jo" (length 2) gets error_name_len.
     */
    fun validateName(): Boolean {
        val nameText = DigitConverter.convert(name.text.toString())!!
        if (nameText.isEmpty()) {
            val errMsg = getString(R.string.error_name_empty)
            showError(name, R.drawable.ic_user_new, errorName, errMsg, errorNameLnl)
            return true
        }
        if (nameText.length < 3) {
            val errMsg = getString(R.string.error_name_len)
            showError(name, R.drawable.ic_user_new, errorName, errMsg, errorNameLnl)
            return true
        }
        clearError(name, errorName, errorNameLnl)
        return false
    }

    /**
     * A password needs at least 6 characters after conversion, so "12345" (length 5) shows
     * error_pass_len and returns true, while "123456" clears the error and returns false.
     */
    fun validatePass(): Boolean {
        val passText = DigitConverter.convert(pass.text.toString())!!
        if (passText.isEmpty()) {
            val errMsg = getString(R.string.error_pass_empty)
            showError(pass, R.drawable.icon_lock, errorPass, errMsg, errorPassLnl)
            return true
        }
        if (passText.length < 6) {
            val errMsg = getString(R.string.error_pass_len)
            showError(pass, R.drawable.icon_lock, errorPass, errMsg, errorPassLnl)
            return true
        }
        clearError(pass, errorPass, errorPassLnl)
        return false
    }

    /**
     * An empty confirmation reuses the same empty-password message as validatePass; otherwise it
     * must equal the converted text of pass.
     */
    fun validateAgainPass(): Boolean {
        val passAgainText = DigitConverter.convert(againPass.text.toString())!!
        if (passAgainText.isEmpty()) {
            val errMsg = getString(R.string.error_pass_empty)
            showError(againPass, R.drawable.icon_lock, errorPassAgain, errMsg, errorPassAgainLnl)
            return true
        }
        // Both sides go through DigitConverter.convert, so the match is checked on the converted
        // text and not on the raw input.
        if (!passAgainText.equals(DigitConverter.convert(pass.text.toString()))) {
            val errMsg = getString(R.string.error_pass_invadate)
            showError(againPass, R.drawable.icon_lock, errorPassAgain, errMsg, errorPassAgainLnl)
            return true
        }
        clearError(againPass, errorPassAgain, errorPassAgainLnl)
        return false
    }


    /**
     * Marks a field as invalid: it gives the field the error border, sets it selected, tints the
     * given icon with edt_icon_color (SRC_IN) and shows the message row.
     */
    fun showError(
        editText: EditText,
        drawableRes: Int,
        tvError: TextView,
        errMsg: String,
        lnError: LinearLayout
    ) {
        editText.background = resources.getDrawable(R.drawable.edittext_border1_e, null)
        editText.isSelected = true
        val drawable = resources.getDrawable(drawableRes, null)
        if (drawable != null) {
            // The !! on context throws if the fragment has been detached when an error is shown.
            drawable.setColorFilter(context!!.getColor(R.color.edt_icon_color), PorterDuff.Mode.SRC_IN)
        }
        // Put the tinted icon back on the side where the field shows its icon
        val drawables = editText.compoundDrawablesRelative
        // compoundDrawablesRelative is ordered start, top, end, bottom. If the field has a start
        // icon, the tinted icon replaces it at the start; otherwise the icon goes to the end,
        // whether or not an end icon was there before.
        if (drawables[0] != null) editText.setCompoundDrawablesRelativeWithIntrinsicBounds(
            drawable,
            null,
            null,
            null
        )
        else if (drawables[2] != null) editText.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null,
            null,
            drawable,
            null
        )
        else editText.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
        tvError.visibility = View.VISIBLE
        lnError.visibility = View.VISIBLE
        tvError.text = errMsg
    }

    /**
     * Undoes showError's border, selected state and message row; the tinted icon set by showError
     * stays on the field.
     */
    fun clearError(editText: EditText, tvError: TextView, lnl: LinearLayout) {
        editText.background = resources.getDrawable(R.drawable.edittext_border, null)
        editText.isSelected = false
        tvError.visibility = View.GONE
        lnl.visibility = View.GONE
    }


    /**
     * Puts the register label back on the button and hides the progress dots, for example when a
     * loading phase ends.
     */
    fun resetRegisterButton() {
        btnRegister.setText(R.string.register)
        btnProgress.hide(0)
    }
}
