/*
 * Callbacks for one download: start, progress, then success with a file or an error.
 */
package unnamed

import java.io.File

interface DownloadListener {
    fun onStart()
    fun onProgress(progress: Int)
    fun onSuccess(file: File?)
    fun onError(message: String?)
}
