/*
 * Shows the splash screen and, on every resume, runs the app's startup work before a timed
 * SplashNavigationTask moves on to the next screen. onCreate only prepares the window, the version
 * label and a Play services check. onResume holds the rest, so it repeats whenever the activity
 * returns to the foreground. Most of its steps are guarded by flags in the "parmisPreference"
 * shared preferences, which keeps each migration to a single run. The setUpFirst flag picks the
 * path: before setup, defaults are applied and navigation uses DEFAULT_CODE after 2000 ms; after
 * setup, fiscal year, SMS pattern and backup work runs and navigation uses code 1 or 2 after 1500
 * ms.
 */
package com.milazo.parmismobile.Main

import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.Window
import android.widget.TextView

import android.os.Build

import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.firebase.DateConversions
import com.google.gson.Gson
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.Class.Localize.CurrencyTypes
import com.milazo.parmismobile.Class.Localize.LocaleTypes
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Main.Class.ActiveFeaturesManager
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay
import com.milazo.parmismobile.Model.Gateways.ActivityGateway
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.LanguageApp
import com.milazo.parmismobile.Model.Json.Parameters.RequestInitializeDTO
import com.milazo.parmismobile.Model.Json.Response.PointTransactionAction
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.Objects.FiscalYearObject
import com.milazo.parmismobile.activity.BaseActivity
import com.zl.reik.dilatingdotsprogressbar.DilatingDotsProgressBar
import app.notify.AppHelper
import app.notify.BackupRestoreHelper
import app.listeners.DateHelper
import app.listeners.StoragePaths
import calculator.PersianDate
import digits.DigitConverter
import fonts.FontHolder
import playservices.PlayServicesHelper
import theme.ThemeUtils

import java.io.File
import java.util.Timer

class SplashActivity : BaseActivity() {

    /**
     * Assigned at the start of onResume. As a lateinit property, reading it before the first
     * onResume throws UninitializedPropertyAccessException.
     */
    lateinit var logger: MixedUtilityHelper
    /**
     * Points to the "parmisPreference" file, which holds every flag that gates the one-time steps
     * in onResume.
     */
    lateinit var prefs: SharedPreferences
    /**
     * Filled in onResume from ActiveFeaturesManager and read at the end of the set-up path to
     * decide whether scheduleOnlineBackup runs. If the feature lookup throws, the value from the
     * previous resume is kept.
     */
    var backupOnlineEnabled: Boolean = false
    var pendingFlag: Boolean? = false

    companion object{
        /**
         * The navigation code for the first-run path. The set-up path passes 1 when a password is
         * required and 2 when it is not.
         */
        const val DEFAULT_CODE=0
    }

    /**
     * The View parameter is the signature Android needs for a method bound through a layout
     * onClick attribute. Only the PersianIR locale gets the "fa" segment; every other locale,
     * Arabic included, falls back to "en".
     */
    fun goWeb(view: View) {
        val url: String
        val language: String
        language = if (AppHelper.getLocaleType() == LocaleTypes.PersianIR) {
            "fa"
        } else {
            "en"
        }
        url = "https://www.company.example/${language}/?utm_source=android&utm_medium=mobile&utm_campaign=aboutlink"
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called before setContentView, so any locale it restores is already in effect when the
        // layout is inflated.
        AppHelper(4, this).restoreLocaleSettings()
        // requestWindowFeature must come before setContentView, because Android throws if window
        // features are requested after the content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.splash_activity)
        findViewById<DilatingDotsProgressBar>(R.id.progress).show()
        val window = window
        window.statusBarColor = ThemeUtils.getStatusBarColor(this@SplashActivity)
        // The content is laid out behind the system bars (WindowCompat.setDecorFitsSystemWindows
        // of androidx.core 1.5, which the pinned 1.3.2 lacks, does the same).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        } else {
            // The new layout flags are OR-ed into the existing visibility bits so flags that were
            // already set are kept.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        }
        window.navigationBarColor = resources.getColor(R.color.parmis)

        val versionText = findViewById<TextView>(R.id.version_name)
        // If the package lookup fails, the empty PackageInfo is kept, its versionName is null, and
        // the label then shows "version : null".
        var pInfo  = PackageInfo()
        try {
            pInfo = packageManager.getPackageInfo(packageName,0)
        } catch (e: Exception) {
        }
        versionText.text = "version : ${pInfo.versionName}"

        try {
            // Both Play services exceptions are only printed, so startup continues whether or not
            // the services are usable.
            PlayServicesHelper.ensureAvailable(this@SplashActivity)
        } catch (e: GooglePlayServicesRepairableException) {
            // GooglePlayServices.apk is either old, disabled, or not present.
            e.printStackTrace()
        } catch (e: GooglePlayServicesNotAvailableException) {
            // Indicates a non-recoverable error.
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()


        // A new logger is created and initialised with the class name on every resume.
        logger = MixedUtilityHelper(26)
        logger.initLogger(javaClass.name)
        AppHelper(4, this).restoreLocaleSettings()
        FontHolder(this)
        prefs = getSharedPreferences("parmisPreference", MODE_PRIVATE)
        // Migrate the legacy currency id to a stored currency object
        if (!prefs.getBoolean("currency_country_migration_v2_done", false)) {
            // If a non-blank currency object is already stored, only the done flag is written and
            // the database is not opened.
            val currencyObjectJson = prefs.getString("currency_object", "")
            if (currencyObjectJson != null && !currencyObjectJson.trim().isEmpty()) {
                prefs.edit().putBoolean("currency_country_migration_v2_done", true).commit()
            } else {
                // A missing id defaults to 10. That value, like any id not listed, maps to "IRR".
                // For example, a stored id of 30 becomes "USD".
                val legacyCurrencyId = prefs.getInt("currencyID", 10)
                val legacyIso = when (legacyCurrencyId) {
                    20 -> "IRT"
                    30 -> "USD"
                    40 -> "EUR"
                    50 -> "GBP"
                    60 -> "AED"
                    70 -> "IQD"
                    80 -> "AFN"
                    else -> "IRR"
                }
                try {
                    val openedDb = DBContext(this@SplashActivity)
                    // Looks through the currencies of all countries and takes the first whose ISO
                    // code matches, ignoring case.
                    val migratedCurrency = openedDb.getCountriesWithCurrencies()
                        .flatMap { it.currencies }
                        .firstOrNull { legacyIso.equals(it.isoCode, ignoreCase = true) }
                    // The done flag is written only when a match is found. With no match, or an
                    // exception below, the migration runs again on the next resume.
                    if (migratedCurrency != null) {
                        val gson = Gson()
                        prefs.edit()
                            .putString("currency_object", gson.toJson(migratedCurrency))
                            .putBoolean("currency_country_migration_v2_done", true)
                            .apply()
                    }
                } catch (ex: Exception) {
                    Log.e("SplashActivity", "Unable to migrate currency country", ex)
                }
            }
        }
        // Both image folders are created as needed. A failed mkdirs is only logged, and startup
        // goes on.
        var folder = File(StoragePaths.tempImagePath)
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.e("makedirectory :: ", "Problem creating temp Image folder")
            }
        }
        folder = File(StoragePaths.imagePath)
        if (!folder.exists()) {
            if (!folder.mkdirs()) {
                Log.e("makedirectory :: ", "Problem creating Image folder")
            }
        }
        // The flag is set to 1 right after the thread starts, not when it finishes. If creating or
        // starting the thread throws, the flag stays 0 and the step is tried again on the next
        // resume.
        if (prefs.getInt("repaireDBML97", 0) == 0) {
            try {
                AppHelper(4, this).restoreLocaleSettings()
                val h1 = CallbackThread(this@SplashActivity, 0)
                h1.start()
                prefs.edit().putInt("repaireDBML97", 1).apply()
                Log.d("repaireDBML97", "repaired")
            } catch (ex: Exception) {
                Log.d("repaireDBML97", "repaired Exception")
            }
        } else {
            Log.d("repaireDBML97", "repaired Before")
        }
        try {
            backupOnlineEnabled = ActiveFeaturesManager(this).hasFeature(PointTransactionAction.BackUpOnline)
        } catch (ex: Exception) {
        }

        // The initialize request is sent only when a network is available. Without one, this block
        // is skipped and nothing is retried here.
        if (DigitConverter.isNetworkAvailable(this@SplashActivity)) {
            val userInfoGateway = UserInfoGateway(this@SplashActivity)
            val id = userInfoGateway.getConsumerID()
            val gson = Gson()

            val requestInitializeDTO = RequestInitializeDTO()
            requestInitializeDTO.setConsumerID(id.toLong())
            requestInitializeDTO.setAppID(1)
            requestInitializeDTO.setAppVersion("5.7.99")
            requestInitializeDTO.setOS(1)
            // EnglishUS maps to En and ArabicSaudi to Ar. Every other locale, including Persian,
            // maps to Fa.
            requestInitializeDTO.setLanguageID(if (AppHelper.getLocaleType() == LocaleTypes.EnglishUS) LanguageApp.En.getCode() else if (AppHelper.getLocaleType() == LocaleTypes.ArabicSaudi) LanguageApp.Ar.getCode() else LanguageApp.Fa.getCode())

            val initializeJson = gson.toJson(requestInitializeDTO)
            // The reply to the request is handled by this InitializeCallback, which is passed as
            // the last argument of post.
            val ticket = InitializeCallback(this@SplashActivity)
            val sendTicket = ServiceRequest(26)
            val baseUrl: String
            val prefsLocal = getApplicationContext().getSharedPreferences("parmisPreference",
                MODE_PRIVATE)
            // A missing or empty country, or JSON that fails to parse, yields null.
            val countryJson = prefsLocal.getString("country_object", "")
            val country: Country? = try {
                if (!countryJson.isNullOrEmpty()) {
                    Gson().fromJson(countryJson, Country::class.java)
                } else null
            } catch (e: Exception) {
                null
            }
            // Only a stored country whose iso3 differs from "IRN" selects the global host. A null
            // country, unparsable JSON or an IRN country all go to the Iran host.
            baseUrl = if (country != null && country.iso3 != "IRN") {
                Log.i("service", "global service")
                "https://global.mobile.service.example/Services/"
            } else {
                Log.i("service", "IRN service")
                "https://ir.mobile.service.example/Services/"
            }
            sendTicket.post(this, baseUrl + "Initialize/InitializeService.svc/" + "GetInitializes",
                initializeJson, ticket)

        }

        val dbContext = DBContext(this@SplashActivity)
        // repairDataBase runs on every resume, before the version backup and the module updates.
        dbContext.repairDataBase()

        // Back up the database once for each app version
        try {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            // The key is built from the version name. For a version name V, the key is "backupvV".
            // It reads as true until this block writes false, so each version is backed up once,
            // under the name "dbvV".
            if (prefs.getBoolean("backupv" + pInfo.versionName, true)) {
                dbContext.dataBackUp(this@SplashActivity, 1,
                    "dbv" + pInfo.versionName)
                prefs.edit().putBoolean("backupv" + pInfo.versionName, false).apply()
            }
        } catch (ex: PackageManager.NameNotFoundException) {
            ex.printStackTrace()
        }

        // A missing or empty module list is replaced with the default list. commit writes
        // synchronously, so the blocks below read the new value.
        if (prefs.getString("modules", "") == "") {
            prefs.edit().putString("modules",
                "circleChart,costTransaction,incomeTransaction,banks,funds,balance,patterns,tools,bills").commit()
        }
        // Each module block rebuilds the list with "circleChart" forced into the first place,
        // keeps the other entries in order and appends the new module. For example,
        // "circleChart,banks" becomes "circleChart,banks,budgets". An empty list gives
        // "circleChart,budgets", because the empty split entry is dropped and the loop never runs.
        if (!prefs.getBoolean("module_budget", false)) {
            var modules = prefs.getString("modules", "")!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            var newModule = "circleChart"
            for (i in 1 until modules.size) {
                newModule += "," + modules[i]
            }
            newModule = "$newModule,budgets"
            prefs.edit().putString("modules", newModule).commit()
            prefs.edit().putBoolean("module_budget", true).commit()
        }
        // Reads the list the budget block just committed. On a fresh install the four blocks stack
        // up as "...,bills,budgets,tasks,news,sms".
        if (!prefs.getBoolean("module_task", false)) {
            var modules = prefs.getString("modules", "")!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            var newModule = "circleChart"
            for (i in 1 until modules.size) {
                newModule += "," + modules[i]
            }
            newModule = "$newModule,tasks"
            prefs.edit().putString("modules", newModule).commit()
            prefs.edit().putBoolean("module_task", true).commit()
        }
        if (!prefs.getBoolean("module_news", false)) {
            var modules = prefs.getString("modules", "")!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            var newModule = "circleChart"
            for (i in 1 until modules.size) {
                newModule += "," + modules[i]
            }
            newModule = "$newModule,news"
            prefs.edit().putString("modules", newModule).commit()
            prefs.edit().putBoolean("module_news", true).commit()
        }

        if (!prefs.getBoolean("module_sms", false)) {
            val modules = prefs.getString("modules", "")!!.split(",".toRegex())
                .dropLastWhile { it.isEmpty() }.toTypedArray()
            var newModule = "circleChart"
            for (i in 1 until modules.size) {
                newModule += "," + modules[i]
            }
            newModule = "$newModule,sms"
            prefs.edit().putString("modules", newModule).commit()
            prefs.edit().putBoolean("module_sms", true).commit()
        }
        // Nothing in this branch writes setUpFirst. It sets English as the locale, Shamsi as the
        // calendar and Rial as the currency, then navigates with DEFAULT_CODE.
        if (!prefs.getBoolean("setUpFirst", false)) {
            AppHelper(4, this@SplashActivity).setLocale(LocaleTypes.EnglishUS)
            AppHelper.setCalendarType(CalendarTypes.Shamsi)
            AppHelper.setCurrencyType(CurrencyTypes.Rial)
            FontHolder(this@SplashActivity)
            // The Timer runs SplashNavigationTask on its own background thread after 2000 ms.
            val timer = Timer()
            val mainPageDirect = SplashNavigationTask(this@SplashActivity,DEFAULT_CODE)
            timer.schedule(mainPageDirect, 2000)
        } else {

            // A default fiscal year is created until one has been saved. It spans from the first
            // transaction to today when transactions exist, and covers the current calendar year
            // otherwise.
            if (!prefs.getBoolean("fiscalYearDefined", false)) {
                var savedFiscalYear: FiscalYearObject? = null
                // When transactions exist, the range begins at the first transaction date and ends
                // at today's Persian date, and the name is taken from R.string.def.
                if (ActivityGateway(this).firstTransactionDate() != null) {
                    val fiscalYearsGateway: IBaseGateWay<FiscalYearObject> = FiscalYearsGateway(this@SplashActivity)
                    val fiscalYear = FiscalYearObject()
                    fiscalYear.setName(getString(R.string.def))
                    val begin = ActivityGateway(this).firstTransactionDate()

                    val end = DateHelper().persianToday.toString()
                    fiscalYear.setBeginDate(BaseActivity.normalizeDate(begin))
                    fiscalYear.setEndDate(BaseActivity.normalizeDate(end))
                    fiscalYear.setStatus(1)
                    // Digits in both dates are passed through DigitConverter.toEnglishDigits
                    // before the insert.
                    try {
                        fiscalYear
                            .setBeginDate(DigitConverter.toEnglishDigits(fiscalYear.getBeginDate()))
                        fiscalYear
                            .setEndDate(DigitConverter.toEnglishDigits(fiscalYear.getEndDate()))

                        savedFiscalYear =
                            fiscalYearsGateway
                                .insert(fiscalYear)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    // If the insert throws or returns null, no flag is written and the fiscal year
                    // is attempted again on the next resume.
                    if (savedFiscalYear != null) {
                        prefs.edit().putInt("fiscalId", savedFiscalYear.getId())
                            .commit()
                        prefs.edit().putBoolean("fiscalYearDefined", true).commit()
                        prefs.edit().putBoolean("noFiscalYear", true).commit()
                    }
                } else {
                    // With no transactions, the default is the current Persian year, from 1/1 to
                    // 12/30. The calendar-type switch below may replace the name and both dates.
                    val fiscalYearsGateway: IBaseGateWay<FiscalYearObject> = FiscalYearsGateway(this@SplashActivity)
                    val fiscalYear = FiscalYearObject()
                    fiscalYear.setName("" + DateHelper().persianYear)

                    var c = PersianDate(DateHelper()
                        .persianYear, 1, 1)
                    fiscalYear.setBeginDate(BaseActivity.normalizeDate(c.toString()))
                    c.month = 12
                    c.day = 30
                    fiscalYear.setEndDate(BaseActivity.normalizeDate(c.toString()))
                    when (AppHelper.getCalendarType()) {
                        CalendarTypes.Gregorian -> {
                            fiscalYear.setName(DateHelper()
                                .gregorianYear.toString() + "")
                            // The PersianDate object here only holds the Gregorian year, month and
                            // day as a string. Each end is passed through
                            // convertGregorianToShamsi, so the stored range is 1/1 to 12/31 of the
                            // current Gregorian year.
                            c = PersianDate(DateHelper()
                                .gregorianYear, 1, 1)
                            fiscalYear.setBeginDate(BaseActivity.normalizeDate(DateConversions.convertGregorianToShamsi(c.toString())))
                            c.month = 12
                            c.day = 31
                            fiscalYear.setEndDate(BaseActivity.normalizeDate(DateConversions.convertGregorianToShamsi(c.toString())))
                        }
                        CalendarTypes.Hijri -> {
                            Log.d("log", "hijri")
                            // Converts today's Persian date to the local calendar and splits it on
                            // "/". Element 0 is then used as the year for both the name and the
                            // 01/01 to 12/29 range passed to convertIslamicToShamsi.
                            val date = DateConversions
                                .toLocaleDate("" + DateHelper()
                                    .persianToday).split("/".toRegex())
                                .dropLastWhile { it.isEmpty() }.toTypedArray()
                            fiscalYear.setName(date[0])
                            fiscalYear.setBeginDate(BaseActivity.normalizeDate(
                                DateConversions
                                    .convertIslamicToShamsi(date[0] + "/01/01")))
                            fiscalYear.setEndDate(BaseActivity.normalizeDate(
                                DateConversions
                                    .convertIslamicToShamsi(date[0] + "/12/29")))
                        }
                        else -> {}
                    }
                    fiscalYear.setStatus(1)
                    try {

                        fiscalYear
                            .setBeginDate(DigitConverter.toEnglishDigits(fiscalYear.getBeginDate()))
                        fiscalYear
                            .setEndDate(DigitConverter.toEnglishDigits(fiscalYear.getEndDate()))
                        savedFiscalYear = fiscalYearsGateway
                            .insert(fiscalYear)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }

                    if (savedFiscalYear != null) {
                        prefs.edit().putInt("fiscalId", savedFiscalYear.getId())
                            .commit()
                        prefs.edit().putBoolean("fiscalYearDefined", true).commit()
                        // Both branches set noFiscalYear together with fiscalYearDefined, so this
                        // block runs until a fiscal year is saved.
                        prefs.edit().putBoolean("noFiscalYear", true).commit()
                    }
                }
            }


            val smsPrefs = getSharedPreferences("parmisPreference", MODE_PRIVATE)
            val patternVersion = smsPrefs.getInt("smsPatternVersion", 1)
            // The pattern version defaults to 1 when none is stored. SmsPatternUpdateTask receives
            // the same preferences file so it can read and update that value.
            SmsPatternUpdateTask(this, smsPrefs, patternVersion, 0).execute()
            // The key is "requre password", spelled exactly as stored. True leads to navigation
            // code 1 and false to code 2, both after 1500 ms.
            if (prefs.getBoolean("requre password", false)) {
                logger.logMessage("has passwrod")
                val timer = Timer()
                val mainPageDirect = SplashNavigationTask(this@SplashActivity, 1)
                timer.schedule(mainPageDirect, 1500)

            } else {
                logger.logMessage("no password")
                val timer = Timer()
                val mainPageDirect = SplashNavigationTask(this@SplashActivity, 2)
                timer.schedule(mainPageDirect, 1500)
            }



            try {
                val dateHelper = DateHelper()
                // A weekly backup runs when the day value from getDay is divisible by 7 and
                // differs from the last value stored. For example, 700 passes once; later resumes
                // with 700 are skipped because 700 is now saved as LastWeekBackup.
                val number = DateConversions.getDay(dateHelper.getCurrentDateTime())
                if (number % 7 == 0 && number != prefs.getInt("LastWeekBackup", 0)) {
                    val db = MyDatabaseHelper(this@SplashActivity)

                    // The backup name is "Auto - " followed by the local date, with "/" replaced
                    // by "-" so the name contains no slashes.
                    db.dataBackUp(this@SplashActivity, 1,
                        "Auto - " + DateConversions
                            .toLocaleDate(dateHelper
                                .getCurrentDateString()).replace("/", "-"))
                    prefs.edit().putInt("LastWeekBackup", number).commit()
                }
            } catch (ex: Exception) {
                logger.logMessage("Failed create weekly backup")
            }

            /**Change font style to Bold */
            prefs.edit().putString("fontStyle", "IRANYekanMobileBold").apply()
            // The bold font is written to preferences and loaded into FontHolder on every resume
            // of the set-up path.
            FontHolder.typeface = Typeface.createFromAsset(assets, "fonts/IRANYekanMobileBold.ttf")

            val fontPrefs = getSharedPreferences("parmisPreference", MODE_PRIVATE)
            var fontSize = 16
            try {
                fontSize = fontPrefs.getInt("fontSize", -1)
            } catch (ex: Exception) {
            }

            prefs.edit().putInt("fontSize", fontSize).apply()

            // Online backup is considered only on the set-up path and only when the feature was
            // found during this resume.
            if (backupOnlineEnabled) {
                scheduleOnlineBackup()
            }
        }
    }

    /**
     * Uploads at most once per day value. It compares the current value from getDay with
     * LastDayBackupOnline and hands both the value and the preferences to uploadBackup. Any
     * exception, including one thrown by the upload, is ignored.
     */
    fun scheduleOnlineBackup() {
        val helper = BackupRestoreHelper(3, this@SplashActivity)
        try {
            val date = DateHelper()
            val number = DateConversions.getDay(date.getCurrentDateTime())
            val prefs = getSharedPreferences("parmisPreference", MODE_PRIVATE)
            if (prefs.getInt("LastDayBackupOnline", 0) != number) {
                helper.uploadBackup(number, prefs)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Returning false tells Android not to show an options menu for this screen.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return false
    }
}
