/*
 * Runs the screen where a user signs in, registers, or edits their profile, and sends the matching
 * request for each action. onCreate binds every view, reads the stored consumer id and user row
 * from UserInfoGateway, and picks which panel to show. login, forgetPassClicked and the activation
 * handlers check the typed values locally, show a loading dialog, and hand JSON payloads to
 * ReportExporter or ServiceRequest together with a response handler. emailActivated,
 * phoneActivated and their validated snapshots are written by applyActivationState and read by
 * login and handleRegisterResult. handleRegisterResult saves the returned profile to the
 * "userData" preference and the local table, then moves the form into profile mode.
 */
package com.milazo.parmismobile.firstSetUp

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.datastore.preferences.protobuf.DialogHelper
import androidx.privacysandbox.ads.adservices.java.internal.TextSteps

import device.DeviceUtils

import com.google.android.gms.internal.measurement.UpdateConsumerCallback
import com.google.android.gms.internal.measurement.SharedSteps
import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Class.Components.newComponents.EditText
import com.milazo.parmismobile.Class.Dialog.ActivationDialog
import com.milazo.parmismobile.Class.Dialog.BudgetPanel
import com.milazo.parmismobile.Class.utility.BackupCrypto
import com.milazo.parmismobile.Class.utility.LockoutCountdown
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerKeyDto
import com.milazo.parmismobile.Model.Json.Parameters.RegistrationResultDto
import com.milazo.parmismobile.Model.Json.Response.ActionResult
import com.milazo.parmismobile.Model.Json.Response.ConsumerValidationErrCode
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Reports.ReportExporter
import com.milazo.parmismobile.activity.BaseActivity
import app.listeners.ActionCallback
import app.reminder.TaskReminder
import singleton.MessageUtils
import digits.DigitConverter
import theme.ThemeUtils
import app.color.AppHelper
import app.notify.AppHelper as LocaleHelper

import java.util.regex.Pattern

import org.json.JSONObject

/**
 * Every lateinit field below is assigned in onCreate, so any method that reads one must only run
 * after onCreate has finished.
 */
class UserInfoActivityNew : BaseActivity() {
    lateinit var gateway: UserInfoGateway
    lateinit var firstNameInput: EditText
    lateinit var lastNameInput: EditText
    lateinit var mailTick: ImageView
    lateinit var phoneTick: ImageView
    var emailActivated: Boolean = false
    /**
     * Follows the same rule as emailActivated, using validatedPhone and the current phone text.
     */
    var phoneActivated: Boolean = false
    /**
     * This is the email text captured when activation last succeeded. applyActivationState resets
     * it to an empty string when the email is not active.
     */
    var validatedEmail: String = ""
    var validatedPhone: String = ""
    /**
     * forgetPassClicked reopens the reset dialog during a lockout only when this value is
     * non-null.
     */
    var savedLoginId: String? = null
    lateinit var userService: AppHelper
    lateinit var preferences: SharedPreferences
    /**
     * This is filled from the stored user's country in onCreate, and handleRegisterResult copies
     * it into the saved profile.
     */
    var selectedCountry: String? = ""
    lateinit var lnlSIgnIn: LinearLayout
    lateinit var lnlSignup: LinearLayout
    lateinit var loader: MixedUtilityHelper
    lateinit var instance: UserInfoActivityNew
    lateinit var loginIdentityInput: EditText
    lateinit var loginPasswordInput: EditText
    lateinit var btnActivationMail: Button
    lateinit var btnActivationPhone: Button
    lateinit var txtAccount: TextView
    lateinit var txtDeleteAccount: TextView
    lateinit var txtChangePass: TextView
    lateinit var btnLogin: Button
    lateinit var txtRegister: TextView
    lateinit var titleTextView: TextView
    lateinit var txtEmail: EditText
    lateinit var edtPhone: EditText
    lateinit var edtPassword: EditText
    lateinit var edtRepassword: EditText
    lateinit var edtReagentCode: EditText
    lateinit var txtCodeTell: TextView
    lateinit var llPassword: LinearLayout
    lateinit var llReagent: LinearLayout
    lateinit var linearlReagent: LinearLayout
    lateinit var rlLogin: RelativeLayout
    lateinit var checkBox: CheckBox
    lateinit var imgBack: AppCompatImageButton
    /**
     * Calls restoreLocaleSettings on each configuration change, just as onCreate and onResume do,
     * so the same locale step runs on every path back into the screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        LocaleHelper(
            4,
            this
        ).restoreLocaleSettings()
    }

    /**
     * The panel choice depends on the stored consumer id. If the id is below 0, the intent extra
     * decides, and a missing extra gives the sign-in panel. If the id is 0, the sign-up panel
     * opens with any locally stored fields. If the id is above 0, the server's consumer data is
     * also requested and the profile opens in update mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LocaleHelper(
            4,
            this
        ).restoreLocaleSettings()
        // This stays true for every consumer id of 0 or more, because only the negative-id branch
        // overwrites it.
        var isLoadRegisterForm = true
        // Android requires window features to be requested before setContentView adds content, or
        // the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.activity_user_info_1)
        instance = this
        window.statusBarColor = resources.getColor(R.color.Parmis)
        window.navigationBarColor = resources.getColor(R.color.Parmis)

        // These two calls run on separate gateway instances before countryList and userInfo are
        // read further down.
        UserInfoGateway(this).addTableCountryList()
        UserInfoGateway(this).addColumnToUserTable()
        gateway = UserInfoGateway(this)
        userService = AppHelper(29, gateway, this)
        // The same preference file is read again below through applicationContext to get
        // "country_object".
        preferences = getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        loader = MixedUtilityHelper(25, this)

        val rightHeaderImage = findViewById<ImageView>(R.id.image_header_right)
        lnlSignup = findViewById(R.id.linear_sign_up)
        lnlSIgnIn = findViewById(R.id.linear_sign_in)
        firstNameInput = findViewById(R.id.name)
        lastNameInput = findViewById(R.id.family)
        txtEmail = findViewById(R.id.mail)
        // Indexing the first element requires countryList to be non-empty at this point, or
        // onCreate throws.
        val arr = gateway.countryList[0]
        findViewById<TextView>(R.id.btnForgetPass).setOnClickListener(UserInfoClickListener(this, 0))
        edtPhone = findViewById(R.id.phone)
        edtPassword = findViewById(R.id.account_password)
        val passwordLayout = findViewById<TextInputLayout>(R.id.passwordLayout)
        txtAccount = findViewById(R.id.account)
        rlLogin = findViewById(R.id.login)
        edtRepassword = findViewById(R.id.account_repassword)
        llPassword = findViewById(R.id.password)
        edtReagentCode = findViewById(R.id.reagentCode)
        txtCodeTell = findViewById(R.id.codeTell)
        checkBox = findViewById(R.id.reagent_checkbox)
        linearlReagent = findViewById(R.id.linear_reagent)
        llReagent = findViewById(R.id.llReagent)
        btnLogin = findViewById(R.id.btnLogin)
        txtRegister = findViewById(R.id.txtRegister)
        val txtCancel = findViewById<TextView>(R.id.txtCancel)
        mailTick = findViewById(R.id.tick_mail)
        phoneTick = findViewById(R.id.tick_phone)
        btnActivationMail = findViewById(R.id.btnActivation_mail)
        btnActivationPhone = findViewById(R.id.btnActivation_phone)
        // This limits phone input to ASCII digits, so characters such as '+' or spaces cannot be
        // typed into the field.
        edtPhone.setKeyListener(DigitsKeyListener.getInstance("1234567890"))
        imgBack = findViewById(R.id.back)
        BaseActivity.setupBackButton(imgBack)
        loginIdentityInput = findViewById(R.id.login_mailORphone)
        val txtLoginMailOrPhone = findViewById<TextView>(R.id.login_identity_title)
        // When true, the login field accepts either a mail or a phone number. When false, only
        // email is offered, and the mobile section is hidden further down.
        val useDomestic = userService.isCurrentCountryIran()
        txtLoginMailOrPhone.setText(if (useDomestic) R.string.mail_or_phone else R.string.email)
        loginIdentityInput.setHint(
            if (useDomestic) R.string.mail_or_phone_without_leading_zero else R.string.email
        )
        if (useDomestic) {
            edtPhone.setHint(R.string.mobile_without_leading_zero)
        }
        loginPasswordInput = findViewById(R.id.login_account_pass)
        txtChangePass = findViewById(R.id.btnChangePass)
        txtDeleteAccount = findViewById(R.id.btnDeleteAccount)
        imgBack.setOnClickListener(UserInfoClickListener(this, 1))
        titleTextView = findViewById(R.id.txtTitle)
        val clMobile = findViewById<ConstraintLayout>(R.id.clMobile)
        val lnlMobile = findViewById<LinearLayout>(R.id.lnlMobile)
        // Any locale code other than "fa" mirrors the header image horizontally.
        if ("fa" != LocaleHelper.getLocaleCode()) {
            rightHeaderImage.rotationY = 180f
        }
        // Clearing the phone here leaves it empty, so login skips the phone checks for users whose
        // current country is not Iran.
        if (!userService.isCurrentCountryIran()) {
            edtPhone.setText("")
            clMobile.visibility = View.GONE
            lnlMobile.visibility = View.GONE
        }
        edtPhone.addTextChangedListener(UserInfoTextWatcher(this))
        txtEmail.addTextChangedListener(SetUpTextWatcher(this, 2))
        val consumerID = gateway.consumerID
        if (consumerID < 0) {
            isLoadRegisterForm = intent.getBooleanExtra("isLoadRegisterForm", false)
        } else {
            // A consumer id of exactly 0 skips the server fetch but still fills the form from the
            // local user row below.
            if (consumerID > 0) {
                val json = Gson()
                val getConsumerParam = ConsumerIdDto()
                getConsumerParam.content = consumerID.toLong()
                val param = json.toJson(getConsumerParam)
                // The loading dialog is shown before the post, and UserInfoResponseHandler mode 2
                // receives the GetConsumerData answer.
                loader.showLoadingDialog()
                val responseHandler = UserInfoResponseHandler(this, 2)
                val request = ServiceRequest(26)
                // If the stored country JSON is missing, empty or cannot be parsed, the exception
                // is swallowed and country stays null, and a null country selects the IRN base.
                val countryJson = applicationContext
                    .getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                    .getString("country_object", "")
                var country: Country? = null
                try {
                    if (!countryJson.isNullOrEmpty()) {
                        country = Gson().fromJson(countryJson, Country::class.java)
                    }
                } catch (ignored: Exception) {
                }
                // Users outside Iran are served by the global endpoint
                val serviceBase: String
                if (country != null && country.iso3 != "IRN") {
                    Log.i("service", "global service")
                    serviceBase = "https://global.mobile.example/Services/"
                } else {
                    Log.i("service", "IRN service")
                    serviceBase = "https://ir.mobile.example/Services/"
                }
                // The request URL is the chosen base, then the consumer service path, then the
                // GetConsumerData method name.
                request.post(
                    this,
                    TextSteps.concat(serviceBase + "Consumer/ConsumerService.svc/", "GetConsumerData"),
                    param,
                    responseHandler
                )
            }
            // The title is set several times in a row. The value that remains comes from the
            // isLoadRegisterForm block below: "profile" when the consumer id is above 0, and
            // "sign_up" when it is 0.
            titleTextView.text = getText(R.string.profile)
            val user = gateway.userInfo
            firstNameInput.setText(user.firstName)
            lastNameInput.setText(user.lastName)
            txtEmail.setText(user.emailAddress)
            selectedCountry = user.country
            // txtCodeTell is a non-null lateinit, so only the user.codeTell check has any effect
            // here.
            if (txtCodeTell != null && user.codeTell != null) txtCodeTell.text = user.codeTell
            edtPhone.setText(user.mobileNumber)
            // The referral section and the sign-in panel are hidden for every consumer id of 0 or
            // more.
            llReagent.visibility = View.GONE
            lnlSIgnIn.visibility = View.GONE
            lnlSignup.visibility = View.VISIBLE
            titleTextView.setText(R.string.sign_up)
            txtRegister.visibility = View.GONE
            // A stored user with a positive id enters update mode. The password fields and the
            // login row are hidden, and the change-password and delete-account links are shown.
            if (user.id > 0) {
                btnLogin.setText(R.string.update)
                titleTextView.text = getText(R.string.profile)
                llPassword.visibility = View.GONE
                txtAccount.visibility = View.GONE
                edtPassword.visibility = View.GONE
                rlLogin.visibility = View.GONE
                edtRepassword.visibility = View.GONE
                txtChangePass.visibility = View.VISIBLE
                txtDeleteAccount.visibility = View.VISIBLE
            } else {
                btnLogin.setText(R.string.save)
            }
            titleTextView.setText(R.string.profile)
        }
        checkBox.setOnClickListener(UserInfoClickListener(this, 3))
        // For any consumer id of 0 or more this flag is true, so the sign-up panel is shown. The
        // else branch is reachable only through the intent extra when the id is negative.
        if (isLoadRegisterForm) {
            lnlSIgnIn.visibility = View.GONE
            lnlSignup.visibility = View.VISIBLE
            txtRegister.setText(R.string.login)
            txtAccount.setText(R.string.account_s)
            if (consumerID > 0 ) {
                titleTextView.setText(R.string.profile)
            } else {
                titleTextView.setText(R.string.sign_up)
            }

        } else {
            lnlSIgnIn.visibility = View.VISIBLE
            lnlSignup.visibility = View.GONE
            txtRegister.setText(R.string.sign_up)
            txtAccount.setText(R.string.account_y)
            titleTextView.setText(R.string.login)
        }
        // Being offline only triggers a message here. The form still loads, and every later
        // request is sent regardless.
        if (!DigitConverter.isNetworkAvailable(this)) {
            DialogHelper.showMessage(this, getString(R.string.parmis), getString(R.string.check_net))
        }
    }

    /**
     * The translucent-status flag is cleared and system-bar background drawing is enabled because
     * statusBarColor only takes effect under those flags. The theme colour then replaces the
     * colour set in onCreate.
     */
    override fun onResume() {
        super.onResume()
        LocaleHelper(
            4,
            this
        ).restoreLocaleSettings()
        val window = this.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ThemeUtils.getStatusBarColor(this)
    }

    fun cancel(view: View?) {
        this.finish()
    }

    /**
     * This method has two modes, chosen by whichever panel is visible. With the sign-in panel
     * showing, it checks the identity and password, then sends a login request with the device id.
     * Otherwise it validates the sign-up or profile form and sends either a register or an update
     * request.
     */
    fun login(view: View?) {
        if (lnlSIgnIn.isShown) {
            titleTextView.text = getText(R.string.login)
            // Digits are normalized first, and then every leading and trailing character up to and
            // including space is trimmed, which covers control characters as well as blanks.
            val key = DigitConverter.normalizeDigits(loginIdentityInput.text.toString()).trim { it <= ' ' }
            val userPass = SharedSteps.textOf(loginPasswordInput)
            if (key == "") {
                MessageUtils.showToast(this, getString(R.string.alert_mail_or_phone))
                return
            }
            if (userPass == "") {
                MessageUtils.showToast(this, getString(R.string.enter_password))
                return
            }
            // The "@" sign separates an email from a phone number. A phone is checked locally only
            // when isCurrentCountryIran() returns true, and otherwise any non-empty key is
            // accepted.
            if (userService.isCurrentCountryIran() && !key.contains("@")) {
                if (!AppHelper.isValidMobile(key)) {
                    MessageUtils.showToast(this, getString(R.string.wrong_number))
                    return
                }
            }
            loader.showLoadingDialog()
            // The identity is rebuilt exactly as key was above, so the request carries the same
            // value that passed validation.
            val identity = DigitConverter.normalizeDigits(loginIdentityInput.text.toString()).trim { it <= ' ' }
            val password = SharedSteps.textOf(loginPasswordInput)
            val loginJson = userService.buildLoginJson(identity, password, DeviceUtils.getDeviceId())
            // UserInfoResponseHandler mode 1 receives the login answer. The loading dialog was
            // shown just before this call.
            ReportExporter(6, this).requestLogin(loginJson, UserInfoResponseHandler(this, 1))
            return
        }
        // contactValid starts from the email check, and a filled phone then overwrites it. For
        // example, an invalid email with a valid Iranian phone gives true here, but the separate
        // email check further down still rejects that form.
        val key = SharedSteps.textOf(txtEmail)
        val phone = SharedSteps.textOf(edtPhone)
        var contactValid: Boolean
        if (key != "" || phone != "") {
            if (key != "") {
                // An email already activated for this exact text skips the pattern check.
                if (emailActivated && validatedEmail == key) {
                    contactValid = true
                } else if (!Pattern.compile(
                        "^[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?$"
                    ).matcher(key).matches()
                ) {
                    MessageUtils.showToast(this, getString(R.string.wrong_mail))
                    contactValid = false
                } else {
                    mailTick.visibility = View.VISIBLE
                    contactValid = true
                }
            } else {
                // With the email empty, the result depends entirely on the phone block below.
                // Because the phone is known to be non-empty here, that block always runs.
                contactValid = false
            }
            // A filled phone number decides the outcome on its own
            if (phone != "") {
                if (phoneActivated && validatedPhone == phone) {
                    contactValid = true
                } else if (userService.isCurrentCountryIran()) {
                    if (AppHelper.isValidMobile(phone)) {
                        phoneTick.visibility = View.VISIBLE
                        contactValid = true
                    } else {
                        MessageUtils.showToast(this, getString(R.string.wrong_number))
                        contactValid = false
                    }
                } else {
                    MessageUtils.showToast(this, getString(R.string.wrong_number))
                    contactValid = false
                }
            }
        } else {
            MessageUtils.showToast(this, getString(R.string.alert_mail_or_phone))
            contactValid = false
        }
        val passwordOk: Boolean
        // Password rules apply only to new registrations, meaning a consumer id of 0 or less. The
        // length must be between 4 and 40 inclusive, so "abc" fails and "abcd" passes. When a
        // check fails, the offending field is cleared.
        if (contactValid) {
            if (gateway.consumerID <= 0) {
                val pass = SharedSteps.textOf(edtPassword)
                val rePass = SharedSteps.textOf(edtRepassword)
                if (pass == "") {
                    MessageUtils.showToast(this, getString(R.string.enter_password))
                    edtPassword.setText("")
                    passwordOk = false
                } else if (!(pass.length>=4 && pass.length<=40)) {
                    MessageUtils.showToast(this, getString(R.string.pass_4_caracter))
                    edtPassword.setText("")
                    passwordOk = false
                } else if (rePass == "") {
                    MessageUtils.showToast(this, getString(R.string.enter_repassword))
                    edtRepassword.setText("")
                    passwordOk = false
                } else if (rePass != pass) {
                    MessageUtils.showToast(this, getString(R.string.passwordsDontMatch))
                    edtRepassword.setText("")
                    passwordOk = false
                } else {
                    passwordOk = true
                }
            } else {
                passwordOk = true
            }
        } else {
            passwordOk = false
        }
        if (!passwordOk) {
            return
        }
        // The email and phone are checked again independently, so a valid value in one field
        // cannot carry an invalid value in the other through to the request.
        val firstName = firstNameInput.text.toString()
        val lastName = lastNameInput.text.toString()
        val emailStr = SharedSteps.textOf(txtEmail)
        // This result is passed to UpdateConsumerCallback so that the update response knows
        // whether the sent email had already been activated.
        val emailVerified = emailActivated && validatedEmail == emailStr
        if (!emailVerified && emailStr != "" && !Pattern.compile(
                "^[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?$"
            ).matcher(
                emailStr
            ).matches()
        ) {
            MessageUtils.showToast(this, getString(R.string.wrong_mail))
            return
        }
        val phoneStr = SharedSteps.textOf(edtPhone)
        val phoneVerified = phoneActivated && validatedPhone == phoneStr
        if (!phoneVerified && userService.isCurrentCountryIran() && phoneStr != "") {
            if (!AppHelper.isValidMobile(phoneStr)) {
                MessageUtils.showToast(this, getString(R.string.wrong_number))
                return
            }
        }
        // The raw text of the password field is sent as is. In update mode that field is hidden.
        val passwordHash = SharedSteps.textOf(edtPassword)
        val referralCode = SharedSteps.textOf(edtReagentCode)
        val consumerId = gateway.consumerID
        // The request is always sent from the catch block
        try {
            throw NullPointerException()
        } catch (exception: Exception) {
            // A positive id updates the existing consumer. Otherwise a registration is sent that
            // includes the referral code and the device id, and ActivationResponseHandler receives
            // the typed email.
            if (consumerId > 0) {
                val updateJson = userService.buildConsumerJson(
                    consumerId, firstName, lastName,
                    emailStr, phoneStr, passwordHash
                )
                loader.showLoadingDialog()
                val handler = UpdateConsumerCallback(
                    this, emailVerified, emailStr
                )
                ReportExporter(6, this).updateConsumer(updateJson, handler)
            } else {
                val registerJson = userService.buildRegisterJson(
                    firstName, lastName, emailStr,
                    phoneStr, passwordHash, 1, referralCode, DeviceUtils.getDeviceId()
                )
                loader.showLoadingDialog()
                val callback = ActivationResponseHandler(this, emailStr, 1)
                ReportExporter(6, this).requestRegisterConsumer(registerJson, callback)
            }
        }
    }

    /**
     * Switches between the two panels. It sets the same text and title pairs that onCreate uses
     * for each panel, so both entry paths look the same.
     */
    fun register(view: View?) {
        if (lnlSIgnIn.isShown) {
            lnlSIgnIn.visibility = View.GONE
            lnlSignup.visibility = View.VISIBLE
            txtRegister.setText(R.string.login)
            txtAccount.setText(R.string.account_s)
            titleTextView.setText(R.string.sign_up)
        } else {
            lnlSIgnIn.visibility = View.VISIBLE
            lnlSignup.visibility = View.GONE
            txtRegister.setText(R.string.sign_up)
            txtAccount.setText(R.string.account_y)
            titleTextView.setText(R.string.login)
        }
    }

    fun changePassClicked(view: View?) {
        // Opens the password dialog with empty identity strings and a true flag. forgetPassClicked
        // opens the same dialog with a saved login id and a false flag.
        BudgetPanel(this, "", "", true).showForgetPasswordDialog()
    }

    /**
     * Does nothing when data is null. Country and dial code are taken from the first two entries
     * of the gateway's country lookup. If that lookup throws, for example because it has fewer
     * than two entries, the error is swallowed and any field not yet set stays as received. The
     * JSON is stored under "userData", and then the local row is updated or inserted depending on
     * alreadyExists.
     */
    fun saveUserData(data: ConsumerDataDto?, alreadyExists: Boolean) {
        if (data != null) {
            val locations = gateway.getCountry(data.countryID)
            try {
                data.country = locations[0]
                data.codeTell = locations[1]
            } catch (ignored: Exception) {
            }
            val gson = Gson()
            val json = gson.toJson(data)
            SharedSteps.putString(preferences, "userData", json)
            if (alreadyExists) {
                gateway.updateUserInfo(data)
            } else {
                userService.saveConsumer(data)
            }
        }
    }

    fun deleteAccountClicked(view: View?) {
        // The answer is handled by UserInfoClickListener mode 2 and ActionCallback; nothing is
        // deleted inside this method.
        DialogHelper.askTimedQuestion(this@UserInfoActivityNew, getString(R.string.delete_account), getString(
            R.string.delete_account_desc),
            UserInfoClickListener(this, 2),
            ActionCallback(27)
        )
    }

    fun applyActivationState(mailActive: Boolean, phoneActive: Boolean) {
        emailActivated = mailActive
        validatedEmail = if (mailActive) SharedSteps.textOf(txtEmail) else ""
        phoneActivated = phoneActive
        validatedPhone = if (phoneActive) SharedSteps.textOf(edtPhone) else ""
        if (mailActive || phoneActive) {
            val activatedFlag = BackupCrypto.encrypt("1")
            SharedSteps.putString(preferences, "UserActived", activatedFlag)
        }
        var allEmailValid = mailActive
        if (mailActive) {
            mailTick.visibility = View.VISIBLE
            btnActivationMail.visibility = View.GONE
        } else {
            mailTick.visibility = View.GONE
        }
        if (txtEmail.text.toString().trim { it <= ' ' } == "") {
            allEmailValid = true
            mailTick.visibility = View.GONE
        }
        var allPhoneValid = phoneActive
        if (!allEmailValid) {
            MessageUtils.showToast(this, getString(R.string.email_not_activated))
            btnActivationMail.visibility = View.VISIBLE
        }
        if (phoneActive) {
            phoneTick.visibility = View.VISIBLE
            btnActivationPhone.visibility = View.GONE
        } else {
            phoneTick.visibility = View.GONE
        }
        if (edtPhone.text.toString().trim { it <= ' ' } == "") {
            allPhoneValid = true
            phoneTick.visibility = View.GONE
        }
        if (!allPhoneValid) {
            MessageUtils.showToast(this, getString(R.string.phone_not_activated))
            btnActivationPhone.visibility = View.VISIBLE
        }
    }

    /**
     * Sends the stored consumer id, and UserInfoResponseHandler mode 3 receives the answer.
     */
    fun requestConsumerInfo() {
        val consumerId = gateway.consumerID
        val requestJson = Gson()
        val getConsumerParam = ConsumerIdDto()
        getConsumerParam.content = consumerId.toLong()
        val param = requestJson.toJson(getConsumerParam)
        TaskReminder(this).fetchPoint(param, UserInfoResponseHandler(this, 3))
    }

    fun activationMailClicked(view: View?) {
        // No local check is made before the mail dialog opens, unlike the phone path below.
        ActivationDialog(this, true, false).show()
    }

    fun activationPhoneClicked(view: View?) {
        val phoneInput = DigitConverter.normalizeDigits(edtPhone.text.toString()).trim { it <= ' ' }
        // The phone must be present and valid only when isCurrentCountryIran() returns true.
        // Elsewhere the dialog opens even with an empty phone.
        if (userService.isCurrentCountryIran()) {
            if (phoneInput == "") {
                MessageUtils.showToast(this, getString(R.string.error_mobile_empty))
                return
            }
            if (!AppHelper.isValidMobile(phoneInput)) {
                MessageUtils.showToast(this, getString(R.string.wrong_number))
                return
            }
        }
        ActivationDialog(this, false, true).show()
    }

    @SuppressLint("StaticFieldLeak")
    fun forgetPassClicked(view: View?) {
        val info = DigitConverter.normalizeDigits(loginIdentityInput.text.toString()).trim { it <= ' ' }
        if (info == "") {
            MessageUtils.showToast(this, getString(R.string.alert_mail_or_phone))
            return
        }
        // While LockoutCountdown reports a lock, which starts after a successful response in
        // handleRegisterResult, no new token is requested. The reset dialog is reopened only when
        // savedLoginId is non-null, and otherwise the tap does nothing.
        if (LockoutCountdown.isLocked()) {
            val loginId = savedLoginId
            if (loginId != null) {
                val identity = DigitConverter.normalizeDigits(loginIdentityInput.text.toString()).trim { it <= ' ' }
                BudgetPanel(this, loginId, identity, false).showForgetPasswordDialog()
            }
            return
        }
        loader.showLoadingDialog()
        val gson = Gson()
        val normalizedIdentity = DigitConverter.normalizeDigits(info)
        val param = ConsumerKeyDto()
        // The payload carries the normalized identity, and the handler receives the same trimmed
        // text in mode 0.
        param.content = normalizedIdentity
        val payload = gson.toJson(param)
        val handler = ActivationResponseHandler(this, info, 0)
        ReportExporter(6, this).getChangePasswordToken(payload, handler)
    }

    companion object {
        const val DEFAULT_CODE: Int = 0

        // Handles the server answer to a register or update request and stores the user data
        @JvmStatic
        fun handleRegisterResult(
            activity: UserInfoActivityNew,
            json: JSONObject,
            currentEmail: String?,
            freshRegistration: Boolean
        ) {
            // Gson needs the full generic Type here because a plain class literal cannot carry the
            // RegistrationResultDto type argument.
            val type = RegistrationResultToken().type
            val gson = Gson()
            val response = gson.fromJson<ActionResult<RegistrationResultDto?>?>(
                json.toString(),
                type
            )
            // A null parse result does nothing at all: no toast is shown and no field is touched.
            if (response != null) {
                if (response.isSuccess) {
                    LockoutCountdown.startLock()
                    MessageUtils.showToast(activity, currentEmail)
                    if (freshRegistration) {
                        MessageUtils.showToast(
                            activity,
                            activity.getString(R.string.check_email_spam_for_activation_code)
                        )
                    }
                    // A positive stored consumer id means this was an update. Otherwise the new id
                    // comes from the response, which must include a result, or the non-null
                    // assertion throws.
                    var consumerId = activity.gateway.consumerID
                    val isRegistered = consumerId > 0
                    if (!isRegistered) {
                        consumerId = response.result!!.consumerID
                    }
                    val profile = ConsumerDataDto()
                    profile.firstName = activity.firstNameInput.text.toString()
                    profile.lastName = activity.lastNameInput.text.toString()
                    profile.emailAddress = activity.txtEmail.text.toString().trim { it <= ' ' }
                    profile.mobileNumber = activity.edtPhone.text.toString().trim { it <= ' ' }
                    profile.id = consumerId
                    profile.codeTell = activity.txtCodeTell.text.toString().trim { it <= ' ' }
                    profile.country = activity.selectedCountry
                    var mailValidated: Boolean
                    if (response.result!!.isEmailActive) {
                        mailValidated = true
                    } else {
                        mailValidated = activity.emailActivated && activity.validatedEmail == SharedSteps.textOf(activity.txtEmail)
                    }
                    var phoneValidated: Boolean
                    if (response.result!!.isMobileActive) {
                        phoneValidated = true
                    } else {
                        val phoneText = SharedSteps.textOf(activity.edtPhone)
                        phoneValidated = activity.phoneActivated && activity.validatedPhone == phoneText
                    }
                    profile.isEmailValidated = mailValidated
                    profile.isMobileValidated = phoneValidated
                    // The profile is written under the same "userData" key that saveUserData uses,
                    // so the later write replaces the earlier one.
                    val profileJson = gson.toJson(profile)
                    SharedSteps.putString(activity.preferences, "userData", profileJson)
                    // The consumer code is stored only after a new registration, and only when the
                    // server returned a non-empty value.
                    if (!isRegistered) {
                        val code = response.result!!.consumerCode
                        if (code != null && code != "") {
                            SharedSteps.putString(activity.preferences, "consumerCode", code)
                        }
                    }
                    // In update mode the profile goes to the local table, the ticks are refreshed
                    // through applyActivationState, and the method returns before any of the
                    // new-registration steps below.
                    if (isRegistered) {
                        activity.gateway.updateUserInfo(profile)
                        activity.applyActivationState(mailValidated, phoneValidated)
                        return
                    }
                    // New registration path: the consumer is inserted, and the feature list is
                    // fetched only when the device is online. The form then switches to profile
                    // and update mode. Each filled contact is marked as not activated, and the
                    // activation dialog opens for exactly the channels that have text.
                    activity.userService.saveConsumer(profile)
                    val id = profile.id
                    if (DigitConverter.isNetworkAvailable(activity)) {
                        val idJson = Gson()
                        val `in` = ConsumerIdDto()
                        `in`.content = id.toLong()
                        val param = idJson.toJson(`in`)
                        TaskReminder(activity).fetchFeatureList(
                            param,
                            UserInfoResponseHandler(activity, 0)
                        )
                    }
                    activity.llReagent.visibility = View.GONE
                    activity.txtRegister.visibility = View.GONE
                    activity.btnLogin.setText(R.string.update)
                    activity.titleTextView.text = activity.getText(R.string.profile)
                    if (activity.txtEmail.text.toString().trim { it <= ' ' } != "") {
                        activity.mailTick.visibility = View.GONE
                        MessageUtils.showToast(activity, activity.getString(R.string.email_not_activated))
                        activity.btnActivationMail.visibility = View.VISIBLE
                    }
                    if (activity.edtPhone.text.toString().trim { it <= ' ' } != "") {
                        activity.phoneTick.visibility = View.GONE
                        MessageUtils.showToast(activity, activity.getString(R.string.phone_not_activated))
                        activity.btnActivationPhone.visibility = View.VISIBLE
                    }
                    val emailFilled = activity.txtEmail.text.toString().trim { it <= ' ' } != ""
                    val phoneFilled = activity.edtPhone.text.toString().trim { it <= ' ' } != ""
                    ActivationDialog(
                        activity,
                        emailFilled,
                        phoneFilled
                    ).show()
                    return
                }
                // The failure path shows the server message first. The tick for each duplicated
                // contact is then hidden so the user does not see a verified mark next to a
                // rejected value.
                val errorCode =
                    ConsumerValidationErrCode.None.valueOf(response.errorCode)
                MessageUtils.showToast(activity, response.message)
                if (errorCode === ConsumerValidationErrCode.EmailAndMobileNumberIsExist) {
                    // For the combined duplicate case, the message is split on line breaks and its
                    // first two lines are shown as separate toasts. For example, "Email
                    // exists\nMobile exists" gives two toasts. With only one line, the index error
                    // is swallowed after the first toast.
                    try {
                        val parts =
                            response.message.split("\\r?\\n".toRegex()).dropLastWhile { it.isEmpty() }
                        MessageUtils.showToast(activity, parts[0])
                        MessageUtils.showToast(activity, parts[1])
                    } catch (ignored: Exception) {
                    }
                    activity.mailTick.visibility = View.GONE
                    activity.phoneTick.visibility = View.GONE
                } else if (errorCode === ConsumerValidationErrCode.EmailIsExist) {
                    activity.mailTick.visibility = View.GONE
                } else if (errorCode === ConsumerValidationErrCode.MobileNumberIsExist) {
                    activity.phoneTick.visibility = View.GONE
                }
            }
        }
    }
}
