/*
 * Builds a speech recognition upload. Each setter wraps its value in a request body or multipart
 * part and returns the same object, so calls can chain in any order before sending. The file part
 * and the text parts travel together as one multipart form to api/cloud/asr. The class supplies
 * its own OkHttp client with long time limits.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.body.TextRequestBody
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestClient

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody

class AsrApi : IRequestApi, IRequestClient {
    private var duration: RequestBody? = null
    private var format: RequestBody? = null
    private var rate: RequestBody? = null
    private var type: RequestBody? = null

    @HttpRename("file")
    private var audioFile: MultipartBody.Part? = null

    @HttpRename("from_lan")
    private var from: RequestBody? = null

    @HttpRename("to_lan")
    private var to: RequestBody? = null

    fun setDuration(duration: String): AsrApi {
        this.duration = TextRequestBody(duration)
        return this
    }

    fun setAudioFile(file: File): AsrApi {
        val requestBody = RequestBody.create(
            "audio/*".toMediaTypeOrNull(), file
        )
        audioFile =
            MultipartBody.Part.createFormData("file", file.name, requestBody)
        return this
    }

    fun setFormat(format: String): AsrApi {
        this.format = TextRequestBody(format)
        return this
    }

    fun setFrom(from: String): AsrApi {
        this.from = TextRequestBody(from)
        return this
    }

    fun setRate(rate: String): AsrApi {
        this.rate = TextRequestBody(rate)
        return this
    }

    fun setTo(to: String): AsrApi {
        this.to = TextRequestBody(to)
        return this
    }

    fun setType(type: String): AsrApi {
        this.type = TextRequestBody(type)
        return this
    }

    override fun getApi() = "api/cloud/asr"
    override fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.readTimeout(120, TimeUnit.SECONDS)
        builder.writeTimeout(120, TimeUnit.SECONDS)
        builder.connectTimeout(120, TimeUnit.SECONDS)
        // The call timeout bounds the whole exchange. A 50 s upload followed by an 80 s wait for
        // the reply therefore fails at 120 s, even though neither phase reaches its own limit.
        builder.callTimeout(120, TimeUnit.SECONDS)
        return builder.build()
    }
}
