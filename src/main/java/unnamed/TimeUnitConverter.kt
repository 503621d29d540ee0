package unnamed

import java.util.concurrent.TimeUnit

@SinceKotlin("1.3")
internal fun convertDurationUnit(value: Double, sourceUnit: DurationUnit, targetUnit: DurationUnit): Double {
    // Counts target units in one source unit. This is 0 when the target is coarser, so divide
    // instead: 1500 ms to seconds is 1500 / 1000 = 1.5.
    val sourceUnitRatio = targetUnit.timeUnit.convert(1, sourceUnit.timeUnit)
    if (sourceUnitRatio > 0) return value * sourceUnitRatio
    else return value / sourceUnit.timeUnit.convert(1, targetUnit.timeUnit)
}

/**
 * Truncates toward zero for coarser units. TimeUnit.convert clamps overflow to Long.MAX_VALUE or
 * Long.MIN_VALUE.
 */
@SinceKotlin("1.5")
internal fun convertLongUnit(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)

@SinceKotlin("1.5")
internal fun convertLongUnitOverflow(value: Long, sourceUnit: DurationUnit, targetUnit: DurationUnit): Long =
    targetUnit.timeUnit.convert(value, sourceUnit.timeUnit)

@ExperimentalTime
@SinceKotlin("1.6")
public val TimeUnit.durationUnit: DurationUnit
    get() = when (this) {
        TimeUnit.NANOSECONDS -> DurationUnit.NANOSECONDS
        TimeUnit.MICROSECONDS -> DurationUnit.MICROSECONDS
        TimeUnit.MILLISECONDS -> DurationUnit.MILLISECONDS
        TimeUnit.SECONDS -> DurationUnit.SECONDS
        TimeUnit.MINUTES -> DurationUnit.MINUTES
        TimeUnit.HOURS -> DurationUnit.HOURS
        TimeUnit.DAYS -> DurationUnit.DAYS
    }

@ExperimentalTime
@SinceKotlin("1.6")
public val DurationUnit.timeUnit: TimeUnit
    get() = timeUnit
