/*
 * Resumes a suspended coroutine from a java.util.function.Consumer callback, using the object
 * itself as the AtomicBoolean flag so that calls after the first are dropped.
 */
package unnamed

import androidx.annotation.RequiresApi
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

@RequiresApi(24)
internal class ContinuationConsumer<T>(private val continuation: Continuation<in T>) : AtomicBoolean(false), Consumer<T> {
    override fun accept(value: T) {
        // Only the first accepted value resumes the continuation
        if (compareAndSet(false, true)) {
            continuation.resume(value)
        }
    }

    override fun toString(): String {
        // Reports the inherited flag, which is true once a value has been delivered.
        return "ContinuationConsumer(resultAccepted = ${get()})"
    }
}
