/*
 * Describes a request to the gen_word cloud path that carries one text parameter, q, set through a
 * chainable setter.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi

/**
 * ai 图片取词
 * */
class AiGenWordApi : IRequestApi {
    private var q: String? = null
    fun setQ(q: String?): AiGenWordApi {
        this.q = q
        return this
    }

    override fun getApi() = "api/cloud/gen_word"
}
