/*
 * Robolectric tests for the flows reached from the personal menu, each run against a local
 * backend. They cover deep links routed by SchemeManager, the FAQ page carrying the sid, the push
 * client id and translation stats reaching the server, and the update check with its download and
 * installer hand-off. They also cover DownloadService on success and on an error status. setUp
 * calls Backend.prepare, clears FileProvider's static root cache and then builds a plain Activity
 * as the host that starts screens. Results that arrive on other threads are awaited with
 * waitUntil, which watches the server's log, toasts, dialogs or callback variables instead of
 * assuming timing.
 */
package com.quavavo.pztranslate.account

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.ui.activity.MineActivity
import org.robolectric.shadows.ShadowDialog
import com.igexin.sdk.PushManager
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.manager.SchemeManager
import com.quavavo.pztranslate.push.GetuiIntentService
import com.quavavo.pztranslate.ui.activity.BrowserActivity
import com.quavavo.pztranslate.ui.activity.DictListActivity
import com.quavavo.pztranslate.ui.activity.LoginActivity
import com.quavavo.pztranslate.ui.activity.TakePhotoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.quavavo.pztranslate.http.download.DownloadService
import unnamed.DownloadListener
import unnamed.TransStatsManager
import java.io.File
import okhttp3.ResponseBody.Companion.asResponseBody

@RunWith(RobolectricTestRunner::class)
class MineMenuTest {
    /**
     * A plain Activity that serves as the Context for deep links; its shadow queues the intents
     * those links start.
     */
    private lateinit var host: Activity

    @Before
    fun setUp() {
        Backend.prepare()
        // FileProvider caches each authority's roots statically, and every Robolectric test has its own files folder
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as HashMap<*, *>).clear()
        // Built after the cache is cleared, with setup() taking it through create, start and
        // resume, so it can start activities at once.
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /**
     * Pops the next intent from the host's started-activity queue, so successive calls see
     * successive screens; gives null when nothing was started.
     */
    private fun nextScreen() = shadowOf(host).nextStartedActivity?.component?.className

    @Test
    fun deepLinksOpenTheirScreens() {
        // Each assertion takes its link's intent off the queue, so the following assertion reads
        // the screen of the next link and not a leftover.
        SchemeManager.getInstance().handleUrl(host, "app://wordNote")
        assertEquals(DictListActivity::class.java.name, nextScreen())
        SchemeManager.getInstance().handleUrl(host, "app://member")
        // No sign-in happens in this test, and the member link lands on LoginActivity.
        assertEquals(LoginActivity::class.java.name, nextScreen())
        SchemeManager.getInstance().handleUrl(host, "app://camera")
        assertEquals(TakePhotoActivity::class.java.name, nextScreen())
        // An unknown link is checked through the latest toast text rather than through a started
        // screen.
        SchemeManager.getInstance().handleUrl(host, "app://nowhere")
        assertEquals("未知协议", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun webPageLoadsFromTheServerWithTheSid() {
        // Signing in first gives AccountManager a sid that the FAQ URL can carry.
        signInWithWeChat()
        val url = ConfigManager.getInstance().faqUrl
        // The server's base URL is joined straight to the path, and the query is already opened,
        // so the sid parameter can follow it.
        assertTrue(url.startsWith(Backend.server.url() + "m/helps/faq?"))
        val intent = android.content.Intent(host, BrowserActivity::class.java).putExtra("url", url)
        // The intent is passed to buildActivity so BrowserActivity reads the url extra during
        // setup and loads it.
        val page = Robolectric.buildActivity(BrowserActivity::class.java, intent).setup().get()
        // lastLoadedUrl is the URL the activity handed to its WebView.
        val loaded = shadowOf(page.findViewById<android.webkit.WebView>(com.quavavo.pztranslate.R.id.wv_browser_view)).lastLoadedUrl
        assertTrue(loaded.contains("sid=" + AccountManager.getInstance().sid))
    }

    @Test
    fun pushTokenReachesTheServer() {
        signInWithWeChat()
        val app = RuntimeEnvironment.getApplication()
        // The client id from PushManager is handed to GetuiIntentService the way the push SDK
        // hands over a new registration.
        PushManager.getInstance().initialize(app)
        val cid = PushManager.getInstance().getClientid(app)
        GetuiIntentService().onReceiveClientId(app, cid)
        // Polls until the latest server log line containing "push token of" ends with this client
        // id.
        waitUntil("the push token") { Backend.lastLog("push token of")?.endsWith(cid) == true }
    }

    @Test
    fun successReportReachesTheServer() {
        // The 12 here is the character count that the logged success record must carry as
        // char_num=12.
        TransStatsManager.instance.reportTrans(17, "en", "zh-CHS", "api", 12, 30, 40, 5)
        waitUntil("the report") { Backend.lastLog("recorded success_translate")?.contains("char_num=12") == true }
    }

    @Test
    fun updateCheckWithNothingNewerSaysLatest() {
        val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // With no release published on the server, the check ends in the app_latest toast.
        screen.checkAppUpdate()
        waitUntil("the answer") { ShadowToast.getTextOfLatestToast() == screen.getString(com.quavavo.pztranslate.R.string.app_latest) }
    }

    @Test
    fun updateFoundDownloadedAndHandedToTheInstaller() {
        // Publishes version code 104 named 1.0.4 so the check finds a newer build; the finally
        // block publishes 0 and null, so later tests again see no update.
        Backend.server.publishRelease(104, "1.0.4")
        try {
            val app = RuntimeEnvironment.getApplication()
            // The service is created directly, and its binder is registered with the shadow
            // application, so bindService from the screen receives this instance.
            val binder = Robolectric.setupService(DownloadService::class.java).onBind(null)
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownloadService::class.java), binder)
            val screen = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            screen.checkAppUpdate()
            waitUntil("the dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
            // btn_one on the update dialog starts the download.
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_one).performClick()
            var install: Intent? = null
            // nextStartedActivity pops its intent, so the last non-null intent is kept across
            // polls until one with ACTION_VIEW has been seen.
            waitUntil("the installer") { install = shadowOf(screen).nextStartedActivity ?: install; install?.action == Intent.ACTION_VIEW }
            // The APK MIME type is what marks the intent as a request to install.
            assertEquals("application/vnd.android.package-archive", install!!.type)
            // single fails if no file, or more than one file, in the upgrade folder starts with
            // the release's name.
            val apk = File(app.getExternalFilesDir(null), "upgrade").listFiles()!!.single { it.name.startsWith("pztranslate-1.0.4") }
            // The saved APK must be 64 * 1024 = 65536 bytes long.
            assertEquals(64 * 1024L, apk.length())
        } finally {
            Backend.server.publishRelease(0, null)
        }
    }

    @Test
    fun feedbackSendsALoggedOutUserToLogin() {
        // MineActivity is opened without any sign-in, so the feedback item sends the user to
        // LoginActivity.
        val screen = Robolectric.buildActivity(MineActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.menu_feedback).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
    }

    @Test
    fun updateFileDownloadsWithProgressUnderItsOwnName() {
        val service = Robolectric.setupService(DownloadService::class.java)
        // The URL ends in a .png name, and the saved file must still start with that name.
        service.setUrl(Backend.server.url() + "img/pztranslate-1.0.3.png")
        var done: File? = null
        var percent = 0
        service.start(object : DownloadListener {
            override fun onStart() {}
            // Only the last progress value is kept, and it must end at 100 once onSuccess has
            // delivered the file.
            override fun onProgress(progress: Int) { percent = progress }
            override fun onSuccess(file: File?) { done = file }
            override fun onError(message: String?) {}
        })
        waitUntil("the download") { done != null }
        assertEquals(100, percent)
        assertTrue(done!!.name.startsWith("pztranslate-1.0.3") && done!!.length() > 0)
    }

    @Test
    fun updateFileFailsOnAnErrorStatusAndEndsAtTheStreamWithoutALength() {
        val service = Robolectric.setupService(DownloadService::class.java)
        // This path answers 404, and start reports that status to onError as "HTTP 404".
        service.setUrl(Backend.server.url() + "files/pztranslate-0.9.apk")
        var error: String? = null
        service.start(object : DownloadListener {
            override fun onStart() {}
            override fun onProgress(progress: Int) {}
            // A success would become an error text, so the wait still ends and the assertion shows
            // the saved path.
            override fun onSuccess(file: File?) { error = "saved " + file }
            override fun onError(message: String?) { error = message }
        })
        waitUntil("the answer") { error != null }
        assertEquals("HTTP 404", error)

        // saveResponse is called directly with a body of unknown length (-1), so saving has to
        // stop at the end of the stream and not at a byte count; the file takes its name from the
        // URL set above.
        service.saveResponse(okio.Buffer().writeUtf8("apk bytes").asResponseBody(null, -1))
        // The upgrade folder under the external files dir is where the service writes its
        // downloads.
        val apk = File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "upgrade/pztranslate-0.9.apk")
        assertEquals("apk bytes", apk.readText())
    }
}
