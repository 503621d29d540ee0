/*
 * Describes the banner click report, which sends one id parameter to api/banners/click through a
 * chainable setter.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi

/**
 * 首页banner上报点击事件api
 * */
class ReportBannClickApi : IRequestApi {
    private var id: String? = null
    fun setId(id: String?): ReportBannClickApi {
        this.id = id
        return this
    }

    override fun getApi() = "api/banners/click"
}
