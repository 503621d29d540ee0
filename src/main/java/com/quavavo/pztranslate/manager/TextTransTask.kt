/*
 * Translates OCR text lines, writing each result into the bean's trans field and reporting the
 * outcome through TransCallback. translateLines marks sentence ends and, when a model is given,
 * sends a system prompt plus the JSON-encoded line list through a TranslateDispatcher chat; the
 * reply is stripped of a json fence, parsed as a string list and assigned line by line. A null
 * model, an exception while applying the reply, or a write error falls back to a cloud request
 * with a JSON query. If that reply can't be applied, one last cloud request with a plain joined
 * query follows. The cancelled flag set by cancel is checked before each request and in every
 * reply handler, so late replies reach no callback.
 */
package com.quavavo.pztranslate.manager

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.google.gson.reflect.TypeToken
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.http.ai.model.TranslateModeBean
import com.quavavo.pztranslate.http.api.CloudTransApi
import com.quavavo.pztranslate.http.model.TransTextBean
import com.quavavo.pztranslate.ocr.model.LineWordsOcrBean
import unnamed.CrashLogger
import unnamed.FirstTrans
import unnamed.JsonUtils
import unnamed.LogUtils
import unnamed.OcrLineConverter
import unnamed.TranslateDispatcher
import unnamed.TranslateEngine
import unnamed.TransReporter
import java.util.regex.Pattern

/**
 * 文本翻译异步任务 - 负责翻译逻辑调度
 */
class TextTransTask(
    private val callback: TransCallback,
    private val type: Int
) {

    /**
     * onSuccess receives model.channel and the engine count on the model path, or "api" and 0 on
     * the cloud paths; charCount is the marked texts' length or the query string's length.
     */
    interface TransCallback {
        fun onSuccess(channel: String, tokenCount: Int, charCount: Int, durationMs: Long)
        fun onError(message: String?)
    }

    /**
     * Holds only the model-path dispatcher; each translateLines call releases the previous one
     * before replacing it.
     */
    private var activeRequest: TranslateDispatcher? = null
    /**
     * Only ever set to true, so after cancel this instance ignores every later reply and cannot be
     * reused.
     */
    private var cancelled = false

    fun cancel() {
        LogUtils.error("cancel TransAsyncTask")
        cancelled = true
        // A model reply that still arrives after release is dropped by the cancelled check in its
        // handler.
        activeRequest?.release()
        activeRequest = null
    }

    // --- 常量 ---

    private companion object {
        /**
         * Group 1 captures the whole fence including its markers, so stripJsonFence still has to
         * remove the markers itself.
         */
        private const val JSON_BLOCK_REGEX = "(```json(.*?)```)"
    }

    // --- 内部方法 ---

    private fun stripJsonFence(result: String): String {
        // DOTALL lets the lazy .*? span the newlines of a multi-line block and stop at the first
        // closing fence; for "Here:\n```json\n[\"a\"]\n```\nbye" group 1 is the fenced part and
        // the result is "\n[\"a\"]\n".
        val pattern = Pattern.compile(JSON_BLOCK_REGEX, Pattern.DOTALL)
        val matcher = pattern.matcher(result)
        return if (matcher.find()) {
            matcher.group(1).replace("```json", "").replace("```", "")
        } else {
            // Without a complete fence, stray markers are still removed, so a reply of bare JSON
            // passes through unchanged.
            result.replace("```json", "").replace("```", "")
        }
    }

    /**
     * The user content is a JSON array of the texts, matching the List<String> reply parsed in
     * translateLines.
     */
    private fun buildMessages(systemContent: String, textList: List<String>): ArrayList<Map<String, String>> {
        val data = ArrayList<Map<String, String>>()
        data.add(mapOf(
            Pair("role", "system"),
            Pair("content", systemContent)
        ))
        data.add(mapOf(
            Pair("role", "user"),
            Pair("content", JsonUtils.toJson(textList))
        ))
        return data
    }

    /**
     * Only the last occurrence of the mark is replaced. Any exception returns the input
     * unchanged.
     */
    private fun replaceSeparator(input: String, replacement: String): String {
        return try {
            val index = input.lastIndexOf(OcrLineConverter.sentenceEndMark)
            if (index != -1) {
                // index + 1 drops a single character at the mark's position; with mark M, "xMyM"
                // becomes "xMy".
                input.substring(0, index) + replacement + input.substring(index + 1)
            } else {
                input
            }
        } catch (e: Exception) {
            input
        }
    }

    // --- 公开方法 ---

    fun translateLines(
        owner: LifecycleOwner,
        model: TranslateModeBean?,
        ocrBeans: List<LineWordsOcrBean>,
        from: String,
        to: String
    ) {
        // An empty list ends the call with onError before any request is made.
        val texts = OcrLineConverter.appendSentenceEnd(ocrBeans)
        if (texts.isEmpty()) {
            callback.onError("没有可翻译的内容")
            return
        }

        // A null model skips the chat path and goes straight to the cloud requests.
        if (model == null) {
            requestAlignedTrans(owner, ocrBeans, from, to)
            return
        }

        // The length is taken from the marked texts before the request and reported as
        // charCount.
        val totalLength = texts.sumOf { it.length }
        activeRequest?.release()
        activeRequest = TranslateDispatcher(model)

        activeRequest!!.chat(buildMessages(model.prompt, texts),
            object : TranslateEngine.ResponseCallback {
                override fun onSuccess(data: String, done: Boolean, count: Int, elapsed: Long) {
                    LogUtils.info(data)
                    // Cancelled tasks drop the reply without touching beans or the callback.
                    if (cancelled) return

                    try {
                        val json = stripJsonFence(data)
                        val result: List<String> = JsonUtils.fromJson(json,
                            object : TypeToken<List<String>>() {}.type)

                        // The index walks ocrBeans in order; with 3 beans and 2 results the third
                        // bean keeps its old trans and onSuccess is still called, and extra
                        // results are ignored.
                        var index = 0
                        ocrBeans.forEach { bean ->
                            if (index < result.size) {
                                var trans = result[index]
                                // trim is used only for the check; the last mark is removed from
                                // the untrimmed text, so trailing whitespace stays.
                                if (trans.trim().endsWith(OcrLineConverter.sentenceEndMark)) {
                                    trans = replaceSeparator(trans, "")
                                }
                                bean.trans = trans
                            }
                            index++
                        }
                        callback.onSuccess(model.channel, count, totalLength, elapsed)
                    } catch (e: Exception) {
                        // Any exception here, such as a parse failure, is reported and logged,
                        // then the same beans go to the cloud path.
                        TransReporter.instance().report(type, model.channel, "JSON解析失败")
                        CrashLogger.log(e)
                        requestAlignedTrans(owner, ocrBeans, from, to)
                    }
                }

                // This handler has no cancelled check of its own; after cancel,
                // requestAlignedTrans returns at once, but the report is still sent.
                override fun onWriteError(reason: String, code: Int) {
                    LogUtils.error("onWriteError$reason")
                    requestAlignedTrans(owner, ocrBeans, from, to)
                    TransReporter.instance().report(type, model.channel, reason)
                }
            })
    }

    /**
     * Replies are applied with applyJsonTranslations; a false return leads to requestPlainTrans,
     * while an empty result or an HTTP failure ends with onError and no retry.
     */
    private fun requestAlignedTrans(
        owner: LifecycleOwner,
        ocrBeans: List<LineWordsOcrBean>,
        from: String,
        to: String
    ) {
        if (cancelled) return
        // Timing starts per request, so elapsed covers only this HTTP call, not an earlier model
        // attempt.
        val startTime = System.currentTimeMillis()
        val prompt = FirstTrans.instance.firstTrans()
        val transText = OcrLineConverter.toJsonQuery(prompt, ocrBeans, from, to)

        EasyHttp.post(owner)
            .api(CloudTransApi().apply {
                setFrom(from)
                setTo(to)
                setText(transText)
                setType(this@TextTransTask.type.toString())
            })
            .request(object : OnHttpListener<TransTextBean> {
                override fun onHttpSuccess(result: TransTextBean) {
                    if (cancelled) return
                    // TextUtils.isEmpty is true for both null and "", so either counts as an empty
                    // result.
                    if (!TextUtils.isEmpty(result.translation.result)) {
                        if (OcrLineConverter.applyJsonTranslations(
                                prompt, ocrBeans, result.translation.result)) {
                            // API results always report channel "api" and token count 0.
                            callback.onSuccess("api", 0, transText.length,
                                System.currentTimeMillis() - startTime)
                        } else {
                            // The JSON reply could not be applied to the beans, so the same lines
                            // are retried as plain text.
                            requestPlainTrans(owner, ocrBeans, from, to)
                        }
                    } else {
                        callback.onError("翻译失败")
                        TransReporter.instance().report(type, "api", "翻译结果为空")
                    }
                }

                override fun onHttpFail(e: Throwable?) {
                    if (cancelled) return
                    // The throwable's message, or a fixed default when it or its message is null,
                    // is used for both the report and the callback.
                    TransReporter.instance().report(type, "api", e?.message ?: "翻译失败")
                    callback.onError(e?.message ?: "翻译失败")
                }
            })
    }

    /**
     * Last fallback: builds the query with joinFiltered and applies the reply with
     * applyLineTranslations; every failure here ends with onError.
     */
    private fun requestPlainTrans(
        owner: LifecycleOwner,
        ocrBeans: List<LineWordsOcrBean>,
        from: String,
        to: String
    ) {
        if (cancelled) return
        val startTime = System.currentTimeMillis()
        val prompt = FirstTrans.instance.firstTrans()
        val transText = OcrLineConverter.joinFiltered(prompt, ocrBeans, from, to)

        EasyHttp.post(owner)
            .api(CloudTransApi().apply {
                setFrom(from)
                setTo(to)
                setText(transText)
                setType(this@TextTransTask.type.toString())
            })
            .request(object : OnHttpListener<TransTextBean> {
                override fun onHttpSuccess(result: TransTextBean) {
                    if (cancelled) return
                    if (!TextUtils.isEmpty(result.translation.result)) {
                        if (OcrLineConverter.applyLineTranslations(
                                prompt, ocrBeans, result.translation.result)) {
                            callback.onSuccess("api", 0, transText.length,
                                System.currentTimeMillis() - startTime)
                        } else {
                            // Unlike the JSON path, a failed apply here is terminal: no further
                            // request is made.
                            callback.onError("翻译失败")
                            TransReporter.instance().report(type, "api", "翻译解析失败")
                        }
                    } else {
                        callback.onError("翻译失败")
                        TransReporter.instance().report(type, "api", "翻译结果为空")
                    }
                }

                override fun onHttpFail(e: Throwable?) {
                    if (cancelled) return
                    TransReporter.instance().report(type, "api", e?.message ?: "翻译失败")
                    callback.onError(e?.message ?: "翻译失败")
                }
            })
    }
}
