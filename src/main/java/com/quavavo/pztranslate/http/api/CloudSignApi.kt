/*
 * Describes a request to api/cloud/sign with three optional text parameters, input, lang and type,
 * each set by a setter that returns the same instance for chaining.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi

class CloudSignApi : IRequestApi {
    private var input: String? = null
    private var lang: String? = null
    private var type: String? = null
    fun setInput(input: String?): CloudSignApi {
        this.input = input
        return this
    }

    fun setLang(lang: String?): CloudSignApi {
        this.lang = lang
        return this
    }

    fun setType(type: String?): CloudSignApi {
        this.type = type
        return this
    }

    override fun getApi() = "api/cloud/sign"
}
