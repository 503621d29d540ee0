/*
 * Logcat gets the throwable first, so it is kept even when the file write fails; an Exception from
 * that write is only logged and never reaches the caller.
 */
package unnamed

import android.util.Log
import com.quavavo.pztranslate.app.AppApplication
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.util.Date

/**
 * Keeps a caught exception: logged, and its stack trace appended to files/crash.log.
 */
object CrashLogger {
    @JvmStatic
    fun log(e: Throwable) {
        Log.e("CrashLogger", "caught", e)
        try {
            // The true argument opens the file in append mode, and use closes and flushes the
            // writer.
            PrintWriter(FileOutputStream(File(AppApplication.context.filesDir, "crash.log"), true)).use {
                it.println(Date().toString())
                e.printStackTrace(it)
            }
        } catch (ignored: Exception) {
            Log.e("CrashLogger", "crash.log not written", ignored)
        }
    }
}
