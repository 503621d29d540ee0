package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * An element of the [CoroutineContext] that creates a state for a context and later gets it back to restore.
 */
interface ContextStateElement<S> : CoroutineContext.Element {
    /**
     * Creates the state for [context] and returns the state to be passed later to [restoreState].
     */
    fun createState(context: CoroutineContext): S

    /**
     * Restores [oldState] for [context].
     */
    fun restoreState(context: CoroutineContext, oldState: S)
}
