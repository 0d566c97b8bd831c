/*
 * Wraps a ResultCallback as a LiveData Observer and hands every emitted value straight to it.
 */
package app.assetmanagement.callbacks

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter
import app.callbacks.ResultCallback

class LiveDataObserverAdapter(private val delegate: ResultCallback, private val mode: Int) :
    Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return delegate::invoke
    }

    override fun onChanged(value: Any?) {
        delegate.invoke(value)
    }

    /**
     * Equality compares bound invoke references, so two adapters around the same delegate object
     * are equal, and hashCode uses that delegate to match.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return delegate.hashCode()
    }
}
