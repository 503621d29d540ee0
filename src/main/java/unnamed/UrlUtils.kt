package unnamed

import android.net.Uri
import java.security.MessageDigest

object UrlUtils {

    /** Lower-case hex MD5 of the text's UTF-8 bytes. */
    @JvmStatic
    fun md5(text: String?): String =
        MessageDigest.getInstance("MD5").digest((text ?: "").toByteArray())
            .joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun appendQueryParam(url: String?, key: String, value: String?): String =
        Uri.parse(url ?: "").buildUpon().appendQueryParameter(key, value ?: "").build().toString()

    /** The file name in the URL's last path segment, without its query or extension (DownloadService adds ".apk"). */
    @JvmStatic
    fun fileNameOf(url: String?): String = (Uri.parse(url ?: "").lastPathSegment ?: "").substringBeforeLast('.')
}
