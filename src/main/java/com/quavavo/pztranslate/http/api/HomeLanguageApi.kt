/*
 * Request description for the path api/home/languages, appended to the backend host.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi

/**
 * 语言列表接口
 * */
class HomeLanguageApi : IRequestApi {
    override fun getApi() = "api/home/languages"
}
