package app.serialization.descriptors

import D5.L_2
import D5.M_2
import androidx.activity.ComponentActivity
import androidx.lifecycle.H_2
import b3.u0_2
import com.google.firebase.sessions.W_2
import com.milazo.parmismobile.Class.utility.MixedUtilityHelper
import java.util.UUID

class ZeroArgThunk(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : () -> Any? {
    /**
     * Each kind casts target to its own type, and a target of another type throws
     * ClassCastException. A kind outside 0 to 6 returns target unchanged.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> (target as SerialDescriptorImpl).let { M_2.c(it, it.typeParameterDescriptors) }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                u0_2.b(
                    "kotlin.Unit",
                    k_2.e,
                    emptyArray<SerialDescriptor>(),
                    OneArgThunk(target as L_2, 1) as (DescriptorBuilder) -> Unit
                )
            }
            2 -> (target as MixedUtilityHelper).dismissDialog().let { Unit }
            3 -> {
                (target as ComponentActivity).reportFullyDrawn()
                null
            }
            4 -> {
                // The cast only checks the target's type. Each call returns a new random UUID
                // string.
                target as W_2
                UUID.randomUUID().toString()
            }
            5 -> {
                val owner: H_2 = target as g0.d
                owner.k().a(g0.a_2(owner, 0))
                Unit
            }
            // The iterator walks the array in place; it is not a copy.
            6 -> (target as Array<*>).iterator()
            else -> target
        }
    }
}
