package app.dispatch

import android.app.Activity
import android.app.ProgressDialog
import android.content.SharedPreferences
import android.os.Build
import android.os.Trace
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import app.cache.CacheEntry
import app.dispatch2.MapHolder
import app.execution.BackgroundExecutor
import app.font.FontResult
import app.keys.KeyValueStore
import app.keys.MapWriter
import app.listeners.DateHelper
import app.metadata.DigitConverter
import app.notify.AppHelper
import app.prefs.PreferenceQueue
import app.sheet.SettleRunnable
import app.support.EmojiMetadata
import app.support.IntentServiceTask
import app.tasks2.FontLoadTask
import app.typeface.TypefaceSupport
import app.work.WorkRunner
import app.work.WorkStep
import com.google.android.gms.internal.measurement.G1_2
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.milazo.parmismobile.Main.CallbackThread
import com.milazo.parmismobile.Main.SideMenuAdapter
import com.milazo.parmismobile.Main.SplashActivity
import com.milazo.parmismobile.Main.newui.NewMainActivity
import com.milazo.parmismobile.Model.DatabaseBussines
import com.milazo.parmismobile.Model.Gateways.SMSGateway
import com.milazo.parmismobile.Model.MyDatabaseHelper
import com.milazo.parmismobile.Settings.bottomSheet.BottomSheetCurrency
import com.milazo.parmismobile.adapter.NewSmsAdapter
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentGetCountry
import com.milazo.parmismobile.firstSetUp.fragment.information.FragmentGetInformation1
import com.milazo.parmismobile.fragments.SMSFragmentNew
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * Each kind casts target to a different type, so a target that doesn't match its kind fails with
 * ClassCastException when run; any kind above 21 takes the else branch.
 */
class DispatchRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val handler = ActivityRecreation.mainHandler
                    val relaunchMethod = ActivityRecreation.relaunchMethod
                    val sdk = Build.VERSION.SDK_INT
                    // From API 28 on, plain recreate() is used with no reflective path.
                    if (sdk >= 28) {
                        activity.recreate()
                    } else {
                        // The reflective path needs either stop method, and on API 26 and 27 also
                        // the relaunch method; otherwise it falls through to plain recreate()
                        // below.
                        if ((sdk != 26 && sdk != 27 || relaunchMethod != null) &&
                            (ActivityRecreation.stopMethod != null || ActivityRecreation.stopMethodLegacy != null)
                        ) {
                            // Any throw in here is swallowed and ends at the plain recreate()
                            // after this block, so the activity is still recreated.
                            try {
                                val token = ActivityRecreation.tokenField.get(activity)
                                // A null token or main thread also falls through to plain
                                // recreate().
                                if (token != null) {
                                    val mainThread = ActivityRecreation.mainThreadField.get(activity)
                                    if (mainThread != null) {
                                        val application = activity.application
                                        val callbacks = RecreationLifecycleCallbacks(activity)
                                        // The callbacks are registered before the relaunch is
                                        // requested, so they are in place for the events it
                                        // causes.
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        handler.post(PostedRunnable(0, callbacks, token))
                                        try {
                                            // API 26 and 27 relaunch the activity through reflection
                                            if (sdk == 26 || sdk == 27) {
                                                relaunchMethod.invoke(
                                                    mainThread, token, null, null, 0, false, null, null, false, false
                                                )
                                            } else {
                                                activity.recreate()
                                            }
                                        } finally {
                                            // This is in finally, so the second post is queued
                                            // even if the relaunch throws; that throw then reaches
                                            // the outer catch and plain recreate() runs.
                                            handler.post(PostedRunnable(application, 1, callbacks, false))
                                        }
                                        // Returning skips the fallback recreate(), so the activity
                                        // is recreated only once.
                                        return
                                    }
                                }
                            } catch (ignored: Throwable) {
                            }
                        }
                        activity.recreate()
                    }
                }
            }

            1 -> {
                val t = target as WorkRunner
                val executor = t.taskExecutor
                val step = WorkStep(t, 3)
                (executor as BackgroundExecutor).enqueue(step)
            }

            2 -> {
                val t = target as SettleRunnable
                t.store = false
                val behavior = t.dataSet as SideSheetBehavior<*>
                val dragHelper = behavior.w
                if (dragHelper != null && dragHelper.continueSettling()) {
                    t.endSystem(t.animationDuration)
                } else if (behavior.v == 2) {
                    behavior.x(t.animationDuration)
                }
            }

            3 -> (target as com.google.android.material.textfield.b_2).t(true)
            4 -> {
                val dropdown = target as com.google.android.material.textfield.d
                val popupShowing = dropdown.h.isPopupShowing
                dropdown.t(popupShowing)
                dropdown.m = popupShowing
            }

            5 -> (target as TextInputLayout).g_2.requestLayout()
            6 -> {
                val fontTask = target as FontLoadTask
                // With no callback there is nobody to notify, so the fonts are not fetched at all.
                synchronized(fontTask.lock) { if (fontTask.callback == null) return }
                try {
                    val fontResult: FontResult = fontTask.fetchFonts()
                    val statusCode: Int = fontResult.statusCode
                    if (statusCode == 2) {
                        // The empty block only waits for the lock to be free; status 2 still
                        // throws below, like every status other than 0.
                        synchronized(fontTask.lock) {}
                    }
                    if (statusCode != 0) {
                        throw RuntimeException("fetchFonts result is not OK. ($statusCode)")
                    }

                    // The finally at 160 closes the section opened here on every path, including
                    // the throws below.
                    val emojiMetadata = try {
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                        val context = fontTask.context
                        val fonts = arrayOf(fontResult)
                        android.support.v4.media.session.a_2.c("TypefaceCompat.createFromFontInfo")
                        val typeface = try {
                            TypefaceSupport.impl.f(context, fonts, 0)
                        } finally {
                            Trace.endSection()
                        }
                        val byteBufferOpen = G1_2.t(fontResult.uri, fontTask.context)
                        // A missing buffer or typeface becomes an exception, so the callback gets
                        // u() instead of v().
                        if (byteBufferOpen == null || typeface == null) {
                            throw RuntimeException("Unable to open file.")
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create")
                            EmojiMetadata(typeface, DigitConverter.parse(byteBufferOpen))
                        } finally {
                            Trace.endSection()
                        }
                    } finally {
                        Trace.endSection()
                    }
                    // The callback is read again under the lock because it may have been cleared
                    // while loading; finish() runs on both the success and failure paths.
                    synchronized(fontTask.lock) {
                        val callback = fontTask.callback
                        if (callback != null) {
                            callback.v(emojiMetadata)
                        }
                    }
                    fontTask.finish()
                } catch (th3: Throwable) {
                    synchronized(fontTask.lock) {
                        val callback = fontTask.callback
                        if (callback != null) {
                            callback.u(th3)
                        }
                    }
                    fontTask.finish()
                }
            }

            7 -> {
                val entry = target as CacheEntry
                (entry.scheduledTask as AtomicReference<Any?>).set(null)
                val map = synchronized(entry) {
                    val markableMemo = entry.objectRef as AtomicMarkableReference<KeyValueStore>
                    // The snapshot and the mark reset happen under one lock on entry, and the
                    // write below uses the copy outside that lock. An unmarked reference means
                    // there is nothing to write.
                    if (markableMemo.isMarked) {
                        val values = markableMemo.reference.toMap()
                        markableMemo.set(markableMemo.reference, false)
                        values
                    } else {
                        null
                    }
                }
                if (map != null) {
                    val mapHolder = entry.layoutManager as MapHolder
                    (mapHolder.writer as MapWriter).write(
                        mapHolder.name as String,
                        map,
                        entry.holder
                    )
                }
            }

            8 -> (target as ComponentActivity).invalidateOptionsMenu()
            9 -> {
                val executor = target as androidx.activity.k_2
                // The field is cleared only after the runnable returns, so if it throws, the
                // runnable stays set.
                val pending = executor.d
                if (pending != null) {
                    pending.run()
                    executor.d = null
                }
            }

            10 -> androidx.activity.l_2.a(target as androidx.activity.l_2)
            11 -> {
                val reporter = target as androidx.activity.r_2
                // e is reset on every run; b and a() run only when d is 0 and f is false.
                synchronized(reporter.c) {
                    reporter.e = false
                    if (reporter.d != 0 || reporter.f) return
                    reporter.b.invoke()
                    reporter.a()
                }
            }

            12 -> (target as ProgressDialog).dismiss()
            13 -> {
                val adapter = target as SideMenuAdapter
                val sideView = adapter.view
                val intent = sideView.pendingIntent
                if (intent != null) {
                    intent.flags = 65536
                    sideView.startActivity(sideView.pendingIntent)
                }
            }

            14 -> {
                val splashTask = target as CallbackThread
                val activityT = splashTask.target as SplashActivity

                // اول چک کردن مشکل دارد یا خیر
                var dataBase: DatabaseBussines = MyDatabaseHelper(activityT)
                // A backup is made only when the repair returns true. A failing backup is ignored,
                // so the digit cleanup below still runs.
                if (dataBase.repairDataBase()) {
                    AppHelper(4, activityT).restoreLocaleSettings()
                    val currentDate = DateHelper().currentDate()
                    // Slashes become dashes because the date is part of the backup name, so
                    // "a/b/c" becomes "a-b-c".
                    val name = com.google.firebase.b_2.d(currentDate).replace("/", "-")
                    val myDb = MyDatabaseHelper(activityT)
                    try {
                        myDb.dataBackUp(activityT, 1, "AutoRepairDatabase$name")
                    } catch (ignored: Exception) {
                        // مشکلی وجود ندارد در ارور
                    }
                }
                // Index i pairs each Persian digit with its ASCII digit. After ten passes, every
                // Persian digit in these columns is ASCII, so running this again changes nothing.
                // It runs on every start, whether or not a repair happened, and it also rewrites
                // free text such as SMS content and account titles.
                val farsiNumberPersian = arrayOf("۰", "۱", "۲", "۳", "۴", "۵", "۶", "۷", "۸", "۹")
                val Enumbers = arrayOf("0", "1", "2", "3", "4", "5", "6", "7", "8", "9")
                for (i in 0..9) {
                    dataBase.execSQL("update activity set act_date=replace(act_date,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update activity set act_time=replace(act_time,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update fiscalyear set fiscal_beginDate=replace(fiscal_beginDate,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update fiscalyear set fiscal_endDate=replace(fiscal_endDate,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update multiactivity set Date=replace(Date,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update multiactivity set Time=replace(Time,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update smstable set Date=replace(Date,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update smstable set Time=replace(Time,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update cheqincome set cheqDate=replace(cheqDate,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))

                    dataBase.execSQL("update activity set Act_amount=replace(Act_amount,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update bankAccounts set BAc_account_cod=replace(BAc_account_cod,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update bankAccounts set BAc_sheba=replace(BAc_sheba,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update bankAccounts set BAc_branch_name=replace(BAc_branch_name,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update bankAccounts set BAc_cart_number=replace(BAc_cart_number,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update InstDetails set Details_date=replace(Details_date,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))

                    dataBase.execSQL("update Installment set inst_dateBegin=replace(inst_dateBegin,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update Installment set inst_DateRecive=replace(inst_DateRecive,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))
                    dataBase.execSQL("update smsTable set content=replace(content,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))

                    dataBase.execSQL("update accounts set Ac_title=replace(Ac_title,? ,?) ", arrayOf(farsiNumberPersian[i], Enumbers[i]))

                }
            }

            // !! throws if operationFragment is null.
            15 -> (target as NewMainActivity).operationFragment!!.refresh()
            16 -> {
                val smsFragmentNew = target as SMSFragmentNew
                try {
                    // This holds the list size at the start. The loop stops once at least 20 items
                    // have been added or no more pages remain.
                    val firstVisibleItem = smsFragmentNew.smsObjects.size
                    while (smsFragmentNew.canLoadMore && smsFragmentNew.smsObjects.size - firstVisibleItem < 20) {
                        val newObjects = (smsFragmentNew.smsLoader.gateway as SMSGateway).getObjectsWithWhereClause(
                            smsFragmentNew.sqlFilter + " LIMIT 20 OFFSET " + smsFragmentNew.pageIndex
                        )
                        // The offset advances by the rows fetched, not the rows kept after
                        // filtering, so rows that were filtered out are not fetched again. For
                        // example, a page of 20 with 5 kept adds 20 to pageIndex and 5 to the
                        // list.
                        smsFragmentNew.pageIndex += newObjects.size
                        // A page shorter than 20 means the end was reached.
                        smsFragmentNew.canLoadMore = newObjects.size == 20
                        if (smsFragmentNew.filterType == 2) { // Filter only the newly loaded page, then append it to the existing list
                            val potentialSmsObjects = smsFragmentNew.smsObjects
                            smsFragmentNew.smsObjects = newObjects
                            val filteredSmsObjects = ArrayList(smsFragmentNew.filterSmsByAccounts())
                            smsFragmentNew.smsObjects = potentialSmsObjects
                            potentialSmsObjects.addAll(filteredSmsObjects)
                        } else {
                            smsFragmentNew.smsObjects.addAll(newObjects)
                        }
                    }

                    val smsAdapterNew: NewSmsAdapter = smsFragmentNew.smsAdapter
                    val newSmsObjects = smsFragmentNew.smsObjects
                    val items = smsAdapterNew.items
                    // If the adapter holds this same list object, clearing it would empty both
                    // lists, so it is only reloaded.
                    if (items === newSmsObjects) {
                        smsAdapterNew.reload()
                    } else {
                        items.clear()
                        items.addAll(newSmsObjects)
                        smsAdapterNew.reload()
                    }
                } finally {
                    // This runs even if loading throws, so the loading bar and the scroll flag are
                    // always reset.
                    smsFragmentNew.loadingBar.setLoading(0)
                    smsFragmentNew.scrollScheduled = false
                }
            }

            17 -> (target as BottomSheetCurrency).shadowBottom.visibility = View.GONE
            18 -> {
                (target as CarouselLayoutManager).s0()
            }

            19 -> {
                val preferenceQueue = target as PreferenceQueue
                val preferences = preferenceQueue.queue as ArrayDeque<*>
                // The deque is locked while it is joined. Every element is followed by the
                // separator, including the last, so [a, b] with "," gives "a,b,". commit() writes
                // synchronously on this thread.
                synchronized(preferences) {
                    val sb = StringBuilder()
                    for (pref in preferences) {
                        sb.append(pref)
                        sb.append(preferenceQueue.separator as String)
                    }
                    (preferenceQueue.preferences as SharedPreferences).edit().putString(preferenceQueue.key as String, sb.toString())
                        .commit()
                }
            }

            20 -> {
                val task = target as IntentServiceTask
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + task.intent.action + " finishing."
                )
                // Completes with null after logging, whatever state the intent's work is in.
                task.completion.complete(null)
            }

            21 -> (target as FragmentGetCountry).shadowBottom.visibility = View.GONE
            else -> (target as FragmentGetInformation1).shadowBottom.visibility = View.GONE
        }
    }
}
