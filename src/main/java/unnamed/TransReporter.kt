package unnamed

import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.quavavo.pztranslate.http.api.TranslateFailApi

/**
 * Reports a failed translation with its channel and reason to the server; the answer is ignored.
 */
class TransReporter private constructor() {

    fun report(type: Int, channel: String?, reason: String) {
        val api = TranslateFailApi().setType(type).setTransChannel(channel).setReason(reason)
        EasyHttp.post(ApplicationLifecycle.getInstance()).api(api).request(null)
    }

    companion object {
        private val INSTANCE = TransReporter()

        @JvmStatic
        fun instance(): TransReporter = INSTANCE
    }
}
