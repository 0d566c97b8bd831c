/*
 * Collects a new password and its confirmation, checks both, and shows or clears an inline error
 * for each field. PasswordTextWatcher instances on the two fields and a SwitchClickListener on the
 * submit button call back into this fragment, which exposes the checks, showError and
 * resetSubmitButton to them. Both fields share one PasswordTransformationMethod, and the end-icon
 * listener of the first field gets that same instance. The code and address given at construction
 * are saved into the state bundle and restored in onCreate.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget

import android.content.Context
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

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar

import app.forgetpassword.PasswordTextWatcher
import app.notify.AppHelper
import com.milazo.parmismobile.R
import com.milazo.parmismobile.base.BaseFragment
import com.milazo.parmismobile.fragments.SwitchClickListener
import digits.DigitConverter
import setup.listeners.MultiActionClickListener

/**
 * The defaults allow a no-argument rebuild, after which onCreate refills code and mobileOrEmail.
 */
class FragmentForgetGetPassword(
    var code: String = "",
    var mobileOrEmail: String = ""
) : BaseFragment() {

    var passwordVisible: Boolean = false
    lateinit var submitButton : Button
    lateinit var passwordEdit: TextInputEditText
    lateinit var passwordAgainEdit: TextInputEditText
    lateinit var passwordLayout: TextInputLayout
    lateinit var passwordAgainLayout: TextInputLayout
    lateinit var errorPass: TextView
    lateinit var errorPassLayout: LinearLayout
    lateinit var errorPassAgain: TextView
    lateinit var errorPassAgainLayout: LinearLayout
    lateinit var progressBar: DilatingDotsProgressBar

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        // This must run first, because the password fields are only assigned by initViews through
        // the base call and are used right after it.
        super.onCreateView(inflater, container, bundle)

        //set Text Changed to password text
        getPasswordField().addTextChangedListener(PasswordTextWatcher(this, 0))

        //set Text Changed to password again text
        passwordAgainEdit.addTextChangedListener(PasswordTextWatcher(this, 1))

        // This throws if the fragment has no activity at this point.
        val fragmentActivity = activity!!
        var appHelper = AppHelper(4, fragmentActivity)
        appHelper.restoreLocaleSettings()

        //toggle soft keyboard
        val inputMethodManager: InputMethodManager =
            fragmentActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1)

        return root
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_forget_get_password
    }

    // Recreated by the system through the no-argument constructor, the fragment takes back what it
    // was given.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Index 0 holds code and index 1 holds mobileOrEmail, in the same order that
        // onSaveInstanceState writes them.
        savedInstanceState?.getStringArray("given")?.let { code = it[0]; mobileOrEmail = it[1] }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArray("given", arrayOf(code, mobileOrEmail))
    }

    override fun initViews() {
        progressBar = root.findViewById(R.id.btn_progress)
        passwordEdit = root.findViewById(R.id.account_pass)
        passwordAgainEdit = root.findViewById(R.id.enter_pass_again)
        submitButton = root.findViewById(R.id.btnSubmit)
        passwordAgainLayout = root.findViewById(R.id.input_again_pass)
        passwordLayout = root.findViewById(R.id.input_password)
        errorPassAgain = root.findViewById(R.id.error_pass_again)
        errorPassAgainLayout = root.findViewById(R.id.lnl_error_pass_again)
        errorPass = root.findViewById(R.id.error_pass)
        errorPassLayout = root.findViewById(R.id.lnl_error_pass)

        var forgetImage = root.findViewById<ImageView>(R.id.image_header_right)

        if (AppHelper.localeCode != "en") {
            forgetImage.rotationY = 180f
        }

        submitButton.setOnClickListener(SwitchClickListener(this, 16))

        // A single instance masks both fields and is also handed to the end-icon listener below.
        val transformationMethod: PasswordTransformationMethod = PasswordTransformationMethod()
        getPasswordField().setTransformationMethod(transformationMethod)
        passwordAgainEdit.setTransformationMethod(transformationMethod)

        passwordLayout.setEndIconOnClickListener(
            MultiActionClickListener(
                2,
                this,
                transformationMethod
            )
        )
    }

    /**
     * Returns true when the confirmation is wrong, so callers treat true as failure. The text is
     * digit-converted and then trimmed, and the password field gets the same treatment before the
     * comparison, so surrounding spaces never cause a mismatch. Emptiness is tested first: an
     * empty confirmation reports error_pass_empty, not a mismatch.
     */
    fun isPasswordAgainInvalid(): Boolean {
        var textRegisterAgain: String =
            DigitConverter.convertEn(passwordAgainEdit.text.toString()).trim()

        when {
            textRegisterAgain.isEmpty() -> {
                showError(passwordAgainLayout, errorPassAgain, getString(R.string.error_pass_empty), errorPassAgainLayout)
                return true
            }

            textRegisterAgain != DigitConverter.convertEn(getPasswordField().text.toString()).trim() -> {
                showError(passwordAgainLayout, errorPassAgain, getString(R.string.error_pass_invadate), errorPassAgainLayout)
                return true
            }

            else -> {
                // The valid branch undoes what showError set: it restores the normal border and
                // hides both error views.
                passwordAgainLayout.setStartIconDrawable(R.drawable.icon_lock)
                passwordAgainLayout.background =
                    resources.getDrawable(R.drawable.edittext_border,
                        null
                    )
                errorPassAgain.visibility = View.GONE
                errorPassAgainLayout.visibility = View.GONE

                return false
            }
        }
    }

    /**
     * This also returns true for invalid input. Here the raw text is trimmed before digit
     * conversion. The checks run in order, empty first and then under six characters. For example,
     * "abc12" has length 5 and gets error_pass_len, while "abc123" passes and clears the error
     * display.
     */
    fun isPasswordInvalid(): Boolean {
        var textRegister: String = DigitConverter.convertEn(getPasswordField().text.toString().trim())

        return when {
            textRegister.isEmpty() -> {
                showError(
                    passwordLayout,
                    errorPass,
                    getString(R.string.error_pass_empty),
                    errorPassLayout
                )
                true
            }

            textRegister.length < 6 -> {
                showError(
                    passwordLayout,
                    errorPass,
                    getString(R.string.error_pass_len),
                    errorPassLayout
                )
                true
            }

            else -> {
                passwordLayout.setStartIconDrawable(R.drawable.icon_lock)
                passwordLayout.background =
                    resources.getDrawable(
                        R.drawable.edittext_border,
                        null
                    )
                errorPass.visibility = View.GONE
                errorPassLayout.visibility = View.GONE

                false
            }
        }
    }

    /**
     * A single accessor for the first password field, used by the watcher setup, the
     * transformation setup and both checks.
     */
    fun getPasswordField(): TextInputEditText {
        return passwordEdit
    }

    /**
     * Marks one field as failed. It writes the message, swaps the field background to the error
     * border, and makes both the message view and its container visible. The start icon is the
     * lock icon in both the error state and the cleared state.
     */
    fun showError(
        layoutWarning: TextInputLayout,
        errLayoutWarning: TextView,
        error: String,
        errorLayoutLayout: LinearLayout
    ) {
        errLayoutWarning.text = error
        layoutWarning.setStartIconDrawable(R.drawable.icon_lock)
        layoutWarning.background =
            resources.getDrawable(
                R.drawable.edittext_border1_e,
                null
            )
        errLayoutWarning.visibility = View.VISIBLE
        errorLayoutLayout.visibility = View.VISIBLE
    }

    /**
     * Puts the submit button back to the login label and hides the progress dots.
     */
    fun resetSubmitButton() {
        submitButton.setText(R.string.login)
        progressBar.hide(0)
    }
}
