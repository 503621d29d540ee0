/*
 * Fetches the image behind a Glide URL as an InputStream, using an OkHttp Call.Factory. loadData
 * copies every GlideUrl header into the request, stores the Glide callback and enqueues the call
 * with this object as the OkHttp callback. The result arrives later in onResponse or onFailure,
 * and each reports to the stored callback. cancel may run while the call is still pending, and
 * cleanup closes the stream and the body kept from the response.
 */
package unnamed

import java.io.IOException
import java.io.InputStream

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.util.ContentLengthInputStream

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class OkHttpFetcher(private val callFactory: Call.Factory,
                    private val glideUrl: GlideUrl) : DataFetcher<InputStream>, Callback {
    private var stream: InputStream? = null

    private var responseBody: ResponseBody? = null
    private var callback: DataFetcher.DataCallback<in InputStream?>? = null

    /**
     * Volatile so that a cancel on another thread sees the Call that loadData assigned.
     */
    @Volatile
    private var call: Call? = null
    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun cleanup() {
        try {
            if (stream != null) {
                stream!!.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        if (responseBody != null) {
            responseBody!!.close()
        }
        callback = null
    }

    override fun cancel() {
        // Reads the field once, so the null check and the cancel act on the same Call.
        val local = call
        local?.cancel()
    }

    override fun loadData(priority: Priority,
                          callback: DataFetcher.DataCallback<in InputStream?>) {
        val requestBuilder = Request.Builder().url(glideUrl.toStringUrl())
        for ((key, value) in glideUrl.headers) {
            requestBuilder.addHeader(key, value)
        }
        val request = requestBuilder.build()
        this.callback = callback
        call = callFactory.newCall(request)
        call?.enqueue(this)
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    override fun onFailure(call: Call, e: IOException) {
        callback?.onLoadFailed(e)
    }

    override fun onResponse(call: Call, response: Response) {
        responseBody = response.body
        // A non-2xx response becomes an HttpException with the status message and code. A
        // successful body is wrapped so that reads are checked against its declared content
        // length.
        if (response.isSuccessful) {
            if (responseBody != null) {
                val contentLength = responseBody!!.contentLength()
                stream = ContentLengthInputStream.obtain(responseBody!!.byteStream(), contentLength)
            }
            callback?.onDataReady(stream)
        } else {
            callback?.onLoadFailed(HttpException(response.message, response.code))
        }
    }

}
