package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Wraps COROUTINE_SUSPENDED, a suspension signal rather than a real value.
 */
val SUSPENDED_RESULT: Result<Any> = Result.success(COROUTINE_SUSPENDED)

/**
 * Every call builds a new CallScope around block and value and runs it.
 */
@SinceKotlin("1.7")
fun <T, R> CallableFunction<T, R>.invoke(value: T): R =
    CallScope<T, R>(block, value).execute()
