/*
 * Takes the phone number or email for password recovery and keeps the submit button enabled only
 * while the field has text. initViews chooses the title and hint from a country stored as JSON in
 * shared preferences. ForgetClickListener instances on submit, register and cancel call back into
 * this fragment, which offers hideProgress and updateSubmitState to them. A LockoutCountdown on
 * the submit button starts on view creation and on resume, and is cancelled on stop.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout

import com.google.gson.Gson
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Class.Components.newComponents.Button
import com.milazo.parmismobile.Class.Components.newComponents.EditText
import com.milazo.parmismobile.Class.ParmisTextView
import com.milazo.parmismobile.Class.utility.ButtonCountdownTimer
import com.milazo.parmismobile.Class.utility.LockoutCountdown
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.base.BaseFragment
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterEmailOrMobile
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar

import app.clicks.SwitchTextWatcher
import app.forgetpassword.ForgetClickListener
import app.notify.AppHelper

class FragmentForgetPasswordNumberOrEmail(
    val initialValue: String = ""
) : BaseFragment() {
    lateinit var submitButton : Button
    var countDownTimer: ButtonCountdownTimer? = null
    lateinit var progressBar: DilatingDotsProgressBar
    lateinit var mobileOrEmailEdit: EditText
    lateinit var preferences: SharedPreferences
    val preferenceName = "parmisPreference"

    var registerStatus: FragmentRegisterEmailOrMobile.RegisterStatus =
        FragmentRegisterEmailOrMobile.RegisterStatus.MOBILE

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        super.onCreateView(inflater, container, bundle)
        // This runs after the base call, so submitButton is already assigned.
        resetTimer()

        root.findViewById<LinearLayout>(R.id.llCancel).setOnClickListener(ForgetClickListener(this, 2))

        // The prefill happens before updateSubmitState, so a non-empty initialValue leaves the
        // button enabled, while an empty field disables it.
        if (initialValue.isNotEmpty())
        getEditText().setText(initialValue)

        updateSubmitState()

        getEditText().addTextChangedListener(SwitchTextWatcher(this, 17))

        var appHelper = AppHelper(4, this.requireActivity())
        appHelper.restoreLocaleSettings()

//toggle soft keyboard
        val inputMethodManager: InputMethodManager =
            this.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1)

        return root
    }

    override fun onStart() {
        super.onStart()
        updateSubmitState()
    }

    override fun onResume() {
        super.onResume()
        // Skips the restart until initViews has assigned submitButton, because touching it earlier
        // would throw.
        if (::submitButton.isInitialized)
            resetTimer()
    }

    override fun onStop() {
        countDownTimer?.cancel()
        super.onStop()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_forget_password;
    }

    override fun initViews() {
        submitButton = root.findViewById(R.id.btnSubmit)
        progressBar = root.findViewById(R.id.btn_progress)
        submitButton.setOnClickListener(ForgetClickListener(this, 0))
        mobileOrEmailEdit = root.findViewById(R.id.login_mailORphone)
        // This must be assigned before isIranCountry is called below, since that method reads it.
        preferences = activity?.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)!!
        val title = root.findViewById<ParmisTextView>(R.id.forget_user_title)
        val hint = getString(if (isIranCountry()) R.string.mail_or_phone else R.string.email)
        title.text = hint
        getEditText().hint = hint

        root.findViewById<Button>(R.id.tv_register).setOnClickListener(ForgetClickListener(this, 1))

        var forgetImage1 = root.findViewById<ImageView>(R.id.image_header_right)

        if (AppHelper.localeCode != "en") {
            forgetImage1.rotationY = 180f
        }
    }

    fun resetTimer() {
        countDownTimer?.cancel()
        requireContext()
        countDownTimer = LockoutCountdown.startCountdown(submitButton, submitButton)
    }

    fun updateSubmitState() {
        // Changes the enabled state only when it differs from what the text calls for. Empty text
        // turns an enabled button off, any text turns a disabled button on, and otherwise nothing
        // is set.
        if (getEditText().getText().toString().length == 0 && submitButton.isEnabled)
            submitButton.setEnabled(false)
        else if (getEditText().getText().toString().length != 0 && !submitButton.isEnabled)
            submitButton.setEnabled(true)
    }


    fun getEditText(): EditText {
        return mobileOrEmailEdit
    }

    /**
     * Returns true unless a stored country parses and has an iso3 other than "IRN". A missing or
     * empty "country_object" also gives true, and so does a parse exception. For example, iso3
     * "DEU" gives false, so the title and hint use R.string.email instead of
     * R.string.mail_or_phone.
     */
    fun isIranCountry(): Boolean
    {
        var country : Country? = null
        val json = preferences.getString("country_object", null)
        try {
            if (json != null && json.isNotEmpty()) {
                var gson = Gson()
                country = gson.fromJson(json, Country::class.java)
                if (country?.iso3 == "IRN")
                    return true
                else
                    return false
            }
            else
                return true

        }catch (e: Exception)
        {
            return true
        }
    }

    /**
     * Restores the submit label to the send-code text and hides the progress dots.
     */
    fun hideProgress()
    {
        submitButton.setText(R.string.forget_send_code)
        progressBar.hide(0)
    }
}
