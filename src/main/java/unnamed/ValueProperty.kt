/*
 * Property type that is also a no-argument function returning its value, with a matching getter
 * type.
 */
package unnamed

import kotlin.reflect.KProperty

interface ValueProperty<out T> : KProperty<T>, () -> T {

    fun get(): T

    @SinceKotlin("1.1")
    fun getDelegate(): Any?

    override val getter: ValueGetter<T>

    interface ValueGetter<out T> : KProperty.Getter<T>, () -> T
}
