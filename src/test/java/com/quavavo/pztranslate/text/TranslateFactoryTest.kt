/*
 * Checks how TranslateFactory builds its language lists in a fresh process. Before each test,
 * reflection nulls every static List or Map field and deletes languages.json in the app root, and
 * afterwards it puts back the values saved when the test instance was made. The tests cover the
 * lookup for each list type, image lists falling back to the bundled file when the backend sent
 * only voice entries, and hold-to-talk prompts looked up by voice code with a fallback.
 */
package com.quavavo.pztranslate.text

import com.quavavo.pztranslate.http.model.VoiceLangBean
import com.quavavo.pztranslate.utils.TranslateFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppFileDirs
import unnamed.JsonUtils
import java.io.File

/** The language lists as a new process finds them: the bundled file, or what the backend sent. */
@RunWith(RobolectricTestRunner::class)
class TranslateFactoryTest {

    // the lists live as long as the process; a new one starts with none, and the other tests get theirs back
    private val lists = TranslateFactory::class.java.declaredFields
        .filter { it.type == List::class.java || it.type == Map::class.java }.onEach { it.isAccessible = true }
    /**
     * JUnit makes a new instance per test, so kept holds the values from just before this test's
     * reset; get(null) works only because the fields are static.
     */
    private val kept = lists.map { it.get(null) }

    @Before
    fun newProcess() {
        lists.forEach { it.set(null, null) }
        // With the saved file gone, the lists can come only from the bundled data or from what a
        // test applies.
        File(AppFileDirs.getRootDir(), "languages.json").delete()
    }

    @After
    fun backToTheRunningProcess() = lists.forEachIndexed { i, field -> field.set(null, kept[i]) }

    @Test
    fun eachTypeLoadsItsOwnListFirst() {
        assertEquals("英语", TranslateFactory.getLanguageName(TranslateFactory.TYPE_AUDIO, "en"))
        assertTrue(TranslateFactory.getNormalLanguageList(TranslateFactory.TYPE_IMAGE).any { it.code == "ja" })
    }

    @Test
    fun imageListsComeFromTheFileWhenTheBackendSentOnlyVoiceOnes() {
        // The backend payload holds only a voiceAll entry, with no image list.
        TranslateFactory.applyVoiceLanguages(JsonUtils.fromJson(
            """{"voiceAll":[{"code":"azure:en-GB","textCode":"en","name":"英语"}]}""", VoiceLangBean::class.java))
        assertTrue(TranslateFactory.getLanguageList(TranslateFactory.TYPE_IMAGE).any { it.code == "ja" })
    }

    @Test
    fun holdToTalkPromptIsFoundByTheVoiceCode() {
        assertEquals("押して話す", TranslateFactory.getHoldToTalkPrompt("azure:ja-JP"))
        assertEquals("按住说中文", TranslateFactory.getHoldToTalkPrompt("azure:zh-CN"))
        // An unknown voice code is expected to fall back to the English prompt.
        assertEquals("Hold to talk", TranslateFactory.getHoldToTalkPrompt("azure:xx-XX"))
    }
}
