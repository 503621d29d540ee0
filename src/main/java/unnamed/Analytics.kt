/*
 * Both calls pass AppApplication.context, so they need AppApplication.onCreate to have set the
 * instance first. Otherwise reading the lateinit throws.
 */
package unnamed

import com.quavavo.pztranslate.app.AppApplication
import com.umeng.analytics.MobclickAgent

/**
 * Usage events sent through Umeng analytics.
 */
object Analytics {
    @JvmStatic
    fun onEvent(event: String) {
        MobclickAgent.onEvent(AppApplication.context, event)
    }

    @JvmStatic
    fun onEventWithParams(event: String, params: Map<String, Any?>) {
        MobclickAgent.onEventObject(AppApplication.context, event, params)
    }
}
