/*
 * Log wrappers under the PzTranslate tag. A null message is logged as the text "null", and an
 * exception without a message as "error" with its stack trace.
 */
package unnamed

import android.util.Log

object LogUtils {
    private const val TAG = "PzTranslate"

    @JvmStatic
    fun info(msg: String?) {
        Log.i(TAG, msg ?: "null")
    }

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg ?: "null")
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        Log.d(tag ?: TAG, msg ?: "null")
    }

    @JvmStatic
    fun error(msg: String?) {
        Log.e(TAG, msg ?: "null")
    }

    @JvmStatic
    fun error(msg: String?, e: Throwable?) {
        Log.e(TAG, msg ?: "null", e)
    }

    @JvmStatic
    fun error(e: Throwable?) {
        Log.e(TAG, e?.message ?: "error", e)
    }

    @JvmStatic
    fun logException(e: Throwable?) {
        error(e)
    }
}
