package com.quavavo.pztranslate.text

import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.http.model.UserInfoBean
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import unnamed.PrefsUtil

/** Test helper of the text, history, vocabulary and compare tests. */
object TextJobs {
    /** The backend stand-in, then the app's SDK set-up as after the privacy consent (it reads the server address). */
    fun start(): BackendServer {
        val server = BackendServer.start()
        (RuntimeEnvironment.getApplication() as AppApplication).initSdk()
        return server
    }

    /** Signs a new user in at the backend stand-in (weixin_login) and hands the app its sid and user info. */
    fun login(server: BackendServer, member: Boolean = false): UserInfoBean {
        val device = post(server, "api/devices/active", null, "dno", "text-test").get("sid").asString
        var user = post(server, "api/users/weixin_login", device, "wx_code", "code-" + System.nanoTime())
        val sid = user.get("sid").asString
        if (member) {
            server.makeMember(user.get("uid").asString)
            user = call(server, "GET", "api/users/info?sid=$sid", null)
        }
        PrefsUtil.putString(RuntimeEnvironment.getApplication(), "str_access_token", sid)
        return Gson().fromJson(user, UserInfoBean::class.java)
    }

    /** Database work off the main thread, as Room wants it. */
    fun <T> io(block: () -> T): T {
        var result: Result<T>? = null
        kotlin.concurrent.thread { result = runCatching(block) }.join()
        return result!!.getOrThrow()
    }

    /** Runs the main looper until [done] holds (HTTP and database work run on other threads). */
    fun waitFor(done: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    private fun post(server: BackendServer, path: String, sid: String?, vararg kv: String): JsonObject {
        val form = StringBuilder(if (sid != null) "sid=$sid" else "")
        for (i in kv.indices step 2) form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"))
        return call(server, "POST", path, form.toString())
    }

    private fun call(server: BackendServer, method: String, path: String, form: String?): JsonObject {
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (form != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        return c.inputStream.use { JsonParser.parseReader(it.reader()).asJsonObject }
    }
}
