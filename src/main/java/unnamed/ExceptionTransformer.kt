package unnamed

/**
 * Chooses a conversion for each exception class, returned as a function from Throwable to
 * Throwable.
 */
abstract class ExceptionTransformer {
    /**
     * Returns the transformer for exceptions of the given class.
     */
    abstract fun transform(exceptionClass: Class<out Throwable>): Function1<Throwable, Throwable>
}
