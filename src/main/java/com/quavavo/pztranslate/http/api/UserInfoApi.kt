/*
 * Request description for the path api/users/info, appended to the backend host.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi

/**
 * 用户信息接口
 * */
class UserInfoApi : IRequestApi {
    override fun getApi() = "api/users/info"
}
