/*
 * Describes the request that binds a mobile number to the user, sending mobile and the code as
 * auth_code to api/users/bind_mobile.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

class BindPhoneApi : IRequestApi {
    private var mobile: String? = null

    @HttpRename("auth_code")
    private var authCode: String? = null

    fun setAuthCode(authCode: String?): BindPhoneApi {
        this.authCode = authCode
        return this
    }

    fun setMobile(mobile: String?): BindPhoneApi {
        this.mobile = mobile
        return this
    }

    override fun getApi() = "api/users/bind_mobile"
}
