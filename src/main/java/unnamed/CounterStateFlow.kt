package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.StateFlow

class CounterStateFlow(value : Int) : SharedFlowImpl<Int>(
    replay = 1,
    bufferCapacity = Int.MAX_VALUE,
    onBufferOverflow = BufferOverflow.DROP_OLDEST
), StateFlow<Int> {
    init {
        // Fills the single replay slot, so value is defined from construction.
        tryEmit(value)
    }

    override val value : Int get() = synchronized(this) { lastReplayedLocked }

    /**
     * Reading and emitting under one lock keeps concurrent adjustments from losing updates.
     */
    fun adjustBy(amount: Int) : Boolean = synchronized(this) { tryEmit(lastReplayedLocked + amount) }
}
