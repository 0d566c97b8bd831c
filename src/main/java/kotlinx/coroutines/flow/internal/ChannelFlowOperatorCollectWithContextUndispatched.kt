/*
 * Extension that passes the downstream collector straight to the operator's h.
 */
package kotlinx.coroutines.flow.internal

internal suspend fun <T> ChannelFlowOperator<T>.collectWithContextUndispatched(
    downstream: kotlinx.coroutines.flow.h_2<T>,
): kotlin.Unit {
    h(downstream)
}
