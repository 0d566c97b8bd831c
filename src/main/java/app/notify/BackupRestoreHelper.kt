/*
 * Moves the local database to and from a remote backup service and rebuilds app state after a
 * restore, alongside helpers for permissions, screen size and action bar height. An upload runs
 * from uploadBackup through countRows and readDatabaseZip, which turns the zipped database into
 * unsigned byte values, and ends in sendBackupRequest. A restore runs through restoreFromBytes,
 * which saves a copy of the current database and then unzips the received bytes over the database
 * file; finishRestore then rebuilds the fiscal year, password flag, cached user data and
 * reminders, and relaunches the app. Nearly every instance method reads the lateinit context, so
 * an instance must come from a constructor or factory that sets it. Shared preferences carry the
 * fiscal year id, password flag, country and SMS pattern version between these calls.
 */
package app.notify

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.util.Log
import app.callback.BackupResultCallback
import app.cheq.listeners.ReminderSettings
import digits.DigitConverter
import app.network.ResponseCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import app.dispatch.PermissionRequester
import app.listeners.ConnectionHelper
import app.listeners.DateHelper
import com.milazo.parmismobile.Class.Helper.Path
import app.reminder.TaskReminder
import net.lingala.zip4j.ZipFile as ZipArchive
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod
import singleton.MessageUtils
import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.firebase.DateConversions
import com.milazo.parmismobile.Class.utility.ZipManager
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper as UtilityHelper
import com.milazo.parmismobile.Model.GatewayInterfaces.IBaseGateWay
import com.milazo.parmismobile.Model.Gateways.ActivityGateway
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto
import com.milazo.parmismobile.Model.Json.Parameters.SendBackUpDto
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.Objects.FiscalYearObject
import com.milazo.parmismobile.R
import org.apache.http.NameValuePair
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * The primary constructor sets only mode and leaves context unset, so any method that reads
 * context throws UninitializedPropertyAccessException until context is assigned. No method shown
 * here reads mode.
 */
class BackupRestoreHelper(val mode: Int) {
    /**
     * Assigned by the secondary constructors and by withContext.
     */
    lateinit var context: Context

    constructor(mode: Int, context: Context) : this(mode) {
        this.context = context
    }

    companion object {

        /**
         * Works like the two-argument constructor with mode 5, and JvmStatic exposes it to Java
         * callers as a static method.
         */
        @JvmStatic
        fun withContext(context: Context): BackupRestoreHelper {
            val spread = BackupRestoreHelper(5)
            spread.context = context
            return spread
        }

        @JvmStatic
        fun requestStoragePermission(activity: Activity) {
            try {
                // Legacy storage permissions are requested only up to API 32 (S_V2). Newer
                // versions request nothing, which matches hasStoragePermission reporting true
                // there.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    PermissionRequester.requestPermissions(
                        activity,
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        131
                    )
                }
            } catch (e: Exception) {
                // Any exception from the requester is printed and then dropped.
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun countRows(dbHelper: MyDatabaseHelper, tableName: String): Int {
            var cursor: Cursor? = null
            return try {
                cursor = dbHelper.rawQuery("SELECT COUNT(*) FROM $tableName", null)
                if (cursor != null && cursor!!.moveToFirst()) {
                    cursor!!.getInt(0)
                } else {
                    0
                }
            } catch (e: Exception) {
                0
            } finally {
                // Runs on every path, including the exception path, so the cursor is always
                // closed.
                cursor?.close()
            }
        }
    }

    /**
     * Same as the other constructors, with mode 7. uploadBackup uses this form to build the
     * instance that sends the request.
     */
    constructor(context: Context) : this(7) {
        this.context = context
    }

    /**
     * Called after the database file has been replaced. It repairs the database, reports success,
     * makes sure preferences point at a fiscal year, sets the password flag from the restored user
     * record, caches the user info, rebuilds reminders and finally starts the app's launch
     * activity with CLEAR_TOP.
     */
    fun finishRestore() {
        val ctx = context
        val dbHelper = MyDatabaseHelper(ctx)
        // Runs before any gateway query in this method.
        dbHelper.repairDataBase()
        MessageUtils.showMessage(ctx, ctx.resources.getString(R.string.restore_succed))
        val fiscalDB = FiscalYearsGateway(ctx)
        val fiscalId = fiscalDB.returnOpenFiscalYearId()
        val preferences = ctx.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        // A non-zero id means an open fiscal year exists, and that id is stored. Otherwise a
        // default fiscal year is created that runs from the first transaction date to today.
        if (fiscalId != 0) {
            preferences.edit().putInt("fiscalId", fiscalId).commit()
            preferences.edit().putBoolean("fiscalYearDefined", true).commit()
            preferences.edit().putBoolean("noFiscalYear", true).commit()
        } else {
            val firstdate = ActivityGateway(ctx).firstTransactionDate()
            // With no transactions, firstTransactionDate is null: no fiscal year is created and
            // the fiscal preferences keep their old values.
            if (firstdate != null) {
                val fiscalGateway: IBaseGateWay<FiscalYearObject> = FiscalYearsGateway(ctx)
                val newFiscalYear = FiscalYearObject()
                newFiscalYear.setName(ctx.getString(R.string.def))
                newFiscalYear.setBeginDate(firstdate)
                newFiscalYear.setEndDate(DateHelper().todayDate().toString())
                newFiscalYear.setStatus(1)
                var fiscalObj: FiscalYearObject? = null
                try {
                    // Both dates are converted to English digits before the insert. If the
                    // conversion or the insert throws, fiscalObj stays null and no preference is
                    // written.
                    newFiscalYear.setBeginDate(DigitConverter.toEnglishDigits(newFiscalYear.getBeginDate()))
                    newFiscalYear.setEndDate(DigitConverter.toEnglishDigits(newFiscalYear.getEndDate()))
                    fiscalObj = fiscalGateway.insert(newFiscalYear)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (fiscalObj != null) {
                    preferences.edit().putInt("fiscalId", fiscalObj.id).commit()
                    preferences.edit().putBoolean("fiscalYearDefined", true).commit()
                    preferences.edit().putBoolean("noFiscalYear", true).commit()
                }
            }
        }
        val uGateway = UserInfoGateway(ctx)
        val pass = uGateway.getUserPassword()
        // A null, empty or "0" password clears the flag, and a 32-character password sets it. Any
        // other length leaves the stored flag as it was: "abc" changes nothing.
        if (pass == null) {
            preferences.edit().putBoolean("requre password", false).commit()
        } else if (pass.equals("", ignoreCase = true) || pass == "0") {
            preferences.edit().putBoolean("requre password", false).commit()
        } else if (pass.length == 32) {
            preferences.edit().putBoolean("requre password", true).commit()
        }
        try {
            // The user info is cached as JSON under userData. A failure is ignored and leaves any
            // earlier cached value in place.
            val userInfo: ConsumerDataDto = UserInfoGateway(ctx).getUserInfo()
            val json: String = com.google.gson.Gson().toJson(userInfo)
            preferences.edit().putString("userData", json).commit()
        } catch (e: Exception) {

        }
        // Reminders are rebuilt from the restored data in this order: tasks are scheduled, all
        // reminders are cancelled, then reminders are rescheduled.
        TaskReminder(ctx, false).scheduleTasks()
        ReminderSettings(0, ctx).cancelAllReminders()
        UtilityHelper(0, ctx).rescheduleReminders()

        // Relaunches the app through its own launch intent, so screens are rebuilt on top of the
        // restored data.
        val i = Intent(
            ctx
                .packageManager
                .getLaunchIntentForPackage(ctx.packageName)
        )
        i
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ctx.startActivity(i)
    }

    // ========== Permission Handling Methods ==========

    /**
     * Check if a specific permission is granted
     */
    fun hasPermission(permission: String): Boolean {
        // Checked against the held context, so the result is for this app's own process.
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Check if storage permissions are granted based on API level.
     */
    fun hasStoragePermission(): Boolean {
        // Above API 32 this returns true without any check. At or below API 32 it checks only the
        // write permission; the read permission is not checked.
        return if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
            hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            true
        }
    }

    /**
     * Request notification permission on Android 13+ if not already granted.
     */
    fun requestNotificationPermission(activity: Activity) {
        try {
            // POST_NOTIFICATIONS exists only from API 33 (TIRAMISU), so older versions skip the
            // request entirely.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (!hasPermission(Manifest.permission.POST_NOTIFICATIONS)) {
                    PermissionRequester.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        1001
                    )
                }
            }
        } catch (e: Exception) {
            // ignore
        }
    }

    // ========== Restore Operation Support Methods ==========

    /**
     * Create backup of current database before restore operation
     */
    fun backupBeforeRestore() {
        // Slashes become dashes in the date label, so 12/3/4 becomes 12-3-4, which keeps path
        // separators out of the backup name.
        val currentDate = DateConversions.toLocaleDate(DateHelper().currentDate())
            .replace("/", "-")
        val dbHelper = MyDatabaseHelper(context)
        try {
            // A failed backup is swallowed, and the restore continues without this copy.
            dbHelper.dataBackUp(context, 1, "BeforeRestoreBackupOnline $currentDate")
        } catch (e: Exception) {
            // Continue with restore even if backup fails
        }
    }

    /**
     * Check for SMS pattern updates from server.
     * If new pattern available and download successful, saves version to preferences.
     * Returns:
     * - true: pattern is up-to-date OR new pattern downloaded successfully
     * - false: no new pattern available OR download failed
     */
    fun checkSmsPatternUpdate(): Boolean {
        val jsonParser = ConnectionHelper()
        val params = ArrayList<NameValuePair>()
        val preferences = context
            .getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        // The stored version defaults to 1 when it was never saved.
        val version = preferences.getInt("smsPatternVersion", 1)

        try {

            // Only the first element of the returned array is used. A network error, an empty
            // array or a missing link throws and is reported to the crash reporter, and the method
            // then returns false.
            val json = jsonParser
                .getJsonArray("http://sms-patterns.example/mobile/getPattern.php", params)
                .getJSONObject(0)
            if (json.has("id")) {
                val newVersion = json.getInt("id")
                // Equal versions return true without a download. A higher server version is
                // downloaded, and its version is saved only if the download succeeds. For example,
                // stored 3 and server 5 with a good download saves 5 and returns true. A lower
                // server version, or no id, falls through to false.
                if (newVersion == version) {
                    // Pattern is already up-to-date
                    return true
                } else if (newVersion > version) {
                    // New pattern available - attempt to download
                    var success = false
                    if (DigitConverter.downloadFile(json.getString("link"))) {
                        preferences.edit().putInt("smsPatternVersion", newVersion).commit()
                        success = true
                    }
                    // Return to success also if the file was downloaded correctly
                    return success
                }
            }
        } catch (e: Exception) {
            // Log error for debugging
            e.printStackTrace()
            // Report error
            CrashReporter.getInstance().recordException(e)
        }
        return false
    }

    /**
     * Download the SMS pattern from server and save its version.
     * Returns true if the pattern was downloaded, false otherwise.
     */
    fun isPatternAvailable(): Boolean {
        // Unlike checkSmsPatternUpdate, this downloads without comparing against the stored
        // version. The id is saved with apply only after a successful download, and a download
        // whose JSON has no id still returns true.
        val jsonParser = ConnectionHelper()
        val params = ArrayList<NameValuePair>()
        val preferences = context
            .getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        try {

            val json = jsonParser
                .getJsonArray("http://sms-patterns.example/mobile/getPattern.php", params)
                .getJSONObject(0)
            if (json.has("link") && DigitConverter.downloadFile(json.getString("link"))) {
                // Save the pattern ID
                if (json.has("id")) {
                    val newPatternId = json.getInt("id")
                    preferences.edit().putInt("smsPatternVersion", newPatternId).apply()
                    Log.i("/*/*/*", "id==" + newPatternId)
                }
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Send backup request to the backup service with the provided parameters.
     * @param params JSON string containing backup parameters
     * @param callback Response callback for handling the server response
     */
    fun sendBackupRequest(params: String, callback: ResponseCallback) {
        val request = ServiceRequest(26)
        val pref = context.applicationContext
            .getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        // The country is stored as JSON. A blank value or one that fails to parse leaves country
        // null.
        val countryStr = pref.getString("country_object", "")
        var country: Country? = null
        try {

            if (!countryStr!!.isEmpty()) {
                country = com.google.gson.Gson().fromJson(
                    countryStr,
                    Country::class.java
                ) as Country
            }
        } catch (e: Exception) {
            country = null
        }
        val serviceUrl: String
        // A parsed country whose iso3 is not IRN selects the global base URL. Any other case,
        // including no saved country, selects the IRN base. The request URL is the base, then the
        // service path, then TakeBackup.
        if (country != null && country.iso3 != "IRN") {
            Log.i("service", "global service")
            serviceUrl = "https://global.backup-service.example/Services/"
        } else {
            Log.i("service", "IRN service")
            serviceUrl = "https://ir.backup-service.example/Services/"
        }
        request.post(
            context, androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(
                serviceUrl + "Backup/BackupService.svc/",
                "TakeBackup"
            ), params, callback
        )
    }

    // ========== Screen and UI Utility Methods ==========

    /**
     * Determine screen size bucket based on dp width and height
     */
    fun getScreenSizeBucket(): Int {
        val configuration = context.resources.configuration
        val screenWidthDp = configuration.screenWidthDp
        val screenHeightDp = configuration.screenHeightDp
        // Returns 5, 4, 3 or 2 from the dp sizes. For example, a smallest width above 600 gives 5,
        // width 540 gives 4, width 411 gives 3 and width 320 gives 2.
        if (configuration.smallestScreenWidthDp > 600 ||
            screenWidthDp > 600 ||
            (screenWidthDp > 960 && screenHeightDp > 720) || (screenWidthDp > 720 && screenHeightDp > 960)
        ) {
            return 5
        } else if (screenWidthDp >= 500 ||
            (screenWidthDp > 640 && screenHeightDp > 480) || (screenWidthDp > 480 && screenHeightDp > 640)
        ) {
            return 4
        } else if (screenWidthDp >= 360) {
            return 3
        }
        return 2
    }

    /**
     * Get action bar height from current theme
     */
    fun getActionBarHeight(): Int {
        val ctx = context
        // Reads the ActionBar height through actionBarStyle. When tabs are not embedded, the
        // height is capped at the stacked maximum. The typed array is recycled once read.
        val attrs = ctx.obtainStyledAttributes(null, R.styleable.ActionBar, R.attr.actionBarStyle, 0)
        var actionBarHeight = attrs.getLayoutDimension(R.styleable.ActionBar_height, 0)
        val isEmbeddedTabs = ctx.resources.getBoolean(R.bool.abc_action_bar_embed_tabs)
        if (!isEmbeddedTabs) {
            actionBarHeight = Math.min(
                actionBarHeight,
                ctx.resources.getDimensionPixelSize(R.dimen.abc_action_bar_stacked_max_height)
            )
        }
        attrs.recycle()
        return actionBarHeight
    }

    // ========== File Content Methods ==========

    /**
     * Read database ZIP file content as bytes
     */
    fun readDatabaseZip(): IntArray? {
        // Writes a database copy to tempFiles/parmis and zips it into tempFiles/temp.zip. It then
        // reads the zip back and returns each byte as an int from 0 to 255. It returns null when
        // the copy, the zip or the read fails.
        val dbHelper = MyDatabaseHelper(context)
        val databaseFilename = Path.combine(context.applicationInfo.dataDir, "databases", "tempFiles")
        val emptyFile = File(databaseFilename)
        val destinationFile = File(emptyFile, "temp.zip")
        if (!emptyFile.exists()) {
            emptyFile.mkdirs()
        }
        val destinationZipFile = destinationFile.getPath()
        val fileLocationName = File(emptyFile, "parmis").path // an encrypted copy: the form that the restore reads
        try {
            // Whether createBackup leaves a file or a folder at this path, the matching zip call
            // below adds it.
            dbHelper.createBackup(File(fileLocationName))
            val parameters = ZipParameters()
            parameters.compressionMethod = CompressionMethod.DEFLATE
            parameters.isEncryptFiles = false
            parameters.encryptionMethod = EncryptionMethod.NONE
            parameters.compressionLevel = CompressionLevel.NORMAL
            val zipFile = ZipArchive(destinationZipFile)
            val targetDbFile = File(fileLocationName)
            if (targetDbFile.isFile()) {
                zipFile.addFile(targetDbFile, parameters)
            } else if (targetDbFile.isDirectory) {
                zipFile.addFolder(targetDbFile, parameters)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        // Convert zip file to bytes
        val zipSize = destinationFile.length().toInt()
        val resultedBytes = ByteArray(zipSize)
        var fis: FileInputStream? = null
        var readFailed = false
        try {
            fis = FileInputStream(destinationFile)
            fis.read(resultedBytes)
        } catch (ex: IOException) {
            ex.printStackTrace()
            readFailed = true
        }

        // Close file reading stream
        try {
            // The stream is closed before the read-failure return, so a failed read does not leave
            // it open.
            fis?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (readFailed) return null

        var result: IntArray? = null
        try {
            // Convert to IntArray
            var i = 0
            result = IntArray(resultedBytes.size)
            while (i < resultedBytes.size) {
                // The mask turns signed bytes into unsigned values: byte -1 becomes 255, and 0x7F
                // stays 127.
                result[i] = resultedBytes[i].toInt() and 0xFF
                i++
            }
            // Clean up
            File(destinationFile.getPath()).delete()
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * Upload database backup to server.
     * Zips the database, converts it to a backup DTO and sends it via sendBackupRequest.
     * Nothing is sent when the database has no activities and no bank accounts.
     */
    fun uploadBackup(type: Int, preferences: SharedPreferences) {
        val ctx = context
        val dbHelper = MyDatabaseHelper(ctx)
        // Nothing is uploaded when both tables are empty. The method also returns silently when
        // the zip step gives null.
        if (countRows(dbHelper, "Activity") == 0
            && countRows(dbHelper, "BankAccounts") == 0
        ) {
            return
        }
        val arr = readDatabaseZip()
        if (arr == null) {
            return
        }
        // Get consumer ID
        val uGateway = UserInfoGateway(ctx)
        val userId = uGateway.getConsumerID()
        var result = ""
        try {
            try {
                val gson = com.google.gson.Gson()
                // Gson writes the int array as JSON numbers, so the request text is several times
                // the zip size. An OutOfMemoryError while building it aborts the upload.
                result = gson.toJson(SendBackUpDto().apply {
                    setConsumerID(userId.toLong())
                    setBackupContent(arr)
                })
            } catch (oom: OutOfMemoryError) {
                oom.printStackTrace()
                return
            }

            // A new helper built from the same context sends the request. The BackupResultCallback
            // receives the preferences, the type and 4.
            val backupRequest = BackupRestoreHelper(ctx)

            backupRequest
                .sendBackupRequest(
                    result,
                    BackupResultCallback(preferences, type, 4)
                )
        } catch (e: Exception) {
        }
    }

    /**
     * Restore database from byte array retrieved from the backup service on the response.
     * Performs pre-restore backup, writes bytes into a temp zip and imports it.
     */
    fun restoreFromBytes(resultBytes: ByteArray): Boolean {
        // Saves a copy of the current database, empties or creates tempFiles next to the database
        // file, writes the bytes to temp.zip and passes it to ZipManager with the database file.
        // It returns true only when every step finishes without an exception. finishRestore is not
        // called here.
        val ctx = context
        try {
            // Backup before restore
            backupBeforeRestore()

            val dbHelper = MyDatabaseHelper(ctx)
            val dbFileName = dbHelper.getDatabasePathAndName()
            val dbFile = File(dbFileName)
            val tempDir = File(dbFile.parent, "tempFiles")
            if (!tempDir.exists()) {
                tempDir.mkdir()
            } else if (tempDir.exists()) {
                // Entries already in tempFiles are deleted before the new zip is written.
                tempDir.listFiles().forEach { it.delete() }
            }

            val tempFile = File(Path.combine(tempDir.path, "temp.zip"))
            // use closes the stream even when the write throws, and that exception still reaches
            // the catch, which returns false.
            FileOutputStream(tempFile).use { fos ->
                fos.write(resultBytes)
            }

            // The zip and the target database file go to ZipManager, which performs the copy into
            // place.
            ZipManager.unZipAndCopyDBFile(ctx, tempFile, dbFile)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }
}
