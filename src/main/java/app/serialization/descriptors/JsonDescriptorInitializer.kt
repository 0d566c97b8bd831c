/*
 * Dispatches on kind to one of several unrelated one-argument actions, casting the argument to the
 * type that kind expects, so a wrong type throws ClassCastException. Kind 1 fills a
 * DescriptorBuilder with five named elements, kind 2 formats a map entry as text, kind 3 recovers
 * from a DataStore corruption, and the remaining kinds cast or check their argument.
 */
package app.serialization.descriptors

import D5.O_2
import E5.i_2
import E5.l_2
import android.util.Log
import androidx.datastore.core.CorruptionException
import app.serialization.descriptors.DescriptorBuilder.Companion.addElement
import kotlin.NoWhenBranchMatchedException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.t_2
import kotlinx.serialization.json.internal.r_2
import app.result.OperationResult
import app.result.OperationSuccess
import app.result.ErrorState

class JsonDescriptorInitializer(
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? {
        return when (kind) {
            // Kind 0 adds nothing to the builder and returns Unit.
            0 -> (argument as DescriptorBuilder).let { }
            1 -> (argument as DescriptorBuilder).let {
                // Each name must be new to the builder, so running kind 1 twice on the same
                // builder throws IllegalArgumentException at "JsonPrimitive".
                it.addElement("JsonPrimitive", l_2(O_2(1)))
                it.addElement("JsonNull", l_2(O_2(2)))
                it.addElement("JsonLiteral", l_2(O_2(3)))
                it.addElement("JsonObject", l_2(O_2(4)))
                it.addElement("JsonArray", l_2(O_2(5)))
            }
            2 -> (argument as Map.Entry<*, *>).let { entry ->
                val key = entry.key as String
                val value = entry.value as i_2?
                val lhs = StringBuilder()
                // The key goes through r_2.a before the colon, while the value is appended with
                // its own text, so a null value shows as "null".
                r_2.a(lhs, key)
                lhs.append(':')
                lhs.append(value)
                lhs.toString()
            }

            3 -> (argument as CorruptionException).let {
                // Logs the exception as a warning and returns h_2.b instead of rethrowing.
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", it)
                com.google.firebase.sessions.settings.h_2.b
            }
            // Returns the element only when it is a t_2, otherwise null.
            4 -> (argument as CoroutineContext.Element?) as? t_2
            5 -> (argument as OperationResult?).let {
                // Null and any result other than OperationSuccess or ErrorState throw; the two
                // accepted types give Unit.
                if (it !is OperationSuccess && it !is ErrorState) {
                    throw NoWhenBranchMatchedException()
                }
            }
            else -> (argument as OperationResult?).let {
                if (it !is OperationSuccess && it !is ErrorState) {
                    throw NoWhenBranchMatchedException()
                }
            }
        }
    }
}
