package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

/** Makes a saved picture file show up in the gallery. */
object GalleryUtils {
    @JvmStatic
    fun addFile(context: Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), arrayOf("image/jpeg"), null)
    }
}
