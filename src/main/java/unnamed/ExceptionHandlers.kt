package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Wraps a lambda as a context element keyed by CoroutineExceptionHandler, so
 * context[CoroutineExceptionHandler] finds it.
 */
internal inline fun createHandler(crossinline handler: (CoroutineContext, Throwable) -> Unit): CoroutineExceptionHandler =

    object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            handler.invoke(context, exception)
        }
    }

internal fun handleUncaught(context: CoroutineContext, exception: Throwable) {
    /*
     * Invoke an exception handler from the context if present;
     * otherwise fall back to the default handling.
     *
     * If the handler itself fails, that failure is reported
     * together with the original exception.
     */
    try {
        val handler = context[CoroutineExceptionHandler]
        if(handler != null){
            handler.handleException(context, exception)
            return
        }
    } catch (t: Throwable) {
        // use the same mechanism of suppressing an exception
        DefaultExceptionHandler.handle(context, combineExceptions(exception, t))
        return
    }

    DefaultExceptionHandler.handle(context, exception)
}

fun combineExceptions(originalException: Throwable, thrownException: Throwable): Throwable {
    // If a handler rethrows the exception it received, that exception is reported alone.
    if (originalException === thrownException) return originalException
    // The handler's failure becomes the cause and the original is attached as suppressed, so both
    // reach the default handler.
    return RuntimeException("Exception while trying to handle coroutine exception", thrownException).apply {
        ThrowableCompat.addSuppressed(this, originalException)
    }
}
