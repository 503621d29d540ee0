package unnamed

import com.quavavo.pztranslate.app.AppApplication
import java.io.File

/** The app's working folders under its external files folder (the internal one when there is none). */
object AppFileDirs {

    @JvmStatic
    fun getRootDir(): File {
        val context = AppApplication.context
        return (context.getExternalFilesDir(null) ?: context.filesDir).also { it.mkdirs() }
    }

    @JvmStatic
    fun getImageDir(): File = dir("image")

    @JvmStatic
    fun getTransDir(): File = dir("trans")

    @JvmStatic
    fun getAudioDir(): File = dir("audio")

    @JvmStatic
    fun getDocumentDir(): File = dir("document")

    private fun dir(name: String): File = File(getRootDir(), name).also { it.mkdirs() }
}
