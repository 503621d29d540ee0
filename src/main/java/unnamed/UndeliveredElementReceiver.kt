package unnamed

import kotlinx.coroutines.CancellableContinuation

class UndeliveredElementReceiver<E>(
    pollResult: E,
    cont: CancellableContinuation<Unit>,
    @JvmField val onUndeliveredElement: (E) -> Unit
) : SendElement<E>(pollResult, cont) {
    
    /**
     * The undelivered-element handler runs only after the base resume succeeds. If the resume
     * fails, nothing is called.
     */
    override fun tryResume(): Boolean {
        if (super.tryResume()) {
            callOnUndelivered()
            return true
        }
        return false
    }

    /**
     * The handler is invoked with the element and the waiting continuation's context.
     */
    override fun callOnUndelivered() = callUndeliveredElement(onUndeliveredElement, element, cont.context)
}
