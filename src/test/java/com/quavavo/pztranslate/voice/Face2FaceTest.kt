/*
 * Runs a face-to-face session against a loopback backend. setUp stores the pair en to zh-CHS in
 * preferences and grants the microphone before any activity is built. One utterance into
 * iv_my_big_speak must show up in both halves' lists and be saved as a face-to-face record. That
 * record is then opened in Face2FaceRecordActivity and exported, and the shared file is traced
 * back through its content URI to check that it holds the original and the result.
 */
package com.quavavo.pztranslate

import android.Manifest
import android.app.Application
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import org.robolectric.RuntimeEnvironment
import com.quavavo.pztranslate.VoiceTestSupport.feed
import com.quavavo.pztranslate.VoiceTestSupport.io
import com.quavavo.pztranslate.VoiceTestSupport.speak
import com.quavavo.pztranslate.VoiceTestSupport.speech
import com.quavavo.pztranslate.VoiceTestSupport.startBackend
import com.quavavo.pztranslate.VoiceTestSupport.waitUntil
import com.quavavo.pztranslate.database.entity.HomeDataType
import com.quavavo.pztranslate.ui.activity.Face2FaceRecordActivity
import com.quavavo.pztranslate.ui.activity.Face2FaceTransActivity
import com.quavavo.pztranslate.widget.voice.RecordButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.BackendServer
import unnamed.DatabaseManager
import unnamed.PrefsUtil

/** J11: face-to-face halves, the saved session reopened and exported. */
@RunWith(RobolectricTestRunner::class)
class Face2FaceTest {
    private lateinit var server: BackendServer
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = startBackend()
        // Preferences are written before the activity is built, so it starts with this pair
        // already in place.
        PrefsUtil.putString(app, "str_conversation_from_lang", "en")
        PrefsUtil.putString(app, "str_conversation_to_lang", "zh-CHS")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun sessionIsShownOnBothSidesSavedReopenedAndExported() {
        val talk = Robolectric.buildActivity(Face2FaceTransActivity::class.java).setup().get()
        speak(talk.findViewById<RecordButton>(R.id.iv_my_big_speak), feed(speech("good morning")))
        waitUntil { talk.mMyListAdapter.itemCount == 1 }
        // Both halves must hold the same conversation item.
        assertEquals(talk.mMyListAdapter.conversations[0], talk.mOtherListAdapter.conversations[0])
        assertTrue(talk.findViewById<RecyclerView>(R.id.my_list).isShown)

        val item = talk.mMyListAdapter.conversations[0]
        // The item gets a positive id only once it has been saved, and its taskId is valid only
        // from then on.
        waitUntil { item.id > 0 }
        val record = io { DatabaseManager.getInstance().database.transRecordDao().getById(item.taskId)!! }
        assertEquals(HomeDataType.face2FaceType, record.dataType)

        val saved = Robolectric.buildActivity(Face2FaceRecordActivity::class.java,
            Intent(app, Face2FaceRecordActivity::class.java).putExtra("data", record)).setup().get()
        waitUntil { saved.findViewById<RecyclerView>(R.id.chat_list).adapter!!.itemCount == 1 }
        saved.exportRecords()
        // Export finishes asynchronously, so the test waits until an activity has been started.
        waitUntil { shadowOf(saved).peekNextStartedActivity() != null }
        // The started intent is a chooser wrapping the actual share intent in EXTRA_INTENT.
        val share = shadowOf(saved).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // content://<package>.provider/<root>/<path>, the roots of res/xml/file_paths.xml
        val uri = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The first path segment names the provider root; for example, cache/x/out.txt resolves to
        // cacheDir/x/out.txt.
        val root = mapOf("files" to app.filesDir, "cache" to app.cacheDir,
            "external_files" to app.getExternalFilesDir(null), "external_cache" to app.externalCacheDir)[uri.pathSegments[0]]
        val text = File(root, uri.pathSegments.drop(1).joinToString("/")).readText()
        // The file text is used as the message so that a failure shows what was exported.
        assertTrue(text, text.contains(item.original!!) && text.contains(item.result!!))
    }
}
