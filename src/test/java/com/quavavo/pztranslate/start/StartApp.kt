package com.quavavo.pztranslate

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.quavavo.pztranslate.ui.activity.HomeActivity
import com.quavavo.pztranslate.ui.activity.LoginActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import server.BackendServer
import java.io.File

/**
 * The README's start command (`mvn -B -q test -Dtest=StartApp`): the backend stand-in comes up on loopback,
 * StartActivity is launched as the launcher would, a first-run user agrees to the privacy dialog, and the
 * screens reached (home, then the sign-in it opens) are printed, the last saved to target/start-screen.png. Not a test (surefire's default includes skip it).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = BackendServer.start()
        try {
            var screen: Activity = Launcher.startFromLauncher()
            Launcher.shownDialog()?.let {
                show(screen, it.window!!.decorView, "dialog")
                println("-> tapping 同意")
                it.findViewById<View>(R.id.btn_privacy_agree).performClick()
            }
            screen = Launcher.next(HomeActivity::class.java) ?: screen
            Launcher.runUntil(2_000) { false } // let the home screen load its data
            show(screen, screen.window.decorView, if (screen.isFinishing) "finished" else "shown")
            Launcher.next(LoginActivity::class.java)?.let {
                // the home screen asks a logged-out user to sign in
                screen = it
                show(screen, screen.window.decorView, "shown over the home screen")
            }
            save(screen.window.decorView, File("target/start-screen.png"))
        } finally {
            server.stop()
        }
    }

    private fun show(activity: Activity, root: View, state: String) {
        println("Screen: ${activity.javaClass.name} ($state)")
        Launcher.texts(root).forEach { println("  | $it") }
    }

    private fun save(root: View, file: File) {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
