/*
 * Describes the push token report: the token comes from the setter, the push_from value is fixed
 * in its field, and both go as form fields to api/users/push_token.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

/**
 * 个推上报
 * */
class PushTokenApi : IRequestApi, IRequestType {
    @HttpRename("push_token")
    private var pushToken: String? = null

    /**
     * 个推部分写死
     * */
    @HttpRename("push_from")
    private var pushFrom: String = "getui"

    /**
     * A null token is accepted and stored as it is.
     */
    fun setPushToken(pushToken: String?): PushTokenApi {
        this.pushToken = pushToken
        return this
    }


    override fun getApi() = "api/users/push_token"
    override fun getBodyType(): IRequestBodyStrategy = RequestBodyType.FORM

}
