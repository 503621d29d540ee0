/*
 * Describes a form-encoded request to the share-history detail endpoint. It carries a share type
 * and a share source. Each setter returns the same instance, so the values can be chained before
 * the request is sent.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

class ShareApi : IRequestApi, IRequestType {
    /**
     * Defaults to 1 when setType is never called.
     */
    private var type = 1

    // 分享的来源
    @HttpRename("share_source")
    private var shareSource = "home"

    fun setShareSource(shareSource: String): ShareApi {
        this.shareSource = shareSource
        return this
    }


    fun setType(type: Int): ShareApi {
        this.type = type
        return this
    }


    override fun getApi(): String {
        return "api/share_histories/detail"
    }

    override fun getBodyType(): IRequestBodyStrategy {
        return RequestBodyType.FORM
    }
}
