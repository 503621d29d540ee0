/*
 * Exercises TextTransActivity under Robolectric against a backend that TextJobs.start brings up on
 * each test and tearDown stops. Each test builds the activity, types into text_from and clicks
 * btn_trans through the open and translate helpers. Replies and database writes arrive
 * asynchronously, so TextJobs.waitFor polls until the expected view, toast or row appears before
 * asserting. The tests cover a successful translation answered again from cache with no backend,
 * the wait dialog under a delay, hot-phrase spans, a server error, the redirect to login, blank
 * input, and a language pair kept across a restart.
 */
package com.quavavo.pztranslate.text

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.http.model.UserInfoBean
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.ui.activity.TextTransActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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
import unnamed.DatabaseManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TextTransActivityTest {
    /**
     * Replaced by setUp for every test, so no test sees another's backend.
     */
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = TextJobs.start()
    }

    @After
    fun tearDown() {
        // runCatching swallows any exception from stop, since the first test has already stopped
        // the server itself by the time tearDown runs.
        runCatching { server.stop() }
    }

    /**
     * Runs the full create-start-resume lifecycle, then fixes the pair to en and zh-CHS so results
     * do not depend on a stored or default choice.
     */
    private fun open(): TextTransActivity {
        val a = Robolectric.buildActivity(TextTransActivity::class.java).setup().get()
        a.mLanguageHelper!!.selectLanguages("en", "zh-CHS", false)
        return a
    }

    /**
     * Sets the input and clicks in one step; it does not wait, so each caller decides what to wait
     * for.
     */
    private fun translate(a: TextTransActivity, text: String) {
        a.findViewById<EditText>(R.id.text_from).setText(text)
        a.findViewById<View>(R.id.btn_trans).performClick()
    }

    @Test
    fun translatesTwoWordsOnAutoSavesTheRecordAndAnswersAgainFromTheCache() {
        TextAccount.login(server)
        // Built without open so the default source language stays in place; the next line expects
        // it to be "auto".
        val a = Robolectric.buildActivity(TextTransActivity::class.java).setup().get()
        assertEquals("auto", a.mLanguageHelper!!.langFrom)
        translate(a, "good morning")
        TextJobs.waitFor { a.findViewById<TextView>(R.id.tv_to).text.isNotEmpty() }
        assertEquals("早上好", a.findViewById<TextView>(R.id.tv_to).text.toString())
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cl_result_form).visibility)
        val dao = DatabaseManager.getInstance().database.transRecordDao()
        // The row is written asynchronously, so the test polls until one row pairs this original
        // with this result.
        TextJobs.waitFor { TextJobs.io { dao.getAllRecords() }.any { it.original == "good morning" && it.result == "早上好" } }

        // the same text again, with the backend gone: the result comes back with no request and no second row
        server.stop()
        // Back to the input form, so the second click below goes through the same translate path
        // as the first.
        a.findViewById<View>(R.id.btn_back_trans).performClick()
        translate(a, "good morning")
        // Asserted straight after the click, with no wait: the cached answer must be shown
        // synchronously.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cl_result_form).visibility)
        assertEquals("早上好", a.findViewById<TextView>(R.id.tv_to).text.toString())
        assertTrue(a.findViewById<View>(R.id.btn_trans).isEnabled)
        // Gives late background work 300 ms, then drains the main looper, so a failed request
        // would have raised a toast by the assertion below.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getTextOfLatestToast())
        // Exactly one matching row proves the cached answer was not stored again.
        assertEquals(1, TextJobs.io { dao.getAllRecords() }.count { it.original == "good morning" })
    }

    @Test
    fun aDelayedTranslationClosesItsWaitDialog() {
        val info = TextAccount.login(server)
        // riskValue is written by reflection on the logged-in user object and set to 300, the same
        // number of milliseconds the looper is advanced below.
        UserInfoBean::class.java.getDeclaredField("riskValue").apply { isAccessible = true }.setLong(info, 300)
        val a = open()
        translate(a, "good morning")
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // idleFor moves Robolectric's clock forward 300 ms so posts delayed by up to that long
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        TextJobs.waitFor { a.findViewById<TextView>(R.id.tv_to).text.isNotEmpty() }
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun aHotPhraseSetsTheSourceLanguageItNames() {
        // Clearing homeData before loadHomeData makes the wait below pass only once the backend
        // has answered.
        ConfigManager.getInstance().homeData = null
        ConfigManager.getInstance().loadHomeData()
        TextJobs.waitFor { ConfigManager.getInstance().homeData != null }
        val a = Robolectric.buildActivity(TextTransActivity::class.java).setup().get()
        val hot = a.findViewById<TextView>(R.id.hot_trans)
        val text = hot.text as Spanned
        // Picks the clickable span that covers exactly "日语"; first throws if no such span exists,
        // which fails the test.
        val ja = text.getSpans(0, text.length, ClickableSpan::class.java).first {
            text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == "日语"
        }
        // Calls the span's onClick directly instead of computing touch coordinates in the text.
        ja.onClick(hot)
        assertEquals("ja", a.mLanguageHelper!!.langFrom)
        assertEquals("zh-CHS", a.mLanguageHelper!!.langTo)
        assertEquals("日语", a.findViewById<TextView>(R.id.tv_lang_from).text.toString())
    }

    @Test
    fun serverFailureShowsItsMessageAndReenablesTheButton() {
        // A sid the backend does not know; the failure toast is expected to mention "sid".
        AccountManager.getInstance().setAccessToken("no-such-sid")
        val a = open()
        translate(a, "good evening")
        TextJobs.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(ShadowToast.getTextOfLatestToast().contains("sid"))
        // After the failure the button must be clickable again and the input form must still be
        // visible.
        assertTrue(a.findViewById<View>(R.id.btn_trans).isEnabled)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.cl_input).visibility)
    }

    @Test
    fun notLoggedInGoesToLogin() {
        // With no token the click must open LoginActivity instead of sending a request.
        AccountManager.getInstance().setAccessToken(null)
        val a = open()
        translate(a, "hello")
        val next = shadowOf(a).nextStartedActivity
        assertNotNull(next)
        assertTrue(next.component!!.className.endsWith("LoginActivity"))
    }

    @Test
    fun blankInputHidesTheTranslateButton() {
        val a = open()
        val input = a.findViewById<EditText>(R.id.text_from)
        input.setText("hello")
        // The button's visibility follows the text, so it has to become visible before the blank
        // case is tested.
        TextJobs.waitFor { a.findViewById<View>(R.id.btn_trans).visibility == View.VISIBLE }
        // Whitespace alone counts as blank and must hide the button.
        input.setText("   ")
        TextJobs.waitFor { a.findViewById<View>(R.id.btn_trans).visibility == View.GONE }
    }

    @Test
    fun aLanguageChoiceSurvivesARestart() {
        val a = open()
        // Passing true here, unlike open's false, and finishing the activity lets a second
        // instance show whether the choice was kept.
        a.mLanguageHelper!!.selectLanguages("ja", "en", true)
        a.finish()
        val b = Robolectric.buildActivity(TextTransActivity::class.java).setup().get()
        assertEquals("ja", b.mLanguageHelper!!.langFrom)
        assertEquals("日语", b.findViewById<TextView>(R.id.tv_lang_from).text.toString())
        assertEquals("英语", b.findViewById<TextView>(R.id.tv_lang_to).text.toString())
    }
}
