/*
 * Formats Double values as strings with HALF_UP rounding, either with a fixed count of decimals or
 * with at most a given count. Fixed formats for 0 to 3 decimals are cached per thread, because
 * DecimalFormat is not thread-safe. Larger counts build a new format on each call.
 */
package unnamed

import java.math.RoundingMode
import java.text.DecimalFormat

//region Members
val isDebug: Boolean get() {
    return DEBUG
}

private val DEBUG = false

// One cached format per thread for 0..3 decimals
private val formatCache: Array<ThreadLocal<DecimalFormat>> = Array(4) { ThreadLocal<DecimalFormat>() }
//endregion Members

//region Methods
fun createFormatForDecimals(decimals: Int): DecimalFormat {
    val format = DecimalFormat("0")
    if (decimals > 0) {
        // With 0 decimals the pattern "0" alone applies, so 2.5 formats as "3".
        format.minimumFractionDigits = decimals
    }
    format.roundingMode = RoundingMode.HALF_UP
    return format
}

fun formatDecimal(value: Double, decimals: Int): String {
    val format: DecimalFormat =
        if (decimals < formatCache.size) {
            formatCache[decimals].get() ?: run {
                val f = createFormatForDecimals(decimals)
                formatCache[decimals].set(f)
                f
            }
        } else {
            createFormatForDecimals(decimals)
        }

    return format.format(value)
}

fun formatMaxDecimals(value: Double, decimals: Int): String {
    val format = createFormatForDecimals(decimals = 0)
    // Minimum fraction digits stay 0, so 1.5 with 2 decimals gives "1.5", not "1.50".
    format.maximumFractionDigits = decimals
    return format.format(value)
}
//endregion Methods
