/*
 * Describes a form-encoded request for translation configuration, built by chaining setters for
 * OCR channel, scene type, package name, and source and target languages. Each field goes out
 * under the key named in its @HttpRename annotation, so renaming a Kotlin property does not change
 * its request key.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

class TransConfigApi : IRequestApi, IRequestType {
    @HttpRename("ocr_channel")
    private var ocrChannel: String? = null

    @HttpRename("scene_type")
    private var sceneType: String? = null

    @HttpRename("package")
    private var packageName: String? = null

    @HttpRename("from_lang")
    private var from: String? = null

    @HttpRename("to_lang")
    private var to: String? = null



    fun setOcrChannel(ocrChannel: String?): TransConfigApi {
        this.ocrChannel = ocrChannel
        return this
    }


    fun setSceneType(sceneType: String?): TransConfigApi {
        this.sceneType = sceneType
        return this
    }


    fun setPackageName(packageName: String?): TransConfigApi {
        this.packageName = packageName
        return this
    }


    fun setFrom(from: String?): TransConfigApi {
        this.from = from
        return this
    }


    fun setTo(to: String?): TransConfigApi {
        this.to = to
        return this
    }



    override fun getApi(): String {
        return "api/users/trans_config"
    }

    override fun getBodyType(): IRequestBodyStrategy {
        return RequestBodyType.FORM
    }


}
