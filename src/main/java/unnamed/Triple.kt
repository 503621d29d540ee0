/*
 * A serializable three-value data holder printed as (first, second, third).
 */
package unnamed

import java.io.Serializable

public data class Triple<A, B, C>(val first: A, val second: B, val third: C) : Serializable {
    override fun toString(): String = "($first, $second, $third)"
}
