package unnamed

import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.Executor

/**
 * [Executor] that runs its tasks through the given [CoroutineDispatcher].
 */
class DispatcherExecutor(@JvmField val dispatcher: CoroutineDispatcher) : Executor {

    override fun execute(runnable: Runnable) {
        // No coroutine context elements are passed, so the runnable runs wherever and whenever the
        // dispatcher schedules it.
        dispatcher.dispatch(EmptyCoroutineContext, runnable)
    }

    override fun toString(): String = dispatcher.toString()
}
