/*
 * The Uri is opened three times: first to read only the bounds, then to decode at the chosen
 * sample size, then to read the EXIF orientation. Any exception is logged and gives null.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri

/**
 * Decodes a picture Uri upright (EXIF orientation applied), halving it only while it would take
 * more than MAX_PIXELS pixels.
 */
class BitmapLoader {

    fun load(context: Context, uri: Uri): Bitmap? {
        return try {
            val resolver = context.contentResolver
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            // The bounds stay zero or negative when the stream is null or is no decodable image.
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
            var sample = 1
            // Long arithmetic keeps width times height from overflowing Int. Example: 8000×6000 is
            // 48,000,000 pixels; at sample 2 that is 12,000,000, which is not above 24,000,000, so
            // the decode uses inSampleSize 2.
            while (bounds.outWidth.toLong() * bounds.outHeight / (sample.toLong() * sample) > MAX_PIXELS) sample *= 2
            val options = BitmapFactory.Options().apply { inSampleSize = sample }
            val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } ?: return null
            val degrees = resolver.openInputStream(uri)?.use {
                when (ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    // Other orientation values, mirrored ones included, are treated as upright.
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            } ?: 0
            if (degrees == 0) return bitmap
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height,
                Matrix().apply { postRotate(degrees.toFloat()) }, true)
            // createBitmap may return the source itself, so the source is recycled only when a new
            // bitmap came back.
            if (rotated !== bitmap) bitmap.recycle()
            rotated
        } catch (e: Exception) {
            LogUtils.error(e)
            null
        }
    }

    private companion object {
        const val MAX_PIXELS = 24_000_000L
    }
}
