package unnamed

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for one runtime permission at a time. When the system says the user needs a reason, the
 * title and content are shown first; the callback hears of each permission once it is granted.
 */
class PermissionHelper(private val activity: Activity, private val callback: Callback) {

    interface Callback {
        fun onRecordAudioPermissionSuccess()
        fun onCameraPermissionSuccess()
        fun onReadStoragePermissionSuccess()
    }

    /** The permission asked for and not yet granted, re-checked when the screen resumes. */
    private var pending: String? = null

    fun requestRecordAudio(title: String, content: String) = request(Manifest.permission.RECORD_AUDIO, title, content)

    fun requestCamera(title: String, content: String) = request(Manifest.permission.CAMERA, title, content)

    fun requestReadStorage(title: String, content: String) = request(
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE,
        title, content)

    private fun request(permission: String, title: String, content: String) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            granted(permission)
            return
        }
        pending = permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            AlertDialog.Builder(activity).setTitle(title).setMessage(content)
                .setPositiveButton(android.R.string.ok) { _, _ -> ask(permission) }
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        } else {
            ask(permission)
        }
    }

    private fun ask(permission: String) {
        ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        for (i in permissions.indices) {
            if (i < grantResults.size && grantResults[i] == PackageManager.PERMISSION_GRANTED) granted(permissions[i])
        }
    }

    /** Back from the system settings: a permission granted there counts now. */
    fun onResume() {
        val permission = pending ?: return
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) granted(permission)
    }

    private fun granted(permission: String) {
        if (permission == pending) pending = null
        when (permission) {
            Manifest.permission.RECORD_AUDIO -> callback.onRecordAudioPermissionSuccess()
            Manifest.permission.CAMERA -> callback.onCameraPermissionSuccess()
            else -> callback.onReadStoragePermissionSuccess()
        }
    }

    private companion object {
        const val REQUEST_CODE = 0x51
    }
}
