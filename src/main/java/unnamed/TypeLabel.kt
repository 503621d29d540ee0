package unnamed

/**
 * Attaches a string label to a class.
 */
@MustBeDocumented
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
public annotation class TypeLabel(val value: String)
