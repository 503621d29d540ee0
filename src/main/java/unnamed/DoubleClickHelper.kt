/*
 * Each call records the current uptime and reports a double click only when the previous call came
 * less than 1500 ms earlier, so the first call never counts.
 */
package unnamed

import android.os.SystemClock

/**
 *    desc   : 双击判断（返回键两次退出）
 */
object DoubleClickHelper {

    private var lastTime: Long? = null

    /** 本次和上次调用相隔不到 1.5 秒时为双击 */
    @JvmStatic
    fun isOnDoubleClick(): Boolean {
        val now = SystemClock.uptimeMillis()
        val last = lastTime
        lastTime = now
        return last != null && now - last < 1500
    }
}
