package com.quavavo.pztranslate.account

import android.widget.EditText
import android.widget.TextView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.ui.activity.PersonalDataActivity
import com.quavavo.pztranslate.widget.PersonalHeaderView
import com.quavavo.widget.layout.SettingBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import unnamed.VipPurchaseDialog

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    @Before
    fun setUp() {
        Backend.prepare()
        signInWithWeChat()
    }

    private fun enterNickname(activity: PersonalDataActivity, name: String) {
        activity.findViewById<SettingBar>(R.id.sb_person_data_name).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.et_input).setText(name)
        dialog.findViewById<TextView>(R.id.ok).performClick()
    }

    @Test
    fun nicknameChangeIsShownAfterTheRefresh() {
        val activity = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        enterNickname(activity, "小明同学")
        waitUntil("the refreshed user") { AccountManager.getInstance().userInfo?.nickname == "小明同学" }
        assertEquals("小明同学", activity.findViewById<SettingBar>(R.id.sb_person_data_name).getRightText().toString())
    }

    @Test
    fun oneCharacterNicknameSendsNothing() {
        val activity = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        val updates = Backend.log.count { it.contains(" updated ") }
        enterNickname(activity, "明")
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(updates, Backend.log.count { it.contains(" updated ") })
    }

    @Test
    fun logoutClearsTheAccount() {
        val activity = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.loginout).performClick()
        assertFalse(AccountManager.getInstance().isLoggedIn)
        assertNull(AccountManager.getInstance().userInfo)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun membershipShowsFromTheServersUserInfo() {
        val header = PersonalHeaderView(RuntimeEnvironment.getApplication())
        assertEquals(header.context.getString(R.string.leftcount), header.findViewById<TextView>(R.id.vip_date).text.toString())

        val activity = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        assertFalse(AccountManager.getInstance().checkMembership(activity))
        assertTrue(ShadowDialog.getLatestDialog() is VipPurchaseDialog)

        Backend.server.makeMember(AccountManager.getInstance().userInfo!!.uid)
        AccountManager.getInstance().refreshUserInfo()
        waitUntil("the member") { AccountManager.getInstance().isVip }
        header.refreshUserInfo()
        assertTrue(header.findViewById<TextView>(R.id.vip_date).text.startsWith("会员有效期："))
    }
}
