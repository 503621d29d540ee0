package com.quavavo.pztranslate

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavavo.pztranslate.ui.activity.StartActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Starts the app as the launcher does and runs the main looper while the backend answers. */
object Launcher {

    fun startFromLauncher(): Activity {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName(RuntimeEnvironment.getApplication(), StartActivity::class.java.name)
        return Robolectric.buildActivity(StartActivity::class.java, intent).setup().get()
    }

    /** Runs queued and delayed main-thread work until [done] holds or [timeoutMs] pass. */
    fun runUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The activity the app started next (e.g. StartActivity -> HomeActivity), now created and resumed. */
    fun <T : Activity> next(type: Class<T>): T? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        if (!runUntil { app.peekNextStartedActivity()?.component?.className == type.name }) return null
        return Robolectric.buildActivity(type, app.nextStartedActivity).setup().get()
    }

    fun shownDialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts of the visible views under [view], in layout order. */
    fun texts(view: View?, out: MutableList<String> = ArrayList()): List<String> {
        if (view == null || view.visibility != View.VISIBLE) return out
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i), out)
        return out
    }
}
