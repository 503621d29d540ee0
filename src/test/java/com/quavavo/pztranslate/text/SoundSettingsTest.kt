package com.quavavo.pztranslate.text

import android.view.View
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.manager.TtsManager
import com.quavavo.pztranslate.ui.activity.SoundSettingsActivity
import com.quavavo.pztranslate.widget.SoundImageView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import server.BackendServer
import unnamed.AppFileDirs
import unnamed.ConfigHolder
import unnamed.SoundPlayer

@RunWith(RobolectricTestRunner::class)
class SoundSettingsTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = BackendServer.start()
    }

    @After
    fun tearDown() {
        runCatching { server.stop() }
    }

    @Test
    fun aSpeedTapChangesWhatThePlayerGets() {
        val a = Robolectric.buildActivity(SoundSettingsActivity::class.java).setup().get()
        SoundPlayer.getInstance()
        a.findViewById<View>(R.id.tv_speed5).performClick()
        a.findViewById<View>(R.id.btn_male).performClick()
        assertEquals("1.5", ConfigHolder.getInstance().speed)
        assertEquals(1, ConfigHolder.getInstance().gender)
        assertEquals(1.5f, SoundPlayer.getInstance().playbackParameters.speed)
        assertTrue(a.findViewById<View>(R.id.tv_speed5).isSelected)
    }

    @Test
    fun readAloudFetchesTheSpeechCachesItAndPlaysIt() {
        TextJobs.login(server)
        val a = Robolectric.buildActivity(SoundSettingsActivity::class.java).setup().get()
        val view = SoundImageView(a)
        val cached = File(AppFileDirs.getAudioDir(), "md5-good.mp3")
        cached.delete()
        TtsManager.getInstance().speak(a, "md5-good", "good morning", "en", view)
        TextJobs.waitFor { SoundPlayer.getInstance().currentUrl == cached.absolutePath }
        assertTrue(cached.length() > 44)
        // cached: played from the file, with the backend gone
        server.stop()
        SoundPlayer.getInstance().reset()
        TtsManager.getInstance().speak(a, "md5-good", "good morning", "en", view)
        assertEquals(cached.absolutePath, SoundPlayer.getInstance().currentUrl)
    }
}
