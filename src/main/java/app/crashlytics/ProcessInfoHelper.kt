/*
 * Reports the app's running processes and the current process as ProcessDetails, and gates log
 * calls under one tag. getAppProcesses keeps ActivityManager's running processes that share the
 * app's uid and flags the one named like the application's process; getCurrentProcess reuses that
 * list to find this pid. Every log helper goes through isLoggable first.
 */
package app.crashlytics

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import report.ProcessDetails
import report.ProcessDetailsBuilder

class ProcessInfoHelper{

    companion object {
        private const val TAG = "FirebaseCrashlytics"
        val INSTANCE = ProcessInfoHelper()
        val SHARED_INSTANCE = ProcessInfoHelper()

        @JvmStatic
        fun getAppProcesses( context: Context ): List<ProcessDetails> {
            val packageUid = context.applicationInfo.uid
            val defaultProcessName = context.applicationInfo.processName
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

            val runningAppProcessInfo: MutableList<ActivityManager.RunningAppProcessInfo?>? = activityManager?.runningAppProcesses

            // A missing ActivityManager or a null process list falls through to an empty list
            // instead of throwing.
            return runningAppProcessInfo?.
            filterNotNull()?.
            filter { it.uid == packageUid }?.
            map {
                ProcessDetailsBuilder()
                    .setProcessName(it.processName)
                    .setPid(it.pid)
                    .setImportance(it.importance)
                    .setDefaultProcess(it.processName == defaultProcessName)
                    .build()
            } ?: emptyList()
        }
    }
    /**
     * Log levels rise with severity, so WARN always passes here while DEBUG and VERBOSE need
     * Log.isLoggable to allow the tag.
     */
    fun isLoggable(t:Int):Boolean{
        // Always log info and above
        return t >= Log.INFO || Log.isLoggable(TAG, t)
    }

    fun  logDebug( msg:String? ) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(TAG, msg)
        }
    }

    fun getCurrentProcess( context: Context ): ProcessDetails {
        val pid = Process.myPid()

        // If this pid is absent, a fallback is built: the name comes from Process.myProcessName
        // above API 33, from Application.getProcessName from API 28, else empty, with importance
        // 0.
        return getAppProcesses(context)
            .find { it.pid == pid } ?: ProcessDetailsBuilder()
                .setProcessName(
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) Process.myProcessName()
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() ?: ""
                    else ""
                )
                .setPid(pid)
                .setImportance(0)
                .setDefaultProcess(false)
                .build()
    }

    fun logVerbose( msg: String?  ) {
        if (isLoggable(Log.VERBOSE)) {
            Log.v(TAG, msg)
        }
    }


    fun logWarning( msg: String?, tr:Exception? ) {
        if (isLoggable(Log.WARN)) {
            Log.w(TAG, msg, tr)
        }
    }

}
