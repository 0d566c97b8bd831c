package app.reflect

import java.lang.reflect.Method

abstract class ThrowableSuppressionMethods {
	companion object {
		/**
		 * Null when Throwable exposes no public addSuppressed taking exactly one Throwable.
		 */
		@JvmField
		val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
			it.name == "addSuppressed" && it.parameterTypes.size == 1 && it.parameterTypes.firstOrNull() == Throwable::class.java
		}

		init {
			// getSuppressed is looked up but the result is not kept
			Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
		}
	}
}
