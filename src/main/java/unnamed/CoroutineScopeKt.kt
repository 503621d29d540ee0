package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * A context without a Job gets a fresh one so the scope can be cancelled; an existing Job is kept
 * as is.
 */
inline fun CoroutineScope(context: CoroutineContext): CoroutineScope =
    ContextScope(if (context[Job] != null) context else context + Job())

/**
 * Under SupervisorJob, one failing child does not cancel its siblings; children run on Main.
 */
inline fun MainScope(): CoroutineScope = ContextScope(SupervisorJob() + Dispatchers.Main)

fun CoroutineScope.cancel(message: String, cause: Throwable? = null) {
    cancel(CancellationException(message, cause))
}

public fun CoroutineScope.cancel(cause: CancellationException? = null) {
    // Throws IllegalStateException when the context holds no Job.
    val job = coroutineContext[Job] ?: error("Scope cannot be cancelled because it does not have a job: $this")
    job.cancel(cause)
}

suspend fun <R> coroutineScope(
    block: suspend CoroutineScope.() -> R
): R = suspendCoroutineUninterceptedOrReturn { uCont ->
    
    val coroutine = ScopeCoroutine(uCont.context, uCont)
    // The block starts undispatched on the current thread; it either returns its result directly
    // or the suspension marker.
    coroutine.startUndispatchedOrReturn(coroutine, block)
}

public suspend inline fun currentContext(): CoroutineContext =
    kotlin.coroutines.coroutineContext

/**
 * A scope without a Job counts as active.
 */
public val CoroutineScope.isActive: Boolean
    get() = coroutineContext[Job]?.isActive ?: true

@Suppress("NOTHING_TO_INLINE")
inline fun CoroutineScope.ensureActive() {
    coroutineContext.ensureActive()
}

inline operator fun CoroutineScope.plus(context: CoroutineContext): CoroutineScope =
    ContextScope(coroutineContext + context)
