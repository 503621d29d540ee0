package unnamed

import kotlin.time.Duration
import kotlin.time.ExperimentalTime

/**
 * Represents a value together with a duration.
 *
 * @property value the associated value.
 * @property duration the associated duration.
 */
@ExperimentalTime
@SinceKotlin("1.3")
public data class TimedValue<out T>(public val value: T, public val duration: Duration)
