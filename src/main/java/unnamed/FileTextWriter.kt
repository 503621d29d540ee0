/*
 * Reads and writes whole files, creating any missing parent directories before each write;
 * writeStream copies the input and closes both streams, and does nothing when the input is null.
 */
package unnamed

import java.io.File
import java.io.InputStream

/** Whole-file text and stream writes (UTF-8). */
object FileTextWriter {

    @JvmStatic
    fun readText(path: String): String = File(path).readText()

    @JvmStatic
    fun write(file: File, text: String) {
        file.parentFile?.mkdirs()
        file.writeText(text)
    }

    @JvmStatic
    fun writeStream(file: File, input: InputStream?) {
        file.parentFile?.mkdirs()
        input?.use { src -> file.outputStream().use { src.copyTo(it) } }
    }
}
