/*
 * Schedules, cancels and re-arms per-task alarms through AlarmManager, and posts two point-service
 * requests to a host chosen from a stored country. setReminder turns a "date/date/date-HH:mm"
 * string into epoch milliseconds and registers a broadcast to TaskBrodCastReciver under request
 * code 30000 plus the task id. cancelReminder rebuilds a PendingIntent with that same code and
 * component so that it matches and can remove the alarm. scheduleTasks walks the tasks from
 * TaskGateway.getTasks(false) and runs cancelReminder then setReminder for each enabled, state-0
 * task that is still in the future.
 */
package app.reminder

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.google.android.gms.measurement.internal.ServiceRequest
import com.google.gson.Gson
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import com.milazo.parmismobile.Model.Gateways.TaskGateway
import com.milazo.parmismobile.Model.Objects.Country
import com.milazo.parmismobile.Task.TaskBrodCastReciver
import app.listeners.DateHelper
import app.notify.LoaderRegistryAccess
import app.notify.ModelLoader
import app.notify.ModelLoaderFactory
import app.notify.ResourceFetcher
import java.text.SimpleDateFormat
import java.util.Calendar
import digits.DigitConverter
import app.network.ResponseCallback

class TaskReminder(  val c: Context,
                              temp: Boolean) : ModelLoaderFactory {
    /**
     * Secondary constructor for callers that only have a Context; the second argument is fixed to
     * false.
     */
    constructor( context: Context) : this(context, false)
    override fun build(registryAccess: LoaderRegistryAccess): ModelLoader<*, *> {
        return ResourceFetcher(0, c)
    }

    fun setReminder(taskId: Int, taskTitle: String, taskDateTime: String) {
        val dateTime = DigitConverter.toEnglishDigits(taskDateTime)
        // The request code is 30000 plus the task id, and cancelReminder recomputes it the same
        // way, so both places must agree or cancels will miss the alarm.
        val taskUniqueId = 30000 + taskId

        val intent = Intent(c, TaskBrodCastReciver::class.java)
        intent.putExtra("taskUniqueId", taskUniqueId)
        intent.putExtra("taskDateTime", dateTime)
        intent.putExtra("taskTitle", taskTitle)

        val flag: Int
        // FLAG_UPDATE_CURRENT makes a repeat call for the same task replace the stored extras on
        // the existing PendingIntent, instead of keeping the old title and time.
        flag =PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE

        val pendingIntent = PendingIntent.getBroadcast(c, taskUniqueId, intent, flag)

        val alarmManager: AlarmManager?
        alarmManager = c.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Only strings with at least three slash-separated pieces are scheduled; anything else
        // returns without setting an alarm.
        if (dateTime.split("/").dropLastWhile { it.isEmpty() }.toTypedArray().size >= 3) {
            val log = MixedUtilityHelper.getInstance()
            log.initLogger(TaskReminder::class.java.name)
            log.logTagged("error in set reminder ", "setReminder")
            log.logMessage("TaskReminder.java ====> date is :$taskDateTime")
            log.logDestroyed()
            var milis : Long = -1
            val date_time = DateHelper()

            // Expected shape is date-time: "1402/05/10-14:30" splits into "1402/05/10" and
            // "14:30", then into [1402, 05, 10] and [14, 30].
            val alarmParts = dateTime.split("-").dropLastWhile { it.isEmpty() }.toTypedArray()
            if (alarmParts.size >= 2) {
                val alarmDateParts = alarmParts[0].split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
                if (alarmDateParts.size >= 3) {
                    try {
                        date_time.convertToGregorian(
                            alarmDateParts[0].toInt(),
                            alarmDateParts[1].toInt(),
                            alarmDateParts[2].toInt()
                        )
                    } catch (e: Exception) {
                        // A non-numeric date piece, or a failure inside convertToGregorian,
                        // abandons the reminder without an alarm.
                        return
                    }

                    val alarmTimeParts = alarmParts[1].split(":").dropLastWhile { it.isEmpty() }.toTypedArray()
                    if (alarmTimeParts.size >= 2) {
                        val calendar = Calendar.getInstance()
                        // clear() zeroes seconds and milliseconds so the alarm lands on the start
                        // of the minute; with the example the calendar ends at hour 14, minute 30
                        // of the converted day.
                        calendar.clear()
                        calendar.set(date_time.gYear, date_time.gMonth - 1, date_time.gDay) //in date:august = 8, but in calendar:august= 7
                        try {
                            calendar.set(Calendar.HOUR_OF_DAY, alarmTimeParts[0].toInt())
                            calendar.set(Calendar.MINUTE, alarmTimeParts[1].toInt())
                        } catch (e: Exception) {
                            return
                        }

                        // milis stays -1 if any shape check above failed, which skips scheduling
                        // below.
                        milis = calendar.timeInMillis
                    }
                }
            }

            if (milis >= 0) {
                // From Android 12, exact alarms need the user-granted permission; without it an
                // inexact while-idle alarm is used, which the system may deliver later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                    if (alarmManager!!.canScheduleExactAlarms()) {
                        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                            milis, pendingIntent
                        )
                    } else {
                        alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                            milis, pendingIntent
                        )
                    }
                }else {
                    alarmManager!!.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,
                        milis, pendingIntent
                    )
                }
            }
        }

    }

    fun cancelReminder(taskId: Int) {
        val flag: Int
        flag =PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        // An Intent with the same component and request code matches the one from setReminder even
        // without extras, because extras are not part of PendingIntent matching; if none exists,
        // FLAG_UPDATE_CURRENT creates one that is cancelled at once.
        val pendingIntent = PendingIntent.getBroadcast(c, 30000 + taskId, Intent(c, TaskBrodCastReciver::class.java),
            flag
        )

        val alarmManager = c.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Both steps are needed: AlarmManager.cancel drops the pending alarm, and
        // PendingIntent.cancel invalidates the token itself.
        alarmManager.cancel(pendingIntent)
        pendingIntent!!.cancel()

    }

    fun scheduleTasks() {
        val tasks = TaskGateway(c).getTasks(false)
        for (i in tasks!!.indices) {
            if (tasks[i].alarm == 1 && tasks[i].state == 0) {
                // compare tus date time with now date time
                val taskDateTime = tasks!![i].dateTime
                val dateAndTime: DateHelper
                dateAndTime = DateHelper()
                // Builds the current moment as yyyy/MM/dd-HH:mm from DateHelper's year, month and
                // day plus the clock's hour and minute, zero-padded so it parses with the same
                // pattern as the stored task time.
                val cDateTime = ("" +
                        dateAndTime.year + "/"
                        + String.format("%02d", dateAndTime.month) + "/"
                        + String.format("%02d", dateAndTime.day))
                val calendarDateTime = Calendar.getInstance()
                val nowDateTime: String = (cDateTime + "-"
                        + String.format("%02d", calendarDateTime[Calendar.HOUR_OF_DAY]) + ":"
                        + String.format("%02d", calendarDateTime[Calendar.MINUTE]))

                //compare date
                var compareDatesResult = -1
                try {
                    val sdf: SimpleDateFormat
                    sdf = SimpleDateFormat("yyyy/MM/dd-HH:mm")
                    // A parse failure leaves -1, so the task is skipped, and equal minutes give 0
                    // and are skipped too; a task at 1402/05/10-14:30 compared with
                    // 1402/05/10-14:29 gives 1 and is re-armed.
                    compareDatesResult = sdf.parse(taskDateTime).compareTo(sdf.parse(nowDateTime))
                } catch (e: Exception) {

                }

                if (compareDatesResult > 0) {
                    // Cancelling first removes any old alarm for this request code before
                    // setReminder registers the current time and title.
                    cancelReminder(tasks!![i].taskID)
                    setReminder(tasks!![i].taskID, tasks!![i].title, tasks!![i].dateTime)
                }
            }
        }
    }

    fun fetchPoint(params: String, callback: ResponseCallback?) {
        val webService = ServiceRequest(26)
        // A missing key yields the empty default, which leaves country null.
        val countryJson = c.applicationContext.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                .getString("country_object", "")
        var country: Country? = null
        try {
            if (!countryJson!!.isEmpty()) {
                // Malformed JSON is swallowed and also leaves country null, so both cases fall
                // through to the domestic host below.
                country = Gson().fromJson(countryJson, Country::class.java) as Country
            }
        } catch (e: Exception) {
        }
        // non-Iranian countries use the global service
        val baseUrl: String
        // Only a parsed country whose ISO3 code differs from "IRN" picks the global host; no
        // country at all picks the domestic one.
        if (country != null && country.iso3 != "IRN") {
            Log.i("service", "global service")
            baseUrl = "https://global.mobile.app.example/Services/"
        } else {
            Log.i("service", "IRN service")
            baseUrl = "https://ir.mobile.app.example/Services/"
        }
        webService.post(c, baseUrl + "Point/PointService.svc/" + "GetPoint", params, callback)
    }

    /**
     * Uses the same country lookup and host choice as fetchPoint and differs only in the
     * GetFeatureList endpoint, so a change to the host rule must be made in both.
     */
    fun fetchFeatureList(params: String, callback: ResponseCallback?) {
        val webService = ServiceRequest(26)
        val countryJson = c.applicationContext.getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
                .getString("country_object", "")
        var country: Country? = null
        try {
            if (!countryJson!!.isEmpty()) {
                country = Gson().fromJson(countryJson, Country::class.java) as Country
            }
        } catch (e: Exception) {
        }
        // non-Iranian countries use the global service
        val baseUrl: String
        if (country != null && country.iso3 != "IRN") {
            Log.i("service", "global service")
            baseUrl = "https://global.mobile.app.example/Services/"
        } else {
            Log.i("service", "IRN service")
            baseUrl = "https://ir.mobile.app.example/Services/"
        }
        webService.post(c, baseUrl + "Point/PointService.svc/" + "GetFeatureList", params, callback)
    }
}
