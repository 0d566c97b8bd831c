/*
 * Builds and posts the app's local notifications, and keeps its locale, calendar and currency
 * settings in shared preferences. Every notification path gets its builder from
 * createChannelBuilder, which on Android O and later first makes sure a channel is registered.
 * Each path ends in notifySafely, which drops the post when permission is missing or the app's
 * notifications are off. Most tap targets are PendingIntents that open PasswordActivity with the
 * real destination nested as a "Redirect" extra. The companion holds one lateinit
 * SharedPreferences shared by every instance; only the id-4 constructor assigns it, so that
 * constructor must run before any companion getter or setter. The ticket sender picks its server
 * base URL from the stored country.
 */
package app.notify

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.util.Log

import app.channel.NotificationChannelHelper
import androidx.core.app.NotificationCompat.BigPictureStyle
import androidx.core.app.NotificationCompat.BigTextStyle
import androidx.core.app.NotificationCompat.Action as NotificationAction
import app.dispatch.NotificationBuilder
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.PermissionChecker
import app.network.ResponseCallback

import com.google.gson.Gson
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.Class.Localize.CurrencyTypes
import com.milazo.parmismobile.Class.Localize.LocaleTypes
import com.milazo.parmismobile.Model.DBContext
import com.milazo.parmismobile.Model.Gateways.FiscalYearsGateway
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Model.Objects.Currency
import com.milazo.parmismobile.Model.Objects.SMSObject
import com.milazo.parmismobile.NotificationManagement.NotificationToastActivity
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Services.InstallmentService
import com.milazo.parmismobile.Settings.NotificationSetting
import com.milazo.parmismobile.Transactions.AddOutcomeTransaction
import com.milazo.parmismobile.Transactions.AddTransaction
import com.milazo.parmismobile.password.PasswordActivity

import java.io.IOException
import java.util.Locale
import java.util.StringTokenizer

/**
 * Implements ConfigProvider by handing out raw resources as AssetFileDescriptors; everything else
 * builds notifications or reads and writes settings.
 */
class AppHelper : ConfigProvider {
    @JvmField
    val context: Context

    /**
     * Keeps the given context unchanged and does not load preferences.
     */
    constructor(context: Context, tag: Char) {
        this.context = context
    }

    /**
     * Chooses which context to keep by id: 4 and 5 keep the given one, and any other id keeps the
     * application context, which is not tied to a single activity.
     */
    constructor(id: Int, context: Context) {
        when (id) {
            // id 4 also opens the database and loads the shared preferences
            4 -> {
                this.context = context
                DBContext(context)
                // Assigns the companion prefs that every instance and companion accessor reads;
                // any read before this runs throws UninitializedPropertyAccessException.
                prefs = context.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                prefs.getInt("localeID", 10)
                prefs.getInt("calendarID", 10)
                prefs.getInt("currencyID", 10)
            }
            5 -> this.context = context
            else -> this.context = context.getApplicationContext()
        }
    }

    /**
     * Takes flags before packageName, the reverse of PackageManager's order, and throws
     * NameNotFoundException when the package is not installed.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getApplicationInfo2(flags: Int, packageName: String): ApplicationInfo {
        return context.getPackageManager().getApplicationInfo(packageName, flags)
    }

    fun createChannelBuilder(): NotificationBuilder {
        val i = Build.VERSION.SDK_INT
        val context = this.context
        // From O on, every notification must name a channel, so one is looked up before the
        // builder is made.
        if (i >= Build.VERSION_CODES.O) {
            val manager = context.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager
            var channel = NotificationChannelHelper.findChannel(manager)
            // The helper steps run only for a new channel, and they must finish before
            // createNotificationChannel, because the system ignores later changes to most settings
            // of a registered channel.
            if (channel == null) {
                channel = NotificationChannelHelper.createChannel()
                NotificationChannelHelper.applyDefaults(channel)
                NotificationChannelHelper.applyPriority(channel)
                NotificationChannelHelper.applyGroup(channel)
                NotificationChannelHelper.applyVisibility(channel)
                manager.createNotificationChannel(channel)
            }
        }
        // O and later need the channel id on the builder; before O the id is null and channels do
        // not exist.
        if (i >= Build.VERSION_CODES.O) {
            return NotificationBuilder(context, "All Messages")
        } else {
            return NotificationBuilder(context, null)
        }
    }

    /**
     * Same argument order as getApplicationInfo2: flags first, then the package name.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPackageInfo2(flags: Int, packageName: String): PackageInfo {
        return context.getPackageManager().getPackageInfo(packageName, flags)
    }

    /**
     * Returns an AssetFileDescriptor built from resources and resId; the caller owns it and must
     * hand it back to closeResource.
     */
    override fun openRawResource(
        resId: Int, theme: Resources.Theme?, resources: Resources
    ): Any {
        return resources.openRawResourceFd(resId)
    }

    /**
     * Expects the object that openRawResource returned; any other type throws ClassCastException,
     * and null also throws.
     */
    @Throws(IOException::class)
    override fun closeResource(resource: Any?) {
        (resource as AssetFileDescriptor).close()
    }

    /**
     * Reports the concrete type that openRawResource hands out.
     */
    override fun getTargetClass(): Class<*> {
        return AssetFileDescriptor::class.java
    }

    /**
     * Posts under id, so a later post with the same id replaces the notification already shown.
     */
    fun notifySafely(id: Int, notification: Notification) {
        val i = Build.VERSION.SDK_INT
        val context = this.context
        // From API 33 posting needs the runtime notification permission. Anything other than
        // PERMISSION_GRANTED counts as not granted; the notification is dropped without an error.
        if (i >= Build.VERSION_CODES.TIRAMISU &&
            PermissionChecker.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The post is also dropped silently when the user has turned off notifications for the
        // app.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return
        }
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(
            id, notification
        )
    }

    /**
     * Posts the no-transactions-today reminder with receipt, payment and settings actions. Each
     * action opens PasswordActivity and nests its real screen as "Redirect", marked
     * fromDailyReminder so that screen can tell where it was opened from.
     */
    fun showDailyReminder() {
        val context: Context = this.context
        val intent_pdReminderService = Intent(context, PasswordActivity::class.java)
        // CLEAR_TASK together with NEW_TASK clears any existing task, so the password screen
        // starts a fresh back stack.
        intent_pdReminderService.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent_pdReminderService.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val entryIntent_NotificationSettings = Intent(
            context, NotificationSetting::class.java
        )
        entryIntent_NotificationSettings.putExtra("fromDailyReminder", true)
        // UPDATE_CURRENT replaces the extras of an existing pending intent that has the same
        // request code; IMMUTABLE stops the receiving side from filling in or changing the nested
        // intent.
        val NotificationSettingsFlags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        intent_pdReminderService.putExtra(
            "Redirect", entryIntent_NotificationSettings
        )
        val notiIntentNotificationSettings = PendingIntent.getActivity(
            context, -1, intent_pdReminderService, NotificationSettingsFlags
        )

        val emptyDate = Intent(
            context, PasswordActivity::class.java
        )
        emptyDate.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK)
        emptyDate.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val PasswordActivityIntent = Intent(
            context, AddOutcomeTransaction::class.java
        )
        PasswordActivityIntent.putExtra("fromDailyReminder", true)
        emptyDate.putExtra("Redirect", PasswordActivityIntent)
        val paymentNotifyService = PendingIntent.FLAG_UPDATE_CURRENT or
                PendingIntent.FLAG_IMMUTABLE
        // each action needs its own request code, otherwise the pending intents replace each other
        val pPayment =
            PendingIntent.getActivity(context, -2, emptyDate, paymentNotifyService)

        val startingIntent = Intent(
            context, PasswordActivity::class.java
        )
        startingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val Redirect = Intent(
            context, AddTransaction::class.java
        )
        startingIntent.putExtra("Redirect", Redirect)
        Redirect.putExtra("fromDailyReminder", true)
        val ReceivedNotifyService = PendingIntent.FLAG_UPDATE_CURRENT or
                PendingIntent.FLAG_IMMUTABLE
        val pReceived = PendingIntent.getActivity(
            context, -3, startingIntent, ReceivedNotifyService
        )

        val oNotify = createChannelBuilder()
        oNotify.notification.icon = (R.drawable.ic_par)
        oNotify.contentTitle =
            NotificationBuilder.formatText(
                context.getString(
                    R.string.parmis_accounting
                )
            )
        val textStyle = BigTextStyle()
        textStyle.bigText(
            NotificationBuilder.formatText(
                context.getString(
                    R.string.today_no_transactions
                )
            )
        )
        oNotify.setStyle(textStyle)
        oNotify.contentText =
            NotificationBuilder.formatText(
                context.getString(
                    R.string.today_no_transactions
                )
            )
        oNotify.setAutoCancel(true)

        oNotify.actions.add(
            NotificationAction(
                R.drawable.daryaft_noti,
                context.getString(R.string.receipt),
                pReceived
            )
        )
        oNotify.actions.add(
            NotificationAction(
                R.drawable.pardakht_noti,
                context.getString(R.string.payment),
                pPayment
            )
        )
        oNotify.actions.add(
            NotificationAction(
                R.drawable.setting_noti,
                context.getString(R.string.settings),
                notiIntentNotificationSettings
            )
        )
        oNotify.setAutoCancel(true)
        // Tapping the notification body takes the payment path, the same as the payment action.
        oNotify.contentIntent = pPayment

        // The fixed id -1 means a new daily reminder replaces an earlier one that is still shown.
        notifySafely(-1, oNotify.build())
    }

    /**
     * Posts a notification that opens a web link from the payload and can show SpecialTitleLogo as
     * a big picture.
     */
    fun showNotification(
        title: String?, `object`: String?, SpecialTitleLogo: Bitmap?
    ) {
        var `object` = `object`
        var Date: String? = null
        var AdvertisingPictureURL: String? = null
        // payload is "<link>;;;<body>"
        if (`object` != null) {
            // StringTokenizer treats ";;;" as a set of delimiter characters, so every ';' splits
            // and empty tokens are skipped: "a;;;b" gives the tokens "a" and "b", and a ';' inside
            // either part cuts that part short.
            val v = StringTokenizer(`object`, ";;;")
            if (v.hasMoreTokens()) AdvertisingPictureURL = v.nextToken()
            if (v.hasMoreTokens()) Date = v.nextToken()
            // Swap: the first token ends in Date as the link and the second in object as the body;
            // with only one token the body is null.
            `object` = Date
            Date = AdvertisingPictureURL
        }
        // With no link, including a null payload, nothing is posted.
        if (Date == null) return

        val Link = Intent(Intent.ACTION_VIEW)
        Link.setData(Uri.parse(Date))
        // Request code and notification id are both fixed at 5000, so each call replaces the
        // previous link notification and updates its intent's data.
        val pendingLink = PendingIntent.getActivity(
            context, 5000, Link, PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_IMMUTABLE
        )

        val sBody: String? = `object`

        val oNotify = createChannelBuilder()
        oNotify.notification.icon = (R.drawable.ic_par)
        oNotify.contentTitle = NotificationBuilder.formatText(title)
        val textStyle = BigTextStyle()
        textStyle.bigText(NotificationBuilder.formatText(sBody))
        oNotify.setStyle(textStyle)
        oNotify.contentText = NotificationBuilder.formatText(sBody)
        oNotify.setAutoCancel(true)

        // A builder keeps only one style, so a bitmap replaces the text style and the expanded
        // view shows the picture instead of the full body.
        if (SpecialTitleLogo != null) {
            val pic = BigPictureStyle()
            pic.bigPicture(SpecialTitleLogo)
            oNotify.setStyle(pic)
        }

        oNotify.contentIntent = pendingLink
        val notifyID = 5000
        notifySafely(notifyID, oNotify.build())
    }

    /**
     * Sends params to the ticket service on a regional server chosen from the stored country;
     * responseCallback may be null.
     */
    fun sendTicket(params: String, responseCallback: ResponseCallback?) {
        val Ticket = com.google.android.gms.measurement.internal.ServiceRequest(26)

        val c: Context = context
        val pref = c.getApplicationContext().getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)

        val CountryJson = pref.getString("country_object", "")
        // A missing, empty or unparseable country JSON gives null, and a null country uses the IRN
        // server.
        val country = try {
            if (!CountryJson!!.isEmpty())
                Gson().fromJson(CountryJson, Country::class.java) else null
        } catch (e: Exception) {
            null
        }

        val ticketUrl: String
        // Only a known country whose iso3 is not IRN uses the global server.
        if (country != null && country.iso3 != "IRN") {
            Log.i("service", "global service")
            ticketUrl = "https://global.mobile.ledger.example/Services/"
        } else {
            Log.i("service", "IRN service")
            ticketUrl = "https://ir.mobile.ledger.example/Services/"
        }

        // Joins the ticket service path with the SendNewTicket method name to form the endpoint.
        val url: String = androidx.privacysandbox.ads.adservices.java.internal.TextSteps.concat(
            ticketUrl + "Ticket/TicketService.svc/", "SendNewTicket"
        )

        Ticket.post(c, url, params, responseCallback)
    }

    /**
     * Posts a notification for a bank SMS; tapping it opens a transaction screen that receives the
     * SMS object.
     */
    fun showSmsNotification(ctx: Context, s: SMSObject) {
        val pref = ctx.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)

        val repo = FiscalYearsGateway(ctx)
        // If no fiscal year resolves, the method returns before building anything.
        val current = app.color.AppHelper(27, repo, ctx).resolveFiscalYear(
            0, pref
        ) ?: return

        val sendIntentTicket: PendingIntent?
        if (s.type == 0) {
            val startingIntent = Intent(ctx, PasswordActivity::class.java)
            startingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // When the fiscal year's status is 3, the tap opens NotificationToastActivity, and the
            // sms extra is left off.
            val b: Intent = if (current.status == 3)
                Intent(ctx, NotificationToastActivity::class.java)
                else Intent(ctx, AddOutcomeTransaction::class.java)

            if (current.status != 3) b.putExtra("sms", s)
            startingIntent.putExtra("Redirect", b)

            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_IMMUTABLE
            // The SMS id serves as both request code and notification id, so each SMS has its own
            // intent and notification, and the same SMS posted again replaces its own.
            sendIntentTicket = PendingIntent.getActivity(ctx, s.getID(), startingIntent, flags)
        } else if (s.type == 1) {
            val startingIntent = Intent(ctx, PasswordActivity::class.java)
            startingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            val mainIntent: Intent = if (current.status == 3)
                Intent(ctx, NotificationToastActivity::class.java)
                else Intent(ctx, AddTransaction::class.java)

            if (current.status != 3) mainIntent.putExtra("sms", s)
            startingIntent.putExtra("Redirect", mainIntent)

            val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                    PendingIntent.FLAG_IMMUTABLE
            sendIntentTicket = PendingIntent.getActivity(ctx, s.getID(), startingIntent, flags)
        } else {
            // Any other type still posts the notification, but tapping it does nothing.
            sendIntentTicket = null
        }

        val notification = createChannelBuilder()
        notification.notification.icon = (R.drawable.ic_par)
        notification.contentTitle = NotificationBuilder.formatText(ctx.getString(R.string.parmis_accounting))
        notification.setStyle(BigTextStyle())
        // A null bankName adds the text "null", because Kotlin's String plus renders null that
        // way.
        notification.contentText = NotificationBuilder.formatText(ctx.getString(R.string.new_sms_from_bank) + s.bankName)
        notification.setAutoCancel(true)
        notification.setAutoCancel(true)

        notification.contentIntent = sendIntentTicket
        notifySafely(s.getID(), notification.build())
    }

    /**
     * Reapplies the stored locale to the resources; the calendar step writes the stored value back
     * unchanged.
     */
    fun restoreLocaleSettings() {
        setLocale(localeType)
        setCalendarType(calendarType)
    }

    /**
     * Saves the id first, then changes the configuration of this.context's resources only; other
     * contexts keep theirs.
     */
    fun setLocale(currentLocaleTypes: LocaleTypes) {
        prefs.edit().putInt("localeID", currentLocaleTypes.getID()).apply()

        val context = this.context
        val config = context.resources.configuration
        val dm = context.resources.displayMetrics
        config.setLocale(currentLocaleTypes.locale)
        context.resources.updateConfiguration(config, dm)
    }

    companion object {
        /**
         * Shared by every instance; apply() updates the in-memory values at once and writes to
         * disk in the background.
         */
        lateinit var prefs: SharedPreferences

        @JvmStatic
        fun getCalendarType(): CalendarTypes = calendarType

        @JvmStatic
        fun getLocaleType(): LocaleTypes = localeType

        @JvmStatic
        fun getLocaleCode(): String = localeCode

        /** The same as currencySymbol, in the call form the screens use. */
        @JvmStatic
        fun getCurrencySymbol(): String = currencySymbol

        /** The label shown beside amounts: the stored currency's symbol. */
        @JvmStatic
        fun getCurrency(): String = currencySymbol

        /**
         * Another alias that returns currencySymbol.
         */
        @JvmStatic
        fun getCurrencyUnit(): String = currencySymbol

        @JvmStatic
        fun getCurrencyLabel(): String = currencySymbol

        /**
         * Digits after the decimal point for amounts: a stored currency object's minorUnit wins,
         * and otherwise a default is chosen from currencyID.
         */
        @JvmStatic
        val currencyMinorUnit: Int
            get() {
                val gson = Gson()
                val currencyJson = prefs.getString("currency_object", "")
                val currencyTypeID = prefs.getInt("currencyID", 10)
                // Ids 30 to 70 (Dollar, Euro, Pound, Dirham and Dinar in currencyType) default to
                // 2 digits, and Rial, Toman, AFN and unknown ids to 0. Example: currencyID 50 with
                // no stored object gives 2.
                val defaultDigits =
                    if (currencyTypeID != 30 && currencyTypeID != 40 && currencyTypeID != 50 &&
                        currencyTypeID != 60 && currencyTypeID != 70
                    ) 0 else 2

                if (!currencyJson!!.isEmpty()) {
                    try {
                        val currency = gson.fromJson(
                            currencyJson, Currency::class.java
                        )

                        // A parse failure or a missing minorUnit falls through to the default.
                        val minorUnit = currency?.minorUnit
                        if (minorUnit != null) {
                            return minorUnit
                        }
                    } catch (e: Exception) {
                    }
                }

                return defaultDigits
            }

        /**
         * The currency label picked by locale code from the stored currency object, or the
         * currencyType title when that fails.
         */
        val currencySymbol: String
            @JvmName("currencySymbolValue") get() {
                val gson = Gson()
                val currencyJson = prefs.getString("currency_object", "")
                val locale = localeCode

                if (!currencyJson!!.isEmpty()) {
                    try {
                        val currency = gson.fromJson(
                            currencyJson, Currency::class.java
                        )

                        if (currency != null) {
                            val symbol = when (locale) {
                                "en" -> currency.symbolEn
                                "ar" -> currency.symbolAr
                                else -> currency.symbolFa
                            }

                            // A null, empty or whitespace-only symbol, or unparseable JSON, falls
                            // back to the title. After setCurrencyType removes the object, the
                            // title is used until another object is stored.
                            if (symbol != null && !symbol.trim { it <= ' ' }.isEmpty()) return symbol
                        }
                    } catch (e: Exception) {
                    }
                }

                return currencyType.getTitle()
            }

        val localeCode: String
            @JvmName("localeCodeValue") get() {
                // 20 gives "en" and 30 gives "ar"; a missing localeID reads as 10 and, like any
                // other value, gives "fa".
                val localeTypeID = prefs.getInt("localeID", 10)
                when (localeTypeID) {
                    20 -> return "en"
                    30 -> return "ar"
                    else -> return "fa"
                }
            }

        val localeType: LocaleTypes
            @JvmName("localeTypeValue") get() {
                // Uses the same id scheme as localeCode, so the two always agree on the language.
                val localeTypeID = prefs.getInt("localeID", 10)
                when (localeTypeID) {
                    20 -> return LocaleTypes.EnglishUS
                    30 -> return LocaleTypes.ArabicSaudi
                    else -> return LocaleTypes.PersianIR
                }
            }

        val calendarType: CalendarTypes
            @JvmName("calendarTypeValue") get() {
                // 20 gives Gregorian and 30 gives Hijri; a missing calendarID, or any other value,
                // gives Shamsi.
                val calendarTypeID = prefs.getInt("calendarID", 10)
                when (calendarTypeID) {
                    20 -> return CalendarTypes.Gregorian
                    30 -> return CalendarTypes.Hijri
                    else -> return CalendarTypes.Shamsi
                }
            }

        /**
         * A null type throws NullPointerException before anything is written.
         */
        @JvmStatic
        fun setCalendarType(currentCalendarType: CalendarTypes?) {
            prefs.edit().putInt("calendarID", currentCalendarType!!.getID()).apply()
        }

        /**
         * Once the object is removed, currencySymbol uses the new type's title and
         * currencyMinorUnit uses the default digits for the new id.
         */
        @JvmStatic
        fun setCurrencyType(currentCurrencyType: CurrencyTypes?) {
            // The first run's currency object would still name the old currency: the id alone decides.
            prefs.edit().putInt("currencyID", currentCurrencyType!!.getID()).remove("currency_object").apply()
        }

        /**
         * Matches an ISO code without regard to case, using ROOT so device-locale casing rules
         * cannot change the match. Example: "usd" gives Dollar's id; null or an unknown code gives
         * Rial's.
         */
        @JvmStatic
        fun getCurrencyIdByCode(code: String?): Int {
            if (code == null) return CurrencyTypes.Rial.getID()

            when (code.uppercase(Locale.ROOT)) {
                "IRT" -> return CurrencyTypes.Toman.getID()
                "USD" -> return CurrencyTypes.Dollar.getID()
                "EUR" -> return CurrencyTypes.Euro.getID()
                "GBP" -> return CurrencyTypes.Pound.getID()
                "AED" -> return CurrencyTypes.Dirham.getID()
                "IQD" -> return CurrencyTypes.Dinar.getID()
                "AFN" -> return CurrencyTypes.AFN.getID()
                else -> return CurrencyTypes.Rial.getID()
            }
        }

        /**
         * Reads the type from the stored currencyID; the default 10 and any unknown id give Rial.
         */
        @JvmStatic
        val currencyType: CurrencyTypes
            get() {
                val currencyTypeID = prefs.getInt("currencyID", 10)
                when (currencyTypeID) {
                    20 -> return CurrencyTypes.Toman
                    30 -> return CurrencyTypes.Dollar
                    40 -> return CurrencyTypes.Euro
                    50 -> return CurrencyTypes.Pound
                    60 -> return CurrencyTypes.Dirham
                    70 -> return CurrencyTypes.Dinar
                    80 -> return CurrencyTypes.AFN
                    else -> return CurrencyTypes.Rial
                }
            }
    }

    /**
     * Posts a reminder for an installment due on date; tapping it starts InstallmentService rather
     * than opening a screen.
     */
    fun showInstallmentReminder(
        cheqDateStr: String?,
        date: String?,
        installmentTitle: String?,
        id: Int
    ) {
        // An id of -1 means there is no installment, so nothing is posted.
        if (id == -1) return

        val oNotify = createChannelBuilder()
        val context: Context = this.context
        val serviceInent = Intent(context, InstallmentService::class.java)
        serviceInent.putExtra("cheqUniqueId", id)
        serviceInent.putExtra("cheqDate", cheqDateStr)

        val v = PendingIntent.FLAG_UPDATE_CURRENT or
                PendingIntent.FLAG_IMMUTABLE

        // The installment id is both request code and notification id, so each installment keeps
        // its own reminder and service intent, carrying its id and cheqDate.
        val pService = PendingIntent.getService(context, id, serviceInent, v)

        oNotify.notification.icon = (R.drawable.ic_par)
        oNotify.contentTitle =
            NotificationBuilder.formatText(
                context.getString(
                    R.string.remember_installment
                )
            )
        // The text is built by joining localized fragments around date and installmentTitle; null
        // values appear as "null".
        oNotify.contentText =
            NotificationBuilder.formatText(
                context.getString(R.string.you_date) +
                        date +
                        context.getString(R.string.inst_loan) +
                        installmentTitle +
                        context.getString(R.string.have)
            )
        oNotify.contentIntent = pService
        oNotify.setAutoCancel(true)

        notifySafely(id, oNotify.build())
    }
}
