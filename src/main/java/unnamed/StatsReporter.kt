package unnamed

import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.quavavo.pztranslate.http.api.TranslateSuccessApi

/**
 * Reports a finished translation (channel, sizes and timings) to the server; the answer is ignored.
 */
class StatsReporter private constructor() {

    fun report(type: Int, from: String?, to: String?, engine: String?, charNum: Int, ocrMs: Int, transMs: Int, tokenNums: Int) {
        val api = TranslateSuccessApi().setType(type).setFromLan(from).setToLan(to).setTransChannel(engine)
            .setCharNum(charNum).setOcrMillisecond(ocrMs).setTranslateMillisecond(transMs).setTokenNum(tokenNums)
        EasyHttp.post(ApplicationLifecycle.getInstance()).api(api).request(null)
    }

    companion object {
        private val INSTANCE = StatsReporter()

        @JvmStatic
        fun getInstance(): StatsReporter = INSTANCE
    }
}
