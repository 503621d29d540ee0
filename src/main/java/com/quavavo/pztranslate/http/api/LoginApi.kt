/*
 * Describes the login request: the mobile number, the SMS token and the SMS code are set through
 * chainable setters and posted as form fields to api/users/login, the last two under snake_case
 * keys.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

class LoginApi :IRequestApi ,IRequestType{
    private var mobile:String?=null // 手机号

    @HttpRename("sms_token")
    private var smsToken:String?=null // 短信验证码的口令
    @HttpRename("auth_code")
    private var authCode:String?=null // 短信验证码

    fun setAuthCode(authCode: String?): LoginApi {
        this.authCode = authCode
        return this
    }

    fun setMobile(mobile: String?): LoginApi {
        this.mobile = mobile
        return this
    }

    fun setSmsToken(smsToken: String?): LoginApi {
        this.smsToken = smsToken
        return this
    }

    override fun getApi()="api/users/login"
    /**
     * FORM fixes the body to form fields rather than another encoding the library offers.
     */
    override fun getBodyType(): IRequestBodyStrategy = RequestBodyType.FORM

}
