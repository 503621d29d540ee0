/*
 * Describes a dictionary lookup that sends the query q and an integer type to api/cloud/dict; it
 * declares IRequestClient but does not override getOkHttpClient.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestClient

/**
 * 词典接口
 * */
class DictApi : IRequestApi,IRequestClient {
    @HttpRename("q")
    private var q: String? = null

    @HttpRename("type")
    private var type: Int? = null

    fun setQ(q: String?): DictApi {
        this.q = q
        return this
    }

    fun setType(type: Int?): DictApi {
        this.type = type
        return this
    }

    override fun getApi() = "api/cloud/dict"
}
