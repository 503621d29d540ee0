/*
 * Reports a failed translation to the server with its reason, translation channel and an optional
 * type, each set through a chainable setter.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

class TranslateFailApi : IRequestApi {

    // 翻译失败的原因
    @HttpRename("reason")
    private var reason: String? = null

    @HttpRename("trans_channel")
    private var transChannel: String? = null
    private var type: Int? = null
    fun setReason(reason: String?): TranslateFailApi {
        this.reason = reason
        return this
    }

    fun setTransChannel(transChannel: String?): TranslateFailApi {
        this.transChannel = transChannel
        return this
    }

    fun setType(type: Int): TranslateFailApi {
        this.type = type
        return this
    }

    override  fun getApi(): String {
        return "api/cloud/fail_translate"
    }


}
