/*
 * Describes the start-translate request, whose only parameter is an optional type set through the
 * chainable setType.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi

class StartTranslateApi : IRequestApi {
    private var type: Int? =null

    fun setType(type: Int): StartTranslateApi {
        this.type = type
        return this
    }




    /**
     * 请求地址
     */
    override fun getApi(): String {
        return "api/users/start_translate"
    }
}
