/*
 * Tests the photo compare result screen. open() writes a blank JPEG and a two-line OCR record
 * through DatabaseManager, then opens the activity by that record's id and waits until its lines
 * are loaded. Each test first signs in as a member or a non-member, then checks copy and export.
 * Export results are read from the document directory and identified by the files' leading bytes.
 * setUp starts the backend, runs the SDK set-up and clears FileProvider's static cache; tearDown
 * stops the backend.
 */
package com.quavavo.pztranslate.text

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.database.entity.HomeDataType
import com.quavavo.pztranslate.ocr.model.LineWordsOcrBean
import com.quavavo.pztranslate.ui.activity.PhotoTransResultActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import unnamed.AppFileDirs
import unnamed.DatabaseManager

@RunWith(RobolectricTestRunner::class)
class PhotoTransResultActivityTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = TextJobs.start()
        // FileProvider caches each authority's roots statically, and every Robolectric test has its own files folder
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .get(null) as HashMap<*, *>).clear()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** A compare record as DatabaseManager writes it (two lines over a photo), opened by id like its history row. */
    private fun open(): PhotoTransResultActivity {
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "photo.jpg")
        // A blank 200×100 bitmap saved as a JPEG at quality 90 serves as the photo.
        photo.outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val lines = listOf("good morning" to "早上好", "thank you" to "谢谢你").mapIndexed { i, (src, dst) ->
            LineWordsOcrBean().apply {
                texts = src; trans = dst; fromLang = "en"; toLang = "zh-CHS"
                point1 = intArrayOf(10, 10 + i * 40); point2 = intArrayOf(190, 10 + i * 40)
                point3 = intArrayOf(190, 40 + i * 40); point4 = intArrayOf(10, 40 + i * 40)
            }
        }
        val id = TextJobs.io {
            // The insert runs off the main thread and returns the id that the activity is then
            // opened with.
            DatabaseManager.getInstance().insertImageTrans(HomeDataType.imageComparaType, "en", "zh-CHS", lines, 1, 1, photo.absolutePath)
        }
        val a = Robolectric.buildActivity(PhotoTransResultActivity::class.java, Intent().putExtra("id", id)).setup().get()
        // Waits until the activity has read the saved lines back.
        TextJobs.waitFor { a.mWordsLineBeans != null }
        return a
    }

    /**
     * listFiles!! throws if the document directory does not exist.
     */
    private fun exported(ext: String) = AppFileDirs.getDocumentDir().listFiles()!!.filter { it.name.endsWith(ext) }

    @Test
    fun copyBeforeTheLinesAreLoadedCopiesNothing() {
        // A member login, so that only the missing lines can stop the copy.
        TextAccount.login(server, member = true)
        val a = open()
        a.mWordsLineBeans = null // as while the saved record is still loading, or when its file reads as nothing
        a.findViewById<View>(R.id.copy_originaltxt).performClick()
        a.findViewById<View>(R.id.copy_transtxt).performClick()
        // No toast may appear, meaning neither copy button acted on the null lines.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aNonMemberIsStoppedAtExport() {
        TextAccount.login(server)
        val a = open()
        // Counted before the tap so the check below can show that no PDF was written.
        val before = exported(".pdf").size
        a.findViewById<View>(R.id.btn_share_pdf).performClick()
        // The upgrade screen is matched by name suffix only.
        assertTrue(shadowOf(a).nextStartedActivity.component!!.className.endsWith("BuyVipActivity"))
        assertEquals(before, exported(".pdf").size)
    }

    @Test
    fun aMemberExportsPdfAndWord() {
        TextAccount.login(server, member = true)
        val a = open()
        // The directory is emptied first, so single() sees only this export.
        AppFileDirs.getDocumentDir().listFiles()!!.forEach { it.delete() }
        a.findViewById<View>(R.id.btn_share_pdf).performClick()
        val pdf = exported(".pdf").single()
        // The first four bytes must be the PDF signature.
        assertEquals("%PDF", pdf.readBytes().copyOf(4).toString(Charsets.US_ASCII))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(a).nextStartedActivity.action)

        a.findViewById<View>(R.id.btn_share_word).performClick()
        // The Word export finishes asynchronously, so this waits for both the file and the started
        // share intent.
        TextJobs.waitFor { exported(".docx").isNotEmpty() && shadowOf(a).peekNextStartedActivity() != null }
        // A .docx is a zip archive, so the file must start with "PK".
        assertEquals("PK", exported(".docx").single().readBytes().copyOf(2).toString(Charsets.US_ASCII))
    }
}
