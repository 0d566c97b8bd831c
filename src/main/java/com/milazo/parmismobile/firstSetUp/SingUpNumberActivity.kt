/*
 * Sign-up step where the user enters a mobile number; the activity holds the gateway, helper
 * module, preferences and views that its click listener and text watcher read. The companion
 * routine turns the server's JSON reply into a stored consumer. On success the returned consumer
 * ID is merged with the name and password already saved under "userData", and the result is
 * written back to preferences. It is then stored locally as an update or as a new record. On
 * failure the error code decides which messages appear.
 */
package com.milazo.parmismobile.firstSetUp

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Bundle
import android.view.WindowManager
import android.widget.LinearLayout
import app.notify.AppHelper
import com.google.gson.Gson
import com.milazo.parmismobile.Class.Components.newComponents.Button
import com.milazo.parmismobile.Class.Components.newComponents.EditText
import com.milazo.parmismobile.Class.utility.LockoutCountdown
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto
import com.milazo.parmismobile.Model.Json.Parameters.RegistrationResultDto
import com.milazo.parmismobile.Model.Json.Response.ActionResult
import com.milazo.parmismobile.Model.Json.Response.ConsumerValidationErrCode
import com.milazo.parmismobile.R
import com.milazo.parmismobile.activity.BaseActivity
import app.color.AppHelper as UserInfoModule
import reflect.GsonTypeToken
import digits.DigitConverter
import singleton.MessageUtils
import theme.ThemeUtils
import org.json.JSONObject

class SingUpNumberActivity : BaseActivity() {

    /**
     * These lateinit fields are set in onCreate, and handleRegistrationResult reads them from the
     * passed activity, so it must only run after onCreate.
     */
    lateinit var userInfoGateway: UserInfoGateway
    lateinit var userInfoModule: UserInfoModule
    lateinit var pref: SharedPreferences;
    /**
     * The click listener opens "parmisPreference" by its literal name, so both must stay equal.
     */
    val preferenceName = "parmisPreference"

    lateinit var loginMailOrPhone: EditText
    lateinit var cancelLayout: LinearLayout
    lateinit var loginButton: Button

    companion object {
        /**
         * Listener mode that closes the screen; mode 1 submits the number.
         */
        const val CANCEL_ACTION = 0
        /**
         * Parses obj as ActionResult<RegistrationResultDto>; a null parse result does nothing and
         * shows no message.
         */
        fun handleRegistrationResult(context: SingUpNumberActivity, obj: JSONObject, successMessage: String) {
            // The anonymous subclass lets .type carry the full generic type
            // ActionResult<RegistrationResultDto>, which a plain class literal cannot express.
            val myType = object : GsonTypeToken<ActionResult<RegistrationResultDto>>() {}.type
            val result = Gson().fromJson<ActionResult<RegistrationResultDto>>(obj.toString(), myType)

            if (result != null) {
                if (result.isSuccess) {
                    LockoutCountdown.startLock()
                    MessageUtils.showMessage(context, successMessage)
                    val id = result.result.consumerID

                    val consumer = ConsumerDataDto()
                    val userData = context.pref.getString("userData", null)
                    // Requires "userData" to be saved already; the !! throws if it is absent.
                    val consumerDataDto = Gson().fromJson(userData!!, ConsumerDataDto::class.java)
                    consumer.firstName = consumerDataDto.firstName
                    consumer.lastName = consumerDataDto.lastName
                    consumer.password = consumerDataDto.password
                    consumer.setID(id)
                    consumer.emailAddress = ""
                    // Example: field text "+989121234567" is stored as "9121234567", and the
                    // prefix is kept separately in codeTell.
                    consumer.mobileNumber = DigitConverter.convertEn(context.loginMailOrPhone.text.toString()).replace("+98", "")
                    consumer.codeTell = "+98"
                    consumer.country = "iran"
                    consumer.countryID = 1

                    val userDataJson = Gson().toJson(consumer)
                    val editor: SharedPreferences.Editor = context.pref.edit()
                    editor.putString("userData", userDataJson)
                    editor.apply()

                    val consumerCode = result.result.consumerCode
                    // The code is saved only when non-null and non-empty, so otherwise any code
                    // stored earlier is left in place.
                    if (consumerCode != null && consumerCode != "") {
                        val editor: SharedPreferences.Editor = context.pref.edit()
                        editor.putString("consumerCode", consumerCode)
                        editor.apply()
                    }

                    val gateway = context.userInfoGateway
                    // If local user info already exists it is updated with the merged consumer;
                    // otherwise a new consumer is saved.
                    if (gateway.isExistsUserInfo) {
                        val gateway2 = context.userInfoGateway
                        gateway2.updateUserInfo(consumer)
                    } else {
                        context.userInfoModule.saveConsumer(consumer)
                    }
                } else {
                    val consumerDataErrCode = ConsumerValidationErrCode.None.valueOf(result.errorCode)

                    // EmailIsExist and MobileNumberIsExist are skipped here because the when below
                    // shows their message, so each appears once.
                    if (consumerDataErrCode != ConsumerValidationErrCode.EmailIsExist &&
                        consumerDataErrCode != ConsumerValidationErrCode.MobileNumberIsExist
                    ) {
                        MessageUtils.showMessage(context, result.message)
                    }

                    when (consumerDataErrCode) {
                        ConsumerValidationErrCode.EmailAndMobileNumberIsExist -> {
                            try {
                                // The message is split on line breaks and its first two lines are
                                // shown. If it has fewer than two lines, messages[1] throws and
                                // the catch stops after the first line.
                                val messages = result.message.split("\\r?\\n".toRegex()).toTypedArray()
                                MessageUtils.showMessage(context, messages[0])
                                MessageUtils.showMessage(context, messages[1])
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                            }
                        }

                        ConsumerValidationErrCode.EmailIsExist -> MessageUtils.showMessage(
                            context,
                            result.message
                        )

                        ConsumerValidationErrCode.MobileNumberIsExist -> MessageUtils.showMessage(
                            context,
                            result.message
                        )

                        // None adds nothing beyond the general message shown above.
                        ConsumerValidationErrCode.None -> Unit
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locale settings are restored before setContentView, so the layout is inflated
        // afterwards.
        AppHelper(4, this).restoreLocaleSettings()
        setContentView(R.layout.activity_singup)

        userInfoGateway = UserInfoGateway(this);
        userInfoModule = UserInfoModule(29, userInfoGateway, this)

        // The gateway, module and preferences are set before any listener is attached, because the
        // listeners read them.
        pref = getSharedPreferences(preferenceName, MODE_PRIVATE)

        loginMailOrPhone = findViewById(R.id.login_mailORphone)
        cancelLayout = findViewById(R.id.llCancel)
        loginButton = findViewById(R.id.btnLogin)

        // The field starts with the country prefix and the cursor is placed after it, so the user
        // types only the local digits.
        loginMailOrPhone.setText("+98")
        loginMailOrPhone.setSelection(loginMailOrPhone.text!!.length)

        // The watcher and click listener tell their roles apart by the number passed. Other
        // screens use SetUpTextWatcher with a different number.
        loginMailOrPhone.addTextChangedListener(SetUpTextWatcher(this, 0))
        cancelLayout.setOnClickListener(SingUpNumberClickListener(this, CANCEL_ACTION))
        loginButton.setOnClickListener(SingUpNumberClickListener(this, 1))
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
        // The translucent flag is cleared and system-bar backgrounds are enabled because
        // statusBarColor only takes effect under those flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = ThemeUtils.getStatusBarColor(this)
    }
}
