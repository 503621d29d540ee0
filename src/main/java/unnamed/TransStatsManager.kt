/*
 * Sends the figures of one finished translation in a single POST through EasyHttp: languages,
 * channel, character count, OCR and translation times, and token count. The request is tied to the
 * application lifecycle. A success is dropped and a failure is only logged, so callers never learn
 * the outcome.
 */
package unnamed

import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.http.api.TranslateSuccessApi
import com.quavavo.pztranslate.http.model.HttpData

/**
 * Reports a finished translation to api/cloud/success_translate.
 */
class TransStatsManager private constructor() {

    fun reportTrans(type: Int, from: String?, to: String?, channel: String?, charNum: Int, ocrMs: Int, transMs: Int, tokenNum: Int) {
        EasyHttp.post(ApplicationLifecycle.getInstance()).api(
            TranslateSuccessApi().setType(type).setFromLan(from).setToLan(to).setTransChannel(channel)
                .setCharNum(charNum).setOcrMillisecond(ocrMs).setTranslateMillisecond(transMs).setTokenNum(tokenNum)
        ).request(object : OnHttpListener<HttpData> {
            override fun onHttpSuccess(result: HttpData) {}
            override fun onHttpFail(e: Throwable?) {
                LogUtils.error("success_translate report failed: " + e?.message)
            }
        })
    }

    companion object {
        /**
         * The single instance is built lazily on first use.
         */
        val instance: TransStatsManager by lazy { TransStatsManager() }
    }
}
