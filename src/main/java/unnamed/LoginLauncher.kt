package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quavavo.pztranslate.ui.activity.LoginActivity

/**
 * Opens the login screen. A context that is not an Activity, or a caller asking for it, gets
 * FLAG_ACTIVITY_NEW_TASK.
 */
object LoginLauncher {
    @JvmStatic
    fun startLogin(context: Context, newTask: Boolean) {
        val intent = Intent(context, LoginActivity::class.java)
        if (newTask || context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}
