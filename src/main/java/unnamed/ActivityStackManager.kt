/*
 * One eager, process-wide instance holds a plain list in creation order, changed only by onCreated
 * and onDestroyed. currentActivity reads the last entry, and finishAll walks a snapshot so that
 * finishing can shrink the list safely.
 */
package unnamed

import android.app.Activity

/**
 *    desc   : 记录打开中的 Activity，BaseActivity 在创建和销毁时登记
 */
class ActivityStackManager private constructor() {

    private val activities = ArrayList<Activity>()

    /** 栈顶（最后创建且仍存活）的 Activity */
    val currentActivity: Activity?
        get() = activities.lastOrNull()

    fun onCreated(activity: Activity) {
        activities.add(activity)
    }

    fun onDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    /** 关闭全部 Activity */
    fun finishAll() {
        // Iterates a copy, so entries removed by onDestroyed while finishing cause no
        // ConcurrentModificationException.
        for (activity in ArrayList(activities)) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
    }

    companion object {
        private val instance = ActivityStackManager()

        @JvmStatic
        fun getInstance(): ActivityStackManager = instance
    }
}
