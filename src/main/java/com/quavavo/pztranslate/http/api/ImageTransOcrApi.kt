/*
 * Builds a fuller image translation upload than the plain OCR request. Besides the image part and
 * the languages, it sends an OCR channel, the image size and a scene type, each wrapped as a text
 * body by its setter. Setters return the same object, so calls can chain in any order, and every
 * field goes as one multipart request to api/cloud/image_trans_ocr. The class supplies its own
 * OkHttp client with 60 second limits.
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

class ImageTransOcrApi : IRequestApi, IRequestClient {
    @HttpRename("image_file")
    private var imageFile: MultipartBody.Part? = null

    @HttpRename("from_lan")
    private var from: RequestBody? = null

    @HttpRename("to_lan")
    private var to: RequestBody? = null

    @HttpRename("type")
    private var type: RequestBody? = null

    @HttpRename("ocr_channel")
    private var ocrChannel: RequestBody? = null

    @HttpRename("image_width")
    private var imageWidth: RequestBody? = null

    @HttpRename("image_height")
    private var imageHeight: RequestBody? = null

    @HttpRename("scene_type")
    private var sceneType: RequestBody? = null

    fun setImageFile(file: File): ImageTransOcrApi {
        val requestBody = RequestBody.create(
            "image/*".toMediaTypeOrNull(),
            file
        )
        // The form name here must stay equal to the @HttpRename key "image_file".
        imageFile =
            MultipartBody.Part.createFormData("image_file", file.name, requestBody)
        return this
    }

    fun setFrom(from: String): ImageTransOcrApi {
        this.from = TextRequestBody(from)
        return this
    }

    fun setTo(to: String): ImageTransOcrApi {
        this.to = TextRequestBody(to)
        return this
    }

    fun setType(type: String): ImageTransOcrApi {
        this.type = TextRequestBody(type)
        return this
    }
    fun setOcrChannel(ocrChannel: String): ImageTransOcrApi {
        this.ocrChannel = TextRequestBody(ocrChannel)
        return this
    }
    /**
     * Width and height travel as decimal text, so 1080 becomes the text body "1080" and the
     * receiving side gets a string, not a number.
     */
    fun setImageWidth(imageWidth: Int): ImageTransOcrApi {
        this.imageWidth = TextRequestBody(imageWidth.toString())
        return this
    }

    fun setImageHeight(imageHeight: Int): ImageTransOcrApi {
        this.imageHeight = TextRequestBody(imageHeight.toString())
        return this
    }

    fun setSceneType(sceneType: String): ImageTransOcrApi {
        this.sceneType = TextRequestBody(sceneType)
        return this
    }
    override fun getApi() = "api/cloud/image_trans_ocr"
    override fun getOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.writeTimeout(60, TimeUnit.SECONDS)
        builder.connectTimeout(60, TimeUnit.SECONDS)
        // The call timeout bounds the full exchange at 60 s, even when each phase stays inside its
        // own limit.
        builder.callTimeout(60, TimeUnit.SECONDS)
        return builder.build()
    }
}
