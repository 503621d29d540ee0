/*
 * Stateless helpers that compare a server release with the installed version, hand a downloaded
 * APK to the installer, insert a JPEG into MediaStore and put text on the clipboard.
 * isUpgradeAvailable and copyText read AppApplication.context, so the application must have
 * started; installApk and saveBitmap use the context they are given.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.core.content.pm.PackageInfoCompat
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.http.model.UpgradeBean
import java.io.File

object AppUtils {

    /** The server's release is newer than this app's own version code, with a file to download. */
    @JvmStatic
    fun isUpgradeAvailable(bean: UpgradeBean): Boolean {
        val context = AppApplication.context
        val own = PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))
        // A blank or non-numeric versionCode counts as 0 and never beats an installed (positive)
        // code. For example, " 12 " against installed 11 gives true, but only if fileUrl is
        // non-empty.
        return (bean.versionCode?.trim()?.toLongOrNull() ?: 0L) > own && !bean.fileUrl.isNullOrEmpty()
    }

    /** Opens the system installer for a downloaded APK. */
    @JvmStatic
    fun installApk(context: Context, file: File?) {
        if (file == null || !file.exists()) return
        val intent = Intent(Intent.ACTION_VIEW)
        // The authority is packageName + ".provider". It must match a FileProvider declared in the
        // manifest whose paths cover the file, or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // The read grant lets the installer open the content URI, and NEW_TASK lets a non-Activity
        // context start it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /** Saves a picture into the gallery (Pictures); false when the system refused it. */
    @JvmStatic
    fun saveBitmap(context: Context, bitmap: Bitmap): Boolean {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        // RELATIVE_PATH exists only from Android 10 (Q), so older versions insert without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures")
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        // Returns compress's result from inside use, so the stream is closed either way. A null
        // stream falls through to false.
        resolver.openOutputStream(uri)?.use { return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return false
    }

    @JvmStatic
    fun copyText(text: String) {
        val manager = AppApplication.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
