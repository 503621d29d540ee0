/*
 * Drives ConversationActivity against a loopback backend, where each side holds its RecordButton
 * while the microphone is fed prepared PCM. The speak helper presses a button, waits until the fed
 * buffer is used up and releases it. The test then waits for a chat bubble, a toast, or for the
 * saved record and conversation rows. openFromHome reaches the screen the way a new user does: it
 * fetches voice languages, opens HomeActivity and follows the voice tile's intent. The other tests
 * cover silence, a missing microphone permission and a stopped backend.
 */
package com.quavavo.pztranslate

import android.Manifest
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import java.io.File
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.quavavo.pztranslate.VoiceTestSupport.feed
import com.quavavo.pztranslate.VoiceTestSupport.io
import com.quavavo.pztranslate.VoiceTestSupport.speak
import com.quavavo.pztranslate.VoiceTestSupport.speech
import com.quavavo.pztranslate.VoiceTestSupport.startBackend
import com.quavavo.pztranslate.VoiceTestSupport.waitUntil
import com.quavavo.pztranslate.database.entity.HomeDataType
import com.quavavo.pztranslate.ui.activity.ConversationActivity
import com.quavavo.pztranslate.ui.activity.HomeActivity
import com.quavavo.pztranslate.ui.activity.LoginActivity
import com.quavavo.pztranslate.utils.TranslateFactory
import com.quavavo.pztranslate.widget.voice.RecordButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import unnamed.ConversationAdapter
import unnamed.DatabaseManager
import unnamed.AppFileDirs

/** J10: each side holds its button and speaks; the backend recognises and translates. */
@RunWith(RobolectricTestRunner::class)
class ConversationActivityTest {
    private lateinit var server: BackendServer
    /**
     * Robolectric's application for this test; shadowOf(app) collects the intents started from any
     * activity.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // startBackend clears the account and config singletons first, so every test begins signed
        // out.
        server = startBackend()
    }

    @After
    fun tearDown() = server.stop()

    private fun open(): ConversationActivity = Robolectric.buildActivity(ConversationActivity::class.java).setup().get()

    /**
     * The cast fails the test if chat_list holds any other adapter type.
     */
    private fun adapter(a: ConversationActivity) = a.findViewById<RecyclerView>(R.id.chat_list).adapter as ConversationAdapter

    /** A new user: the voice languages the backend serves (as the start screen fetches them), then the home screen's 语音翻译 tile. */
    private fun openFromHome(): ConversationActivity {
        // Deleting the file first means the wait below passes only once requestAudioLanguages has
        // written a new one.
        File(AppFileDirs.getRootDir(), "languages.json").delete()
        TranslateFactory.requestAudioLanguages()
        waitUntil { File(AppFileDirs.getRootDir(), "languages.json").exists() }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // A signed-out HomeActivity opens LoginActivity on setup; taking that intent off the queue
        // leaves the tile's intent as the next one.
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        home.findViewById<View>(R.id.cl_voice).performClick()
        val next = shadowOf(app).nextStartedActivity
        assertEquals(ConversationActivity::class.java.name, next.component!!.className)
        // Built from the tile's own intent, so whatever extras the tile sets reach the activity.
        return Robolectric.buildActivity(ConversationActivity::class.java, next).setup().get()
    }

    @Test
    fun spokenSentenceBecomesBubbleAndIsSaved() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = openFromHome()
        assertEquals("中文", activity.findViewById<TextView>(R.id.tv_lang_from).text.toString())
        assertEquals("英语", activity.findViewById<TextView>(R.id.tv_lang_to).text.toString())
        // the other side speaks English, translated into the bar's source language, Chinese
        speak(activity.findViewById<RecordButton>(R.id.ll_other_lang), feed(speech("good morning how are you")))
        // Recognition and translation happen on the backend, so the bubble appears asynchronously.
        waitUntil { adapter(activity).itemCount == 1 }

        val bubble = adapter(activity).conversations[0]
        assertTrue(bubble.original!!.contains("how are you"))
        // The result is passed as the message so that a failure prints what was actually
        // translated.
        assertTrue(bubble.result, bubble.result!!.contains("你"))
        val db = DatabaseManager.getInstance().database
        // The id turns positive only once the bubble has been saved.
        waitUntil { bubble.id > 0 }
        // taskId points at the transRecord row; io runs the read off the main thread because Room
        // refuses the main thread.
        val record = io { db.transRecordDao().getById(bubble.taskId)!! }
        assertEquals(HomeDataType.conversationType, record.dataType)
        // The conversation rows are keyed by the record's id, and the first one must hold the
        // bubble's original text.
        assertEquals(bubble.original, io { db.conversationDao().getByTaskId(record.id)[0].original })
    }

    @Test
    fun nothingRecognisedShowsMessageAndSavesNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = open()
        // 32000 zero bytes are 16000 16-bit samples, which is one second of silence at the 16 kHz
        // mono format that speech produces.
        speak(activity.findViewById<RecordButton>(R.id.ll_other_lang), feed(ByteArray(32000)))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("没有识别到语音", ShadowToast.getTextOfLatestToast())
        assertEquals(0, adapter(activity).itemCount)
    }

    @Test
    fun withoutMicrophonePermissionNothingIsRecorded() {
        val activity = open()
        val audio = feed(speech("hello"))
        // Only ACTION_DOWN is sent, and the permission was never granted, so the press should show
        // a dialog instead of recording.
        activity.findViewById<RecordButton>(R.id.ll_my_lang)
            .dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Audio still left in the buffer shows that no AudioRecord read took place.
        assertTrue(audio.hasRemaining())
        assertEquals(0, adapter(activity).itemCount)
    }

    @Test
    fun serverFailureShowsMessageAndKeepsListEmpty() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = open()
        // The backend is stopped before speaking, so the request fails; the test only requires a
        // non-empty message and no bubble.
        server.stop()
        speak(activity.findViewById<RecordButton>(R.id.ll_my_lang), feed(speech("thank you")))
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(ShadowToast.getTextOfLatestToast().isEmpty())
        assertEquals(0, adapter(activity).itemCount)
    }
}
