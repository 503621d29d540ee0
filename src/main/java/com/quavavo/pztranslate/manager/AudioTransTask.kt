/*
 * Sends one recorded audio file to the speech-translation API along with the language pair, task
 * type and duration. It reports the recognised and translated text through Callback. The task
 * keeps the source and target text across success responses of the same instance. A cancel flag
 * makes later responses return silently.
 */
package com.quavavo.pztranslate.manager

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.http.api.AsrApi
import com.quavavo.pztranslate.http.model.TransAudioResult
import com.quavavo.pztranslate.http.model.TransTextBean
import java.io.File
import unnamed.LogUtils
import unnamed.StringFormat

class AudioTransTask(private val mType: Int, private val mCallback: Callback) {
    /**
     * Appended to on each success response of this instance rather than reset, so reusing a task
     * carries earlier text forward.
     */
    private var sourceText: String = ""
    private var targetText: String = ""
    private var mCancelled = false

    /**
     * 取消任务，停止后续回调
     */
    fun cancel() {
        // Only suppresses callbacks; the HTTP request already sent still runs to completion.
        mCancelled = true
    }

    fun requestTranslation(lifecycle: LifecycleOwner, filePath: String, fromLang: String, toLang: String, duration: Int) {
        EasyHttp.post(lifecycle)
            .api(AsrApi().apply {
                setAudioFile(File(filePath))
                setFrom(fromLang)
                setTo(toLang)
                setType(mType.toString())
                setDuration(duration.toString())
                // Format and rate are sent as fixed values whatever the file holds, so callers
                // must record audio to match.
                setFormat("wav")
                setRate("16000")
            })
            .request(object : OnHttpListener<TransTextBean> {
                override fun onHttpSuccess(result: TransTextBean) {
                    if (mCancelled) return
                    LogUtils.info("translateAudio $filePath success")
                    sourceText = StringFormat.append(sourceText, result.getTranslation().getOriginalText())
                    targetText = StringFormat.append(targetText, result.getTranslation().getResult())
                    LogUtils.info("translateAudio all end")

                    // Both accumulated texts must be non-empty. Otherwise onError reports that no
                    // text was recognised, even though the HTTP call succeeded.
                    if (!TextUtils.isEmpty(sourceText) && !TextUtils.isEmpty(targetText)) {
                        val item = TransAudioResult().apply {
                            setOriginalText(sourceText)
                            setResult(targetText)
                            setToSpeak(result.getTranslation().isToSpeak())
                            setFromSpeak(result.getTranslation().isFromSpeak())
                            langTo = toLang
                            langFrom = fromLang
                        }
                        mCallback.onSuccess(item)
                    } else {
                        mCallback.onError("未识别到文字")
                    }
                }

                override fun onHttpFail(e: Throwable?) {
                    if (mCancelled) return
                    LogUtils.info("translateAudio $filePath error")
                    // Uses the exception message when present, else a default retry message.
                    mCallback.onError(e?.message ?: "翻译失败，请重试")
                }
            })
    }

    interface Callback {
        fun onSuccess(result: TransAudioResult)
        fun onError(message: String)
    }

}
