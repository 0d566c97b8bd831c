package compat.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Factory ایجاد Handler برای Looper اصلی.
 * ✅ API 28+ → Handler.createAsync (بدون دیپراکیشن)
 * ✅ قبل از API 28 → سازنده async از طریق reflection، در غیر این صورت Handler معمولی
 */
object MainHandlerFactory {

    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Built once at object init; runCatching leaves it null rather than failing initialization.
     */
    private val holder: MainHandlerHolder? = runCatching {
        MainHandlerHolder(
            createHandler(Looper.getMainLooper()),
            false
        )
    }.getOrNull()

    /**
     * ایجاد Handler مطابق سطح SDK
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun createHandler(looper: Looper): Handler {
        // API 28+: createAsync is called reflectively, and any failure there reaches the caller.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // ✅ روش جدید (API 28+)
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            try {
                // ✅ روش قدیمی سازگار (قبل از API 28)
                val ctor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                // true requests asynchronous messages; only a missing constructor falls back to a
                // plain Handler.
                ctor.newInstance(looper, null, true)
            } catch (_: NoSuchMethodException) {
                // Fallback ایمن
                Handler(looper)
            }
        }
    }

}
