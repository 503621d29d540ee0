package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cancellation used to stop a flow once no more elements are needed; carries no stack trace.
 */
class FlowAbortException(
    val owner: FlowCollector<*>
) : CancellationException("Flow was aborted, no more elements needed") {
    /**
     * Leaves the trace empty, so creating the exception skips capturing the stack.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }
}
