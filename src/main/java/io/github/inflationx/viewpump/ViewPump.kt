/*
 * Runs a view-inflation request through an ordered chain of interceptors. A ViewPumpInterceptor is
 * always appended after the supplied ones, so it is the last link. inflate hands the first
 * interceptor a RealInterceptorChain positioned at index 1, so each interceptor can pass the
 * request on to the next.
 */
package io.github.inflationx.viewpump

import chain.RealInterceptorChain
import io.github.inflationx.viewpump.internal.ViewPumpInterceptor

class ViewPump internal constructor(
        interceptors: List<Interceptor>
) {
    private val interceptors: MutableList<Interceptor> = arrayListOf<Interceptor>().also {
        it.addAll(interceptors)
        it.add(ViewPumpInterceptor())
    }.toMutableList()

    companion object {
        private var instance: ViewPump? = null
        private val reflectiveFallbackViewCreator: FallbackViewCreator by lazy { ReflectiveFallbackViewCreatorInitializer() }

        @JvmStatic
        fun getDefault(): ViewPump {
            // Creates an instance with no extra interceptors on the first call and returns that
            // same instance afterwards.
            return instance ?: ViewPump(emptyList<Interceptor>()).also { instance = it }
        }
    }

    fun inflate(inflateRequest: InflateRequest): InflateResult {
        if (interceptors.isNotEmpty()) {
            val realChain = RealInterceptorChain(
                    interceptors,
                    1,
                    inflateRequest
            )
            return interceptors[0].intercept(realChain)
        }

        throw AssertionError("no interceptors added to the chain")
    }
}
