/*
 * Carries one screen translation from a saved screenshot to translated lines and reports the
 * outcome through Callback. When AppRuntime has no token, startTask first fetches the translation
 * config. recognizeImage then runs OCR through recognizeAsync and passes a successful response to
 * doTranslate, which runs a TextTransTask over its lines. Each stage returns a TransLiveData that
 * the next stage observes, and the OCR and translation observers check the cancelled flag so that
 * results arriving after cancel are dropped. The same OcrKdRespone gathers OCR and translation
 * stats along the way.
 */
package com.quavavo.pztranslate.screen

import android.graphics.Bitmap
import android.graphics.Rect
import android.text.TextUtils
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.http.api.TransConfigApi
import com.quavavo.pztranslate.http.model.TransConfigVoBean
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.manager.TextTransTask
import com.quavavo.pztranslate.ocr.model.OcrKdRespone
import com.quavavo.pztranslate.utils.TranslateFactory
import unnamed.AppRuntime
import unnamed.ChannelConfig
import unnamed.LogUtils
import unnamed.OcrClient
import unnamed.TransStatsManager
import unnamed.ToastUtil
import unnamed.TransLiveData
import java.io.File

/**
 * Meant for a single attempt: cancelled is set by cancel and never reset.
 */
class TransAsyncTask(private val callback: Callback) {
    private var textTask: TextTransTask? = null
    private var cancelled = false

    /**
     * An OCR call already in flight is not stopped; its result is only ignored by the observers.
     */
    fun cancel() {
        LogUtils.error("cancel TransAsyncTask")
        cancelled = true
        if (textTask != null) {
            textTask!!.cancel()
        }
    }

    /**
     * Cancels any previous text task. The returned live data receives true on success or false on
     * error, both from TranslateResultCallback.
     */
    fun translateText(ocrResp: OcrKdRespone): TransLiveData<Boolean> {
        val liveData = TransLiveData<Boolean>()
        if (textTask != null) {
            textTask!!.cancel()
        }
        // The previous text task is replaced. The same TYPE_SCREEN is also the first argument of the
        // stats report in doTranslate.
        val task = TextTransTask(TranslateResultCallback(ocrResp, liveData), TranslateFactory.TYPE_SCREEN)
        textTask = task
        task.translateLines(
            ApplicationLifecycle.getInstance(),
            AppRuntime.getTranslateMode(),
            ocrResp.wordsLineBeans,
            AppRuntime.getTransFrom(),
            AppRuntime.getTransTo()
        )
        return liveData
    }


    fun doTranslate(ocrResp: OcrKdRespone) {
        LogUtils.info("start doTranslate")
        val startTime = System.currentTimeMillis()
        // startTime is taken before the request, so the duration set here covers the whole
        // translation step and replaces the value onSuccess stored; for example, a result arriving
        // 1200 ms later gives 1200. Stats are reported after the callback, with durations
        // converted to Int.
        translateText(ocrResp).observe { result: Boolean ->
            if (!this@TransAsyncTask.cancelled) {
                if (result) {
                    ocrResp.setTranslateDuration(System.currentTimeMillis() - startTime)
                    callback.onTranslateResult(ocrResp)
                    val reporter = TransStatsManager.instance
                    reporter.reportTrans(
                        TranslateFactory.TYPE_SCREEN, AppRuntime.getTransFrom(),
                        AppRuntime.getTransTo(),
                        ocrResp.translateEngine, ocrResp.charNum, ocrResp.ocrDuration.toInt(),
                        ocrResp.translateDuration.toInt(), ocrResp.tokenNums
                    )
                } else {
                    LogUtils.info("translate error")
                    callback.onTranslateError()
                }
            } else {
                LogUtils.error("translate cancel end exit trans")
            }
        }
    }

    /**
     * transArea's left and top are passed to OCR as offsets, so Rect(100, 200, 500, 600) gives 100
     * and 200, and null gives 0 and 0. The response is stamped with the OCR channel and the
     * elapsed time before it is passed on.
     */
    fun recognizeAsync(imageFile: File, bitmap: Bitmap, transArea: Rect?): TransLiveData<OcrKdRespone> {
        val liveData = TransLiveData<OcrKdRespone>()
        val startTime = System.currentTimeMillis()
        OcrClient.instance
            .recognize(imageFile, (if (transArea != null) transArea.left else 0), (if (transArea != null) transArea.top else 0))
            .observe { ocrResp: OcrKdRespone ->
                if (!this@TransAsyncTask.cancelled) {
                    ocrResp.setOcrEngine(ChannelConfig.getOcrChannel())
                    ocrResp.setOcrDuration(System.currentTimeMillis() - startTime)
                    liveData.setValue(ocrResp)
                } else {
                    LogUtils.error("recognize end cancel")
                }
            }
        return liveData
    }

    /**
     * A failed OCR response shows its message and reports an error; a successful one goes on to
     * translation.
     */
    fun recognizeImage(file: File, bitmap: Bitmap, rect: Rect?) {
        LogUtils.info("start recognizeImage")
        recognizeAsync(file, bitmap, rect).observe { ocrResp: OcrKdRespone ->
            if (!this@TransAsyncTask.cancelled) {
                if (ocrResp.isSuccess()) {
                    doTranslate(ocrResp)
                } else {
                    LogUtils.info("recognize ocr error")
                    ToastUtil.show(ocrResp.getMsg())
                    callback.onTranslateError()
                }
            } else {
                LogUtils.error("recognizeImage cancel end exit trans")
            }
        }
    }

    /**
     * Without a token, the config request runs first with the cached languages, OCR channel and
     * scene type. OCR starts only after that request succeeds, and a failure shows a message and
     * reports an error.
     */
    fun startTask(file: File, srcBitmap: Bitmap, transArea: Rect?) {
        if (TextUtils.isEmpty(AppRuntime.getTransToken())) {
            val request = EasyHttp.post(ApplicationLifecycle.getInstance())
            val transConfigApi = TransConfigApi()
            val configManager = ConfigManager.getInstance()
            transConfigApi.setFrom(configManager.cacheManager.from)
            transConfigApi.setTo(configManager.cacheManager.to)
            transConfigApi.setOcrChannel(ChannelConfig.getOcrChannel())
            transConfigApi.setSceneType(configManager.cacheManager.sceneType)
            request.api(transConfigApi).request(object : OnHttpListener<TransConfigVoBean> {
                override fun onHttpSuccess(result: TransConfigVoBean) {
                    AppRuntime.setTransConfig(result.configBean)
                    this@TransAsyncTask.recognizeImage(file, srcBitmap, transArea)
                }

                override fun onHttpFail(throwable: Throwable?) {
                    ToastUtil.show("翻译失败，请稍后重试。")
                    callback.onTranslateError()
                }
            })
        } else {
            recognizeImage(file, srcBitmap, transArea)
        }
    }

    /**
     * Copies the engine, token count, character count and duration into the response before
     * signalling true.
     */
    private class TranslateResultCallback(
        private val response: OcrKdRespone,
        private val liveData: TransLiveData<Boolean>
    ) :
        TextTransTask.TransCallback {
        override fun onSuccess(engineName: String, tokenNums: Int, charNum: Int, translateDuration: Long) {
            response.setTranslateEngine(engineName)
            response.setTranslateDuration(translateDuration)
            response.setTokenNums(tokenNums)
            response.setCharNum(charNum)
            liveData.setValue(true)
        }

        override fun onError(message: String?) {
            // A null message falls back to the default failure text before the toast and the false
            // signal.
            val error = message ?: "翻译失败"
            ToastUtil.show(error)
            liveData.setValue(false)
        }
    }

    /**
     * onTranslateResult receives the OCR response carrying the translation stats. onTranslateError
     * follows a failed config request, OCR call or translation.
     */
    interface Callback {
        fun onTranslateError()

        fun onTranslateResult(result: OcrKdRespone)
    }

}
