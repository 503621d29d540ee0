/*
 * Decodes the whole source and scales it down only when its longer side exceeds 2048 (4000×3000
 * becomes 2048×1536). It then writes JPEG at quality 85. An undecodable source or a failed write
 * throws IOException.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.FileOutputStream
import java.io.IOException

/** Re-encodes a picture as JPEG, its longest side brought down to MAX_SIDE. */
object ImageCompressUtil {
    private const val MAX_SIDE = 2048

    @JvmStatic
    @Throws(IOException::class)
    fun compress(srcPath: String, dstPath: String) {
        val source = BitmapFactory.decodeFile(srcPath) ?: throw IOException("cannot decode $srcPath")
        val scale = MAX_SIDE.toFloat() / maxOf(source.width, source.height)
        val bitmap = if (scale < 1f) Bitmap.createScaledBitmap(source, (source.width * scale).toInt(),
            (source.height * scale).toInt(), true) else source
        FileOutputStream(dstPath).use {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it)) throw IOException("cannot write $dstPath")
        }
        // Without scaling, bitmap and source are the same object, so it is recycled only once.
        if (bitmap !== source) bitmap.recycle()
        source.recycle()
    }
}
