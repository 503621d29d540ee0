package com.quavavo.pztranslate

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.http.model.UserInfoBean
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.google.gson.Gson
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import server.BackendServer
import unnamed.PrefsUtil
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Shared steps of the voice and screen tests: backend session, spoken input, waiting on the main looper. */
object VoiceTestSupport {
    private val http = OkHttpClient()

    fun post(server: BackendServer, path: String, sid: String?, vararg kv: String): JsonObject {
        val form = FormBody.Builder()
        for (i in kv.indices step 2) form.add(kv[i], kv[i + 1])
        val request = Request.Builder().url(server.url() + path).post(form.build())
        if (sid != null) request.header("sid", sid)
        http.newCall(request.build()).execute().use { return JsonParser.parseString(it.body!!.string()).asJsonObject }
    }

    /** The backend on loopback, the SDKs set up against it (as after the privacy consent), the device active. */
    fun startBackend(): BackendServer {
        // The account and config singletons outlive Robolectric's per-test application: start signed out.
        for (type in listOf(AccountManager::class.java, ConfigManager::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        val server = BackendServer.start()
        AppApplication.getApp().initSdk()
        activateDevice(server)
        return server
    }

    /** As StartActivity does: the device gets its sid from devices/active. */
    fun activateDevice(server: BackendServer): String {
        val sid = post(server, "api/devices/active", null, "dno", "test-device").get("sid").asString
        PrefsUtil.putString(AppApplication.context, "str_app_sid", sid)
        return sid
    }

    /** Signs in through weixin_login (the code WeChat would hand back) and stores the user as the app does. */
    fun signIn(server: BackendServer, wxCode: String): UserInfoBean {
        val user = post(server, "api/users/weixin_login", activateDevice(server), "wx_code", wxCode)
        val info = Gson().fromJson(user, UserInfoBean::class.java)
        AccountManager.getInstance().setAccessToken(info.sid)
        AccountManager.getInstance().userInfo = info
        return info
    }

    /** 16 kHz mono 16-bit PCM of [text] spoken by espeak-ng (its 22050 Hz output resampled). */
    fun speech(text: String): ByteArray {
        val wav = File.createTempFile("speech", ".wav")
        ProcessBuilder("espeak-ng", "-s", "140", "-w", wav.path, text).start().waitFor()
        val bytes = wav.readBytes().also { wav.delete() }
        val rate = ByteBuffer.wrap(bytes, 24, 4).order(ByteOrder.LITTLE_ENDIAN).int
        val src = ByteBuffer.wrap(bytes, 44, bytes.size - 44).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer()
        val n = src.remaining()
        val out = ByteBuffer.allocate(n.toLong().times(16000).div(rate).toInt() * 2).order(ByteOrder.LITTLE_ENDIAN)
        for (i in 0 until out.capacity() / 2) out.putShort(src.get(minOf(n - 1, (i.toLong() * rate / 16000).toInt())))
        return out.array()
    }

    /** The microphone: every AudioRecord reads [pcm], then silence-free emptiness. */
    fun feed(pcm: ByteArray): ByteBuffer {
        val data = ByteBuffer.wrap(pcm)
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                val n = minOf(sizeInBytes, data.remaining())
                if (n == 0) Thread.sleep(5)
                data.get(audioData, offsetInBytes, n)
                return n
            }
        })
        return data
    }

    /** Holds [button] down until the fed audio is used up, then lets go. */
    fun speak(button: View, audio: ByteBuffer) {
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN))
        waitUntil { !audio.hasRemaining() }
        button.dispatchTouchEvent(touch(MotionEvent.ACTION_UP))
    }

    private fun touch(action: Int): MotionEvent {
        val now = SystemClock.uptimeMillis()
        return MotionEvent.obtain(now, now, action, 10f, 10f, 0)
    }

    /** Room refuses the main thread: database reads of a test run on their own thread. */
    fun <T> io(block: () -> T): T {
        var result: Result<T>? = null
        kotlin.concurrent.thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /** Runs the main looper until [done] holds (HTTP and database work run on their own threads). */
    fun waitUntil(timeoutMs: Long = 60000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
