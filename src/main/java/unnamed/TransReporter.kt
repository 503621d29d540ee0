package unnamed

import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.http.api.TranslateFailApi
import com.quavavo.pztranslate.http.model.HttpData

/**
 * Reports a failed translation to api/cloud/fail_translate.
 */
class TransReporter private constructor() {

    fun report(type: Int, channel: String?, reason: String) {
        EasyHttp.post(ApplicationLifecycle.getInstance()).api(
            TranslateFailApi().setType(type).setTransChannel(channel).setReason(reason)
        ).request(object : OnHttpListener<HttpData> {
            override fun onHttpSuccess(result: HttpData) {}
            override fun onHttpFail(e: Throwable?) {
                LogUtils.error("fail_translate report failed: " + e?.message)
            }
        })
    }

    companion object {
        private val reporter = TransReporter()

        @JvmStatic
        fun instance(): TransReporter = reporter
    }
}
