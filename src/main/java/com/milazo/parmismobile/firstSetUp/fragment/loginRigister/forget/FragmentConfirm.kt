/*
 * Shows the code-verification screen for a phone number or email, where the user types a PIN and
 * can clear it, edit the address or ask for a resend. The view references are set in initViews and
 * used in onCreateView after the base call. A LockoutCountdown on the resend button and timer text
 * is cancelled in onPause and onStop and restarted through resetTimer. The constructor values go
 * into the state bundle and are read back in onCreate, so a recreated instance keeps them.
 */
package com.milazo.parmismobile.firstSetUp.fragment.loginRigister.forget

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
import app.forgetpassword.ConfirmClickListener
import app.notify.AppHelper

import com.milazo.parmismobile.R
import com.milazo.parmismobile.Class.Components.newComponents.BorderPinEntryView
import com.milazo.parmismobile.Class.Components.newComponents.Button
import com.milazo.parmismobile.Class.Components.newComponents.TextView
import com.milazo.parmismobile.Class.utility.ButtonCountdownTimer
import com.milazo.parmismobile.Class.utility.LockoutCountdown
import com.milazo.parmismobile.base.BaseFragment
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterEmailOrMobile

/**
 * The defaults allow the system to rebuild the fragment with no arguments. onCreate then refills
 * the address, its kind and pinLength from the saved bundle.
 */
class FragmentConfirm(
    var pinLength: Int = 0,
    var mobile: String = "",
    var registerStatus: FragmentRegisterEmailOrMobile.RegisterStatus = FragmentRegisterEmailOrMobile.RegisterStatus.MOBILE,
) : BaseFragment() {
    lateinit var pinEntryView: BorderPinEntryView
    lateinit var timerView: TextView
    lateinit var editNumberLayout: LinearLayout
    lateinit var reSendButton: Button
    lateinit var errorLayout: ConstraintLayout
    lateinit var clearCodeView: ImageView
    lateinit var messageView: TextView
    lateinit var clearCodeText: com.neopixl.pixlui.components.textview.TextView
    /**
     * Kept so that each restart can cancel the previous countdown before replacing it. It is null
     * until resetTimer first runs.
     */
    var countDownTimer: ButtonCountdownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        // This must come first, because messageView and the other views used below are only
        // assigned once initViews has run through the base call.
        super.onCreateView(inflater, container, bundle)
        var settings = activity?.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)!!


        resetTimer()
        if (registerStatus == FragmentRegisterEmailOrMobile.RegisterStatus.MOBILE)
            // The template gets the address in its placeholder. The email branch also switches the
            // edit link to the email wording.
            messageView.text = java.lang.String.format(getString(R.string.register_details_verify_code), mobile)
        else
        {
            messageView.text = java.lang.String.format(getString(R.string.register_details_verify_code_email), mobile)
            root.findViewById<TextView>(R.id.editNumberText).setText(R.string.edit_email)
        }

        // Each listener gets this fragment and a distinct integer, 0 to 3 across the clear icon,
        // clear text, edit layout and resend button.
        clearCodeView.setOnClickListener(ConfirmClickListener(this, 0))
        clearCodeText.setOnClickListener(ConfirmClickListener(this, 1))
        editNumberLayout.setOnClickListener(ConfirmClickListener(this, 2))

        var appHelper = AppHelper(4, this.requireActivity())
        appHelper.restoreLocaleSettings()

        //toggle soft keyboard
        val inputMethodManager: InputMethodManager =
            this.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 1)

        reSendButton.setOnClickListener(ConfirmClickListener(this, 3))

        var textWatcher = SwitchTextWatcher(this, 16)
        pinEntryView.watchers.add(textWatcher)

        return root
    }

    override fun onPause() {
        countDownTimer?.cancel()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The guard keeps a resume that comes before initViews away from the lateinit views, which
        // would throw. On first display onCreateView has already started a countdown, and this
        // call cancels and restarts it.
        if (::reSendButton.isInitialized && ::timerView.isInitialized)
            resetTimer()
    }

    override fun onStop() {
        countDownTimer?.cancel()
        super.onStop()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_confirm
    }

    // Recreated by the system through the no-argument constructor, the fragment takes back what it
    // was given.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both strings share one array, with the address at index 0 and the enum name at index 1,
        // so MOBILE is stored as "MOBILE" and read back through valueOf. pinLength is read only
        // when that array exists.
        savedInstanceState?.getStringArray("given")?.let {
            mobile = it[0]
            registerStatus = FragmentRegisterEmailOrMobile.RegisterStatus.valueOf(it[1])
            pinLength = savedInstanceState.getInt("pinLength")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArray("given", arrayOf(mobile, registerStatus.name))
        outState.putInt("pinLength", pinLength)
    }

    override fun initViews() {
        pinEntryView = root.findViewById(R.id.pin_entry)
        timerView = root.findViewById(R.id.timer)
        editNumberLayout = root.findViewById(R.id.editNumber)
        reSendButton = root.findViewById(R.id.again)
        errorLayout = root.findViewById(R.id.error)
        clearCodeView = root.findViewById(R.id.clear_code)
        messageView = root.findViewById(R.id.message)
        clearCodeText = root.findViewById(R.id.textView11)

        var forgetImage1 = root.findViewById<ImageView>(R.id.image_header_right)

        if (AppHelper.localeCode != "en") {
            // For any locale code other than "en", the header image is mirrored horizontally.
            forgetImage1.rotationY = 180f
        }
    }

    fun resetTimer() {
        countDownTimer?.cancel()
        // requireContext throws when the fragment is not attached, so a detached fragment never
        // starts a countdown.
        requireContext()
        countDownTimer = LockoutCountdown.startCountdown(reSendButton, timerView)
    }
}
