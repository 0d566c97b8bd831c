package app.clicks

import app.analytics.AnalyticsListener
import app.callback.ResultCallback
import app.network.ResponseCallback
import app.crash.CrashReportCallback
import app.input.PlatformContentInfo
import app.loader.WrappingLoader
import app.menu.MenuCallback
import app.menu.OptionsMenu
import app.notify.DelegatingLoader
import app.notify.LoaderFactory
import app.notify.LoaderRegistryAccess
import app.notify.LruModelStore
import app.notify.PassThroughLoader
import app.notify.ResourceIdLoader
import app.notify.UriFetcherFactory
import app.notify.UrlFetcher
import app.picker.ValueChangeListener
import app.result.ActivityOutcome
import app.result.ActivityResultHandler
import app.slide.PageStateListener
import app.tasks.CancelListener
import app.tasks.FailureListener
import app.tasks.SuccessChain
import app.tasks.SuccessListener
import app.tasks.WorkTask
import app.tasks.WorkTaskImpl
import app.text.TextViewWrapper
import app.zip.BlockDecryptor
import app.zip.KeyStreamEngine
import singleton.MessageUtils
import com.google.common.base.Function
import com.google.common.cache.t_2
import com.google.common.reflect.x_2
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.internal.ViewUtils
import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove
import com.milazo.parmismobile.Installment.AddInstallmentActivity
import com.milazo.parmismobile.Model.Gateways.AccountsSearchGateway
import com.milazo.parmismobile.Model.Gateways.SMSGateway
import com.milazo.parmismobile.Model.Json.Response.ActionResultBase
import com.milazo.parmismobile.Model.Objects.ExpEntity
import com.milazo.parmismobile.Model.Objects.SMSObject
import com.milazo.parmismobile.R
import com.milazo.parmismobile.Reports.ExcelAccountPickerActivity
import com.milazo.parmismobile.Reports.TagReportActivity
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterVerify
import com.milazo.parmismobile.fragments.StatusCallback
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser.Reader.EndOfFileException
import io.github.inflationx.viewpump.FallbackViewCreator

import android.app.Activity
import android.content.ClipDescription
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.c_2
import androidx.core.view.WindowInsetsCompat
import androidx.datastore.preferences.protobuf.J0_2
import androidx.fragment.app.F_2
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.H0_2
import androidx.recyclerview.widget.RecyclerView

import org.json.JSONException
import org.json.JSONObject

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean

import net.lingala.zip4j.exception.ZipException
import net.simonvt.numberpicker.NumberPicker

/**
 * Each method casts target to the type it needs. Only the methods matching the constructor used
 * work; others throw ClassCastException.
 */
class MultiDelegate : AnalyticsListener, LoaderFactory, UriFetcherFactory, BlockDecryptor,
    CrashReportCallback, ResultCallback, PageStateListener, ValueChangeListener, ActivityResultHandler,
    H0_2, com.bumptech.glide.load.resource.bitmap.i_2, Function<Any?, Any?>, SuccessListener,
    StatusCallback, MenuCallback, FailureListener, CancelListener, SuccessChain, FallbackViewCreator,
    ViewUtils.OnApplyWindowInsetsListener, ResponseCallback {
    /**
     * Selects the branch in the type-only constructor, build and onPickerValueChanged.
     */
    val type: Int
    var target: Any? = null

    /**
     * target stays null here, so onEvent does nothing until registerBreadcrumbHandler stores a
     * handler.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    constructor(builder: com.bumptech.glide.h_2) {
        type = 16
        // Copies builder.a, so later changes to the builder are not seen, and the map cannot be
        // modified through this object.
        target = Collections.unmodifiableMap(HashMap(builder.a))
    }

    /**
     * Types other than 28, 24, 13 and 4 get an LruModelStore of size 500. MultiDelegate(1) takes
     * that branch, so type 4 nests one level without recursing further.
     */
    constructor(type: Int) {
        this.type = type
        target = when (type) {
            28 -> ConcurrentHashMap<Any, Any>(16)
            // Count 1, so the first of onSuccess, onFailure or onCanceled releases waiters. Later
            // countDown calls do nothing.
            24 -> CountDownLatch(1)
            13 -> AtomicBoolean(false)
            4 -> MultiDelegate(1)
            else -> LruModelStore(500L)
        }
    }

    constructor(textView: TextView) {
        type = 9
        target = TextViewWrapper(textView)
    }

    constructor(uri: Uri, clipDescription: ClipDescription, uri2: Uri?) {
        type = 6
        target = if (Build.VERSION.SDK_INT >= 25) {
            PlatformContentInfo(uri, clipDescription, uri2)
        } else {
            x_2(uri, 5, clipDescription, uri2)
        }
    }

    constructor(delegate: com.google.firebase.crashlytics.internal.common.j_2, tag: String) {
        type = 20
        target = delegate
    }

    constructor(byteBuffer: ByteBuffer) {
        type = 17
        target = byteBuffer
        // This changes the order on the caller's buffer object itself, so other holders of it also
        // read big-endian.
        byteBuffer.order(ByteOrder.BIG_ENDIAN)
    }

    override fun onEvent(name: String, params: Bundle) {
        val handler = target as com.google.firebase.crashlytics.internal.common.p_2?
        if (handler != null) {
            try {
                // The breadcrumb looks like $A$:{"name":"login","parameters":{"method":"sms"}}.
                val breadcrumb = "\$A\$:" + eventToJson(name, params)
                val core = handler.a
                val elapsed = System.currentTimeMillis() - core.d_2
                core.o.a.a(com.google.firebase.crashlytics.internal.common.o_2(core, elapsed, breadcrumb, 0))
            } catch (e: JSONException) {
                Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null)
            }
        }
    }

    fun clearSmsType(smgatesSmsModel: Int) {
        (target as SMSGateway).clearType(smgatesSmsModel)
    }

    override fun registerBreadcrumbHandler(handler: com.google.firebase.crashlytics.internal.common.p_2?) {
        target = handler
        // Level 3 is Log.DEBUG.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
        }
    }

    /**
     * Passes input through unchanged; the call on target is only a side effect.
     */
    override fun apply(input: Any?): Any? {
        (target as t_2).d.l(input)
        return input
    }

    override fun onScrollStateChanged(state: Int) {
        val customViewAbove = target as CustomViewAbove
        val touchListener = customViewAbove.F
        touchListener?.let {
            when (state) {
                // Any other state leaves the children as they are, and nothing happens when F is
                // null.
                0, 2 -> it.setChildrenEnabled(true)
                1 -> it.setChildrenEnabled(false)
            }
        }
    }

    override fun onApplyWindowInsets(
        view: View,
        insets: WindowInsetsCompat,
        initialPadding: ViewUtils.RelativePadding
    ): WindowInsetsCompat {
        val bottomAppBar = target as BottomAppBar
        if (bottomAppBar.v0) {
            bottomAppBar.B0 = insets.a()
        }
        var firstInsetChanged = false
        if (bottomAppBar.w0) {
            firstInsetChanged = bottomAppBar.D0 != insets.b()
            bottomAppBar.D0 = insets.b()
        }
        var secondInsetChanged = false
        if (bottomAppBar.x0) {
            secondInsetChanged = bottomAppBar.C0 != insets.c()
            bottomAppBar.C0 = insets.c()
        }
        // A change in B0 alone does not trigger a new layout; only D0 or C0 changes do.
        if (!firstInsetChanged && !secondInsetChanged) {
            return insets
        }
        // Running animations are cancelled before the bar is laid out again
        bottomAppBar.m0?.cancel()
        bottomAppBar.l0?.cancel()
        app.notify.G()
        bottomAppBar.F()
        return insets
    }

    fun buildExpenseTree(date: String): ArrayList<ExpEntity> {
        val gateway = target as AccountsSearchGateway
        val listBG = gateway.searchAccounts(date)
        val arrayList = ArrayList<ExpEntity>()
        val arrayList2 = ArrayList<ExpEntity>()
        val arrayList3 = ArrayList<ExpEntity>()
        val arrayList4 = ArrayList<ExpEntity>()
        // A level 3 account adds its grandparent (level 0), parent (level 1) and itself (level 2).
        // A level 2 account adds its parent (level 0) and itself (level 1). Accounts at any other
        // level are left out.
        for (sms in listBG) {
            val level = gateway.isInWhichLevel(sms.id)
            if (level == 3) {
                // getParentId of the parent id yields the grandparent's id.
                val accountsSmsObject = gateway.getByID(gateway.getParentId(sms.parentId))
                val expEntity = ExpEntity()
                expEntity.level = 0
                expEntity.HasChild = if (accountsSmsObject.isleaf == 1) 0 else 1
                expEntity.isOpened = true
                expEntity.Name = accountsSmsObject.title
                expEntity.ACC = accountsSmsObject
                expEntity.childs = ArrayList()
                expEntity.parentParentId = 0
                val accountsSmsObject2 = gateway.getByID(sms.parentId)
                val expEntity2 = ExpEntity()
                expEntity2.level = 1
                expEntity2.HasChild = if (accountsSmsObject2.isleaf == 1) 0 else 1
                expEntity2.isOpened = true
                expEntity2.Name = accountsSmsObject2.title
                expEntity2.ACC = accountsSmsObject2
                expEntity2.childs = ArrayList()
                expEntity2.parentParentId = 0
                val leafEntity = ExpEntity()
                leafEntity.level = 2
                leafEntity.HasChild = if (sms.isleaf == 1) 0 else 1
                leafEntity.isOpened = true
                leafEntity.Name = sms.title
                leafEntity.ACC = sms
                leafEntity.childs = ArrayList()
                leafEntity.parentParentId = 0
                expEntity2.childs.add(leafEntity)
                expEntity.childs.add(expEntity2)
                arrayList.add(expEntity)
                arrayList2.add(expEntity2)
                arrayList3.add(leafEntity)
            } else if (level == 2) {
                val accountsSmsObject3 = gateway.getByID(sms.parentId)
                val expEntity3 = ExpEntity()
                expEntity3.level = 0
                expEntity3.HasChild = if (accountsSmsObject3.isleaf == 1) 0 else 1
                expEntity3.isOpened = true
                expEntity3.Name = accountsSmsObject3.title
                expEntity3.ACC = accountsSmsObject3
                expEntity3.childs = ArrayList()
                expEntity3.parentParentId = 0
                val childEntity = ExpEntity()
                childEntity.level = 1
                childEntity.HasChild = if (sms.isleaf == 1) 0 else 1
                childEntity.isOpened = true
                childEntity.Name = sms.title
                childEntity.ACC = sms
                childEntity.childs = ArrayList()
                childEntity.parentParentId = 0
                expEntity3.childs.add(childEntity)
                arrayList.add(expEntity3)
                arrayList2.add(childEntity)
            }
        }
        // Accounts that share ancestors add the same parent many times. Deduping by ACC.id keeps
        // only the first copy, and the childs list of each dropped copy goes with it.
        removeDuplicateEntities(arrayList)
        removeDuplicateEntities(arrayList2)
        removeDuplicateEntities(arrayList3)
        // Flatten the tree: each root followed by its children and their children
        for (index in arrayList.indices) {
            arrayList4.add(arrayList[index])
            for (i in arrayList2.indices) {
                if (arrayList2[i].ACC.parentId == arrayList[index].ACC.id) {
                    arrayList4.add(arrayList2[i])
                    for (j in arrayList3.indices) {
                        if (arrayList3[j].ACC.parentId == arrayList2[i].ACC.id) {
                            arrayList4.add(arrayList3[j])
                        }
                    }
                }
            }
        }

        return arrayList4
    }

    fun updateSms(gSMModel: SMSObject) {
        // Failures are only logged, so callers cannot tell whether the update happened.
        try {
            (target as SMSGateway).update(gSMModel)
        } catch (e: Exception) {
            Log.d("SMSTableModule", "update")
        }
    }

    override fun onResult(obj: Any?) {
        val activityResult = obj as ActivityOutcome
        val fragmentManager = target as FragmentManager
        // Each result is paired with the oldest entry in fragmentManager.C. That entry is removed
        // even when the fragment lookup below fails, so the result is then dropped.
        val secondEntry = fragmentManager.C.pollFirst() as F_2?
        if (secondEntry == null) {
            Log.w(
                "FragmentManager",
                "No IntentSenders were started for $this"
            )
            return
        }
        val secondWho = secondEntry.c
        val secondRequestCode = secondEntry.d
        val findFragmentByWho = fragmentManager.c.g(secondWho)
        if (findFragmentByWho == null) {
            Log.w(
                "FragmentManager",
                "Intent Sender result delivered for unknown Fragment $secondWho"
            )
            return
        }
        findFragmentByWho.onActivityResult(
            secondRequestCode,
            activityResult.resultCode,
            activityResult.data
        )
    }

    override fun onCloseMenu(menuBuilder: OptionsMenu, allMenusAreClosing: Boolean) {
        (target as c_2).p(menuBuilder)
    }

    override fun onCanceled() {
        (target as CountDownLatch).countDown()
    }

    override fun onSuccess(result: Any?) {
        (target as CountDownLatch).countDown()
    }

    override fun onPickerValueChanged(numberPicker: NumberPicker, value: Int) {
        // The first six months have 31 days, the rest 30
        when (type) {
            11 -> {
                val delegate = target as AddInstallmentActivity
                if (numberPicker === delegate.monthPicker) {
                    // Values of 6 or less, including 0, allow 31 days.
                    if (value <= 6) {
                        delegate.dayPicker.setMaxValue(31)
                    } else {
                        delegate.dayPicker.setMaxValue(30)
                    }
                }
            }
            else -> {
                // Any type other than 11 expects an ExcelAccountPickerActivity.
                val delegate2 = target as ExcelAccountPickerActivity
                if (numberPicker === delegate2.monthPicker) {
                    if (value <= 6) {
                        delegate2.dayPicker.setMaxValue(31)
                    } else {
                        delegate2.dayPicker.setMaxValue(30)
                    }
                }
            }
        }
    }

    @Throws(ZipException::class)
    override fun decryptData(buffer: ByteArray, offset: Int, length: Int): Int {
        val standardDecrypter = target as KeyStreamEngine
        if (offset < 0 || length < 0) {
            throw ZipException("one of the input parameters were null in standard decrpyt data")
        }
        // Bytes are decrypted in place and strictly in order. Each plain byte is fed back into
        // updateKeys before the next byte is read, so skipping or reordering bytes corrupts
        // everything after. An index outside the buffer is caught below and rethrown as
        // ZipException, but bytes before it stay decrypted and the key state stays advanced.
        for (index in offset until offset + length) {
            try {
                // Both sides are masked to 0..255 before the xor; e.g. stored byte 0x5A with
                // key-stream byte 0x33 gives 0x69.
                val b = (((buffer[index].toInt() and 255) xor standardDecrypter.keyStreamByte()) and 255).toByte()
                standardDecrypter.updateKeys(b)
                buffer[index] = b
            } catch (e: Exception) {
                throw ZipException(e)
            }
        }
        return length
    }

    override fun build(modelLoaderRegistry: LoaderRegistryAccess): UrlFetcher {
        // Type 4 stores the nested MultiDelegate that the else branch wraps.
        return when (type) {
            2 -> ResourceIdLoader(target as Resources, PassThroughLoader.INSTANCE)
            3 -> DelegatingLoader(this)
            else -> WrappingLoader(target as MultiDelegate)
        }
    }

    override fun k(): Int {
        val layoutManager = target as RecyclerView.LayoutManager
        return layoutManager.n - layoutManager.K()
    }

    override fun buildFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 {
        return com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 0)
    }

    override fun m(buffer: ByteArray, count: Int): Int {
        val byteBuffer = target as ByteBuffer
        val min = Math.min(count, byteBuffer.remaining())
        // Returns -1 both when the buffer is exhausted and when count is 0. Data is written from
        // buffer index 0.
        if (min == 0) {
            return -1
        }
        byteBuffer.get(buffer, 0, min)
        return min
    }

    @Throws(EndOfFileException::class)
    override fun n(): Short {
        val byteBuffer = target as ByteBuffer
        if (byteBuffer.remaining() >= 1) {
            // Unsigned value 0..255; an empty buffer throws EndOfFileException instead.
            return (byteBuffer.get().toInt() and 255).toShort()
        }
        throw EndOfFileException()
    }

    override fun o(view: View): Int {
        val marginLayoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as RecyclerView.LayoutParams
        return RecyclerView.LayoutManager.B(view) - marginLayoutParams.leftMargin
    }

    override fun onCreateView(
        view: View?,
        name: String,
        context: Context,
        attributeSet: AttributeSet?
    ): View? {
        return io.github.inflationx.viewpump.internal.i_2.a(
            target as io.github.inflationx.viewpump.internal.i_2,
            view,
            name,
            attributeSet
        )
    }

    override fun onResponse(response: JSONObject) {
        val fragmentRegisterVerify = target as FragmentRegisterVerify
        // A response that parses to null is ignored without any message.
        val register = com.google.gson.Gson().fromJson(response.toString(), ActionResultBase::class.java) ?: return
        if (register.isSuccess) {
            MessageUtils.showMessage(
                fragmentRegisterVerify.requireContext(),
                fragmentRegisterVerify.requireContext().getString(R.string.resend_code_successed)
            )
        } else {
            MessageUtils.showMessage(
                fragmentRegisterVerify.requireContext(),
                register.message
            )
        }
    }

    override fun createExcelFile(name: String) {
        val tagReportActivity: Activity = target as TagReportActivity
        val fileName = name + ".xls"
        val intent = Intent("android.intent.action.CREATE_DOCUMENT")
        intent.type = "*/*"
        intent.putExtra("android.intent.extra.TITLE", fileName)
        // Request code 23 differs from the 24 used for PDF, so the two requests return with
        // different codes.
        tagReportActivity.startActivityForResult(intent, 23)
    }

    @Throws(EndOfFileException::class)
    override fun r(): Int {
        // The first byte read is the high byte. 0x12 then 0x34 gives 0x1234 = 4660. If the second
        // read throws, the first byte is already consumed.
        return (n().toInt() shl 8) or n().toInt()
    }

    override fun onOpenSubMenu(menuBuilder: OptionsMenu): Boolean {
        val appCompatDelegate = target as c_2
        val callback = appCompatDelegate.z.callback
        callback?.onMenuOpened(108, menuBuilder)
        // Returns true even when there is no window callback to notify.
        return true
    }

    override fun skip(count: Long): Long {
        val byteBuffer = target as ByteBuffer
        // Never moves past the limit and returns how far it actually moved; 10 remaining with
        // count 25 moves 10.
        val min = Math.min(byteBuffer.remaining().toLong(), count).toInt()
        byteBuffer.position(byteBuffer.position() + min)
        return min.toLong()
    }

    override fun createPdfFile(name: String) {
        val tagReportActivity: Activity = target as TagReportActivity
        val fileName = name + ".pdf"
        val intent = Intent("android.intent.action.CREATE_DOCUMENT")
        intent.type = "*/*"
        intent.putExtra("android.intent.extra.TITLE", fileName)
        tagReportActivity.startActivityForResult(intent, 24)
    }

    override fun onFailure(exception: Exception) {
        (target as CountDownLatch).countDown()
    }

    override fun v(index: Int): View? {
        return (target as RecyclerView.LayoutManager).v(index)
    }

    override fun w(): Int {
        return (target as RecyclerView.LayoutManager).J()
    }

    override fun x(view: View): Int {
        val marginLayoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as RecyclerView.LayoutParams
        return RecyclerView.LayoutManager.E(view) + marginLayoutParams.rightMargin
    }

    override fun onError(message: String) {
        val fragmentRegisterVerify = target as FragmentRegisterVerify
        val context = fragmentRegisterVerify.requireContext()
        val title = fragmentRegisterVerify.requireContext().getString(
            R.string.parmis
        )
        J0_2.r(
            context,
            title,
            message
        )
    }

    override fun then(obj: Any?): WorkTaskImpl {
        val settingsData = obj as com.google.firebase.crashlytics.internal.settings.b_2?
        val crashlyticsController = (target as com.google.firebase.crashlytics.internal.common.j_2).e
        // Null settings yield J0_2.o(null) instead of starting the two report tasks.
        if (settingsData == null) {
            Log.w(
                "FirebaseCrashlytics",
                "Received null app settings, cannot send reports at crash time.",
                null
            )
            return J0_2.o(null)
        }
        return J0_2.H(
            Arrays.asList<WorkTask>(
                com.google.firebase.crashlytics.internal.common.l_2.a(crashlyticsController),
                crashlyticsController.m.m(crashlyticsController.e.a, null)
            )
        )
    }

    companion object {
        @JvmStatic
        fun removeDuplicateEntities(arrayList: ArrayList<ExpEntity>) {
            var index = 0
            while (index < arrayList.size) {
                var index2 = index + 1
                while (index2 < arrayList.size) {
                    if (arrayList[index].ACC.id == arrayList[index2].ACC.id) {
                        arrayList.removeAt(index2)
                        index2--
                    }
                    index2++
                }
                index++
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun eventToJson(name: String, params: Bundle): String {
            val jsonObject = JSONObject()
            val jsonObject4 = JSONObject()
            for (key in params.keySet()) {
                // Every Bundle value goes through JSONObject.put. Values it cannot hold, such as a
                // non-finite Double, throw JSONException, which onEvent catches.
                jsonObject4.put(key, params[key])
            }
            jsonObject.put("name", name)
            jsonObject.put("parameters", jsonObject4)
            return jsonObject.toString()
        }
    }
}
