package unnamed

import com.quavavo.pztranslate.app.AppApplication
import java.io.File
import java.io.InputStream

/** The app's cache folder, where picked and captured photos are staged. */
object AppDirs {
    @JvmStatic
    fun cacheDir(): File = AppApplication.context.cacheDir
}

/** Writes a stream into a file, replacing what the file held. */
object IoUtils {
    @JvmStatic
    fun writeToFile(file: File, input: InputStream?) {
        input?.use { source -> file.outputStream().use { source.copyTo(it) } }
    }
}

/** Copies an image file to another path, replacing it. */
object ImageFileUtils {
    @JvmStatic
    fun copyImage(from: String, to: String) {
        File(from).copyTo(File(to), true)
    }
}
