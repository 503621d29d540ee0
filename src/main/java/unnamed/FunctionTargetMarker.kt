/*
 * Marks functions and properties; it is kept in binaries but not at runtime.
 */
package unnamed

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY)
internal annotation class FunctionTargetMarker
