/*
 * Request description for the path api/app/check_update, appended to the backend host.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi

/**
 * 检查更新接口
 * */
class CheckUpdateApi : IRequestApi {
    override fun getApi() = "api/app/check_update"
}
