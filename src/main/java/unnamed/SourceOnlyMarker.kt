/*
 * Declares a parameterless annotation for classes that is kept only in source, so it is absent at
 * run time.
 */
package unnamed

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@SinceKotlin("1.4")
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyMarker()
