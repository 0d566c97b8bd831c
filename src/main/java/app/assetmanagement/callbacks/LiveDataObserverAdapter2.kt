/*
 * Adapts a plain function to LiveData's Observer and exposes that function again through
 * FunctionAdapter. onChanged forwards each value to the function. getFunctionDelegate hands the
 * function out, and equals and hashCode are both built on it, so two adapters around the same
 * function compare equal.
 */
package app.assetmanagement.callbacks

import androidx.lifecycle.Observer
import app.serialization.descriptors.OneArgThunk
import kotlin.jvm.internal.FunctionAdapter

/**
 * Wraps a one-argument function as a LiveData Observer. The callback must be a OneArgThunk or every
 * member throws ClassCastException. Every selector value takes the same path.
 */
class LiveDataObserverAdapter2(
    val callback: (Any?) -> Any?,
    val selector: Int
) : Observer<Any?>,
    FunctionAdapter {
    /**
     * The callback's return value is dropped, since Observer.onChanged returns nothing.
     */
    override fun onChanged(value: Any?) {
        when(selector) {
            0 -> (callback as OneArgThunk)(value)
            1 -> (callback as OneArgThunk)(value)
            2 -> (callback as OneArgThunk)(value)
            else -> (callback as OneArgThunk)(value)
        }
    }

    /**
     * Returns the callback object itself; equals on any adapter compares against what this method
     * returns.
     */
    override fun getFunctionDelegate(): Function<*> {
        when(selector) {
            0 -> return callback as OneArgThunk
            1 -> return callback as OneArgThunk
            2 -> return callback as OneArgThunk
            else -> return callback as OneArgThunk
        }
    }

    /**
     * True for any object that is both an Observer and a FunctionAdapter whose delegate equals
     * this callback, whatever its class or selector; the other side's selector is never compared.
     */
    override fun equals(other: Any?): Boolean {
        when(selector) {
            0 -> return (other is Observer<*> && other is FunctionAdapter && (callback as OneArgThunk).equals(
                other.getFunctionDelegate()
            ))
            1 -> return (other is Observer<*> && other is FunctionAdapter && (callback as OneArgThunk).equals(
                other.getFunctionDelegate()
            ))
            2 -> return (other is Observer<*> && other is FunctionAdapter && (callback as OneArgThunk).equals(
                other.getFunctionDelegate()
            ))
            else -> return (other is Observer<*> && other is FunctionAdapter && (callback as OneArgThunk).equals(
                other.getFunctionDelegate()
            ))
        }
    }

    /**
     * Hashes the callback alone, which keeps it consistent with equals: adapters that are equal
     * share a hash.
     */
    override fun hashCode(): Int {
        when (selector) {
            0 -> return (callback as OneArgThunk).hashCode()
            1 -> return (callback as OneArgThunk).hashCode()
            2 -> return (callback as OneArgThunk).hashCode()
            else -> return (callback as OneArgThunk).hashCode()
        }
    }
}
