/*
 * Builds an image upload for recognition and translation. setImageFile wraps the file as a
 * multipart part, and the language and type setters wrap strings as text bodies; all of them go to
 * api/cloud/image_ocr in one multipart request. Setters return the same object so calls can chain,
 * and the class supplies its own client with 60 second limits.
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

/**
 * 上传照片、图片识别翻译
 * */
class ImageOcrApi : IRequestApi, IRequestClient {

    @HttpRename("image_file")
    private var imageFile: MultipartBody.Part? = null

    @HttpRename("from_lan")
    private var from: RequestBody? = null

    @HttpRename("to_lan")
    private var to: RequestBody? = null

    @HttpRename("type")
    private var type: RequestBody? = null

    fun setImageFile(file: File): ImageOcrApi {
        val requestBody = RequestBody.create(
            "image/*".toMediaTypeOrNull(),
            file
        )
        // The part name "image_file" repeats the @HttpRename key above, so keep both equal.
        imageFile =
            MultipartBody.Part.createFormData("image_file", file.name, requestBody)
        return this
    }

    fun setFrom(from: String): ImageOcrApi {
        this.from = TextRequestBody(from)
        return this
    }

    fun setTo(to: String): ImageOcrApi {
        this.to = TextRequestBody(to)
        return this
    }

    fun setType(type: String): ImageOcrApi {
        this.type = TextRequestBody(type)
        return this
    }

    override fun getApi() = "api/cloud/image_ocr"


    override fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.writeTimeout(60, TimeUnit.SECONDS)
        builder.connectTimeout(60, TimeUnit.SECONDS)
        // The 60 s call timeout caps the whole exchange, so connect, upload and reply must finish
        // within it together.
        builder.callTimeout(60, TimeUnit.SECONDS)
        return builder.build()
    }
}
