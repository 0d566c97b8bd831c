/*
 * Runs one of several zero-argument actions, chosen by kind, against a fixed target and returns
 * the result. It supplies the lazy hash for SerialDescriptorImpl, builds the descriptor for an
 * object serializer, dismisses a dialog, reports that an activity is fully drawn, makes UUID
 * strings and iterates arrays; other kinds return target unchanged.
 */
package app.serialization.descriptors

import androidx.activity.ComponentActivity
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import java.util.UUID

class ZeroArgThunk(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : () -> Any? {
    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any? {
        return when (kind) {
            // The hash of the serial name, the type parameters and the elements' names and kinds.
            0 -> (target as SerialDescriptorImpl).let {
                // Both folds start at 1 and multiply by 31; with no elements they stay 1, so the
                // result is ((serialName.hashCode() * 31 + parameters hash) * 31 + 1) * 31 + 1.
                var namesHash = 1
                var kindsHash = 1
                for (index in 0 until it.elementsCount) {
                    val element = it.getElementDescriptor(index)
                    namesHash = 31 * namesHash + element.serialName.hashCode()
                    kindsHash = 31 * kindsHash + element.kind.hashCode()
                }
                var result = it.serialName.hashCode()
                result = 31 * result + it.typeParameterDescriptors.contentHashCode()
                result = 31 * result + namesHash
                31 * result + kindsHash
            }
            1 -> {
                // Builds a "kotlin.Unit" object descriptor with no elements, whose annotations are
                // copied from the target serializer by OneArgThunk kind 1.
                @Suppress("UNCHECKED_CAST")
                buildSerialDescriptor(
                    "kotlin.Unit",
                    StructureKind.OBJECT,
                    builder = OneArgThunk(target as KSerializer<*>, 1) as (ClassSerialDescriptorBuilder) -> Unit
                )
            }
            // The result of dismissDialog is discarded and Unit returned.
            2 -> (target as MixedUtilityHelper).dismissDialog().let { Unit }
            3 -> {
                (target as ComponentActivity).reportFullyDrawn()
                null
            }
            // Each call returns a new random UUID string.
            4 -> UUID.randomUUID().toString()
            // Each call gives a fresh iterator over the array; kind 5 and any unlisted kind fall
            // to the last branch and return target itself.
            6 -> (target as Array<*>).iterator()
            else -> target
        }
    }
}
