/*
 * Unchecked exception that carries a message and wraps an underlying cause.
 */
package unnamed

internal class WrappedRuntimeException(
    message: String,
    cause: Throwable
) : RuntimeException(message, cause)
