/*
 * Covers screen translation through the floating ball. One test clicks start in
 * ScreenTransActivity, answers the projection consent with RESULT_OK, and expects FloatService to
 * be started. Capture produces no frames under Robolectric, so the service's private
 * recognizeImage is called by reflection with a screenshot drawn through AWT. The test then finds
 * the overlay among the views of the shadow window manager and checks the backend's private report
 * list. The other tests cover a missing login, a denied overlay permission, used-up free taps and
 * an image with no text.
 */
package com.quavavo.pztranslate

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.quavavo.pztranslate.VoiceTestSupport.post
import com.quavavo.pztranslate.VoiceTestSupport.signIn
import com.quavavo.pztranslate.VoiceTestSupport.startBackend
import com.quavavo.pztranslate.VoiceTestSupport.waitUntil
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.screen.FloatService
import com.quavavo.pztranslate.ui.activity.HomeActivity
import com.quavavo.pztranslate.ui.activity.LoginActivity
import com.quavavo.pztranslate.ui.activity.ScreenTransActivity
import com.quavavo.pztranslate.widget.OverlayResultLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import server.BackendServer
import unnamed.AppRuntime
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** J12: the floating ball's tap, from the captured screenshot file to the translated lines over the screen. */
@RunWith(RobolectricTestRunner::class)
class ScreenTranslationTest {
    /**
     * Started again for every test in setUp and stopped in tearDown.
     */
    private lateinit var server: BackendServer
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Headless mode lets BufferedImage and ImageIO draw and encode without a display.
        System.setProperty("java.awt.headless", "true")
        server = startBackend()
        // Overlays are allowed unless a test says otherwise, as the permission test does.
        ShadowSettings.setCanDrawOverlays(true)
        AppRuntime.setServiceRunning(false) // process-wide state a service of an earlier test left behind
    }

    @After
    fun tearDown() = server.stop()

    /** A new user: not a member, with the free taps the backend gives. */
    private fun newUser() = signIn(server, "wx-screen")

    /** A screen-sized screenshot with [text] drawn at (20, 120), as the capture step saves it. */
    private fun screenshot(text: String): File {
        // Sized from displayMetrics, so image pixels and the overlay's screen coordinates share
        // one scale.
        val dm = app.resources.displayMetrics
        val img = BufferedImage(dm.widthPixels, dm.heightPixels, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply {
            color = Color.WHITE; fillRect(0, 0, img.width, img.height)
            // drawString places the baseline at y 120; with a 30 px font the letters reach up to
            // roughly y 90, which is what the margin checks below allow for.
            color = Color.BLACK; font = Font(Font.SANS_SERIF, Font.PLAIN, 30); drawString(text, 20, 120)
        }
        // The same cache file is overwritten on each call.
        return File(app.cacheDir, "screenshot.jpg").also { ImageIO.write(img, "jpg", it) }
    }

    /** MediaProjection gives no frames here: the run goes on from the step that has the captured file. */
    private fun tapWithCapturedFile(service: FloatService, file: File) {
        // Sets translating to true, the way a tap would before capturing, and then enters the flow
        // at recognizeImage with the decoded bitmap and a null Rect.
        FloatService::class.java.getDeclaredField("translating").apply { isAccessible = true }.setBoolean(service, true)
        FloatService::class.java.getDeclaredMethod("recognizeImage", File::class.java, Bitmap::class.java, Rect::class.java)
            .apply { isAccessible = true }.invoke(service, file, BitmapFactory.decodeFile(file.path), null)
    }

    /**
     * The views the service added through its own window manager, read from Robolectric's shadow.
     */
    private fun overlays(service: FloatService): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(Context.WINDOW_SERVICE) as WindowManager).views

    @Test
    fun tapShowsTranslatedLinesOverTheText() {
        newUser()
        val screen = Robolectric.buildActivity(ScreenTransActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.btn_start).performClick()
        // The consent request is started for a result asynchronously, so the test waits for it
        // before answering it.
        waitUntil { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val consent = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(consent.intent, Activity.RESULT_OK, Intent())
        // The service is only recorded as started; the test builds its own instance below.
        assertEquals(FloatService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals("停止屏幕翻译", screen.findViewById<TextView>(R.id.btn_start).text.toString())

        // startCommand passes flags 0 and startId 1.
        val running = Robolectric.buildService(FloatService::class.java).create().startCommand(0, 1)
        val service = running.get()
        tapWithCapturedFile(service, screenshot("GOOD MORNING"))
        waitUntil { overlays(service).any { it is OverlayResultLayout } }
        val line = (overlays(service).first { it is OverlayResultLayout } as OverlayResultLayout).getChildAt(0) as TextView
        assertEquals("早上好", line.text.toString())
        val at = line.layoutParams as FrameLayout.LayoutParams
        // The text was drawn at x 20, so a left margin of 10 to 30 puts the line over it.
        assertTrue("left ${at.leftMargin}", at.leftMargin in 10..30)
        // Top 85 to 120 spans the space from about the top of the glyphs down to the baseline at
        // 120.
        assertTrue("top ${at.topMargin}", at.topMargin in 85..120)
        // the model's channel in the type-17 report: the lines went through the chat url, not the cloud fallback
        @Suppress("UNCHECKED_CAST")
        val records = BackendServer::class.java.getDeclaredField("records").apply { isAccessible = true }.get(server) as List<String>
        waitUntil { records.any { it.startsWith("success_translate") && it.contains("type=17") && it.contains("trans_channel=backend") } }
        assertTrue(records.none { it.startsWith("fail_translate") })
        // stopping the service takes the result off the screen
        running.destroy()
        // The check runs straight after destroy, so removal must happen synchronously.
        assertTrue(overlays(service).none { it is OverlayResultLayout })
    }

    @Test
    fun startWithoutLoginOpensLogin() {
        // No sign-in here; startBackend leaves the account signed out.
        val screen = Robolectric.buildActivity(ScreenTransActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.btn_start).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Neither a service nor a consent request may start without login.
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun withoutOverlayPermissionTheUserIsSentToSettings() {
        newUser()
        // The overlay permission is turned off after signing in, so the permission check is the
        // one that blocks.
        ShadowSettings.setCanDrawOverlays(false)
        val screen = Robolectric.buildActivity(ScreenTransActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.btn_start).performClick()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Expects the positive button to lead to the system overlay-permission screen.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(screen).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun usedUpQuotaOpensMembershipInstead() {
        val user = signIn(server, "wx-free")
        // The test relies on three type-17 success reports using up the free taps; the wait below
        // confirms that the count reaches zero.
        repeat(3) { post(server, "api/cloud/success_translate", user.sid, "type", "17") }
        AccountManager.getInstance().refreshUserInfo()
        waitUntil { AccountManager.getInstance().userInfo!!.getFreeClickerNum() == 0 }
        val service = Robolectric.buildService(FloatService::class.java).create().startCommand(0, 1).get()
        // Calls the ball's click handler directly; it should refuse to capture and send the user
        // to the membership page.
        service.onFloatClicked()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        assertEquals("app://member", next.getStringExtra("clientUrl"))
        assertEquals(app.getString(R.string.no_leftcount), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun ocrFindingNoTextEndsTheRunWithoutOverlay() {
        newUser()
        val service = Robolectric.buildService(FloatService::class.java).create().startCommand(0, 1).get()
        // An empty string draws nothing, which leaves a plain white screenshot with no text for
        // OCR to find.
        tapWithCapturedFile(service, screenshot(""))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("未识别到文字", ShadowToast.getTextOfLatestToast())
        assertTrue(overlays(service).none { it is OverlayResultLayout })
    }
}
