/*
 * Answers layout-inflater requests with one lazily built ViewPumpLayoutInflater and passes every
 * other system-service request to the wrapped context.
 */
package io.github.inflationx.viewpump

import android.content.Context
import android.content.ContextWrapper
import io.github.inflationx.viewpump.internal.ViewPumpLayoutInflater

class ViewPumpContextWrapper(context: Context?) : ContextWrapper(context) {
    companion object {
        fun wrap(baseContext: Context): ContextWrapper {
            return ViewPumpContextWrapper(baseContext)
        }
    }

    /**
     * Built on the first request and reused by this wrapper afterwards, with no synchronization.
     */
    private val inflater: ViewPumpLayoutInflater by lazy(LazyThreadSafetyMode.NONE) { createInflater(this) }

    override fun getSystemService(name: String): Any? {
        return if (Context.LAYOUT_INFLATER_SERVICE == name) {
            inflater
        } else super.getSystemService(name)
    }
}
