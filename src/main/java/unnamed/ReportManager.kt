package unnamed

import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.http.api.StartTranslateApi
import com.quavavo.pztranslate.http.model.HttpData

/**
 * Tells api/users/start_translate that a translation of the given type starts.
 */
class ReportManager private constructor() {

    fun report(type: Int) {
        EasyHttp.post(ApplicationLifecycle.getInstance()).api(StartTranslateApi().setType(type))
            .request(object : OnHttpListener<HttpData> {
                override fun onHttpSuccess(result: HttpData) {}
                override fun onHttpFail(e: Throwable?) {
                    LogUtils.error("start_translate report failed: " + e?.message)
                }
            })
    }

    companion object {
        private val manager = ReportManager()

        @JvmStatic
        fun getInstance(): ReportManager = manager
    }
}
