/*
 * Runs a request in three steps. request shows an explanatory dialog unless the permission is
 * already held. The dialog's confirm button asks the system and records the request code in
 * pendingCode. The activity then forwards its permission result and its onResume here. Whichever
 * of those two sees the permission granted first clears pendingCode, so each confirmed request
 * reaches the Callback at most once. Only success is reported: a refusal at the dialog or at the
 * system prompt produces no callback.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 *    desc   : 运行时权限：已授权直接回调；未授权先说明用途（标题、内容），用户同意后再向系统申请
 */
class PermissionHelper(private val activity: Activity, private val callback: Callback) {

    /** 已向系统申请、尚未得到结果的请求码 */
    private var pendingCode = 0

    fun requestRecordAudio(title: String, content: String) {
        request(REQUEST_RECORD_AUDIO, Manifest.permission.RECORD_AUDIO, title, content)
    }

    fun requestCamera(title: String, content: String) {
        request(REQUEST_CAMERA, Manifest.permission.CAMERA, title, content)
    }

    fun requestReadStorage(title: String, content: String) {
        request(REQUEST_READ_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, title, content)
    }

    private fun request(code: Int, permission: String, title: String, content: String) {
        if (isGranted(permission)) {
            // Already granted: the callback runs at once, synchronously, with no dialog.
            onGranted(code)
            return
        }
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(content)
            .setNegativeButton("取消", null)
            .setPositiveButton("去开启") { _, _ ->
                pendingCode = code
                ActivityCompat.requestPermissions(activity, arrayOf(permission), code)
            }
            .show()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Codes this helper did not send, or a request already settled by onResume, are ignored.
        if (requestCode != pendingCode) {
            return
        }
        pendingCode = 0
        // An empty grantResults, which Android delivers when the request is interrupted, counts as
        // not granted.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted(requestCode)
        }
    }

    /** 从系统设置页回来时，若待定的权限已被打开则回调成功 */
    fun onResume() {
        // pendingCode 0 matches no request code, so onResume does nothing while no request is
        // pending.
        val permission = when (pendingCode) {
            REQUEST_RECORD_AUDIO -> Manifest.permission.RECORD_AUDIO
            REQUEST_CAMERA -> Manifest.permission.CAMERA
            REQUEST_READ_STORAGE -> Manifest.permission.READ_EXTERNAL_STORAGE
            else -> return
        }
        if (isGranted(permission)) {
            val code = pendingCode
            pendingCode = 0
            onGranted(code)
        }
    }

    private fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    private fun onGranted(code: Int) {
        when (code) {
            REQUEST_RECORD_AUDIO -> callback.onRecordAudioPermissionSuccess()
            REQUEST_CAMERA -> callback.onCameraPermissionSuccess()
            REQUEST_READ_STORAGE -> callback.onReadStoragePermissionSuccess()
        }
    }

    interface Callback {
        fun onRecordAudioPermissionSuccess()
        fun onCameraPermissionSuccess()
        fun onReadStoragePermissionSuccess()
    }

    private companion object {
        const val REQUEST_RECORD_AUDIO = 1001
        const val REQUEST_CAMERA = 1002
        const val REQUEST_READ_STORAGE = 1003
    }
}
