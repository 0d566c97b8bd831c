/*
 * Routes several unrelated callbacks through one object whose integer kind and untyped target
 * decide how each call behaves. Built from a Bundle, it holds a copy of notification data with
 * kind 6. Its getters read string values by key, falling back from short "gcm.n." keys to long
 * "gcm.notification." keys, and parse them into booleans, numbers, JSON arrays, light or vibration
 * settings or localized strings, logging and returning null on bad input. As a network callback,
 * kind 2 treats the target as a ManageBackup screen and records a backup result, while any other
 * kind treats it as a LoginActivity and stores login data. As sheet actions, the target must be an
 * AllTransactions activity that launches one of three entry screens; the page-change callbacks do
 * nothing.
 */
package app.dispatch2

import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import app.listeners.DateHelper
import app.views.PageChangeListener
import app.transactions.listeners.DialogOkClickListener
import app.reminder.TaskReminder
import app.network.ResponseCallback
import setup.listeners.MultiActionClickListener
import singleton.MessageUtils
import app.login.LoginResponse as ActionResultTypeToken

import com.google.gson.Gson
import com.milazo.parmismobile.Class.utility.BackupCrypto
import com.milazo.parmismobile.Model.Json.Parameters.ActiveFeaturesDto
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto
import com.milazo.parmismobile.Model.Json.Response.ActionResult
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase
import com.milazo.parmismobile.Model.Json.Response.LoginResult
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction
import com.milazo.parmismobile.Transactions.AddTransaction
import com.milazo.parmismobile.Transactions.AddTransfer
import com.milazo.parmismobile.Transactions.AllTransactions
import com.milazo.parmismobile.activity.ManageBackup
import com.milazo.parmismobile.firstSetUp.fragment.login.LoginActivity
import com.milazo.parmismobile.fragments.TransactionSheetActions

import java.util.ArrayList
import java.util.Arrays
import java.util.MissingFormatArgumentException

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class CallbackHandler : PageChangeListener, TransactionSheetActions, ResponseCallback {
    // Tag chosen by the creator; decides which role the shared callbacks play
    @JvmField
    val kind: Int

    /**
     * Object the callbacks act on; which type it must be depends on the method called and on kind
     * (Bundle, ManageBackup, LoginActivity or AllTransactions), and a mismatch fails at the cast.
     */
    @JvmField
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Notification constructor: fixes kind at 6 and keeps its own copy of the given bundle's
     * mappings.
     */
    constructor(notificationParams: Bundle?) {
        this.kind = 6
        // A null bundle is rejected at once, so every Bundle-reading getter can cast target
        // without a null check.
        if (notificationParams == null) {
            throw NullPointerException("data")
        }
        this.target = Bundle(notificationParams)
    }

    /**
     * Returns a new bundle holding only the keys that start with "google.c.a." plus "from"; for
     * example {from, google.c.a.e, title} gives {from, google.c.a.e}.
     */
    fun filterBundle(): Bundle {
        val bundle = this.target as Bundle
        val out = Bundle(bundle)
        // Iterates the stored bundle's keys while removing from the copy, so removal does not
        // disturb the loop.
        for (str in bundle.keySet()) {
            if (str.startsWith("google.c.a.") || str == "from") {
                continue
            }
            out.remove(str)
        }
        return out
    }

    /**
     * True only for the string "1" or for any casing of "true"; a missing key gives null, which
     * parseBoolean reads as false.
     */
    fun getBoolean(key: String): Boolean {
        var str = this.getRawValue(key)
        if ("1" == str || java.lang.Boolean.parseBoolean(str)) {
            return true
        }
        return false
    }

    /**
     * Reads "gcm.n.event_time" (or its long form); empty or missing gives null, and text such as
     * "abc" is logged and also gives null.
     */
    fun getEventTime(): Long? {
        var str = this.getRawValue("gcm.n.event_time")
        if (!TextUtils.isEmpty(str)) {
            try {
                return java.lang.Long.parseLong(str)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of ${stripNotificationPrefix("gcm.n.event_time")}(${str}) into a long")
                return null
            }
        } else {
            return null
        }
    }

    /**
     * Same parse-or-null rule as getEventTime, for any key and an int result.
     */
    fun getInteger(key: String): Int? {
        val str = this.getRawValue(key)
        if (!TextUtils.isEmpty(str)) {
            try {
                return Integer.parseInt(str)
            } catch (e: NumberFormatException) {
                Log.w("NotificationParams", "Couldn't parse value of ${stripNotificationPrefix(key)}(${str}) into an int")
                return null
            }
        } else {
            return null
        }
    }

    /**
     * Parses the value as a JSON array; missing, empty or malformed text gives null so callers can
     * use their default.
     */
    fun getJsonArray(key: String): JSONArray? {
        val str = this.getRawValue(key)
        if (!TextUtils.isEmpty(str)) {
            try {
                return JSONArray(str)
            } catch (e: JSONException) {
                Log.w("NotificationParams", "Malformed JSON for key ${stripNotificationPrefix(key)}: $str, falling back to default")
                return null
            }
        } else {
            return null
        }
    }

    /**
     * Expects exactly three entries, colour then two ints, e.g. ["#FF0000", 100, 200] gives
     * [0xFFFF0000, 100, 200]; any other length gives null.
     */
    fun getLightSettings(): IntArray? {
        val array = getJsonArray("gcm.n.light_settings")
        if (array == null) {
            return null
        }
        val settings = IntArray(3)
        try {
            if (array.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            // parseColor throws IllegalArgumentException for unknown colour text, which the first
            // catch turns into null.
            val parseColor = Color.parseColor(array.optString(0))
            // A colour equal to Color.BLACK is rejected here and the method returns null.
            if (parseColor == Color.BLACK) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            settings[0] = parseColor
            // optInt gives 0 for an entry that is not a number, so those two fields never make the
            // method fail.
            settings[1] = array.optInt(1)
            settings[2] = array.optInt(2)
            return settings
        } catch (e: IllegalArgumentException) {
            Log.w("NotificationParams", "LightSettings is invalid: $array. ${e.message}. Skipping setting LightSettings")
            return null
        } catch (e: JSONException) {
            Log.w("NotificationParams", "LightSettings is invalid: $array. Skipping setting LightSettings")
            return null
        }
    }

    /**
     * Reads the array stored under key + "_loc_args"; each element becomes text through optString,
     * so [3, "x"] gives ["3", "x"].
     */
    fun getLocArgs(key: String): Array<out Any?>? {
        val array = getJsonArray("${key}_loc_args")
        if (array == null) {
            return null
        }
        val length = array.length()
        val args = arrayOfNulls<String?>(length)
        for (i in 0 until length) {
            args[i] = array.optString(i)
        }
        return args
    }

    fun getLocKey(key: String): String? {
        return this.getRawValue("${key}_loc_key")
    }

    /**
     * Resolves display text in order: the literal value under key wins; otherwise the "_loc_key"
     * value names a string resource in packageName, formatted with the "_loc_args" values when
     * present.
     */
    fun getLocalizedString(resources: Resources, packageName: String, key: String): String? {
        var identifier: String? = this.getRawValue(key)
        if (!TextUtils.isEmpty(identifier)) {
            return identifier
        }
        identifier = this.getLocKey(key)
        if (TextUtils.isEmpty(identifier)) {
            return null
        }
        val resourceId = resources.getIdentifier(identifier, "string", packageName)
        // getIdentifier returns 0 when no such string resource exists.
        if (resourceId == 0) {
            Log.w("NotificationParams", "${stripNotificationPrefix("${key}_loc_key")} resource not found: $key Default value will be used.")
            return null
        }
        val locArgs = this.getLocArgs(key)
        if (locArgs == null) {
            return resources.getString(resourceId)
        }
        try {
            // Formatting with fewer args than the resource's placeholders throws
            // MissingFormatArgumentException, handled below by returning null.
            return resources.getString(resourceId, *locArgs)
        } catch (e: MissingFormatArgumentException) {
            Log.w("NotificationParams", "Missing format argument for ${stripNotificationPrefix(key)}: ${Arrays.toString(locArgs)} Default value will be used.", e)
            return null
        }
    }

    // Falls back to the long "gcm.notification." form of a "gcm.n." key
    fun getRawValue(key: String): String? {
        val replace: String
        val bundle = this.target as Bundle
        // Example: "gcm.n.title" absent but "gcm.notification.title" present returns the latter;
        // keys without the short prefix are read as given.
        if (!bundle.containsKey(key) && key.startsWith("gcm.n.")) {
            if (!key.startsWith("gcm.n.")) {
                replace = key
            } else {
                replace = key.replace("gcm.n.", "gcm.notification.")
            }
            if (bundle.containsKey(replace)) {
                return bundle.getString(replace)
            }
        }
        // Bundle.getString returns null when the key is missing or holds no string.
        return bundle.getString(key)
    }

    /**
     * Needs at least two entries; e.g. [0, 200, 100] gives those longs, while [] or [500] gives
     * null.
     */
    fun getVibrateTimings(): LongArray? {
        val array = getJsonArray("gcm.n.vibrate_timings")
        if (array == null) {
            return null
        }
        try {
            if (array.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            }
            val length = array.length()
            val timings = LongArray(length)
            for (i in 0 until length) {
                // optLong gives 0 for an entry that is not a number.
                timings[i] = array.optLong(i)
            }
            return timings
        } catch (e: NumberFormatException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $array. Skipping setting vibrateTimings.")
            return null
        } catch (e: JSONException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $array. Skipping setting vibrateTimings.")
            return null
        }
    }

    /**
     * For kind 2 the backup screen's pending indicator is hidden before the error is shown; any
     * other kind only logs the error.
     */
    override fun onError(error: String?) {
        if (this.kind != 2) {
            Log.i("loginE", error.toString())
            return
        }
        val manageBackup = this.target as ManageBackup
        manageBackup.pendingTask.hide()
        androidx.datastore.preferences.protobuf.DialogHelper.showMessage(manageBackup, manageBackup.getString(R.string.parmis), error)
    }

    /**
     * The branch is chosen by kind: kind 2 handles a backup upload result for ManageBackup, every
     * other kind handles a login result for LoginActivity.
     */
    override fun onResponse(response: JSONObject) {
        if (this.kind != 2) {
            Log.i("loginR", "login response received")
            val loginActivity = this.target as LoginActivity
            val defaultValue = LoginActivity.DEFAULT_VALUE
            val typeToken = ActionResultTypeToken()
            // Parses the whole response as an ActionResult using the type supplied by the imported
            // LoginResponse alias; a null parse result makes the method do nothing.
            val actionResult = Gson().fromJson<ActionResult<*>>(response.toString(), typeToken.type)
            if (actionResult != null) {
                if (actionResult.isSuccess()) {
                    val sharedPreferences = loginActivity.getSharedPreferences("parmisPreference", 0)
                    val edit = sharedPreferences.edit()
                    edit.putBoolean("AcceptLicenseAgreement", true)
                    edit.commit()
                    val consumerCode = (actionResult.getResult() as LoginResult).RegisterDeviceResult.getConsumerCode()
                    // An empty or missing consumer code leaves any stored code unchanged.
                    if (consumerCode != null && !consumerCode.equals("")) {
                        loginActivity.pref.edit().putString("consumerCode", consumerCode).apply()
                    }

                    val consumerDataDto = (actionResult.getResult() as LoginResult).GetConsumerData
                    if (consumerDataDto != null) {
                        // getCountry's result is read as a two-element array: index 0 is the
                        // country, index 1 the phone code.
                        val country = loginActivity.userInfoGateway.getCountry(consumerDataDto.getCountryID())
                        val consumerData = consumerDataDto
                        // Any exception while filling the country fields is ignored, so the
                        // consumer data is still saved.
                        try {
                            consumerData.setCountry(country[0])
                            consumerData.setCodeTell(country[1])
                        } catch (e: Exception) {
                        }
                        val userDataJson = Gson().toJson(consumerData)
                        val edit2 = loginActivity.pref.edit()
                        edit2.putString("userData", userDataJson)
                        edit2.commit()
                        loginActivity.userInfoModule.saveConsumer(consumerData)
                    }

                    val featureDtoList = (actionResult.getResult() as LoginResult).GetFeatureList
                    val featureListJson = Gson().toJson(featureDtoList)
                    loginActivity.pref.edit().putString("ListFeature", featureListJson).apply()
                    val arrayList = ArrayList<PointTransactionAction>()
                    var pointTransactionAction = PointTransactionAction.None
                    // Only active features are added to the list that becomes the encrypted
                    // "active_list".
                    for (featureDto in featureDtoList) {
                        if (featureDto.isActive()) {
                            pointTransactionAction = pointTransactionAction.valueOf(featureDto.getID())
                            arrayList.add(pointTransactionAction)
                        }
                    }
                    val encryptedString = BackupCrypto.encryptString(
                        Gson().toJson(ActiveFeaturesDto().apply {
                            // Consumer id is set to -1 in this encrypted list.
                            setConsumerID(-1)
                            setFeatures(arrayList)
                        })
                    )
                    loginActivity.pref.edit().putString("active_list", encryptedString).apply()
                    // Flag set alongside "active_list" after it is stored.
                    loginActivity.pref.edit().putBoolean("send_active_features", true).apply()
                    MessageUtils.showMessage(loginActivity, loginActivity.getString(R.string.success_save_user_info))
                    val consumerID = loginActivity.userInfoGateway.getConsumerID()
                    val consumerIdJson = Gson().toJson(ConsumerIdDto().apply { setContent(consumerID.toLong()) })
                    // Asks TaskReminder to fetch points for the stored consumer id, passing a
                    // RoleCallbacks built from this activity with tag 11.
                    TaskReminder(loginActivity).fetchPoint(consumerIdJson, io.github.inflationx.viewpump.internal.RoleCallbacks(loginActivity, 11))
                    // With a last online backup present, the activity stays open and shows a
                    // restore prompt; otherwise login ends by finishing the activity.
                    if ((actionResult.getResult() as LoginResult).GetLastBackup != null) {
                        val onlineBackup = (actionResult.getResult() as LoginResult).GetLastBackup
                        if (onlineBackup != null) {
                            val dialog = Dialog(loginActivity)
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog.setContentView(R.layout.warning_dialog)
                            // Transparent window background so only the dialog layout is visible.
                            dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            val textView = dialog.findViewById<TextView>(R.id.select_dialog_title)
                            val textView2 = dialog.findViewById<TextView>(R.id.select_dialog_bodytext)
                            val okButton = dialog.findViewById<Button>(R.id.select_dialog_ok_btn)
                            val cancelButton = dialog.findViewById<Button>(R.id.select_dialog_cancel_btn)
                            textView.setText(R.string.restore_backup)
                            textView2.setText(R.string.restore_online_backup)
                            // OK and cancel get their own listeners, both given the dialog so they
                            // can act on it.
                            okButton.setOnClickListener(DialogOkClickListener(loginActivity, 11, onlineBackup, dialog))
                            cancelButton.setOnClickListener(MultiActionClickListener(1, dialog, loginActivity))
                            dialog.show()
                        }
                    } else {
                        loginActivity.finish()
                    }
                } else {
                    // A failed login shows the server's message and leaves the activity open.
                    MessageUtils.showMessage(loginActivity, actionResult.getMessage())
                }
            }
        } else {
            val manageBackup = this.target as ManageBackup
            manageBackup.pendingTask.hide()
            // Backup results are read as the plain ActionResultBase.
            val result = Gson().fromJson(response.toString(), ActionResultBase::class.java)
            if (result != null) {
                if (result.isSuccess()) {
                    // Records today's date as the last online backup only on success, before the
                    // success message and closing the progress dialog.
                    manageBackup.settingsHolder.prefs.edit().putString("saveLastBackupOnline", DateHelper().currentDate()).commit()
                    MessageUtils.showMessage(manageBackup, manageBackup.getString(R.string.success_build_backup))
                    manageBackup.progressDialog.dismiss()
                } else {
                    MessageUtils.showMessage(manageBackup, result.getMessage())
                }
            }
        }
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {
    }

    /**
     * Opens AddTransaction for result code 111, tagging AllTransactions as caller and clearing the
     * task.
     */
    public override fun onPrimaryAction() {
        val activity = this.target as AllTransactions
        val intent = Intent(activity, AddTransaction::class.java)
        intent.putExtra("caller", AllTransactions::class.java.name)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivityForResult(intent, 111)
    }

    /**
     * Same as onPrimaryAction but opens AddOutcomeTransaction.
     */
    public override fun onSecondaryAction() {
        val activity = this.target as AllTransactions
        val intent = Intent(activity, AddOutcomeTransaction::class.java)
        intent.putExtra("caller", AllTransactions::class.java.name)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivityForResult(intent, 111)
    }

    /**
     * Opens AddTransfer with an extra "transfer" set to true, using the same caller tag, flag and
     * code 111.
     */
    public override fun onTertiaryAction() {
        val activity = this.target as AllTransactions
        val intent = Intent(activity, AddTransfer::class.java)
        intent.putExtra("caller", AllTransactions::class.java.name)
        intent.putExtra("transfer", true)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        activity.startActivityForResult(intent, 111)
    }

    companion object {
        @JvmStatic
        fun isSilent(bundle: Bundle): Boolean {
            // Silent when "gcm.n.e" or its long form "gcm.notification.e" equals "1"; any other
            // value or a missing key is not silent.
            return "1" == bundle.getString("gcm.n.e") || "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        @JvmStatic
        fun stripNotificationPrefix(key: String): String {
            // 6 is the length of "gcm.n.", so "gcm.n.title" gives "title"; other keys come back
            // unchanged.
            val prefix = if (key.startsWith("gcm.n.")) 6 else 0
            return key.substring(prefix)
        }
    }
}
