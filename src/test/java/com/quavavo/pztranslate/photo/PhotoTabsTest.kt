/*
 * Robolectric tests with native graphics that drive TakePhotoActivity's tabs from end to end
 * against a BackendServer started for each test. A picture is drawn with Java AWT and handed over
 * either as a gallery pick or as a captured bitmap. Results are checked on screens, in the saved
 * records and in the server's records. The tab is chosen with the index extra: 0 for the AI
 * domain, 1 for the whole photo, 2 for paragraphs, 3 for words and 4 for the crop word frame. The
 * paragraph and word tabs go through PhotoTransActivity to a result screen, which next builds from
 * each started intent. signIn sets up the account by calling the server directly, and waitFor
 * idles the main looper and polls for up to 60 seconds.
 */
package com.quavavo.pztranslate.photo

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.database.entity.HomeDataType
import com.quavavo.pztranslate.http.model.UserInfoBean
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.ui.activity.HistoryActivity
import com.quavavo.pztranslate.ui.activity.ParagraphResultActivity
import com.quavavo.pztranslate.ui.activity.PhotoTransActivity
import com.quavavo.pztranslate.ui.activity.TakePhotoActivity
import com.quavavo.pztranslate.ui.activity.WordResultActivity
import com.quavavo.pztranslate.widget.PhotoResultView
import android.media.MediaPlayer
import androidx.recyclerview.widget.RecyclerView
import unnamed.ConfigHolder
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import unnamed.DatabaseManager

/** The five camera tabs through TakePhotoActivity, on pictures with text made here, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoTabsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        // Headless AWT lets BufferedImage drawing work without a display.
        System.setProperty("java.awt.headless", "true")
        // A new server for each test, so membership and records start over.
        server = BackendServer.start()
        (RuntimeEnvironment.getApplication() as AppApplication).initSdk()
    }

    @After
    fun tearDown() {
        // runCatching because the server-failure test has already stopped the server.
        runCatching { server.stop() }
    }

    @Test
    fun wholePhotoTabShowsTheTranslatedPictureAndSavesIt() {
        signIn(member = true)
        val camera = pick(1, picture("HELLO WORLD"))
        waitFor { camera.findViewById<View>(R.id.btn_copy).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.photo_result_preview).visibility)
        // The whole-photo result is saved as a record of imageOriginType whose transPath must
        // decode as an image.
        waitFor { savedRecords().any { it.dataType == HomeDataType.imageOriginType } }
        val record = savedRecords().first { it.dataType == HomeDataType.imageOriginType }
        assertTrue(record.result!!, record.result!!.contains("你好"))
        assertNotNull(BitmapFactory.decodeFile(record.transPath))
    }

    @Test
    fun aiDomainTabTranslatesTheLinesThroughTheModel() {
        signIn(member = true)
        val camera = pick(0, picture("GOOD MORNING"))
        waitFor { camera.findViewById<View>(R.id.btn_copy).visibility == View.VISIBLE }
        // the model's channel in the success report shows the lines went through the chat url, not the cloud fallback
        waitFor { records().any { it.startsWith("success_translate") && it.contains("trans_channel=backend") } }
        // the characters sent ("GOOD MORNING" and its end mark) go as char_num, the model's tokens as token_num
        val report = records().first { it.startsWith("success_translate") && it.contains("trans_channel=backend") }
        // The negative check keeps the character count from also appearing as the token count.
        assertTrue(report, report.contains("char_num=13") && !report.contains("token_num=13"))
    }

    @Test
    fun paragraphTabReadsTheTappedLineAloudAndReopensFromHistory() {
        signIn(member = true)
        // The speed is set before the result screen opens, and it is read back from the
        // MediaPlayer's playbackParams below.
        ConfigHolder.getInstance().setSpeed("1.5")
        val camera = pick(2, picture("THANK YOU\nGOOD MORNING", h = 600, textY = 200))
        val reco = next(camera, PhotoTransActivity::class.java)
        val result = next(reco, ParagraphResultActivity::class.java)
        val image = result.findViewById<PhotoResultView>(R.id.image)
        waitFor { image.lineCount > 1 }
        image.clickListener.onPointClick(0, image.getLineBean(0))
        assertEquals("THANK YOU", result.findViewById<TextView>(R.id.tv_original).text.toString().trim())
        waitFor { result.findViewById<TextView>(R.id.tv_result).text.contains("谢谢") }
        // The player field is private, so reflection reads it on each poll.
        val player = ParagraphResultActivity::class.java.getDeclaredField("mMediaPlayer").apply { isAccessible = true }
        waitFor { (player.get(result) as MediaPlayer?)?.isPlaying == true }
        assertEquals(1.5f, (player.get(result) as MediaPlayer).playbackParams.speed)
        // a line still to be translated is left before its translation comes back: the answer stays with its line
        image.getLineBean(1).trans = null
        image.clickListener.onPointClick(1, image.getLineBean(1))
        image.clickListener.onPointClick(0, image.getLineBean(0))
        waitFor { image.getLineBean(1).trans != null }
        assertTrue(result.findViewById<TextView>(R.id.tv_result).text.contains("谢谢"))

        // The history list shows the saved paragraph record, and tapping its first row reopens
        // ParagraphResultActivity with the recognised lines.
        val history = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.list)
        waitFor { list.childCount > 0 }
        list.getChildAt(0).performClick()
        val again = next(history, ParagraphResultActivity::class.java)
        waitFor { again.findViewById<PhotoResultView>(R.id.image).lineCount > 0 }
        assertEquals("THANK YOU", again.findViewById<PhotoResultView>(R.id.image).getLineBean(0).texts!!.trim())
    }

    @Test
    fun wordTabLooksUpTheTappedWord() {
        signIn(member = true)
        val camera = pick(3, picture("HELLO"))
        val result = next(next(camera, PhotoTransActivity::class.java), WordResultActivity::class.java)
        val image = result.findViewById<PhotoResultView>(R.id.image)
        waitFor { image.lineCount > 0 }
        image.clickListener.onPointClick(0, image.getLineBean(0))
        // The word dialog holds the tapped word and its dictionary detail.
        val dialog = waitForDialog()
        assertEquals("HELLO", dialog.findViewById<TextView>(R.id.tv_word).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tv_detail).text.contains("你好"))
    }

    @Test
    fun cropWordTabReadsTheFramedWordFromTheCapturedPicture() {
        signIn(member = true)
        val camera = open(4)
        val overlay = camera.findViewById<View>(R.id.overlay)
        // the word sits in the frame: dp_130 from the top, the picture drawn at the overlay's size
        // the captured picture at three times the overlay's size, the word in the frame (dp_130 from the top, dp_38 high)
        val picture = picture("HELLO", overlay.width * 3, overlay.height * 3,
            3 * (camera.resources.getDimensionPixelSize(R.dimen.dp_130) + camera.resources.getDimensionPixelSize(R.dimen.dp_38) / 2))
        capture(camera, picture)
        val dialog = waitForDialog()
        // Compared in upper case, so the letter case shown in the dialog does not matter.
        assertEquals("HELLO", dialog.findViewById<TextView>(R.id.tv_word).text.toString().uppercase())
    }

    @Test
    fun shutterTappedBeforeTheCameraIsReadyLeavesItFree() {
        signIn(member = true)
        val camera = open(1)
        camera.findViewById<View>(R.id.btn_takephoto).performClick()
        // mIsTaking stays false when the shutter is tapped before the camera is ready, so a later
        // tap is not blocked.
        assertEquals(false, TakePhotoActivity::class.java.getDeclaredField("mIsTaking").apply { isAccessible = true }.get(camera))
    }

    @Test
    fun nonMemberIsStoppedBeforeThePicker() {
        signIn(member = false)
        val camera = open(1)
        camera.findViewById<View>(R.id.btn_gallery).performClick()
        // Without membership the gallery button starts no picker and shows a dialog.
        assertNull(shadowOf(camera).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun pictureOverFourThousandPixelsOrUnreadableIsRefused() {
        signIn(member = true)
        // A picture 4100 px wide goes over the 4000 px limit; PhotoTransActivity shows the size
        // toast and finishes.
        val camera = pick(2, picture("HELLO", 4100, 200, 100))
        val reco = next(camera, PhotoTransActivity::class.java)
        assertEquals("图片超出最大翻译尺寸，请重新选择", ShadowToast.getTextOfLatestToast())
        assertTrue(reco.isFinishing)
        // the saved picture can no longer be read when the recognition starts
        val path = File.createTempFile("photo", ".jpg").apply { writeText("no picture") }.path
        // The path extra points at a text file, so decoding fails once the recognition starts.
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoTransActivity::class.java).putExtra("path", path)
        val unreadable = Robolectric.buildActivity(PhotoTransActivity::class.java, intent).setup().get()
        waitFor { unreadable.isFinishing }
        assertEquals("处理失败，请重试", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun framedAreaWithoutTextFindsNoWord() {
        signIn(member = true)
        val camera = open(4)
        val overlay = camera.findViewById<View>(R.id.overlay)
        // An overlay-sized picture with no text: the crop step finds nothing, shows the failure
        // toast and hides the progress bar.
        capture(camera, picture("", overlay.width, overlay.height))
        waitFor { ShadowToast.getTextOfLatestToast() == "取词失败，请重试" }
        assertEquals(View.GONE, camera.findViewById<View>(R.id.progress_bar).visibility)
    }

    @Test
    fun serverFailureEndsTheRecognitionWithItsMessage() {
        signIn(member = true)
        val camera = open(2)
        // Stopping the server before the pick makes the recognition request fail, so
        // PhotoTransActivity finishes with an error toast.
        server.stop()
        deliverPick(camera, picture("HELLO"))
        val reco = next(camera, PhotoTransActivity::class.java)
        waitFor { reco.isFinishing }
        assertNotNull(ShadowToast.getTextOfLatestToast())
    }

    // ---------------------------------------------------------------- helpers

    /** A device sid, a WeChat sign-in and, for a member, the backend's test-only makeMember; the app keeps the user as its login does. */
    private fun signIn(member: Boolean) {
        // Device activation returns the first sid, which is stored under str_app_sid; the WeChat
        // login call then sends it as its sid header.
        val sid = call("api/devices/active", null, "dno", "photo-test")["sid"].asString
        val app = RuntimeEnvironment.getApplication()
        unnamed.PrefsUtil.putString(app, "str_app_sid", sid)
        val user = call("api/users/weixin_login", sid, "wx_code", "photo-user")
        // Membership is granted before the user info is fetched, so the stored user already shows
        // it.
        if (member) server.makeMember(user["id"].asString)
        val userSid = user["sid"].asString
        // The login's sid becomes the access token, and the user info fetched with it is stored on
        // AccountManager the way a login would store it.
        AccountManager.getInstance().setAccessToken(userSid)
        AccountManager.getInstance().userInfo = Gson().fromJson(call("api/users/info", userSid), UserInfoBean::class.java)
    }

    private fun open(tab: Int): TakePhotoActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), TakePhotoActivity::class.java).putExtra("index", tab)
        val camera = Robolectric.buildActivity(TakePhotoActivity::class.java, intent).setup().get()
        // Dialogs shown while the tab opens are dismissed, so later dialog checks see the ones the
        // test's own steps raise.
        ShadowDialog.getShownDialogs().forEach(Dialog::dismiss)
        idle()
        return camera
    }

    private fun pick(tab: Int, file: File): TakePhotoActivity = open(tab).also { deliverPick(it, file) }

    /** The gallery button, then the picker's answer: an image file. */
    private fun deliverPick(camera: TakePhotoActivity, file: File) {
        camera.findViewById<View>(R.id.btn_gallery).performClick()
        // The picker intent is answered with RESULT_OK and a file URI, as a gallery app would
        // answer.
        val chooser = shadowOf(camera).nextStartedActivity
        shadowOf(camera).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle()
    }

    /** The step the shutter's onImageSaved reaches with the captured picture (CameraX gets no frames here). */
    private fun capture(camera: TakePhotoActivity, file: File) {
        val handle = TakePhotoActivity::class.java.getDeclaredMethod("handleImageResult", android.graphics.Bitmap::class.java)
        handle.isAccessible = true
        // The file is decoded to a Bitmap, and the private handler is called with it directly.
        handle.invoke(camera, BitmapFactory.decodeFile(file.path))
    }

    /** Room refuses the main thread. */
    private fun savedRecords() = java.util.concurrent.Executors.newSingleThreadExecutor()
        .submit<List<com.quavavo.pztranslate.database.entity.DBTransRecord>> {
            // get() blocks the test thread until the query on the executor has finished.
            DatabaseManager.getInstance().database.transRecordDao().getAllRecords()
        }.get()

    /**
     * Polls until the source activity has started a screen, checks its class, then builds that
     * screen from the same intent so its extras carry over.
     */
    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        var started: Intent? = null
        // nextStartedActivity pops its intent, so the loop keeps the intent that made the check
        // pass.
        waitFor { started = shadowOf(from).nextStartedActivity; started != null }
        assertEquals(type.name, started!!.component!!.className)
        return Robolectric.buildActivity(type, started).setup().get().also { idle() }
    }

    private fun waitForDialog(): Dialog {
        // Waits for a showing dialog that contains tv_word, so other dialogs do not end the wait.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_word) != null }
        return ShadowDialog.getLatestDialog()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Idles before each check so that posted callbacks have run; the 60 second deadline turns a
     * hang into an AssertionError.
     */
    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (true) {
            idle()
            if (check()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out")
            Thread.sleep(50)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun records(): List<String> =
        BackendServer::class.java.getDeclaredField("records").apply { isAccessible = true }.get(server) as List<String>

    /** A white picture with black text, its first line's middle at textY, each further line four font sizes lower. */
    private fun picture(text: String, w: Int = 900, h: Int = 400, textY: Int = h / 2, fontPx: Int = 60): File {
        val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        g.color = Color.WHITE
        g.fillRect(0, 0, w, h)
        g.color = Color.BLACK
        g.font = Font(Font.SANS_SERIF, Font.BOLD, fontPx)
        val m = g.fontMetrics
        text.lines().forEachIndexed { i, line ->
            g.drawString(line, (w - m.stringWidth(line)) / 2, textY + i * fontPx * 4 + (m.ascent - m.descent) / 2)
        }
        g.dispose()
        // Written as a temporary PNG, whose file the callers pick or decode.
        return File.createTempFile("photo", ".png").also { ImageIO.write(img, "png", it) }
    }

    /**
     * Sends a form POST when key and value pairs are given and a GET otherwise; kv alternates keys
     * and values, and only the values are URL-encoded. A sid header is added when one is given.
     */
    private fun call(path: String, sid: String?, vararg kv: String): JsonObject {
        val c = URL(server.url() + path).openConnection() as HttpURLConnection
        if (sid != null) c.setRequestProperty("sid", sid)
        if (kv.isNotEmpty()) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            c.outputStream.use { o ->
                o.write(kv.toList().chunked(2).joinToString("&") { it[0] + "=" + URLEncoder.encode(it[1], "UTF-8") }.toByteArray())
            }
        }
        // getInputStream throws on an error status, so a failed call fails the test instead of
        // returning JSON.
        return JsonParser.parseString(c.inputStream.readBytes().toString(Charsets.UTF_8)).asJsonObject
    }
}
