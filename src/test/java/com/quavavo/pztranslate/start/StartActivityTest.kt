package com.quavavo.pztranslate

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.ui.activity.HomeActivity
import com.quavavo.pztranslate.ui.activity.LoginActivity
import com.quavavo.pztranslate.ui.fragment.HomeFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import server.BackendServer
import unnamed.PrefsUtil
import unnamed.PrivacyDialog

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {

    private val app = RuntimeEnvironment.getApplication() as AppApplication
    /**
     * Nullable because the failing-activation test starts no backend, and stop() then does
     * nothing.
     */
    private var server: BackendServer? = null

    @After
    fun stop() {
        server?.stop()
    }

    @Test
    fun firstLaunchAgreesToPrivacyActivatesAndOpensHome() {
        server = BackendServer.start()
        // a new process has no account from an earlier test's sign-in
        AccountManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val splash = Launcher.startFromLauncher()
        // shownDialog returns the latest dialog only while it is showing, so a dismissed or
        // missing dialog fails the type check below.
        val dialog = Launcher.shownDialog()
        assertTrue(dialog is PrivacyDialog)

        dialog!!.findViewById<View>(R.id.btn_privacy_agree).performClick()

        // After consent the "uminit" flag must already be stored, before any following screen is
        // awaited.
        assertTrue(PrefsUtil.getBoolean(app, "uminit", false))
        // next waits for a started HomeActivity intent and then builds and resumes that activity;
        // null means none was started within the timeout.
        val home = Launcher.next(HomeActivity::class.java)
        assertNotNull(home)
        assertTrue(splash.isFinishing)
        assertFalse(PrefsUtil.getString(app, "str_app_sid", null).isNullOrEmpty())
        // The home navigation bar is expected to hold exactly four entries.
        assertEquals(4, home!!.findViewById<RecyclerView>(R.id.rv_home_navigation).adapter!!.itemCount)
        assertTrue(home.supportFragmentManager.findFragmentById(R.id.ll_container) is HomeFragment)
        assertNotNull(home.findViewById<RecyclerView>(R.id.list))
        // a logged-out user is asked to sign in over the home screen
        assertNotNull(Launcher.next(LoginActivity::class.java))
    }

    @Test
    fun secondLaunchGoesStraightToHome() {
        server = BackendServer.start()
        // Both prefs are written before onCreate runs again, so the restarted application sees
        // consent and a sid from an earlier launch.
        PrefsUtil.putBoolean(app, "uminit", true)
        PrefsUtil.putString(app, "str_app_sid", "sid-from-earlier-launch")
        app.onCreate() // the process starts again: consent was given earlier, so the application sets up the SDKs

        Launcher.startFromLauncher()

        // With consent already stored, no privacy dialog may appear.
        assertNull(Launcher.shownDialog())
        assertNotNull(Launcher.next(HomeActivity::class.java))
        // The stored sid must come through the launch unchanged.
        assertEquals("sid-from-earlier-launch", PrefsUtil.getString(app, "str_app_sid", null))
        // the home fragment's config request reached this launch's backend
        assertTrue(Launcher.runUntil { ConfigManager.getInstance().homeData != null })
    }

    @Test
    fun activationFailingShowsToastAndClosesSplash() {
        // nothing listens on port 9 of loopback
        System.setProperty("app.server", "http://127.0.0.1:9/")
        // The property is set before StartActivity is built, because this test expects the
        // activation attempt to use that address; no backend is started, so server stays null.
        val splash = Launcher.startFromLauncher()
        Launcher.shownDialog()!!.findViewById<View>(R.id.btn_privacy_agree).performClick()

        // runUntil returns false after its 20 s default, so this fails if the splash never
        // finishes.
        assertTrue(Launcher.runUntil { splash.isFinishing })
        assertEquals("激活设备失败！请重启", ShadowToast.getTextOfLatestToast())
        // A failed activation must leave no sid behind.
        assertTrue(PrefsUtil.getString(app, "str_app_sid", null).isNullOrEmpty())
    }
}
