package app.color

import T.p_2
import T.w_2
import T.x_2
import T.z_2

import android.app.Dialog
import android.content.Context
import android.content.SharedPreferences
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Spannable
import android.text.SpannableString
import android.util.Log
import android.util.SparseIntArray
import android.view.ActionMode
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.view.E0_2
import androidx.core.view.W_2
import androidx.core.view.e0_2
import androidx.core.view.r_2
import androidx.datastore.preferences.protobuf.J0_2
import androidx.lifecycle.H_2
import androidx.lifecycle.Lifecycle.State
import androidx.recyclerview.widget.G0
import androidx.recyclerview.widget.H0_2

import app.listeners.DateHelper

import com.bumptech.glide.load.EncodeStrategy
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.measurement.internal.t1_2
import com.google.android.material.internal.u_2
import com.google.android.material.internal.v_2
import com.milazo.parmismobile.Accounts.ActionClickListener2 as AccountsClickListener
import com.milazo.parmismobile.Class.Dialog.RegisterDialogClickListener
import com.milazo.parmismobile.Class.Localize.CalendarTypes
import com.milazo.parmismobile.Class.Localize.LocaleTypes
import com.milazo.parmismobile.Class.utility.TaggedCallback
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
import com.smarteist.autoimageslider.SliderPager

import date.SimpleDate

import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicReference

import javax.crypto.Mac

import kotlin.Pair
import kotlin.collections.t_2

import l.y_2

import app.notify.AppSettingsHolder

import org.json.JSONException
import org.json.JSONObject

// What target and obj hold depends on magic, which each constructor sets.
class AppHelper : f2.a_2, r_2, p_2, x0.i_2, f2.f_2 {
    /**
     * Selects which constructor built this object, and so what target and obj hold. The override
     * k() branches on it: 5 means obj is a SliderPager and target a Rect.
     */
    @JvmField
    val magic: Int

    @JvmField
    var target: Any? = null

    @JvmField
    var obj: Any? = null

    override fun i(text: CharSequence, start: Int, end: Int, spanInfo: w_2): Boolean {
        // When bit 4 of spanInfo.c is set, no span is added, but the call still reports true.
        return if ((spanInfo.c and 4) > 0) true else {
            // target is filled on the first span only, so later spans go onto the same z_2.
            if (target as z_2? == null) {
                // Text that is not already Spannable is copied into a SpannableString before it is
                // wrapped.
                target = z_2(if (text is Spannable) text else SpannableString(text))
            }
            val span = x_2(spanInfo)
            (target as z_2).setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            true
        }
    }

    /**
     * Primary constructor. Every other constructor either delegates here or sets magic itself.
     */
    constructor(variable: Int, target: Any?, obj: Any?) {
        this.magic = variable
        this.target = target
        this.obj = obj
    }

    @Throws(InterruptedException::class, ExecutionException::class, JSONException::class)
    override fun z(param: Any?): f2.p_2 {
        val settingsController = obj as com.google.firebase.crashlytics.internal.settings.c_2
        // Blocks the calling thread until the submitted job returns the settings JSON.
        val settingsJson = (target as com.google.firebase.crashlytics.internal.concurrency.d).c.c
            .submit(com.google.firebase.crashlytics.internal.common.n_2(this, 1)).get() as JSONObject?
        var writer: FileWriter? = null
        // With no JSON, nothing is cached, stored or published, and the result is the same
        // J0_2.o(null).
        if (settingsJson != null) {
            val settings = settingsController.c.I(settingsJson)
            val settingsCache = settingsController.e
            val expiresAt = settings.c
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
            }
            try {
                // expires_at is added to the JSON before it is written, so the cached file carries
                // it.
                settingsJson.put("expires_at", expiresAt)
                writer = FileWriter(settingsCache.d as File)
                writer.write(settingsJson.toString())
                writer.flush()
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
            } finally {
                // Runs even when creating or writing the file failed. A failed write is only
                // logged, and the steps below still run.
                com.google.firebase.crashlytics.internal.common.f_2.b(writer, "Failed to close settings writer.")
            }
            com.google.firebase.crashlytics.internal.settings.c_2.d(settingsJson, "Loaded settings: ")
            val instanceId = settingsController.b.f
            val editor = settingsController.a
                .getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE).edit()
            // The instance identifier is saved only after the new settings have been parsed.
            editor.putString("existing_instance_identifier", instanceId)
            editor.apply()
            // The settings are set on h before they are passed to the object held in i.
            settingsController.h.set(settings)
            (settingsController.i.get() as f2.h_2).c(settings)
        }
        return J0_2.o(null)
    }

    /**
     * Codes 7, 8, 13 and 26 get their own holders. Any other code gets two weak-keyed synchronized
     * maps, which notifyResults later copies.
     */
    constructor(value: Int) : this(value, null, null) {
        when (value) {
            7 -> {
                target = AtomicReference<Any?>()
                obj = androidx.collection.f_2(0)
            }
            8 -> {
                obj = J1.d.d
                target = SparseIntArray()
            }
            13 -> {
                target = SparseIntArray()
                obj = SparseIntArray()
            }
            26 -> {
                target = Rect()
                obj = Rect()
            }
            else -> {
                target = Collections.synchronizedMap(WeakHashMap<Any, Any>())
                obj = Collections.synchronizedMap(WeakHashMap<Any, Any>())
            }
        }
    }

    constructor(api: N1.b_2, glide: com.bumptech.glide.c_2) {
        magic = 16
        obj = "ClientTelemetry.API"
        target = api
    }

    constructor(service: t1_2) {
        magic = 18
        obj = service
    }

    constructor(registry: h0.b_2) {
        magic = 25
        target = registry
        obj = TaggedCallback(registry, 27)
    }

    constructor(helper: H0_2) {
        magic = 14
        target = helper
        val flags = G0()
        flags.a = 0
        obj = flags
    }

    constructor(editText: EditText) {
        magic = 11
        target = editText
        val watcher = U.i_2(editText)
        obj = watcher
        editText.addTextChangedListener(watcher)
        // The editable factory is created once and shared.
        if (U.a_2.b == null) {
            // Checked again under the lock, so two constructors racing here still create only one
            // factory.
            synchronized(U.a_2.a) {
                if (U.a_2.b == null) {
                    val factory = U.a_2()
                    try {
                        // If this class lookup fails, the error is swallowed and the factory is
                        // still installed.
                        U.a_2.c = Class.forName(
                            "android.text.DynamicLayout\$ChangeWatcher", false,
                            U.a_2::class.java.classLoader
                        )
                    } catch (ignored: Throwable) {
                    }
                    // b is assigned only after the lookup, so a thread that sees a non-null b
                    // never needs to repeat it.
                    U.a_2.b = factory
                }
            }
        }
        editText.setEditableFactory(U.a_2.b)
    }

    constructor(pager: SliderPager) {
        magic = 5
        obj = pager
        target = Rect()
    }

    fun onPrepareActionMode(mode: k.a_2, menu: Menu): Boolean {
        W_2.requestApplyInsets((obj as androidx.appcompat.app.c_2).P)
        val wrapper = target as w3.o_2
        val loadY = wrapper.d_2 as ActionMode.Callback
        val actionMode = wrapper.h(mode)
        val menus = wrapper.p as androidx.collection.r_2
        // The wrapped menu is cached per menu, so repeated prepares reuse one wrapper.
        var wrappedMenu = menus.get(menu) as Menu?
        if (wrappedMenu == null) {
            wrappedMenu = y_2(wrapper.f as Context, menu as l.l_2)
            menus.put(menu, wrappedMenu)
        }
        return loadY.onPrepareActionMode(actionMode, wrappedMenu)
    }

    fun onTypefaceRetrieved(result: H.h_2) {
        val requestCallback = obj as H.n_2
        val callback = target as A4.f_2
        val resultCode = result.b
        // A code of 0 delivers the typeface. Any other code goes to the callback without one. Both
        // paths go through requestCallback.execute.
        if (resultCode == 0) {
            val typeface: Typeface = result.a
            requestCallback.execute(A.d(4, callback, typeface))
            return
        }
        requestCallback.execute(C2.c_2(callback, resultCode, 1))
    }

    override fun e(): Any? = target as z_2?

    override fun f(task: f2.g): Any? {
        val rpc = target as I1.b_2
        val data = obj as Bundle
        // A task for which g() is false is returned unchanged.
        if (!task.g()) {
            return task
        }
        // A result bundle carrying the google.messenger key makes the request run again with the
        // original data.
        val result = task.e() as Bundle?
        return if (result != null && result.containsKey("google.messenger")) {
            rpc.a(data).h(I1.h_2.f, I1.d.g)
        } else task
    }

    constructor(variable: Any?, param: Int) : this(param, variable, null)
    /**
     * variable becomes obj and mObj becomes target, which is the reverse of the parameter order.
     */
    constructor(variable: Any?, param: Int, mObj: Any?, set: Boolean) : this(param, mObj, variable)

    fun restoreState(bundle: Bundle?) {
        val saveableStateRegistry = target as h0.b_2
        val owner: H_2 = saveableStateRegistry.a
        if (!saveableStateRegistry.e) {
            saveableStateRegistry.a()
        }
        // Restoring is allowed only before the owner reaches STARTED, and only once per registry
        // (the g flag).
        check(!owner.k().d.isAtLeast(State.STARTED)) { "performRestore cannot be called when owner is " + owner.k().d }
        check(!saveableStateRegistry.g) { "SavedStateRegistry was already restored." }
        // A bundle without the registry key still marks the registry as restored, with f cleared
        // to null.
        saveableStateRegistry.f =
            if (bundle != null && bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")
            ) r4.c_2.i("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle)
            else null
        saveableStateRegistry.g = true
    }

    fun saveState(outBundle: Bundle) {
        val loadY = target as h0.b_2
        val map = t_2.y() as Map<*, *>
        // Build order matters: the t_2.y() entries go in first, then the restored but not yet
        // consumed f, then the live entries from d. A later put replaces an earlier one under the
        // same key.
        val pairs: Array<Pair<String, Any?>> = if (map.isEmpty()) {
            emptyArray()
        } else {
            val destination = ArrayList<Pair<String, Any?>>(map.size)
            for ((key, value) in map) {
                val toPair = Pair(key as String, value)
                destination.add(toPair)
            }
            destination.toTypedArray()
        }
        val createBundle = androidx.core.os.k_2.b(*pairs)
        val listBundle = loadY.f
        if (listBundle != null) {
            createBundle.putAll(listBundle)
        }
        // d is read under the c lock so it cannot change while being saved.
        synchronized(loadY.c) {
            for ((key, value) in loadY.d as Map<*, *>) {
                val loadLeft = key as String
                val savedBundle = (value as g0.c_2).a()
                createBundle.putBundle(loadLeft, savedBundle)
            }
        }
        // An empty result adds no key, so a restore then sees no registry entry.
        if (!createBundle.isEmpty) {
            outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", createBundle)
        }
    }

    /**
     * The key is built from all three classes in this order. A lookup must use the same order.
     */
    fun putClasses(firstClass: Class<*>, secondClass: Class<*>, thirdClass: Class<*>, classes: List<*>) {
        val cache = obj as androidx.collection.f_2
        synchronized(cache) {
            cache.put(P0.m_2(firstClass, secondClass, thirdClass), classes)
        }
    }

    /**
     * floatArrayList must be at least as long as intArrayList. Extra floats are ignored.
     */
    constructor(intArrayList: ArrayList<Int>, floatArrayList: ArrayList<Float>) :
        this(0, IntArray(intArrayList.size), FloatArray(intArrayList.size)) {
        for (i in intArrayList.indices) {
            (target as IntArray)[i] = intArrayList[i]
            (obj as FloatArray)[i] = floatArrayList[i]
        }
    }

    constructor(variable: Int, param: Boolean) : this(variable, null, null)

    /**
     * Two stops placed at 0 and 1. The three-value form adds a middle stop at 0.5.
     */
    constructor(start: Int, end: Int) : this(0, intArrayOf(start, end), floatArrayOf(0f, 1f))

    constructor(start: Int, center: Int, end: Int) : this(0, intArrayOf(start, center, end), floatArrayOf(0f, .5f, 1f))

    fun onDestroyActionMode(mode: k.a_2) {
        val wrapper = target as w3.o_2
        (wrapper.d_2 as ActionMode.Callback).onDestroyActionMode(wrapper.h(mode))

        val appCompatDelegateImpl = obj as androidx.appcompat.app.c_2

        // The pending L callback is removed only when K is set.
        if (appCompatDelegateImpl.K != null) {
            appCompatDelegateImpl.z.decorView.removeCallbacks(appCompatDelegateImpl.L)
        }
        if (appCompatDelegateImpl.J != null) {
            val vVar = appCompatDelegateImpl.M
            vVar?.b()

            val animator: e0_2 = W_2.a(appCompatDelegateImpl.J)
            animator.a(0.0f)
            appCompatDelegateImpl.M = animator
            animator.d(f.r_2(this))
        }

        appCompatDelegateImpl.I = null
        W_2.requestApplyInsets(appCompatDelegateImpl.P)
        appCompatDelegateImpl.I()
    }

    override fun a(options: x0.g): EncodeStrategy = EncodeStrategy.TRANSFORMED

    /**
     * data must wrap a BitmapDrawable, or the cast throws.
     */
    override fun b(data: Any?, file: File, options: x0.g): Boolean {
        val drawable = data as com.bumptech.glide.load.engine.y_2
        return (obj as com.bumptech.glide.load.resource.bitmap.b_2).b(
            com.bumptech.glide.load.resource.bitmap.c_2(
                (drawable.get() as BitmapDrawable).bitmap,
                target as com.bumptech.glide.load.engine.bitmap_recycle.a_2
            ), file, options
        )
    }

    override fun k(view: View, insets: E0_2): E0_2 {
        when (magic) {
            5 -> {
                val pager: ViewGroup = obj as SliderPager
                var result = W_2.k(view, insets)
                // Example: if the pager inset on the left is 24 and one child reports 0 there, the
                // left inset becomes 0. Each side shrinks to the smallest value seen on the pager
                // or any child.
                if (!result.a.m()) {
                    val rect = target as Rect
                    rect.left = result.b()
                    rect.top = result.d()
                    rect.right = result.c()
                    rect.bottom = result.a()

                    for (i in 0 until pager.childCount) {
                        val childInsets = W_2.c(pager.getChildAt(i), result)
                        rect.left = Math.min(childInsets.b(), rect.left)
                        rect.top = Math.min(childInsets.d(), rect.top)
                        rect.right = Math.min(childInsets.c(), rect.right)
                        rect.bottom = Math.min(childInsets.a(), rect.bottom)
                    }
                    result = result.f(rect.left, rect.top, rect.right, rect.bottom)
                }
                return result
            }
            else -> {
                val tc = target as u_2
                val padding = obj as v_2
                // tc.c gets a fresh v_2 on every call, so the stored obj is never passed out.
                val copy = v_2()
                copy.a = padding.a
                copy.b = padding.b
                copy.c = padding.c
                copy.d = padding.d
                return tc.c(view, insets, copy)
            }
        }
    }

    fun showWarningDialog() {
        val context = target as Context
        LocaleSettings(4, context).restoreLocaleSettings()
        val d = Dialog(context)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)

        d.setContentView(R.layout.warning_dialog)
        val title = androidx.privacysandbox.ads.adservices.java.internal.a_2.a(
            0, d.window, d, R.id.select_dialog_title
        ) as TextView
        val text = d.findViewById<TextView>(R.id.select_dialog_bodytext)
        val ok = d.findViewById<Button>(R.id.select_dialog_ok_btn)
        val cancel = d.findViewById<Button>(R.id.select_dialog_cancel_btn)
        title.visibility = View.GONE
        ok.setText(R.string.sign_up)
        cancel.setText(R.string.cancel)
        title.setText(R.string.parmis)
        text.setText(R.string.alert_register)
        // obj must be a Boolean. When it is false, the cancel button offers login and the body
        // text changes to match.
        if (!(obj as Boolean)) {
            cancel.setText(R.string.login)
            text.setText(R.string.alert_register_or_login)
        }
        ok.setOnClickListener(RegisterDialogClickListener(this, d, 0))
        cancel.setOnClickListener(RegisterDialogClickListener(this, d, 1))
        d.show()
    }

    fun showMessageDialog(mes: String?) {
        val context = target as Context
        LocaleSettings(4, context).restoreLocaleSettings()
        val d = Dialog(context)
        d.requestWindowFeature(Window.FEATURE_NO_TITLE)
        d.setContentView(R.layout.warning_dialog)
        val title = androidx.privacysandbox.ads.adservices.java.internal.a_2.a(
            0, d.window, d, R.id.select_dialog_title
        ) as TextView
        val text = d.findViewById<TextView>(R.id.select_dialog_bodytext)
        val ok: View = d.findViewById<Button>(R.id.select_dialog_ok_btn)
        val cancel: View = d.findViewById<Button>(R.id.select_dialog_cancel_btn)
        title.text = context.resources.getString(R.string.parmis)
        // A null mes shows an empty body.
        text.text = mes
        ok.setOnClickListener(AccountsClickListener(10, this, d))
        cancel.setOnClickListener(B4.d(d, 4))
        d.show()
    }

    fun createMarkerFile() {
        val markerName = target as String
        try {
            val mCrashMarker = obj as e3.c_2
            // An existing marker is not an error, because createNewFile then just returns false.
            // An IOException is logged, not thrown.
            File(mCrashMarker.f as File, markerName).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $markerName", e)
        }
    }

    fun notifyResults(
        unregistered: Boolean,
        status: Status
    ) {
        @Suppress("UNCHECKED_CAST")
        val firstMap = target as Map<Any?, Any?>
        // Each map is copied under its own lock, so callbacks run with no lock held.
        val firstCopy = synchronized(firstMap) { HashMap(firstMap) }

        @Suppress("UNCHECKED_CAST")
        val secondMap = obj as Map<Any?, Any?>
        val secondCopy = synchronized(secondMap) { HashMap(secondMap) }

        for ((_, value) in firstCopy) {
            if (unregistered || value as Boolean) {
                // an entry of the first map to notify never has the expected type
                throw ClassCastException()
            }
        }

        // When unregistered is true, every entry is notified whatever its flag.
        for ((key, value) in secondCopy) {
            if (unregistered || value as Boolean) {
                (key as f2.h_2).b(ApiException(status))
            }
        }
    }

    // PBKDF2-style derivation: each block XORs 1000 chained MAC rounds over salt || block index.
    fun deriveKey(length: Int, password: CharArray): ByteArray {
        val saltHolder = target as A4.f_2
        val passwordBytes = ByteArray(password.size)
        for (index in password.indices) {
            // Only the low 8 bits of each char are kept, so chars above 0xFF lose their high bits.
            passwordBytes[index] = password[index].code.toByte()
        }
        // The instance is created on first use and reused. It gets the password again on every
        // call.
        if (obj as H.j_2? == null) {
            obj = H.j_2(1)
        }
        (obj as H.j_2).g(passwordBytes)
        var keyLength = length
        // A length of 0 means one block of prf.d bytes.
        if (keyLength == 0) {
            keyLength = (obj as H.j_2).d
        }
        val prf = obj as H.j_2
        // A null salt is treated as an empty one.
        val salt = saltHolder.d as ByteArray? ?: ByteArray(0)
        val macLength = prf.d
        // Rounds up. Example: keyLength 50 with prf.d 32 gives 2 blocks, a last block of 18 bytes,
        // 64 derived bytes, and 50 returned.
        val blockCount = keyLength / macLength + (if (keyLength % macLength > 0) 1 else 0)
        val lastBlockLength = keyLength - (blockCount - 1) * macLength
        val derived = ByteArray(blockCount * macLength)
        var offset = 0
        for (block in 1..blockCount) {
            val blockLength = prf.d
            val blockBytes = ByteArray(blockLength)
            var round = ByteArray(salt.size + 4)
            System.arraycopy(salt, 0, round, 0, salt.size)
            val saltLength = salt.size
            // The block index is appended big-endian in 4 bytes. Block 1 becomes 00 00 00 01.
            round[saltLength] = (block / 16777216).toByte()
            round[saltLength + 1] = (block / 65536).toByte()
            round[saltLength + 2] = (block / 256).toByte()
            round[saltLength + 3] = block.toByte()
            // Each round is fed the previous MAC output. All 1000 outputs are XORed into the
            // block.
            repeat(1000) {
                round = (prf.f_3 as Mac).doFinal(round)
                for (index in 0 until blockLength) {
                    blockBytes[index] = (blockBytes[index].toInt() xor round[index].toInt()).toByte()
                }
            }
            System.arraycopy(blockBytes, 0, derived, offset, blockLength)
            offset += macLength
        }
        // Bytes beyond keyLength are trimmed only when the last block is partial. When keyLength
        // is a multiple of prf.d, derived is returned as is.
        if (lastBlockLength < macLength) {
            val result = ByteArray(keyLength)
            System.arraycopy(derived, 0, result, 0, keyLength)
            return result
        }
        return derived
    }

    companion object {
        /**
         * ImageDecoder needs API 28 or higher. A decoded drawable that is not animated ends in an
         * IOException.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedDrawable(source: ImageDecoder.Source, width: Int, height: Int, options: x0.g): E0.c_2 {
            val decodeDrawable: Drawable =
                ImageDecoder.decodeDrawable(source, D0.c_2(width, height, options))
            if (decodeDrawable is AnimatedImageDrawable) {
                return E0.c_2(decodeDrawable, 1)
            }
            throw IOException("Received unexpected drawable type for animated image, failing: $decodeDrawable")
        }

        /**
         * Any locale other than EnglishUS or ArabicSaudi maps to Fa.
         */
        @JvmStatic
        fun getLanguageCode(): Int =
            if (AppSettingsHolder.getLocaleType() == LocaleTypes.EnglishUS) LanguageApp.En.code
            else if (AppSettingsHolder.getLocaleType() == LocaleTypes.ArabicSaudi) LanguageApp.Ar.code
            else LanguageApp.Fa.code

        /**
         * For batchSize of 1 or more this equals totalCount / batchSize rounded down. For example,
         * 10 items in batches of 3 give 3, and the partial last batch is not counted.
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
            // For a positive batchSize, count is always below batchSize here, so this adds
            // nothing. With a batchSize of 0 it adds one, so 3 items give 4.
            if (count + 1 > batchSize)
                grpCount += 1
            return grpCount
        }

        /**
         * The iso3 comparison ignores case. A null country is never Iran.
         */
        @JvmStatic
        fun isIranCountry(country: Country?): Boolean =
            country != null && "IRN".equals(country.iso3, ignoreCase = true)

        @JvmStatic
        fun isValidMobile(phone: String?): Boolean =
            normalizeMobile(phone, true) != null

        /**
         * With onlyIran false, the result is always null.
         */
        @JvmStatic
        fun normalizeMobile(phone: String?, onlyIran: Boolean): String? {
            // Trimming removes every char up to and including a space, control chars too.
            if (onlyIran && phone != null) {
                val p = phone.trim { it <= ' ' }
                // Accepts 11 digits starting with 09, or 10 digits starting with 9. The match is
                // returned as typed, with no conversion between the two forms.
                if (p.matches("09[0-9]{9}".toRegex()) || p.matches("9[0-9]{9}".toRegex())) {
                    return p
                }
            }
            return null
        }
    }

    /**
     * Every field falls back to an empty string rather than failing.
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

        val context = obj as Context
        var imei: String? = ""
        try {
            // A missing TelephonyManager gives an empty IMEI. A SecurityException falls back to
            // ANDROID_ID, and an empty string if that lookup also fails.
            val telephony =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            imei = if (telephony != null) telephony.deviceId else ""
        } catch (se: SecurityException) {
            se.printStackTrace()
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
        dto.setAppVersion("5.7.99")
        dto.setNotificationToken(poolId)
        return dto
    }

    fun buildLoginJson(username: String?, password: String?, poolId: String?): String {
        val dto = collectDeviceData(poolId)
        val dto1 = LoginDto()
        val user = username?.trim { it <= ' ' } ?: ""
        // A username with @ is sent as is. Any other username is normalized, which gives null
        // unless the saved country is Iran and the number matches.
        dto1.setConsumerKey(if (user.contains("@")) user else normalizeMobile(user, isCurrentCountryIran()))
        dto1.setConsumerPass(password)
        dto1.setDeviceData(dto)
        return com.google.gson.i_2().h(dto1)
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
        // A blank or whitespace-only email is sent as null.
        val emailVal = if (email != null && email.trim { it <= ' ' }.isNotEmpty()) email.trim { it <= ' ' } else null
        val mobileVal = normalizeMobile(mobile, isIran)
        consumer.setEmailAddress(emailVal)
        consumer.setPassword(password)
        consumer.setLang(getLanguageCode())
        consumer.setMobileNumber(mobileVal)
        // A saved country takes precedence over the countryId argument.
        consumer.setCountryID(if (country != null) country.id else countryId)
        consumer.setReagentCode(reagentCode)
        val dto = RegisterDataDto()
        dto.setConsumerData(consumer)
        dto.setDeviceData(device)
        return com.google.gson.i_2().h(dto)
    }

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
        // When no country is saved, the ID defaults to 1.
        dto.setCountryID(if (country != null) country.id else 1)
        return com.google.gson.i_2().h(dto)
    }

    fun saveConsumer(dto: ConsumerDataDto) {
        (target as UserInfoGateway).saveUserInfo(dto)
    }

    fun loadSavedCountry(): Country? {
        val prefs = (obj as Context).getSharedPreferences("parmisPreference", Context.MODE_PRIVATE)
        val json = prefs.getString("country_object", "")
        return try {
            // A missing, empty or unparsable saved country yields null.
            if (json.isNullOrEmpty()) null else com.google.gson.i_2().b(Country::class.java, json) as Country?
        } catch (e: Exception) {
            null
        }
    }

    fun isCurrentCountryIran(): Boolean = isIranCountry(loadSavedCountry())

    /**
     * Returns null when no year can be chosen. Every path that returns a year also stores its id
     * under fiscalId.
     */
    fun resolveFiscalYear(defaultFiscalId: Int, sharedPreferences: SharedPreferences): FiscalYearObject? {
        val fiscalId = sharedPreferences.getInt("fiscalId", defaultFiscalId)
        val fiscalGateway = target as FiscalYearsGateway
        val fiscalYears = fiscalGateway.all
        if (fiscalYears.isEmpty()) {
            val yearData = DateHelper()
            // Defaults to month 1 day 1 through month 12 day 30 of yearData.year. The Gregorian
            // and Hijri branches then replace the name and dates.
            val begin = SimpleDate(yearData.year, 1, 1)
            val obj = FiscalYearObject()
            obj.setName(yearData.year.toString())
            obj.setBeginDate(r4.c_2.b(begin.toString()))
            begin.month = 12
            begin.day = 30
            obj.setEndDate(r4.c_2.b(begin.toString()))
            when (AppSettingsHolder.getCalendarType()) {
                CalendarTypes.Gregorian -> {
                    obj.setName(yearData.gregorianYear.toString())
                    val gregorian = SimpleDate(yearData.gregorianYear, 1, 1)
                    obj.setBeginDate(r4.c_2.b(com.google.firebase.b_2.b(gregorian.toString())))
                    gregorian.month = 12
                    gregorian.day = 31
                    obj.setEndDate(r4.c_2.b(com.google.firebase.b_2.b(gregorian.toString())))
                }
                CalendarTypes.Hijri -> {
                    val partsValue = com.google.firebase.b_2.d("" + yearData.getDate())
                    val parts = partsValue.split("/")
                    obj.setName(parts[0])
                    obj.setBeginDate(r4.c_2.b(com.google.firebase.b_2.c(parts[0] + "/01/01")))
                    obj.setEndDate(r4.c_2.b(com.google.firebase.b_2.c(parts[0] + "/12/29")))
                }
                else -> {}
            }
            obj.setStatus(1)
            val newFiscal = insertFiscalYear(obj)
            // The preference flags are written only when the insert succeeded.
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
            // The saved year is kept when its status is 1 or 3.
            val currentIsValid = savedFiscal != null && (savedFiscal.status == 1 || savedFiscal.status == 3)
            if (currentIsValid) return savedFiscal

            // Otherwise the first year with status 1 is chosen.
            val openFiscal = fiscalGateway.getAll().find { it.status == 1 }
            if (openFiscal != null) {
                sharedPreferences.edit().putInt("fiscalId", openFiscal.id).apply()
                return openFiscal
            }

            // As a last resort, the highest-id year is set back to status 1, but only when its
            // status is 0 and every other year has status 2.
            val latest = fiscalYears.maxByOrNull { it.id }
            val latestClosedAndNoActive = latest != null && latest.status == 0 &&
                    fiscalYears.none { it.id != latest.id && it.status != 2 }
            if (latestClosedAndNoActive && latest != null) {
                latest.setStatus(1)
                if (updateFiscalYear(latest)) {
                    sharedPreferences.edit().putInt("fiscalId", latest.id).apply()
                    return latest
                }
            }
            return null
        }
    }

    /**
     * A null fiscal, or any failure while inserting, gives null.
     */
    fun insertFiscalYear(fiscal: FiscalYearObject?): FiscalYearObject? {
        return try {
            fiscal!!.setBeginDate(r4.c_2.b(fiscal.beginDate))
            fiscal.setEndDate(r4.c_2.b(fiscal.endDate))
            (target as FiscalYearsGateway).insert(fiscal)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun updateFiscalYear(fiscal: FiscalYearObject?): Boolean {
        return try {
            (target as FiscalYearsGateway).update(fiscal)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun validateFiscalTitle(fiscal: FiscalYearObject?): String {
        val ctx = obj as Context
        val title = fiscal!!.name
        // Returns an error message, or an empty string when the title is accepted.
        if (title == "") return ctx.getString(R.string.please_enter_title_fiscal)
        val fiscalGateway = target as FiscalYearsGateway
        for (fiscalYear in fiscalGateway.all) {
            // The year being edited is skipped by id, so keeping its own name is not a duplicate.
            if (fiscalYear.id != fiscal.id && fiscalYear.name == title) {
                return ctx.getString(R.string.the_title_fiscal_repeat)
            }
        }
        return ""
    }

    /**
     * A compare result of -1 or 0 between begin and end is rejected. An empty string means the
     * dates pass.
     */
    fun validateFiscalDates(fiscal: FiscalYearObject?): String {
        val ctx = obj as Context
        if (DateHelper.compare(fiscal!!.beginDate, fiscal.endDate) == -1 ||
            DateHelper.compare(fiscal.beginDate, fiscal.endDate) == 0) {
            return ctx.getString(R.string.beginDate_elder_or_equal_endDate)
        }
        val fiscalGateway = target as FiscalYearsGateway
        val fiscalYears = fiscalGateway.all
        val fiscalCount = fiscalYears.size
        for (fy in fiscalYears) {
            // Overlap checks run only when more than one year exists. Years with a lower id are
            // checked against the begin date, and years with a higher id against the end date.
            if (fiscalCount > 1) {
                if (fy.id < fiscal.id && DateHelper.compare(fy.endDate, fiscal.beginDate) == -1) {
                    return ctx.getString(R.string.beginDate_overlap_other_fiscal)
                }
                if (fy.id > fiscal.id && DateHelper.compare(fiscal.endDate, fy.beginDate) == -1) {
                    return ctx.getString(R.string.endDate_overlap_other_fiscal)
                }
            }
        }
        return ""
    }

    // Returns the first child matching downType, else the last one matching downBackType.
    fun findFocusableChild(start: Int, last: Int, downType: Int, downBackType: Int): View? {
        var fallback: View? = null
        val boundFlags = obj as G0
        val helper = target as H0_2
        val width = helper.w()
        val height = helper.k()
        // start is tested and last is not. When start equals last, the loop does not run and null
        // is returned.
        val iterStep = if (last > start) +1 else -1
        var pos = start

        // b to e are filled again on every pass, and a is set before each test.
        while (pos != last) {
            val ref = helper.v(pos)
            val distance = helper.o(ref)
            val move = helper.x(ref)
            boundFlags.b = width
            boundFlags.c = height
            boundFlags.d = distance
            boundFlags.e = move
            // A type of 0 skips that test. A downType match returns at once, so no later fallback
            // can replace it.
            if (downType != 0) {
                boundFlags.a = downType
                if (boundFlags.a()) return ref
            }
            if (downBackType != 0) {
                boundFlags.a = downBackType
                if (boundFlags.a()) {
                    fallback = ref
                }
            }
            pos += iterStep
        }

        return fallback
    }

    fun clearSparseArray() {
        (target as SparseIntArray).clear()
    }

    fun isViewVisibleInParent(view: View): Boolean {
        val boundFlags = obj as G0
        val helper = target as H0_2
        val width = helper.w()
        val height = helper.k()
        val distance = helper.o(view)
        val move = helper.x(view)
        boundFlags.b = width
        boundFlags.c = height
        boundFlags.d = distance
        boundFlags.e = move
        boundFlags.a = 24579
        return boundFlags.a()
    }
}
