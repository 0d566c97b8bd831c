/*
 * Bundles unrelated helpers into one object: the constructor picks what the two untyped slots
 * hold, and each instance method casts them to the type it needs, such as a Context, a gateway, or
 * int and float arrays. Dialog methods take the Context from target, build a two-button layout and
 * pass clicks to listener objects. Request builders gather device details, check the mobile number
 * against the country saved in preferences and serialize a DTO with Gson. Fiscal methods find or
 * create the fiscal year to use through the gateway and keep its id in preferences. They also
 * validate titles and date ranges, returning an empty string when the input passes.
 */
package app.color

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import app.listeners.DateHelper

import com.milazo.parmismobile.Accounts.ActionClickListener2 as AccountsClickListener
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.Class.Localize.LocaleTypes
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto
import com.milazo.parmismobile.Model.Json.Parameters.DeviceDataDto
import com.milazo.parmismobile.Model.Json.Parameters.LanguageApp
import com.milazo.parmismobile.Model.Json.Parameters.LoginDto
import com.milazo.parmismobile.Model.Json.Parameters.RegisterDataDto
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.Objects.FiscalYearObject
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Class.Dialog.DialogButtonListener
import app.clicklisteners.DialogDismissListener
import calculator.PersianDate as SimpleDate
import digits.DigitConverter

import app.notify.AppSettingsHolder

// What target and obj hold depends on magic, which each constructor sets.
class AppHelper {
    /**
     * Selects which constructor built this object, and so what target and obj hold.
     */
    @JvmField
    val magic: Int

    /**
     * Cast by each method to what it needs: a Context in the dialog methods, a UserInfoGateway in
     * saveConsumer, a FiscalYearsGateway in the fiscal methods, and an IntArray after the array
     * constructors. A wrong type throws ClassCastException at the cast.
     */
    @JvmField
    var target: Any? = null

    /**
     * Holds a Boolean for showWarningDialog, a Context for device data, preferences and the
     * validators, or a FloatArray after the array constructors.
     */
    @JvmField
    var obj: Any? = null

    /**
     * Primary constructor, which every other constructor delegates to; it stores the three values
     * unchanged.
     */
    constructor(variable: Int, target: Any?, obj: Any?) {
        this.magic = variable
        this.target = target
        this.obj = obj
    }

    /**
     * Puts variable in target and leaves obj null, so only methods that read target alone can be
     * used.
     */
    constructor(variable: Any?, param: Int) : this(param, variable, null)
    /**
     * The order is swapped here: mObj goes to target and variable goes to obj. The fiscal and
     * device methods need the gateway in target and the Context in obj.
     */
    constructor(variable: Any?, param: Int, mObj: Any?, set: Boolean) : this(param, mObj, variable)

    /**
     * Both arrays are sized from intArrayList. A shorter floatArrayList throws
     * IndexOutOfBoundsException, and extra floats are ignored.
     */
    constructor(intArrayList: ArrayList<Int>, floatArrayList: ArrayList<Float>) :
        this(0, IntArray(intArrayList.size), FloatArray(intArrayList.size)) {
        for (i in intArrayList.indices) {
            (target as IntArray)[i] = intArrayList[i]
            (obj as FloatArray)[i] = floatArrayList[i]
        }
    }

    /**
     * Leaves target and obj null, so any method that casts them will fail.
     */
    constructor(variable: Int, param: Boolean) : this(variable, null, null)

    /**
     * Pairs the two ints with stops 0 and 1, for example start 10 and end 20 give [10, 20] with
     * [0.0, 1.0].
     */
    constructor(start: Int, end: Int) : this(0, intArrayOf(start, end), floatArrayOf(0f, 1f))

    /**
     * Same as the two-value form but with a middle stop at 0.5.
     */
    constructor(start: Int, center: Int, end: Int) : this(0, intArrayOf(start, center, end), floatArrayOf(0f, .5f, 1f))

    /**
     * obj must be a non-null Boolean, or the cast on the branch below throws.
     */
    fun showWarningDialog() {
        val context = target as Context
        // Restores the locale settings before the dialog is inflated, so the string resources
        // below resolve in that locale.
        app.notify.AppHelper(4, context).restoreLocaleSettings()
        val d = Dialog(context)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)

        d.setContentView(R.layout.warning_dialog)
        val title = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.findDialogView(
            0, d.window, d, R.id.select_dialog_title
        ) as TextView
        val text = d.findViewById<TextView>(R.id.select_dialog_bodytext)
        val ok = d.findViewById<Button>(R.id.select_dialog_ok_btn)
        val cancel = d.findViewById<Button>(R.id.select_dialog_cancel_btn)
        // The title is hidden, so setting its text further down does not show.
        title.visibility = View.GONE
        ok.setText(R.string.sign_up)
        cancel.setText(R.string.cancel)
        title.setText(R.string.parmis)
        text.setText(R.string.alert_register)
        // When obj is false the second button becomes a login choice and the body asks the user to
        // register or log in. When it is true the buttons stay sign-up and cancel.
        if (!(obj as Boolean)) {
            cancel.setText(R.string.login)
            text.setText(R.string.alert_register_or_login)
        }
        // The listener gets this helper, the dialog and a button index, 0 for ok and 1 for cancel,
        // so it can tell the buttons apart.
        ok.setOnClickListener(DialogButtonListener(this, d, 0))
        cancel.setOnClickListener(DialogButtonListener(this, d, 1))
        d.show()
    }

    fun showMessageDialog(mes: String?) {
        val context = target as Context
        app.notify.AppHelper(4, context).restoreLocaleSettings()
        val d = Dialog(context)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setContentView(R.layout.warning_dialog)
        val title = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.findDialogView(
            0, d.window, d, R.id.select_dialog_title
        ) as TextView
        val text = d.findViewById<TextView>(R.id.select_dialog_bodytext)
        val ok: View = d.findViewById<Button>(R.id.select_dialog_ok_btn)
        val cancel: View = d.findViewById<Button>(R.id.select_dialog_cancel_btn)
        // Unlike showWarningDialog, the title stays visible here.
        title.text = context.resources.getString(R.string.parmis)
        // A null message leaves the body text empty.
        text.text = mes
        ok.setOnClickListener(AccountsClickListener(10, this, d))
        cancel.setOnClickListener(DialogDismissListener(d, 4))
        d.show()
    }

    companion object {

        /**
         * Reads the locale type twice: EnglishUS maps to En and ArabicSaudi to Ar. Every other
         * locale, including an unrecognized one, falls back to Fa.
         */
        @JvmStatic
        fun getLanguageCode(): Int =
            if (AppSettingsHolder.getLocaleType() == LocaleTypes.EnglishUS) LanguageApp.En.code
            else if (AppSettingsHolder.getLocaleType() == LocaleTypes.ArabicSaudi) LanguageApp.Ar.code
            else LanguageApp.Fa.code

        /**
         * For a positive batchSize this returns the number of full batches: totalCount 5 and
         * batchSize 2 count groups at items 2 and 4, leaving count 1, so the result is 2.
         */
        @JvmStatic
        fun countGroups(totalCount: Int, batchSize: Int): Int {
            var count = 0
            var grpCount = 0
            (0 until totalCount).forEach { _ ->
                count += 1
                if (count == batchSize) {
                    grpCount += 1
                    count = 0
                } else if (count > batchSize) {
                    grpCount += 1
                    count = 1
                }
            }
            // After the loop, count is below any positive batchSize, so this adds one only when
            // batchSize is zero or negative. For example, totalCount 3 with batchSize 0 gives 4.
            if (count + 1 > batchSize)
                grpCount += 1
            return grpCount
        }

        /**
         * Null-safe, and the iso3 match ignores case, so "irn" also counts.
         */
        @JvmStatic
        fun isIranCountry(country: Country?): Boolean =
            country != null && "IRN".equals(country.iso3, ignoreCase = true)

        /**
         * Checks only against the Iran mobile pattern, whatever country is saved.
         */
        @JvmStatic
        fun isValidMobile(phone: String?): Boolean =
            normalizeMobile(phone, true) != null

        /**
         * Returns null whenever onlyIran is false or phone is null, so callers with a non-Iran
         * country always get null.
         */
        @JvmStatic
        fun normalizeMobile(phone: String?, onlyIran: Boolean): String? {
            if (onlyIran && phone != null) {
                // Trims characters at or below a space from both ends, then returns the trimmed
                // text as is. "9123456789" is accepted but no leading 0 is added.
                val p = phone.trim { it <= ' ' }
                if (p.matches("09[0-9]{9}".toRegex()) || p.matches("9[0-9]{9}".toRegex())) {
                    return p
                }
            }
            return null
        }
    }

    /**
     * Every read is wrapped so that a failure leaves an empty string instead of aborting the whole
     * DTO.
     */
    fun collectDeviceData(poolId: String?): DeviceDataDto {
        val dto = DeviceDataDto()
        dto.setOS(1)
        dto.setAppID(1)

        var androidVersion = ""
        try {
            androidVersion = Build.VERSION.SDK_INT.toString()
        } catch (ignored: Exception) {
        }
        dto.setOSVersion(androidVersion)

        // obj must be a Context here, while target is not used.
        val context = obj as Context
        var imei: String? = ""
        try {
            val telephony =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            imei = if (telephony != null) telephony.deviceId else ""
        } catch (se: SecurityException) {
            se.printStackTrace()
            // Falls back to the ANDROID_ID secure setting, and to an empty string if that read
            // also fails.
            imei = try {
                Settings.Secure.getString(
                    context.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            } catch (e: Exception) {
                se.printStackTrace()
                ""
            }
        }
        dto.setIMEI(imei)

        var brand = ""
        try {
            brand = Build.MANUFACTURER
        } catch (ignored: Exception) {
        }
        dto.setDeviceBrand(brand)

        var model = ""
        try {
            model = Build.MODEL
        } catch (ignored: Exception) {
        }
        dto.setDeviceModel(model)
        // The app version sent is a fixed string, not read from the package.
        dto.setAppVersion("5.7.99")
        // poolId is sent as the notification token and may be null.
        dto.setNotificationToken(poolId)
        return dto
    }

    /**
     * Each call rebuilds the device data, so the request reflects the current build values and
     * permissions.
     */
    fun buildLoginJson(username: String?, password: String?, poolId: String?): String {
        val dto = collectDeviceData(poolId)
        val dto1 = LoginDto()
        val user = username?.trim { it <= ' ' } ?: ""
        // Input containing "@" is sent as the trimmed email. Anything else becomes the normalized
        // mobile only when the saved country is Iran; otherwise the key is null, and Gson leaves
        // null fields out by default.
        dto1.setConsumerKey(if (user.contains("@")) user else normalizeMobile(user, isCurrentCountryIran()))
        dto1.setConsumerPass(password)
        dto1.setDeviceData(dto)
        return com.google.gson.Gson().toJson(dto1)
    }

    fun buildRegisterJson(
        firstName: String?, lastName: String?, email: String?, mobile: String?,
        password: String?, countryId: Int, reagentCode: String?, poolId: String?
    ): String {
        val device = collectDeviceData(poolId)
        val consumer = ConsumerDataDto()
        consumer.setFirstName(firstName)
        consumer.setLastName(lastName)
        val country = loadSavedCountry()
        val isIran = isIranCountry(country)
        // A blank or whitespace-only email becomes null rather than an empty string.
        val emailVal = if (email != null && email.trim { it <= ' ' }.isNotEmpty()) email.trim { it <= ' ' } else null
        val mobileVal = normalizeMobile(mobile, isIran)
        consumer.setEmailAddress(emailVal)
        consumer.setPassword(password)
        consumer.setLang(getLanguageCode())
        consumer.setMobileNumber(mobileVal)
        // The saved country's id takes priority, and countryId is used only when no country is
        // stored or it fails to parse.
        consumer.setCountryID(if (country != null) country.id else countryId)
        consumer.setReagentCode(reagentCode)
        val dto = RegisterDataDto()
        dto.setConsumerData(consumer)
        dto.setDeviceData(device)
        return com.google.gson.Gson().toJson(dto)
    }

    /**
     * Builds a profile update without device data. The saved country's id is used, and if none is
     * stored it falls back to 1, not to a parameter.
     */
    fun buildConsumerJson(
        id: Int, firstName: String?, lastName: String?, email: String?, mobile: String?,
        password: String?
    ): String {
        val dto = ConsumerDataDto()
        dto.setID(id)
        dto.setFirstName(firstName)
        dto.setLastName(lastName)
        val country = loadSavedCountry()
        val isIran = isIranCountry(country)
        val emailVal = if (email != null && email.trim { it <= ' ' }.isNotEmpty()) email.trim { it <= ' ' } else null
        dto.setEmailAddress(emailVal)
        dto.setPassword(password)
        dto.setLang(getLanguageCode())
        dto.setMobileNumber(normalizeMobile(mobile, isIran))
        dto.setCountryID(if (country != null) country.id else 1)
        return com.google.gson.Gson().toJson(dto)
    }

    /**
     * target must be a UserInfoGateway for this call.
     */
    fun saveConsumer(dto: ConsumerDataDto) {
        (target as UserInfoGateway).saveUserInfo(dto)
    }

    /**
     * Returns null when the key is missing, empty or holds JSON that Gson cannot parse, so callers
     * treat those cases as no country.
     */
    fun loadSavedCountry(): Country? {
        val prefs = (obj as Context).getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        val json = prefs.getString("country_object", "")
        return try {
            if (json.isNullOrEmpty()) null else com.google.gson.Gson().fromJson(json, Country::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads preferences and parses the JSON again on every call.
     */
    fun isCurrentCountryIran(): Boolean = isIranCountry(loadSavedCountry())

    /**
     * Resolves the fiscal year in a fixed order: create one if none exist, otherwise use the saved
     * id if its status is 1 or 3, then the first year with status 1, then reopen the latest year.
     * Returns null when none of these apply.
     */
    fun resolveFiscalYear(defaultFiscalId: Int, sharedPreferences: SharedPreferences): FiscalYearObject? {
        // defaultFiscalId is used only when no id has been saved yet.
        val fiscalId = sharedPreferences.getInt("fiscalId", defaultFiscalId)
        val fiscalGateway = target as FiscalYearsGateway
        val fiscalYears = fiscalGateway.all
        if (fiscalYears.isEmpty()) {
            val yearData = DateHelper()
            // SimpleDate is built for the current year's first day in the default calendar. Its
            // text is taken before month and day are changed to the 12/30 end date.
            val begin = SimpleDate(yearData.year, 1, 1)
            val obj = FiscalYearObject()
            obj.setName(yearData.year.toString())
            obj.setBeginDate(DigitConverter.toEnglishDigits(begin.toString()))
            begin.month = 12
            begin.day = 30
            obj.setEndDate(DigitConverter.toEnglishDigits(begin.toString()))
            // The default name and dates set above are replaced for Gregorian and Hijri calendars,
            // and stay as they are for any other type.
            when (AppSettingsHolder.getCalendarType()) {
                CalendarTypes.Gregorian -> {
                    // The Gregorian range is Jan 1 to Dec 31 of the current Gregorian year, stored
                    // after conversion to Shamsi dates.
                    obj.setName(yearData.gregorianYear.toString())
                    val gregorian = SimpleDate(yearData.gregorianYear, 1, 1)
                    obj.setBeginDate(DigitConverter.toEnglishDigits(com.google.firebase.DateConversions.convertGregorianToShamsi(gregorian.toString())))
                    gregorian.month = 12
                    gregorian.day = 31
                    obj.setEndDate(DigitConverter.toEnglishDigits(com.google.firebase.DateConversions.convertGregorianToShamsi(gregorian.toString())))
                }
                CalendarTypes.Hijri -> {
                    // Only the year part of the converted current date is used; the range runs
                    // from its month 1 day 1 to month 12 day 29.
                    val partsValue = com.google.firebase.DateConversions.toLocaleDate("" + yearData.getDate())
                    val parts = partsValue.split("/")
                    obj.setName(parts[0])
                    obj.setBeginDate(DigitConverter.toEnglishDigits(com.google.firebase.DateConversions.convertIslamicToShamsi(parts[0] + "/01/01")))
                    obj.setEndDate(DigitConverter.toEnglishDigits(com.google.firebase.DateConversions.convertIslamicToShamsi(parts[0] + "/12/29")))
                }
                else -> {}
            }
            obj.setStatus(1)
            val newFiscal = insertFiscalYear(obj)
            // Preferences change only on a successful insert. If it fails, null is returned and
            // nothing is saved.
            if (newFiscal != null) {
                sharedPreferences.edit()
                    .putInt("fiscalId", newFiscal.id)
                    .putBoolean("fiscalYearDefined", true)
                    .putBoolean("noFiscalYear", true)
                    .apply()
            }
            return newFiscal
        } else {
            val savedFiscal = fiscalGateway.getByID(fiscalId)
            val currentIsValid = savedFiscal != null && (savedFiscal.status == 1 || savedFiscal.status == 3)
            if (currentIsValid) return savedFiscal

            // Fetches the list again through the same gateway, and the first match in list order
            // wins.
            val openFiscal = fiscalGateway.getAll().find { it.status == 1 }
            if (openFiscal != null) {
                sharedPreferences.edit().putInt("fiscalId", openFiscal.id).apply()
                return openFiscal
            }

            val latest = fiscalYears.maxByOrNull { it.id }
            // Reopens the year with the highest id only if its status is 0 and every other year
            // has status 2. If any other year has a different status, the result is null.
            val latestClosedAndNoActive = latest != null && latest.status == 0 &&
                    fiscalYears.none { it.id != latest.id && it.status != 2 }
            if (latestClosedAndNoActive && latest != null) {
                latest.setStatus(1)
                // The change is saved to preferences only if the gateway update reports success.
                // On failure the in-memory object keeps status 1, but null is returned.
                if (updateFiscalYear(latest)) {
                    sharedPreferences.edit().putInt("fiscalId", latest.id).apply()
                    return latest
                }
            }
            return null
        }
    }

    /**
     * Converts the dates to English digits before inserting. A null fiscal or any gateway
     * exception is logged and turned into null.
     */
    fun insertFiscalYear(fiscal: FiscalYearObject?): FiscalYearObject? {
        return try {
            fiscal!!.setBeginDate(DigitConverter.toEnglishDigits(fiscal.beginDate))
            fiscal.setEndDate(DigitConverter.toEnglishDigits(fiscal.endDate))
            (target as FiscalYearsGateway).insert(fiscal)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Any exception from the gateway is logged and reported as false.
     */
    fun updateFiscalYear(fiscal: FiscalYearObject?): Boolean {
        return try {
            (target as FiscalYearsGateway).update(fiscal)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Returns an empty string when the title is valid, otherwise a localized message. A null
     * fiscal throws before any check.
     */
    fun validateFiscalTitle(fiscal: FiscalYearObject?): String {
        val ctx = obj as Context
        val title = fiscal!!.name
        if (title == "") return ctx.getString(R.string.please_enter_title_fiscal)
        val fiscalGateway = target as FiscalYearsGateway
        for (fiscalYear in fiscalGateway.all) {
            // Skipping the same id lets a year keep its own name when it is edited. New years with
            // id 0 are checked against all years.
            if (fiscalYear.id != fiscal.id && fiscalYear.name == title) {
                return ctx.getString(R.string.the_title_fiscal_repeat)
            }
        }
        return ""
    }

    /**
     * Checks run in order and the first failing message is returned. An empty string means the
     * dates pass.
     */
    fun validateFiscalDates(fiscal: FiscalYearObject?): String {
        val ctx = obj as Context
        // A compare result of -1 or 0 for the year's own begin and end rejects it. Any other
        // result moves on to the overlap checks.
        if (DateHelper.compare(fiscal!!.beginDate, fiscal.endDate) == -1 ||
            DateHelper.compare(fiscal.beginDate, fiscal.endDate) == 0) {
            return ctx.getString(R.string.beginDate_elder_or_equal_endDate)
        }
        val fiscalGateway = target as FiscalYearsGateway
        val fiscalYears = fiscalGateway.all
        val fiscalCount = fiscalYears.size
        // A new year (id 0) is checked as the latest one.
        val fiscalId = if (fiscal.id == 0) Int.MAX_VALUE else fiscal.id
        for (fy in fiscalYears) {
            // Overlap checks run whenever any year exists. Years with a lower id are
            // checked against the begin date, and years with a higher id against the end date.
            if (fiscalCount > 0) {
                // For example, when editing id 5, year 3 is checked by comparing its end date with
                // the edited begin date, year 8 by the edited end date against its begin date, and
                // year 5 itself is skipped.
                if (fy.id < fiscalId && DateHelper.compare(fy.endDate, fiscal.beginDate) == -1) {
                    return ctx.getString(R.string.beginDate_overlap_other_fiscal)
                }
                if (fy.id > fiscalId && DateHelper.compare(fiscal.endDate, fy.beginDate) == -1) {
                    return ctx.getString(R.string.endDate_overlap_other_fiscal)
                }
            }
        }
        return ""
    }

}
