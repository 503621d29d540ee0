/*
 * An annotation carrying a deprecation level, a required message and an optional replacement, kept
 * at runtime for reflection and allowed on classes, functions, properties, their accessors,
 * constructors, annotation classes and type aliases.
 */
package unnamed

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.ANNOTATION_CLASS,
    AnnotationTarget.CONSTRUCTOR,
    AnnotationTarget.PROPERTY_SETTER,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.TYPEALIAS
)
annotation class DeprecatedNotice (
    val level: DeprecationLevel = DeprecationLevel.WARNING,
    val message: String,
    val replaceWith: ReplaceWith = ReplaceWith("")
)
