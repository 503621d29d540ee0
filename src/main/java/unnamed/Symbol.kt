/*
 * unwrap maps this marker to null and casts any other value unchecked.
 */
package unnamed

class Symbol(@JvmField val symbol: String) {
    @Suppress("UNCHECKED_CAST")
    fun <T> unwrap(value: Any?): T? =
        if (value === this) null else value as T?

    override fun toString(): String = "<$symbol>"
}
