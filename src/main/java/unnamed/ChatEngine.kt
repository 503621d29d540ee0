/*
 * Each request replaces the held Call, and close cancels only that latest one. Results move from
 * OkHttp's thread to the main thread through handler, and a cancelled call reports nothing. The
 * reply is parsed as QianwenChatBean and turned into an answer by toStreamAiAnswer. translate and
 * chat behave the same, and one client with a 60-second read timeout is shared by all instances.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.quavavo.pztranslate.http.ai.model.QianwenChatBean
import com.quavavo.pztranslate.http.ai.model.TranslateModeBean
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * OpenAI-style chat completion: POSTs {model, messages} to the model's url with the first key as
 * a bearer token and answers on the main thread.
 */
open class ChatEngine(private val modeBean: TranslateModeBean) : TranslateEngine {

    /**
     * A new chat without close leaves any earlier call running, and it can still answer.
     */
    private var call: Call? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun translate(messages: List<Map<String, Any>>, callback: TranslateEngine.ResponseCallback) {
        chat(messages, callback)
    }

    override fun chat(messages: List<Map<String, Any>>, callback: TranslateEngine.ResponseCallback) {
        val start = System.currentTimeMillis()
        val body = Gson().toJson(mapOf("model" to modeBean.model, "messages" to messages, "stream" to false))
        val builder = Request.Builder().url(modeBean.url)
            .post(body.toRequestBody("application/json; charset=utf-8".toMediaType()))
        // Only the first key is sent; with a null or empty key list no Authorization header is
        // added.
        modeBean.key?.firstOrNull()?.let { builder.header("Authorization", "Bearer $it") }
        call = client.newCall(builder.build())
        call!!.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A call cancelled by close arrives here as a failure and is dropped; other
                // failures report code -1.
                if (!call.isCanceled()) handler.post { callback.onWriteError(e.message ?: "网络异常", -1) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read and closed on OkHttp's thread before posting, even when it is
                // an error body.
                val text = response.use { it.body?.string() ?: "" }
                val answer = try {
                    Gson().fromJson(text, QianwenChatBean::class.java)?.toStreamAiAnswer()
                } catch (e: Exception) {
                    null
                }
                handler.post {
                    // Checked again on the main thread, since close may run between the response
                    // and this post.
                    if (call.isCanceled()) return@post
                    when {
                        // Example: a 502 with an HTML body makes fromJson throw, answer is null,
                        // and the callback gets "HTTP 502" with code 502.
                        answer == null -> callback.onWriteError("HTTP ${response.code}", response.code)
                        answer.errorCode != 0 -> callback.onWriteError(answer.errorMsg ?: "error", answer.errorCode)
                        else -> callback.onSuccess(answer.result ?: "", answer.isEnd,
                            answer.usage?.totalTokens ?: 0, System.currentTimeMillis() - start)
                    }
                }
            }
        })
    }

    override fun close() {
        call?.cancel()
        call = null
    }

    companion object {
        private val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()
    }
}
