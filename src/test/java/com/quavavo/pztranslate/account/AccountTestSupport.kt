package com.quavavo.pztranslate.account

import android.content.Intent
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.http.api.AppActiveApi
import com.quavavo.pztranslate.http.model.AppActiveBean
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.ui.activity.LoginActivity
import org.junit.Assert.fail
import unnamed.PrefsUtil
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import server.BackendServer
import java.io.OutputStream
import java.io.PrintStream
import java.util.Collections
import java.util.concurrent.TimeUnit

/** One backend for all tests of the sandbox; its printed log is kept for the tests to read. */
object Backend {
    val log: MutableList<String> = Collections.synchronizedList(ArrayList())
    val server: BackendServer by lazy {
        val out = System.out
        System.setOut(PrintStream(object : OutputStream() {
            private val line = StringBuilder()
            override fun write(b: Int) {
                out.write(b)
                if (b == '\n'.code) { log.add(line.toString()); line.setLength(0) } else line.append(b.toChar())
            }
        }, true, "UTF-8"))
        BackendServer.start()
    }

    /**
     * Starts the backend, configures the app for it and activates the device as StartActivity
     * does. The account and config singletons outlive Robolectric's per-test application, so
     * they are dropped first and begin signed out.
     */
    fun prepare() {
        server
        for (type in listOf(AccountManager::class.java, ConfigManager::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        val app = AppApplication.getApp()
        app.initSdk()
        EasyHttp.post(ApplicationLifecycle.getInstance()).api(AppActiveApi().setDno(AppApplication.getDeviceNo()))
            .request(object : OnHttpListener<AppActiveBean> {
                override fun onHttpSuccess(result: AppActiveBean) = PrefsUtil.putString(app, "str_app_sid", result.sid)
                override fun onHttpFail(e: Throwable?) {}
            })
        waitUntil("the device sid") { !PrefsUtil.getString(app, "str_app_sid", null).isNullOrEmpty() }
    }

    fun lastLog(prefix: String): String? = synchronized(log) { log.lastOrNull { it.contains(prefix) } }
}

/** Runs the main looper until the condition holds (network answers arrive on other threads). */
fun waitUntil(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    while (!condition()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}

/** Signs in as WeChat's answer would: a fresh code delivered to LoginActivity. */
fun signInWithWeChat(code: String = "code-" + System.nanoTime()) {
    val controller = Robolectric.buildActivity(LoginActivity::class.java).setup()
    controller.newIntent(Intent().putExtra("wx_login_result", code))
    waitUntil("sign-in") { AccountManager.getInstance().isLoggedIn }
}
