package unnamed

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Explains why screen translation needs to draw over other apps; the button runs [onConfirm]. */
class FloatPermissionDialog(activity: Activity, onConfirm: () -> Unit) {
    private val dialog = AlertDialog.Builder(activity)
        .setTitle("开启悬浮窗权限")
        .setMessage("屏幕翻译需要在其他应用上层显示悬浮球和译文，请在设置中允许“显示在其他应用的上层”。")
        .setPositiveButton("去开启") { _, _ -> onConfirm() }
        .setNegativeButton("取消", null)
        .create()

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()
}
