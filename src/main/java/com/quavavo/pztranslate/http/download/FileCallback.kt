/*
 * Adapts an EasyHttp listener into a download callback that writes an OkHttp response body to a
 * fixed target file. handleResponse copies the body on an IO coroutine, then switches to the main
 * dispatcher to call onHttpSuccess or onHttpFail. Those forward to the subclass's
 * onDownloadSuccess or onDownloadFail. Both streams are closed in finally whatever the outcome.
 */
package com.quavavo.pztranslate.http.download

import com.hjq.http.listener.OnHttpListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Response

abstract class FileCallback(private val targetFile: File) : OnHttpListener<File> {
    override fun onHttpStart(call: Call) {
        // 请求开始
    }

    override fun onHttpEnd(call: Call) {
        // 请求结束（不一定成功，与 onHttpSuccess 对应）
    }

    override fun onHttpSuccess(result: File) {
        // 请求成功（result 返回已下载文件对象）
        onDownloadSuccess(result)
    }

    override fun onHttpFail(e: Throwable) {
        // 请求失败
        onDownloadFail(e)
    }


    /**
     * 处理Response，这里为了例子简洁只处理callback，你可以替换为observer等
     */
    @Throws(IOException::class)
    fun handleResponse(response: Response) {
        // The copy runs in GlobalScope, so handleResponse returns at once, and the copy is not
        // bound to any lifecycle.
        GlobalScope.launch(Dispatchers.IO) {

            var inputStream: InputStream? = null
            var out: FileOutputStream? = null
            try {
                // A null body throws at the !!, and the catch turns that into onHttpFail.
                inputStream = response.body!!.byteStream()
                out = FileOutputStream(targetFile)
                val buf = ByteArray(1024 * 4)
                var len = 0
                // read returns -1 at end of stream. Each pass writes only the len bytes just read
                // from the 4 KB buffer, so a final 1000-byte read writes 1000 bytes, not 4096.
                while (inputStream.read(buf).also { len = it } != -1) {
                    out.write(buf, 0, len)
                }
                out.flush()

                // Runs only after flush, so a success handler receives the fully written file.
                withContext(Dispatchers.Main) {
                    onHttpSuccess(targetFile)
                }
            } catch (e: Exception) {

                withContext(Dispatchers.Main) {
                    onHttpFail(e)
                }

            } finally {
                if (inputStream != null) {
                    inputStream.close()
                }
                if (out != null) {
                    out.close()
                }
            }
        }
    }

    /**
     * 下载成功时回调
     */
    abstract fun onDownloadSuccess(file: File)

    /**
     * 下载失败时回调
     */
    abstract fun onDownloadFail(e: Throwable)


}
