/*
 * Request description for the path api/users/logout, appended to the backend host.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi

/**
 * 退出登录接口
 * */
class LogoutApi : IRequestApi {
    override fun getApi() = "api/users/logout"
}
