/*
 * Describes the request that asks for a code to be sent to a mobile number, posting that number as
 * a form field to api/users/send_auth.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

/**
 * 获取验证码
 * */
class GetCodeApi :IRequestApi,IRequestType{
    private var mobile:String?=null

    fun setMobile(mobile: String?): GetCodeApi {
        this.mobile = mobile
        return this
    }

    override fun getApi()="api/users/send_auth"
    override fun getBodyType(): IRequestBodyStrategy = RequestBodyType.FORM

}
