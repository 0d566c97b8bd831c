package com.google.common.reflect

import T.w_2
import android.content.ClipDescription
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.os.Parcelable
import android.os.SystemClock
import android.text.Editable
import android.text.Selection
import android.util.Log
import android.util.SparseArray
import android.view.Choreographer
import android.view.KeyEvent
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import androidx.core.view.J_2
import androidx.datastore.preferences.protobuf.J0_2
import androidx.fragment.app.FragmentActivity
import androidx.privacysandbox.ads.adservices.java.internal.a_2
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.google.android.gms.internal.measurement.G1_2
import com.google.android.gms.measurement.internal.E_2
import com.google.android.gms.measurement.internal.J1_2
import com.google.android.gms.measurement.internal.Q1_2
import com.google.android.gms.measurement.internal.S0_2
import com.google.android.gms.measurement.internal.U0_2
import com.google.android.gms.measurement.internal.V_2
import com.google.android.gms.measurement.internal.X_2
import com.google.android.gms.measurement.internal.l1_2
import com.google.android.gms.measurement.internal.r0
import com.google.android.gms.measurement.internal.z1
import com.google.android.gms.measurement.internal.zzlr
import com.google.common.collect.ImmutableList
import com.milazo.parmismobile.Class.utility.AccountUtility
import com.milazo.parmismobile.Class.utility.ValueEncoder
import com.milazo.parmismobile.Model.Gateways.UserInfoGateway
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerDataDto
import com.milazo.parmismobile.Model.Json.Parameters.ConsumerIdDto
import com.milazo.parmismobile.Model.Json.Parameters.RegistrationResultDto
import com.milazo.parmismobile.Model.Json.Response.ActionResult
import com.milazo.parmismobile.R
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.ActivityLoginRegister
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterEmailOrMobile
import com.milazo.parmismobile.firstSetUp.fragment.loginRigister.register.FragmentRegisterVerify
import com.smarteist.autoimageslider.IndicatorView.PageIndicatorView
import java.io.FileInputStream
import java.io.IOException
import java.lang.reflect.GenericDeclaration
import java.lang.reflect.Proxy
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

class x_2 : x1.b_2, r4.a_2<Any?>, I0.a_2<Drawable, ByteArray>, f2.c_2<Any?>, K.g, androidx.core.util.b_2<Any?>,
    Y2.b_2, Y2.a_2, U0_2, X_2, Cloneable, app.network.ResponseCallback {

    companion object {
        @JvmField
        var p: x_2? = null

        @JvmStatic
        fun l(editable: Editable, event: KeyEvent, forwardDelete: Boolean): Boolean {
            if (KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                val selectionStart = Selection.getSelectionStart(editable)
                val selectionEnd = Selection.getSelectionEnd(editable)
                if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                    val spans = editable.getSpans(selectionStart, selectionEnd, T.x_2::class.java)
                    if (spans != null && spans.size > 0) {
                        for (span in spans) {
                            val spanStart = editable.getSpanStart(span)
                            val spanEnd = editable.getSpanEnd(span)
                            if (forwardDelete && spanStart == selectionStart || !forwardDelete && spanEnd == selectionStart
                                || selectionStart > spanStart && selectionStart < spanEnd
                            ) {
                                editable.delete(spanStart, spanEnd)
                                return true
                            }
                        }
                    }
                }
            }
            return false
        }
    }

    @JvmField
    var c: Int = 0

    @JvmField
    var d_2: Any? = null

    @JvmField
    var f: Any? = null

    @JvmField
    var g_2: Any? = null

    constructor(kind: Int) {
        c = kind
    }

    constructor(first: Any?, kind: Int, second: Any?, third: Any?) {
        c = kind
        d_2 = first
        f = second
        g_2 = third
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int, marker: Byte) {
        c = kind
        g_2 = first
        f = second
        d_2 = third
    }

    constructor(first: Any?, second: Any?, third: Any?, kind: Int, marker: Boolean) {
        c = kind
        g_2 = first
        d_2 = second
        f = third
    }

    constructor() {
        c = 25
        d_2 = com.google.android.gms.internal.measurement.b_2("", 0L, null)
        f = com.google.android.gms.internal.measurement.b_2("", 0L, null)
        g_2 = ArrayList<Any?>()
    }

    constructor(context: Context, service: r0) {
        c = 27
        g_2 = AtomicLong(-1L)
        val options = L1.n_2("measurement:api")
        f = N1.c_2(context, N1.c_2.i, options, com.google.android.gms.common.api.b_2.b)
        this.d_2 = service
    }

    constructor(scopes: Set<Any?>?, name: String?, packageName: String?) {
        c = 8
        val scopeSet: Set<Any?> =
            if (scopes == null) Collections.EMPTY_SET as Set<Any?> else Collections.unmodifiableSet(scopes)
        val map = Collections.EMPTY_MAP
        this.f = packageName
        g_2 = c2.a_2.a
        val allScopes = HashSet<Any?>(scopeSet)
        val iterator = map.values.iterator()
        if (iterator.hasNext()) {
            throw a_2.b(iterator)
        }
        d_2 = Collections.unmodifiableSet(allScopes)
    }

    constructor(event: com.google.android.gms.internal.measurement.b_2) {
        c = 25
        this.d_2 = event
        f = event.clone()
        g_2 = ArrayList<Any?>()
    }

    constructor(receiver: E4.a_2) {
        c = 15
        val unit = TimeUnit.MILLISECONDS
        f = Any()
        this.d_2 = receiver
    }

    constructor(runnable: Runnable) {
        c = 17
        f = CopyOnWriteArrayList<Any?>()
        g_2 = HashMap<Any?, Any?>()
        this.d_2 = runnable
    }

    constructor(container: u.f_2) {
        c = 16
        d_2 = ArrayList<Any?>()
        f = androidx.constraintlayout.core.widgets.analyzer.b_2()
        this.g_2 = container
    }

    constructor(metadataRepo: w3.o_2, spanFactory: o3.e_2, glyphChecker: T.d, defaultStyleExceptions: Set<*>) {
        c = 14
        this.d_2 = spanFactory
        this.f = metadataRepo
        this.g_2 = glyphChecker
        if (!defaultStyleExceptions.isEmpty()) {
            for (element in defaultStyleExceptions) {
                val codePoints = element as IntArray
                val text = String(codePoints, 0, codePoints.size)
                val callback = E4.a_2(text, 15)
                u(text, 0, text.length, 1, true, callback)
            }
        }
    }

    constructor(
        source: P0.l_2,
        parsers: ArrayList<*>,
        arrayPool: com.bumptech.glide.load.engine.bitmap_recycle.f_2
    ) {
        c = 23
        P0.g.c("Argument must not be null", arrayPool)
        this.f = arrayPool
        P0.g.c("Argument must not be null", parsers)
        this.g_2 = parsers
        d_2 = com.bumptech.glide.load.data.h_2(source, arrayPool)
    }

    constructor(animator: A4.j_2) {
        c = 13
        c = 13
        this.d_2 = animator
        f = Choreographer.getInstance()
        g_2 = S.a_2(this)
    }

    constructor(
        descriptor: ParcelFileDescriptor,
        parsers: ArrayList<*>,
        arrayPool: com.bumptech.glide.load.engine.bitmap_recycle.f_2
    ) {
        c = 24
        P0.g.c("Argument must not be null", arrayPool)
        this.d_2 = arrayPool
        P0.g.c("Argument must not be null", parsers)
        this.f = parsers
        g_2 = com.bumptech.glide.load.data.h_2(descriptor)
    }

    constructor(declaration: GenericDeclaration, name: String, bounds: Array<Type>) {
        this.c = 0
        z_2.b(bounds, "bound for type variable")
        this.d_2 = declaration
        this.f = name
        g_2 = ImmutableList.copyOf(bounds)
    }

    private fun w() {}

    private fun x() {}

    override fun A(name: String?, params: Bundle?) {
        val latch = this.g_2 as CountDownLatch?
        if (latch != null && "_ae" == name) {
            latch.countDown()
        }
    }

    fun B(container: u.f_2) {
        val widgets = this.d_2 as ArrayList<Any?>
        widgets.clear()
        val size = container.u0.size
        for (index in 0 until size) {
            val widget = container.u0.get(index) as u.e_2
            val behaviours = widget.U
            val behaviour = behaviours[0]
            val matchConstraint = DimensionBehaviour.MATCH_CONSTRAINT
            if (behaviour == matchConstraint || behaviours[1] == matchConstraint) {
                widgets.add(widget)
            }
        }
        container.w0.b = true
    }

    @Synchronized
    fun C(statusCode: Int, latencyMillis: Int, startTimeMillis: Long, endTimeMillis: Long) {
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val lastLogTime = this.g_2 as AtomicLong
        // Sent only when nothing was recorded yet or the recorded time is more than 30 minutes old.
        if (lastLogTime.get() == -1L || elapsedRealtime - lastLogTime.get() > 1800000L) {
            val client = this.f as N1.c_2
            val invocations = Arrays.asList(
                L1.i_2(36301, statusCode, 0, startTimeMillis, endTimeMillis, null, null, 0, latencyMillis)
            )
            val task = client.a(L1.m_2(0, invocations))
            val listener = H1.b_2(this, 2, elapsedRealtime)
            task.a(f2.i_2.a, listener)
            return
        }
    }

    override fun a(): ClipDescription? {
        return f as ClipDescription?
    }

    override fun b(url: String?, status: Int, error: Throwable?, response: ByteArray?, headers: Map<*, *>?) {
        (g_2 as J1_2).y(true, status, error, response, f as String?, d_2 as ArrayList<*>?)
    }

    override fun c(instance: Any?): Boolean {
        if (instance is Q0.b_2) {
            instance.c().a = true
        }
        (f as Q0.c_2<Any?>).e(instance)
        return (g_2 as androidx.core.util.d<Any?>).c(instance)
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        when (c) {
            25 -> {
                val copy = x_2((d_2 as com.google.android.gms.internal.measurement.b_2).clone())
                val events = this.g_2 as ArrayList<*>
                val size = events.size
                var index = 0
                while (index < size) {
                    val item = events[index]
                    index++
                    val event = item as com.google.android.gms.internal.measurement.b_2
                    (copy.g_2 as ArrayList<Any?>).add(event.clone())
                }
                return copy
            }
            // Other kinds cannot be cloned.
            else -> throw CloneNotSupportedException()
        }
    }

    override fun d(): Any? {
        return null
    }

    override fun e(): Uri? {
        return d_2 as Uri?
    }

    override fun equals(other: Any?): Boolean {
        when (c) {
            0 -> {
                val declaration = this.d_2 as GenericDeclaration
                val name = this.f as String
                val useProxy = v_2.a
                if (useProxy) {
                    if (other != null && Proxy.isProxyClass(other.javaClass)
                        && Proxy.getInvocationHandler(other) is y_2
                    ) {
                        val that = (Proxy.getInvocationHandler(other) as y_2).a
                        if (name == that.f as String && declaration == that.d_2 as GenericDeclaration
                            && (g_2 as ImmutableList<*>) == that.g_2 as ImmutableList<*>
                        ) {
                            return true
                        }
                    }
                } else if (other is TypeVariable<*>) {
                    if (name == other.name && declaration == other.genericDeclaration) {
                        return true
                    }
                }
                return false
            }
            else -> return super.equals(other)
        }
    }

    override fun f() {}

    override fun g(): Uri? {
        return g_2 as Uri?
    }

    override fun get(): Any? {
        val context = (d_2 as b5.a_2<*>).get() as Context
        val eventStore = (f as b5.a_2<*>).get() as C1.d
        val config = (g_2 as I2.e_2<*>).get() as B1.b_2
        return B1.d(context, eventStore, config)
    }

    override fun h(
        resource: com.bumptech.glide.load.engine.y_2<Drawable>,
        options: x0.g
    ): com.bumptech.glide.load.engine.y_2<ByteArray>? {
        val drawable: Drawable = resource.get()
        if (drawable is BitmapDrawable) {
            return (f as H.j_2)
                .h(
                    com.bumptech.glide.load.resource.bitmap.c_2.c(
                        drawable.bitmap,
                        d_2 as com.bumptech.glide.load.engine.bitmap_recycle.a_2
                    ), options
                )
        }
        if (drawable is H0.c_2) {
            return (g_2 as I0.d).h(resource as com.bumptech.glide.load.engine.y_2<H0.c_2>, options)
        }
        return null
    }

    override fun hashCode(): Int {
        when (c) {
            0 -> return (d_2 as GenericDeclaration).hashCode() xor (f as String).hashCode()
            else -> return super.hashCode()
        }
    }

    override fun i(status: Int, error: Throwable?, response: ByteArray?) {
        val service = this.d_2 as S0_2
        service.q()
        val uploadRow = this.g_2 as z1
        val result: zzlr
        if ((status == 200 || status == 204 || status == 304) && error == null) {
            val logger: V_2 = (service.c as r0).t
            r0.l(logger)
            logger.B.b("[sgtm] Upload succeeded for row_id", uploadRow.c)
            result = zzlr.SUCCESS
        } else {
            val logger: V_2 = (service.c as r0).t
            r0.l(logger)
            logger.w.d("[sgtm] Upload failed for row_id. response, exception", uploadRow.c, status, error)
            // Status codes listed in the flag are retried later instead of failing.
            if ((E_2.u.a(null) as String).split(",").contains(status.toString())) {
                result = zzlr.BACKOFF
            } else {
                result = zzlr.FAILURE
            }
        }
        val statusRef = this.f as AtomicReference<Any?>
        val uploadService: l1_2 = (service.c as r0).o()
        val rowId = uploadRow.c
        val code = result.zza()
        val record = com.google.android.gms.measurement.internal.d(rowId, uploadRow.t, code)
        uploadService.q()
        uploadService.r()
        val queue: Q1_2 = uploadService.G(true)
        uploadService.E(H.o_2(uploadService, 10, queue, record))
        val logger: V_2 = (service.c as r0).t
        r0.l(logger)
        logger.B.c("[sgtm] Updated status for row_id", rowId, result)
        synchronized(statusRef) {
            statusRef.set(result)
            (statusRef as java.lang.Object).notifyAll()
        }
    }

    override fun j(): Any? {
        var instance = (g_2 as androidx.core.util.d<Any?>).j()
        if (instance == null) {
            instance = (d_2 as Q0.a_2<*>).create()
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + instance!!.javaClass.toString())
            }
        }
        if (instance is Q0.b_2) {
            instance.c().a = false
        }
        return instance
    }

    fun k(options: BitmapFactory.Options?): Bitmap? {
        when (c) {
            22 -> {
                val buffer = P0.b_2.c(d_2 as ByteBuffer)
                return BitmapFactory.decodeStream(P0.a_2(buffer), null, options)
            }
            23 -> {
                val stream = (d_2 as com.bumptech.glide.load.data.h_2).d as com.bumptech.glide.load.resource.bitmap.t_2
                stream.reset()
                return BitmapFactory.decodeStream(stream, null, options)
            }
            else -> return BitmapFactory.decodeFileDescriptor(
                (g_2 as com.bumptech.glide.load.data.h_2).e().fileDescriptor, null, options
            )
        }
    }

    @Throws(IOException::class)
    fun m(): ImageType {
        when (c) {
            22 -> return G1_2.q(this.f as List<x0.c_2>, P0.b_2.c(this.d_2 as ByteBuffer))
            23 -> {
                val parsers = this.g_2 as List<x0.c_2>
                val stream = (this.d_2 as com.bumptech.glide.load.data.h_2).d as com.bumptech.glide.load.resource.bitmap.t_2
                stream.reset()
                return G1_2.p(parsers, stream, this.f as com.bumptech.glide.load.engine.bitmap_recycle.f_2)
            }
            else -> {
                val parsers = this.f as List<*>
                val rewinder = this.g_2 as com.bumptech.glide.load.data.h_2
                val arrayPool = this.d_2 as com.bumptech.glide.load.engine.bitmap_recycle.f_2
                val size = parsers.size
                var index = 0
                while (true) {
                    if (index >= size) {
                        return ImageType.UNKNOWN
                    }
                    val parser = parsers[index] as x0.c_2
                    var stream: com.bumptech.glide.load.resource.bitmap.t_2? = null
                    val type = try {
                        stream = com.bumptech.glide.load.resource.bitmap.t_2(
                            FileInputStream(rewinder.e().fileDescriptor), arrayPool
                        )
                        parser.d(stream)
                    } finally {
                        stream?.b()
                        rewinder.e()
                    }
                    if (type != ImageType.UNKNOWN) {
                        return type
                    }
                    index++
                }
            }
        }
    }

    // Checks once whether the font can draw the emoji itself and caches the answer in the metadata flags.
    fun n(sequence: CharSequence, start: Int, end: Int, metadata: w_2): Boolean {
        if ((metadata.c and 3) == 0) {
            val glyphChecker = this.g_2 as T.h_2
            val table: J_2 = metadata.b()
            val offset = table.b(8)
            if (offset != 0) {
                (table.g_2 as ByteBuffer).getShort(offset + table.c)
            }
            val checker = glyphChecker as T.d
            val builders = T.d.b
            if (builders.get() == null) {
                builders.set(StringBuilder())
            }
            val builder = builders.get() as StringBuilder
            builder.setLength(0)
            var index = start
            while (index < end) {
                builder.append(sequence[index])
                index++
            }
            val paint: Paint = checker.a
            val text = builder.toString()
            D.d.a
            val hasGlyph = paint.hasGlyph(text)
            val flags = metadata.c and 4
            metadata.c = if (hasGlyph) flags or 2 else flags or 1
        }
        return (metadata.c and 3) == 2
    }

    fun o(): R4.a_2 {
        if (d_2 as R4.a_2? == null) {
            d_2 = R4.a_2()
        }
        return d_2 as R4.a_2
    }

    /** Kind 2: the answer to the register request leads to p, its error to y. */
    override fun onSuccess(response: JSONObject) = p(response)

    override fun onFailure(message: String?) = y(message)

    override fun p(response: JSONObject) {
        val fragment = this.d_2 as FragmentRegisterEmailOrMobile
        fragment.registerButton().isEnabled = true
        val email = this.f as String
        val mobile = this.g_2 as String
        Log.i("registerLog", response.toString())
        val typeToken: F3.a_2<*> = A4.h_2()
        val result: ActionResult<RegistrationResultDto>? =
            com.google.gson.i_2().d(response.toString(), typeToken.b)
        if (result != null) {
            if (result.isSuccess()) {
                fragment.requireContext()
                AccountUtility.onRegistered()
                val consumerID = result.getResult().getConsumerID()
                val dto = ConsumerDataDto()
                dto.setFirstName(fragment.firstName)
                dto.setLastName(fragment.lastName)
                dto.setPassword(fragment.password)
                dto.setCodeTell("")
                dto.setID(consumerID)
                dto.setCountry("")
                dto.setEmailAddress(email)
                dto.setMobileNumber(mobile)
                val userData = com.google.gson.i_2().h(dto)
                val editor = fragment.pref.edit()
                editor.putString("userData", userData)
                editor.apply()
                val activated = ValueEncoder.encode("1")
                val editor2 = fragment.pref.edit()
                editor2.putString("UserActived", activated)
                editor2.apply()
                val registration: RegistrationResultDto = result.getResult()
                val consumerCode = registration.getConsumerCode()
                if (consumerCode != null && consumerCode != "") {
                    val editor4 = fragment.pref.edit()
                    editor4.putString("consumerCode", consumerCode)
                    editor4.commit()
                }
                if (fragment.userInfoGateway.isExistsUserInfo()) {
                    (fragment.userInfoModule.d_2 as UserInfoGateway).updateUserInfo(dto)
                } else {
                    fragment.userInfoModule.F(dto)
                    val id = dto.getID()
                    if (fragment.isOnline(fragment.requireContext())) {
                        val gson = com.google.gson.i_2()
                        val idDto = ConsumerIdDto()
                        idDto.setContent(id)
                        val json = gson.h(idDto)
                        val request = k4.e_2(fragment.requireContext())
                        request.b(json, A4.f_2(fragment, 0))
                    }
                }
                val activity: FragmentActivity? = fragment.activity
                (activity as ActivityLoginRegister)
                    .replaceFragment(
                        FragmentRegisterVerify(
                            email, mobile, fragment.registerType,
                            result.getResult().getConsumerID()
                        )
                    )
            } else {
                R1.a_2.D(fragment.requireContext(), result.getMessage())
            }
        }
        fragment.hideLoading()
    }

    fun q(measureStrategy: Int, widget: u.e_2, measurer: w.e_2): Boolean {
        val measure = this.f as androidx.constraintlayout.core.widgets.analyzer.b_2
        val behaviours = widget.U
        val matchConstraintDefaults = widget.t
        measure.a = behaviours[0]
        measure.b = behaviours[1]
        measure.c = widget.r()
        measure.d = widget.l()
        measure.i = false
        measure.j = measureStrategy
        val horizontal = measure.a
        val matchConstraint = DimensionBehaviour.MATCH_CONSTRAINT
        val horizontalMatch = horizontal == matchConstraint
        val verticalMatch = measure.b == matchConstraint
        val horizontalUseRatio = horizontalMatch && widget.Y > 0.0f
        val verticalUseRatio = verticalMatch && widget.Y > 0.0f
        if (horizontalUseRatio && matchConstraintDefaults[0] == 4) {
            measure.a = DimensionBehaviour.FIXED
        }
        if (verticalUseRatio && matchConstraintDefaults[1] == 4) {
            measure.b = DimensionBehaviour.FIXED
        }
        measurer.b(widget, measure)
        widget.P(measure.e)
        widget.M(measure.f)
        widget.E = measure.h
        widget.J(measure.g)
        measure.j = 0
        return measure.i
    }

    fun r(value: N4.a_2) {
        ((this.d_2 as x_2).f as x_2).d_2 = value
        (g_2 as PageIndicatorView).invalidate()
    }

    override fun s(params: Bundle?) {
        synchronized(f as Any) {
            val logger = X2.b_2.a
            logger.e("Logging event _ae to Firebase Analytics with params " + params)
            g_2 = CountDownLatch(1)
            (d_2 as E4.a_2).s(params)
            logger.e("Awaiting app exception callback from Analytics...")
            try {
                if ((g_2 as CountDownLatch).await(500, TimeUnit.MILLISECONDS)) {
                    logger.e("App exception callback received from Analytics listener.")
                } else {
                    logger.f("Timeout exceeded while awaiting app exception callback from Analytics listener.", null)
                }
            } catch (e: InterruptedException) {
                Log.e(
                    "FirebaseCrashlytics",
                    "Interrupted while awaiting app exception callback from Analytics listener.", null
                )
            }
            g_2 = null
            return
        }
    }

    override fun t(task: f2.g<Any?>) {
        val registry = this.d_2 as I1.b_2
        val key = this.f as String
        val timeout = this.g_2 as ScheduledFuture<*>
        synchronized(registry.a) {
            registry.a.remove(key)
        }
        timeout.cancel(false)
    }

    override fun toString(): String {
        when (c) {
            0 -> return f as String
            else -> return super.toString()
        }
    }

    // Walks the text and hands every emoji sequence found to the callback.
    fun u(
        sequence: CharSequence,
        start: Int,
        end: Int,
        maxEmojiCount: Int,
        replaceAll: Boolean,
        callback: T.p_2
    ): Any? {
        val state = T.q_2((f as w3.o_2).g_2 as T.t_2)
        var index = start
        var codePoint = Character.codePointAt(sequence, index)
        var addedCount = 0
        var keepGoing = true
        outer@ while (true) {
            val spanStart = index
            while (index < end && addedCount < maxEmojiCount && keepGoing) {
                val children: SparseArray<*>? = state.c.a
                val node: T.t_2?
                if (children == null) {
                    node = null
                } else {
                    node = children.get(codePoint) as T.t_2?
                }
                // 1: no match, 2: keep reading, 3: sequence complete
                val action: Int
                if (state.a != 2) {
                    if (node == null) {
                        state.a()
                        action = 1
                    } else {
                        state.a = 2
                        state.c = node
                        state.f = 1
                        action = 2
                    }
                } else if (node != null) {
                    state.c = node
                    state.f++
                    action = 2
                } else if (codePoint == 65038) {
                    state.a()
                    action = 1
                } else if (codePoint != 65039) {
                    val current = state.c
                    if (current.b != null) {
                        if (state.f == 1) {
                            if (!state.b()) {
                                state.a()
                                action = 1
                            } else {
                                state.d = state.c
                                state.a()
                                action = 3
                            }
                        } else {
                            state.d = current
                            state.a()
                            action = 3
                        }
                    } else {
                        state.a()
                        action = 1
                    }
                } else {
                    action = 2
                }
                state.e = codePoint
                if (action != 1) {
                    if (action != 2) {
                        if (action != 3) {
                            continue
                        }
                        if (!replaceAll && n(sequence, spanStart, index, state.d.b)) {
                            continue@outer
                        }
                        keepGoing = callback.i(sequence, spanStart, index, state.d.b)
                        addedCount++
                        continue@outer
                    }
                    index = Character.charCount(codePoint) + index
                    if (index < end) {
                        codePoint = Character.codePointAt(sequence, index)
                    }
                    continue
                }
                index = Character.charCount(Character.codePointAt(sequence, spanStart)) + spanStart
                if (index < end) {
                    codePoint = Character.codePointAt(sequence, index)
                }
                continue@outer
            }
            if (state.a == 2 && state.c.b != null && (state.f > 1 || state.b()) && addedCount < maxEmojiCount && keepGoing
                && (replaceAll || !n(sequence, spanStart, index, state.c.b))
            ) {
                callback.i(sequence, spanStart, index, state.c.b)
            }
            return callback.e()
        }
    }

    fun v(container: u.f_2, pass: Int, width: Int, height: Int) {
        val minWidth = container.d0
        val minHeight = container.e0
        container.d0 = 0
        container.e0 = 0
        container.P(width)
        container.M(height)
        if (minWidth < 0) {
            container.d0 = 0
        } else {
            container.d0 = minWidth
        }
        if (minHeight < 0) {
            container.e0 = 0
        } else {
            container.e0 = minHeight
        }
        val root = this.g_2 as u.f_2
        root.x0 = pass
        root.V()
    }

    override fun y(message: String?) {
        val fragment = this.d_2 as FragmentRegisterEmailOrMobile
        if (fragment.context != null) {
            J0_2.r(fragment.context, fragment.getString(R.string.parmis), message)
        }
        fragment.registerButton().isEnabled = true
        fragment.hideLoading()
        val context = fragment.context!!
        if (fragment.isOnline(context) && fragment.context != null) {
            val sharedPreferences: SharedPreferences =
                fragment.requireContext().getSharedPreferences("parmisPreference", 0)
            val enabled = sharedPreferences.getBoolean("EnableAdTrace", true)
            val savedEvents = sharedPreferences.getString("AdTraceEvents", "")!!
            val events = Regex(",").split(savedEvents, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
            val eventList = ArrayList(listOf(*events))
            if (enabled) {
                val iterator = eventList.iterator()
                while (iterator.hasNext()) {
                    if (iterator.next() == "yiecz6") {
                        a_2.w("yiecz6", true)
                    }
                }
            }
        }
    }

    fun z() {
        val registry = this.g_2 as androidx.activity.f_2
        val key = this.f as String
        val pendingResults: Bundle = registry.g
        val parsedResults = registry.f
        if (!registry.d.contains(key)) {
            val requestCode = registry.b.remove(key) as Int?
            if (requestCode != null) {
                registry.a.remove(requestCode)
            }
        }
        registry.e.remove(key)
        if (parsedResults.containsKey(key)) {
            Log.w(
                "ActivityResultRegistry",
                a_2.q("Dropping pending result for request ", key, ": ").append(parsedResults.get(key)).toString()
            )
            parsedResults.remove(key)
        }
        if (pendingResults.containsKey(key)) {
            Log.w(
                "ActivityResultRegistry",
                a_2.q("Dropping pending result for request ", key, ": ")
                    .append(pendingResults.getParcelable<Parcelable>(key)).toString()
            )
            pendingResults.remove(key)
        }
        if (registry.c.get(key) != null) {
            throw ClassCastException()
        }
    }
}
