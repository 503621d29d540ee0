package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Overlay ("draw over other apps") permission. */
object FloatPermissionUtil {
    fun hasPermission(activity: Activity): Boolean = Settings.canDrawOverlays(activity)

    /** Opens the system screen for this app; the answer comes back with [requestCode]. */
    fun request(activity: Activity, requestCode: Int) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        activity.startActivityForResult(intent, requestCode)
    }
}
