/*
 * Covers sound settings and read-aloud. A tap on a speed or voice option in SoundSettingLayout
 * must reach ConfigHolder and the shared SoundPlayer. TtsManager must fetch speech from the
 * backend, store it in the audio directory under its key, play it from there, and play the cached
 * file again after the backend is gone. setUp starts the backend and runs the SDK set-up.
 */
package com.quavavo.pztranslate.text

import android.view.View
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.manager.TtsManager
import com.quavavo.pztranslate.widget.SoundImageView
import com.quavavo.pztranslate.widget.SoundSettingLayout
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.BackendServer
import unnamed.AppFileDirs
import unnamed.ConfigHolder
import unnamed.SoundPlayer

@RunWith(RobolectricTestRunner::class)
class SoundSettingsTest {
    private lateinit var server: BackendServer
    /**
     * Looked up again on each use, since every Robolectric test has its own application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TextJobs.start()
    }

    @After
    fun tearDown() {
        // The read-aloud test stops the backend itself, so a second stop must not fail the
        // teardown.
        runCatching { server.stop() }
    }

    @Test
    fun aSpeedTapChangesWhatThePlayerGets() {
        val settings = SoundSettingLayout(context)
        // The player is created before the taps, so the new speed has to reach an existing player.
        SoundPlayer.getInstance()
        settings.findViewById<View>(R.id.tv_speed5).performClick()
        settings.findViewById<View>(R.id.btn_male).performClick()
        // The speed5 button stores "1.5" as text, the male button stores gender 1, and the player
        // runs at 1.5f.
        assertEquals("1.5", ConfigHolder.getInstance().speed)
        assertEquals(1, ConfigHolder.getInstance().gender)
        assertEquals(1.5f, SoundPlayer.getInstance().playbackParameters.speed)
        assertTrue(settings.findViewById<View>(R.id.tv_speed5).isSelected)
    }

    @Test
    fun readAloudFetchesTheSpeechCachesItAndPlaysIt() {
        TextJobs.login(server)
        val view = SoundImageView(context)
        val cached = File(AppFileDirs.getAudioDir(), "md5-good.mp3")
        // The file is deleted first, so the first speak call has to fetch from the backend.
        cached.delete()
        TtsManager.getInstance().speak(ApplicationLifecycle.getInstance(), "md5-good", "good morning", "en", view)
        TextJobs.waitFor { SoundPlayer.getInstance().currentUrl == cached.absolutePath }
        // The cached file must be longer than 44 bytes.
        assertTrue(cached.length() > 44)
        // cached: played from the file, with the backend gone
        server.stop()
        // The player is reset so that the check below reflects only the second speak call.
        SoundPlayer.getInstance().reset()
        TtsManager.getInstance().speak(ApplicationLifecycle.getInstance(), "md5-good", "good morning", "en", view)
        // There is no wait here: without a backend, the path can only come from the cached file.
        assertEquals(cached.absolutePath, SoundPlayer.getInstance().currentUrl)
    }
}
