package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * A [ChannelFlowOperator] that passes the upstream flow through unchanged.
 */
class BufferedFlow<T>(flow: Flow<T>,
                      context: CoroutineContext = EmptyCoroutineContext,
                       capacity: Int = Channel.OPTIONAL_CHANNEL,
                       onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
) : ChannelFlowOperator<T, T>(flow, context, capacity, onBufferOverflow) {
    /**
     * Fusing with another buffer or context builds a new BufferedFlow over the same upstream, so
     * only the channel settings change.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): ChannelFlow<T> =
            BufferedFlow(flow, context, capacity, onBufferOverflow)

    /**
     * Stripped of channel operators, this is just the upstream, since nothing here transforms
     * elements.
     */
    override fun dropChannelOperators(): Flow<T> = flow

    override suspend fun flowCollect(collector: FlowCollector<T>) {
        flow.collect(collector)
    }
}
