/*
 * Deprecated opt-in annotation that names the experimental marker classes a declaration or file
 * accepts, with a suggested replacement by androidx OptIn.
 */
package unnamed

import kotlin.reflect.KClass

@Deprecated(
    message = "This annotation has been replaced by `@OptIn`",
    replaceWith = ReplaceWith(expression = "OptIn", imports = ["androidx.annotation.OptIn"])
)
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.LOCAL_VARIABLE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.FILE,
    AnnotationTarget.TYPEALIAS
)
/**
 * Takes any number of marker annotation classes.
 */
public annotation class UseExperimental(vararg val markerClass: KClass<out Annotation>)
