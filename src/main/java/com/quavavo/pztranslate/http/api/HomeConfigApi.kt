/*
 * Request description for the path api/home/config, appended to the backend host.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi

/**
 * 首页配置接口
 * */
class HomeConfigApi : IRequestApi {
    override fun getApi() = "api/home/config"
}
