/*
 * Drives the sign-in screens under Robolectric against the shared test backend, which
 * Backend.prepare starts and resets to signed out before each test. Phone sign-in reads its SMS
 * code from the backend's printed log. A wrong code and a short number must both leave the account
 * signed out. The login screen gates both buttons on the agreement box and on WeChat being
 * present. A WeChat auth answer is forwarded to LoginActivity, which then signs in.
 */
package com.quavavo.pztranslate.account

import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.ui.activity.LoginActivity
import com.quavavo.pztranslate.ui.activity.PhoneLoginActivity
import com.quavavo.pztranslate.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Before
    fun setUp() = Backend.prepare()

    /**
     * Opens the phone sign-in screen fully set up, with the number already typed.
     */
    private fun phoneScreen(phone: String): PhoneLoginActivity {
        val activity = Robolectric.buildActivity(PhoneLoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.et_register_phone).setText(phone)
        return activity
    }

    @Test
    fun phoneLoginWithTheCodeTheServerSent() {
        val activity = phoneScreen("13800138001")
        // Clicking the countdown asks the backend for a code. The backend prints a line ending in
        // that code, so the test takes the last space-separated word of it.
        activity.findViewById<android.view.View>(R.id.cv_register_countdown).performClick()
        waitUntil("the SMS") { Backend.lastLog("SMS to 13800138001") != null }
        val code = Backend.lastLog("SMS to 13800138001")!!.substringAfterLast(" ")
        // Waits until the screen has moved focus to the code field before typing.
        waitUntil("the code field focused") { activity.findViewById<EditText>(R.id.et_register_code).hasFocus() }
        activity.findViewById<EditText>(R.id.et_register_code).setText(code)
        activity.findViewById<android.view.View>(R.id.btn_login_commit).performClick()

        waitUntil("sign-in") { AccountManager.getInstance().isLoggedIn }
        assertEquals("13800138001", AccountManager.getInstance().userInfo?.mobile)
        // A new phone account is not VIP, and a successful sign-in finishes the screen.
        assertFalse(AccountManager.getInstance().isVip)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wrongCodeIsRefusedByTheServer() {
        // Each test uses its own number, because the log is shared across tests and lastLog would
        // otherwise match an earlier test's SMS line.
        val activity = phoneScreen("13800138002")
        activity.findViewById<android.view.View>(R.id.cv_register_countdown).performClick()
        waitUntil("the SMS") { Backend.lastLog("SMS to 13800138002") != null }
        activity.findViewById<EditText>(R.id.et_register_code).setText("abcd")
        activity.findViewById<android.view.View>(R.id.btn_login_commit).performClick()

        // Waits until the latest toast is no longer the "code sent" hint. The refusal's own
        // wording is not checked.
        waitUntil("the refusal") { ShadowToast.getTextOfLatestToast() != activity.getString(R.string.common_code_send_hint) }
        assertFalse(AccountManager.getInstance().isLoggedIn)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun shortPhoneIsStoppedBeforeAnyRequest() {
        // Seven digits are refused by the screen itself, so the toast is read right after the
        // click without waiting.
        val activity = phoneScreen("1380013")
        activity.findViewById<EditText>(R.id.et_register_code).setText("123456")
        activity.findViewById<android.view.View>(R.id.btn_login_commit).performClick()
        assertEquals(activity.getString(R.string.common_phone_input_error), ShadowToast.getTextOfLatestToast())
        assertFalse(AccountManager.getInstance().isLoggedIn)
    }

    @Test
    fun agreementMustBeTickedAndWeChatInstalled() {
        // The agreement box starts unticked, so phone sign-in only shows a toast and starts
        // nothing.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.phone_login).performClick()
        assertEquals("请先勾选并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<CheckBox>(R.id.checkbox).isChecked = true
        activity.findViewById<android.view.View>(R.id.login).performClick()
        // WeChat is not installed in the test environment, so with the box ticked the WeChat
        // button stops at the install hint.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast())
        activity.findViewById<android.view.View>(R.id.phone_login).performClick()
        assertEquals(PhoneLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun weChatAnswerSignsIn() {
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // errCode 0 is the WeChat SDK's success code. The entry screen passes the auth code on in
        // an Intent for LoginActivity.
        entry.onResp(SendAuth.Resp().apply { errCode = 0; code = "wx-answer-1" })
        val forwarded: Intent = shadowOf(entry).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, forwarded.component?.className)

        // Delivering the forwarded Intent to a new LoginActivity starts the code exchange. A
        // non-empty sid shows the server issued a session.
        Robolectric.buildActivity(LoginActivity::class.java).setup().newIntent(forwarded)
        waitUntil("sign-in") { AccountManager.getInstance().isLoggedIn }
        assertTrue(AccountManager.getInstance().userInfo!!.sid.isNotEmpty())
    }
}
