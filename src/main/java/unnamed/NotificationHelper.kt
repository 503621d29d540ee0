/*
 * Opens this package's notification settings; newTask adds FLAG_ACTIVITY_NEW_TASK, which a context
 * that is not an Activity needs.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.provider.Settings

/** Opens this app's notification settings. */
object NotificationHelper {
    fun openSettings(context: Context, newTask: Boolean) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
