/*
 * Shows the code-entry step of registration for a contact passed in by the caller. The message
 * names the mobile number for MOBILE and BOTH, or the email for EMAIL; in EMAIL mode it also
 * relabels the edit link and shows a notice about the spam folder. Clicks on the edit link, the
 * clear icon and the resend button go to VerifyClickListener with codes 0, 1 and 2, and a
 * SwitchTextWatcher joins the pin view's watchers. A LockoutCountdown ties the resend button to
 * the timer text; it is cancelled on pause and on view teardown, and started anew in onStart.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.clicks.SwitchTextWatcher
import app.clicks.VerifyClickListener
import app.notify.AppHelper as NotifyAppHelper
import com.milazo.parmismobile.Class.Components.newComponents.BorderPinEntryView
import com.milazo.parmismobile.Class.Components.newComponents.Button
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.Class.utility.ButtonCountdownTimer
import com.milazo.parmismobile.Class.utility.LockoutCountdown
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.R
import com.milazo.parmismobile.base.BaseFragment
import singleton.MessageUtils

/**
 * email, mobile and status are set by the four-argument constructor. Created by the system through
 * the no-argument one, the fragment takes them back from its saved state in onCreate.
 */
class FragmentRegisterVerify : BaseFragment {

    lateinit var userInfoGateway: UserInfoGateway
    lateinit var pinView: BorderPinEntryView
    private lateinit var timerView: TextView
    private lateinit var editNumberLayout: LinearLayout
    private lateinit var resendButton: Button
    private lateinit var clearCodeView: ImageView

    /**
     * Holds the current countdown so that each restart, pause or view teardown can cancel it
     * first.
     */
    private var resendTimer: ButtonCountdownTimer? = null

    lateinit var email: String
    lateinit var mobile: String
    private lateinit var messageView: TextView
    lateinit var errorLayout: ConstraintLayout
    /**
     * Set by the caller and kept across recreation; nothing in this class changes it.
     */
    var retryCount: Int = 0

    /**
     * Read in onCreateView; reading it before the constructor or onCreate sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var status: FragmentRegisterEmailOrMobile.RegisterStatus

    constructor(
        email: String,
        mobile: String,
        status: FragmentRegisterEmailOrMobile.RegisterStatus,
        retryCount: Int
    ) : this() {
        this.email = email
        this.mobile = mobile
        this.status = status
        this.retryCount = retryCount
    }

    constructor() {}

    override fun getLayoutResId(): Int {
        return R.layout.fragment_register_verify_new
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.getStringArray("given")?.let {
            email = it[0]; mobile = it[1]
            // status was saved by name, so valueOf turns it back into the enum; a name not in
            // RegisterStatus would throw IllegalArgumentException. retryCount is restored only
            // when the string array is present.
            status = FragmentRegisterEmailOrMobile.RegisterStatus.valueOf(it[2])
            retryCount = savedInstanceState.getInt("retryCount")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The lateinit fields must be set by now, or the save throws. retryCount goes in its own
        // Int entry next to the string array.
        outState.putStringArray("given", arrayOf(email, mobile, status.name))
        outState.putInt("retryCount", retryCount)
    }

    override fun initViews() {
        pinView = root.findViewById(R.id.pin_entry)
        timerView = root.findViewById(R.id.timer)
        editNumberLayout = root.findViewById(R.id.editNumber)
        resendButton = root.findViewById(R.id.again)
        clearCodeView = root.findViewById(R.id.clear_code)
        errorLayout = root.findViewById(R.id.error)
        messageView = root.findViewById(R.id.message)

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
        activity?.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)!!
        restartResendTimer()
        userInfoGateway =
            UserInfoGateway(requireActivity())
        editNumberLayout.setOnClickListener(
            VerifyClickListener(
                this,
                0
            )
        )
        // Example: status BOTH shows the mobile message, the same as MOBILE; only EMAIL uses the
        // email text and the edit-email label.
        if (status == FragmentRegisterEmailOrMobile.RegisterStatus.MOBILE || status == FragmentRegisterEmailOrMobile.RegisterStatus.BOTH) {
            val mobileFormat = getString(R.string.register_details_verify_code)
            messageView.text = String.format(mobileFormat, mobile)
        } else {
            val emailFormat = getString(R.string.register_details_verify_code_email)
            messageView.text = String.format(emailFormat, email)
            root.findViewById<TextView>(R.id.editNumberText).setText(R.string.edit_email)
            MessageUtils.showMessage(requireContext(), getString(R.string.check_email_spam_for_activation_code))
        }
        clearCodeView.setOnClickListener(VerifyClickListener(this, 1))
        resendButton.setOnClickListener(VerifyClickListener(this, 2))

        // The keyboard is forced open only when activity yields non-null. The rest of setup runs either
        // way.
        if (activity != null) {
            val activity = requireActivity()
            NotifyAppHelper(4, activity).restoreLocaleSettings()
            val `is` =
                activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            `is`.toggleSoftInput(
                InputMethodManager.SHOW_FORCED,
                1
            )
        }

        // The SwitchTextWatcher is added to the pin view's own list of watchers rather than
        // through addTextChangedListener.
        val pinEntriesWatchers = pinView.watchers
        val watcher = SwitchTextWatcher(
            this,
            0
        )
        pinEntriesWatchers.add(watcher)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer was started with resendButton and timerView, so it is cancelled when those
        // views are torn down, as well as on pause.
        if (resendTimer != null) {
            resendTimer?.cancel()
        }
    }

    override fun onStart() {
        super.onStart()
        // Both views must be bound before a restart, because restartResendTimer passes them to
        // LockoutCountdown.
        if (this::resendButton.isInitialized && this::timerView.isInitialized) {
            restartResendTimer()
        }
    }

    override fun onPause() {
        super.onPause()
        if (resendTimer != null) {
            resendTimer?.cancel()
        }
    }

    /**
     * Before a new code is asked for, the code entered so far is cleared and the error hidden.
     */
    fun prepareResend() {
        pinView.clear()
        errorLayout.visibility = View.GONE
    }

    fun restartResendTimer() {
        if (resendTimer != null) {
            resendTimer?.cancel()
        }
        // Throws IllegalStateException if the fragment is detached, before any new timer starts.
        requireContext()
        resendTimer = LockoutCountdown.startCountdown(resendButton, timerView)
    }
}
