package unnamed
// SCRATCH ONLY (photo-try): found's helpers, until they land in main
import com.quavavo.pztranslate.app.AppApplication
import java.io.File
import java.io.InputStream
object AppDirs { @JvmStatic fun cacheDir(): File = AppApplication.context.cacheDir }
object IoUtils { @JvmStatic fun writeToFile(f: File, i: InputStream?) { i?.use { s -> f.outputStream().use { s.copyTo(it) } } } }
object ImageFileUtils {
    @JvmStatic fun copyImage(a: String, b: String) { File(a).copyTo(File(b), true) }
    @JvmStatic fun copy(a: String, b: String) { File(a).copyTo(File(b), true) }
}
