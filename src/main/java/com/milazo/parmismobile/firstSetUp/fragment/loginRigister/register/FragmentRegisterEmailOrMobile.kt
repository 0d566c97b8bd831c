/*
 * Drives the registration screen where the user enters an email, a mobile number or both before a
 * code is sent. Which fields show is held in status. A saved country with iso3 IRN gives BOTH, any
 * other saved country gives EMAIL with the switch hidden, and no saved country keeps MOBILE.
 * refreshFields sets field visibility from status, and updateSubmitState, called on create and
 * resume, enables submit only when the field or fields in use hold text. Clicks go to
 * RegisterClickListener2 with a code per view, and a LockoutCountdown on the submit button is
 * cancelled in onPause and started anew in onStart.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.clicks.RegisterClickListener2
import app.clicks.TextChangeWatcher
import app.color.AppHelper as UserInfoModule
import app.notify.AppHelper as NotifyAppHelper
import com.google.gson.Gson
import com.milazo.parmismobile.Class.utility.ButtonCountdownTimer
import com.milazo.parmismobile.Class.utility.LockoutCountdown
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.R
import com.milazo.parmismobile.base.BaseFragment
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import digits.DigitConverter

/**
 * Created by the system with no arguments, email, mobile and phoneCountryCode start null until
 * onCreate restores them from saved state.
 */
class FragmentRegisterEmailOrMobile(
    var email: String? = null,
    var mobile: String? = null,
    var phoneCountryCode: String? = null,
    phoneCountry: String = ""
) : BaseFragment() {

    lateinit var userInfoGateway: UserInfoGateway
    private lateinit var changeWayView: TextView
    private lateinit var errorView: TextView
    lateinit var submitButton: Button
    lateinit var mobileInput: EditText
    lateinit var emailInput: EditText
    /**
     * Countdown returned by LockoutCountdown for the submit button, kept so it can be cancelled
     * before a new one starts or when the fragment pauses.
     */
    private var resendTimer: ButtonCountdownTimer? = null
    /**
     * Same file name that getSavedCountry opens by literal; the two must stay equal for both to
     * read the same preferences.
     */
    val preferenceName = "parmisPreference"
    lateinit var userInfoModule: UserInfoModule
    lateinit var preferences: SharedPreferences

    /**
     * Starts as MOBILE; initViews replaces it only when a country is saved, so with no saved
     * country the mobile field shows.
     */
    var status: RegisterStatus = RegisterStatus.MOBILE
    // The profile step (RegisterClickListener) hands on name, family and password in the first
    // three places; the register answer saves them with the account.
    var firstName: String? = email
    var lastName: String? = mobile
    var password: String? = phoneCountryCode
    lateinit var progressBar: DilatingDotsProgressBar
    private lateinit var switchRegTypeLayout: ConstraintLayout

    override fun getLayoutResId(): Int {
        return R.layout.fragment_register_email_or_mobile_new
    }

    // Recreated by the system through the no-argument constructor, the fragment takes back what the
    // profile step handed on.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Indexes 0, 1 and 2 follow the order written in onSaveInstanceState, and any entry may be
        // null.
        savedInstanceState?.getStringArray("given")?.let {
            email = it[0]; mobile = it[1]; phoneCountryCode = it[2]
            firstName = it[0]; lastName = it[1]; password = it[2]
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the three constructor values are saved; status is not, and initViews works it out
        // again from the saved country.
        outState.putStringArray("given", arrayOf(email, mobile, phoneCountryCode))
    }

    override fun initViews() {
        changeWayView = root.findViewById(R.id.change_way)
        mobileInput = root.findViewById(R.id.register_mobile)
        emailInput = root.findViewById(R.id.register_email)

        errorView = root.findViewById(R.id.tv_error)
        submitButton = root.findViewById(R.id.btnSubmit)
        switchRegTypeLayout = root.findViewById(R.id.clSwitchRegType)
        progressBar = root.findViewById(R.id.btn_progress)

        // All three click targets share RegisterClickListener2 and differ only by the code passed:
        // 0 for the login link, 1 for the change-way text, 2 for submit.
        root.findViewById<TextView>(R.id.tv_login).setOnClickListener(RegisterClickListener2(this, 0))
        changeWayView.setOnClickListener(
            RegisterClickListener2(
                this,
                1
            )
        )
        submitButton.setOnClickListener(
            RegisterClickListener2(
                this,
                2
            )
        )

        // Example: a saved country with iso3 IRN gives BOTH, and any other iso3 gives EMAIL. With
        // no saved country, or one that can't be parsed, status stays MOBILE and refreshFields is
        // not called here.
        if (getSavedCountry()?.iso3 == "IRN") {
            status = RegisterStatus.BOTH
            refreshFields()
        } else if (getSavedCountry() != null) {
            status = RegisterStatus.EMAIL
            switchRegTypeLayout.visibility = View.GONE
            refreshFields()
        }

        // Mirror the header image for non-English locales
        val image = root.findViewById<ImageView>(R.id.image_header_right)
        if (!NotifyAppHelper.localeCode.equals("en")) {
            image.rotationY = 180f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // submitButton must already be bound here, or the lateinit read inside restartResendTimer
        // throws.
        restartResendTimer()
        userInfoGateway = UserInfoGateway(requireActivity())
        userInfoModule = UserInfoModule(
            29,
            userInfoGateway,
            requireActivity()
        )
        // Throws NullPointerException if activity yields null. Nothing below is guarded against that.
        preferences =
            activity?.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)!!
        // Visibility and button state are brought in line with the current status before the text
        // watchers are attached.
        refreshFields()

        updateSubmitState(mobileInput)
        updateSubmitState(emailInput)

        // The watchers get code 0 for the mobile field and 1 for the email field.
        mobileInput.addTextChangedListener(
            TextChangeWatcher(
                this,
                0
            )
        )
        emailInput.addTextChangedListener(
            TextChangeWatcher(
                this,
                1
            )
        )

        val activity = requireActivity()
        NotifyAppHelper(4, activity).restoreLocaleSettings()

        // SHOW_FORCED opens the soft keyboard as the screen appears.
        val `is` = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        `is`.toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            1
        )

        return root
    }

    override fun onResume() {
        super.onResume()
        updateSubmitState(mobileInput)
        updateSubmitState(emailInput)
    }

    override fun onStart() {
        super.onStart()
        // The isInitialized check skips the restart when the views were never bound, because
        // restartResendTimer reads submitButton.
        if (this::submitButton.isInitialized) {
            restartResendTimer()
        }
    }

    override fun onPause() {
        // Cancelling here stops the countdown while the fragment is paused. onStart then asks for
        // a new timer rather than resuming this one.
        if (resendTimer != null) {
            resendTimer?.cancel()
        }
        super.onPause()
    }

    fun restartResendTimer() {
        if (resendTimer != null) {
            resendTimer?.cancel()
        }
        // requireContext() throws IllegalStateException when the fragment is not attached, so no
        // timer starts for a detached fragment.
        requireContext()
        resendTimer = LockoutCountdown.startCountdown(submitButton, submitButton)
    }

    fun updateSubmitState(editText: EditText) {
        // In MOBILE only the mobile field decides, and in EMAIL only the email field. A call for
        // the other field returns without touching the button.
        if (status == RegisterStatus.MOBILE && !editText.equals(mobileInput)) {
            return
        }
        if (status == RegisterStatus.EMAIL && !editText.equals(emailInput)) {
            return
        }

        // In BOTH, submit is disabled only when both fields are blank, so an empty mobile with a
        // filled email enables it. In a single mode, submit is disabled when the text after
        // DigitConverter.convertEn has length zero.
        val shouldBeDisabled = if (status == RegisterStatus.BOTH) {
            mobileInput.text.toString().isBlank() && emailInput.text.toString().isBlank()
        } else {
            DigitConverter.convertEn(editText.text.toString()).length <= 0
        }

        // isEnabled is written only when it differs from the wanted value.
        if (shouldBeDisabled) {
            if (submitButton.isEnabled) {
                submitButton.isEnabled = false
            }
        } else {
            if (!submitButton.isEnabled) {
                submitButton.isEnabled = true
            }
        }
    }

    fun refreshFields() {
        // Button state is computed first, from the current status and text, before visibility
        // changes.
        updateSubmitState(mobileInput)
        updateSubmitState(emailInput)
        // BOTH shows both fields and hides the switch layout, and leaves changeWayView's text as
        // it was.
        if (status == RegisterStatus.BOTH) {
            emailInput.visibility = View.VISIBLE
            mobileInput.visibility = View.VISIBLE
            switchRegTypeLayout.visibility = View.GONE
        } else if (status == RegisterStatus.EMAIL) {
            emailInput.visibility = View.VISIBLE
            mobileInput.visibility = View.GONE
            // Each single mode labels changeWayView with the other way: EMAIL offers mobile and
            // MOBILE offers email.
            changeWayView.text = resources.getString(R.string.change_way_mobile)
        } else if (status == RegisterStatus.MOBILE) {
            emailInput.visibility = View.GONE
            mobileInput.visibility = View.VISIBLE
            // Hint choice: a missing iso3 or IRN gives mobile_without_leading_zero, and any other
            // iso3 gives mobile.
            mobileInput.setHint(getString(if (getSavedCountry()?.iso3 != null) if (getSavedCountry()?.iso3 != "IRN") R.string.mobile else R.string.mobile_without_leading_zero else R.string.mobile_without_leading_zero))
            changeWayView.text = resources.getString(R.string.change_way_email)
        }
    }

    // Returns the saved country, or null if none is stored or it can't be parsed
    fun getSavedCountry(): Country? {
        val sharedPreferences = requireActivity()!!.getSharedPreferences(
            "parmisPreference",
            Context.MODE_PRIVATE
        )
        // A missing key yields the empty default, which returns null without parsing; malformed
        // JSON is caught and also gives null.
        val countryJson = sharedPreferences.getString("country_object", "")!!
        return try {
            if (countryJson.isNotEmpty()) {
                Gson().fromJson(countryJson, Country::class.java)
            } else null
        } catch (e: java.lang.Exception) {
            null
        }
    }

    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // No active network gives false; otherwise the result is whether that network reports
        // itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Re-enables submit and hides the error. The border resets only on the field of the current
     * single mode, so in BOTH neither field's background changes.
     */
    fun clearError() {
        submitButton.isEnabled = true
        errorView.visibility = View.GONE
        if (status == RegisterStatus.MOBILE) {
            mobileInput.background =
                resources.getDrawable(R.drawable.edittext_border1)
        } else if (status == RegisterStatus.EMAIL) {
            emailInput.background =
                resources.getDrawable(R.drawable.edittext_border1)
        }
    }

    /**
     * Mirrors clearError: it re-enables submit, shows the message and marks only the current
     * single-mode field with the error border. A null message leaves the error text empty.
     */
    fun showError(message: String?) {
        submitButton.isEnabled = true
        errorView.text = message
        errorView.visibility = View.VISIBLE

        if (status == RegisterStatus.MOBILE) {
            mobileInput.background =
                resources.getDrawable(R.drawable.edittext_border1_e)
        } else if (status == RegisterStatus.EMAIL) {
            emailInput.background =
                resources.getDrawable(R.drawable.edittext_border1_e)
        }
    }

    /**
     * Sets the button label and hides the progress bar; nothing here changes whether the button is
     * enabled.
     */
    fun showSubmitting() {
        submitButton.setText(R.string.save)
        progressBar.hide(0)
    }

    /**
     * Which contact field the screen collects; FragmentRegisterVerify also receives it to choose
     * its message.
     */
    enum class RegisterStatus {
        EMAIL,
        MOBILE,
        BOTH
    }
}
