/*
 * Robolectric tests for the personal data screen and the membership header, each run with a user
 * signed in through WeChat after Backend.prepare. Nickname edits go through the input dialog and
 * are checked once AccountManager has refreshed from the server. The avatar enters through the
 * private crop step and is tracked by way of the Glide request on its ImageView. Logout must clear
 * the account, and membership flips from the purchase dialog to a dated header once the server
 * marks the user a member and the user info is refreshed.
 */
package com.quavavo.pztranslate.account

import android.graphics.Bitmap
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.request.SingleRequest
import com.quavavo.pztranslate.ui.activity.ImagePreviewActivity
import java.io.File
import org.robolectric.Shadows.shadowOf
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

    /**
     * Opens the name dialog from the setting bar, types the name and confirms with ok; the latest
     * dialog shown is taken to be that input dialog.
     */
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
        // The name is awaited in AccountManager's refreshed user first, and only then checked on
        // the setting bar's right text.
        waitUntil("the refreshed user") { AccountManager.getInstance().userInfo?.nickname == "小明同学" }
        assertEquals("小明同学", activity.findViewById<SettingBar>(R.id.sb_person_data_name).getRightText().toString())
    }

    @Test
    fun uploadedAvatarIsShownFromTheBackendAndOpensThePreview() {
        val activity = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        val picture = File(activity.cacheDir, "crop_avatar.jpg")
        // An 8x8 JPEG written to the cache dir is enough to serve as the cropped file.
        picture.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // the step the crop screen's answer reaches with the cropped file
        PersonalDataActivity::class.java.getDeclaredMethod("updateCropImage", File::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(activity, picture, true)
        val avatar = activity.findViewById<ImageView>(R.id.iv_person_data_avatar)
        // Reads the private model field, the loaded URL, of the Glide request tagged on the avatar
        // view; gives null until Glide has a request there.
        val model = { (avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) as? SingleRequest<*>)
            ?.let { r -> SingleRequest::class.java.getDeclaredField("model").apply { isAccessible = true }.get(r) } }
        // Polls until the request points at an uploaded avatar file on the server rather than at
        // the local picture.
        waitUntil("the uploaded avatar") { model().toString().contains("files/avatar-") }
        val url = model().toString()
        assertTrue(url, url.startsWith(Backend.server.url()))

        avatar.performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, preview.component!!.className)
        // Tapping the avatar opens ImagePreviewActivity with a one-item list that holds the same
        // URL.
        assertEquals(listOf(url), preview.getStringArrayListExtra("images"))
    }

    @Test
    fun oneCharacterNicknameSendsNothing() {
        val activity = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        // The number of update lines in the server log is taken before the edit, so the check
        // afterwards compares counts instead of looking for absence.
        val updates = Backend.log.count { it.contains(" updated ") }
        enterNickname(activity, "明")
        // The sleep and the idle of the main looper give time for a request to show up in the log,
        // should one be sent.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(updates, Backend.log.count { it.contains(" updated ") })
    }

    @Test
    fun logoutClearsTheAccount() {
        val activity = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.loginout).performClick()
        // Logout clears the login state and the user info before performClick returns, and it
        // finishes the screen.
        assertFalse(AccountManager.getInstance().isLoggedIn)
        assertNull(AccountManager.getInstance().userInfo)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun membershipShowsFromTheServersUserInfo() {
        val header = PersonalHeaderView(RuntimeEnvironment.getApplication())
        // A new header that has not refreshed yet shows the leftcount string in the vip_date view.
        assertEquals(header.context.getString(R.string.leftcount), header.findViewById<TextView>(R.id.vip_date).text.toString())

        val activity = Robolectric.buildActivity(PersonalDataActivity::class.java).setup().get()
        // For a non-member, checkMembership returns false and shows VipPurchaseDialog.
        assertFalse(AccountManager.getInstance().checkMembership(activity))
        assertTrue(ShadowDialog.getLatestDialog() is VipPurchaseDialog)

        // The server marks the user a member, refreshUserInfo fetches the change, and
        // header.refreshUserInfo then redraws the date with the membership prefix.
        Backend.server.makeMember(AccountManager.getInstance().userInfo!!.uid)
        AccountManager.getInstance().refreshUserInfo()
        waitUntil("the member") { AccountManager.getInstance().isVip }
        header.refreshUserInfo()
        assertTrue(header.findViewById<TextView>(R.id.vip_date).text.startsWith("会员有效期："))
    }
}
