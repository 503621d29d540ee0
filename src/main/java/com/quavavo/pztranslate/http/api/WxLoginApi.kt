/*
 * Posts a single wx_code value as a form-encoded field to the weixin_login endpoint. setWxCode
 * returns the same instance so it can be chained.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

class WxLoginApi : IRequestApi, IRequestType  {
    @HttpRename("wx_code")
    private var wxCode: String? = null


    fun setWxCode(wxCode: String?): WxLoginApi {
        this.wxCode = wxCode
        return this
    }


    override  fun getApi(): String {
        return "api/users/weixin_login"
    }

    override fun getBodyType(): IRequestBodyStrategy {
        return RequestBodyType.FORM
    }



}
