package unnamed

import android.graphics.Bitmap
import com.quavavo.pztranslate.app.AppApplication
import java.io.File

object AppFileUtils {

    /** The text of a file in the app's assets. */
    @JvmStatic
    fun getAssetFileContent(name: String): String =
        AppApplication.context.assets.open(name).bufferedReader().use { it.readText() }

    /** Writes the bitmap as JPEG to dir/name; null when it could not be written. */
    @JvmStatic
    fun saveBitmapAsJpeg(bitmap: Bitmap, dir: File, name: String): File? = try {
        dir.mkdirs()
        val file = File(dir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        file
    } catch (e: Exception) {
        LogUtils.error("saveBitmapAsJpeg", e)
        null
    }

    /** Writes the text to a new file named after the current time in the document folder. */
    @JvmStatic
    fun writeTextToTimestampedFile(text: String?): File {
        val file = File(AppFileDirs.getDocumentDir(), "${System.currentTimeMillis()}.txt")
        FileTextWriter.write(file, text ?: "")
        return file
    }
}
