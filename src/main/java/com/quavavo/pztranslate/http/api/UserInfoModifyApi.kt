/*
 * Updates the user's nickname and notification status through the same update endpoint that the
 * avatar upload uses. Each value is sent as a text request body rather than a plain field.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.body.TextRequestBody
import com.hjq.http.config.IRequestApi
import okhttp3.RequestBody

class UserInfoModifyApi : IRequestApi  {
    private var nickname: RequestBody? = null

    //设置 RequestBody 请求参数
    @HttpRename("notify_status")
    private var notifyStatus: RequestBody? = null


    fun setNickname(nickname: String): UserInfoModifyApi {
        this.nickname = TextRequestBody(nickname)
        return this
    }

    fun setNotifyStatus(status: Int): UserInfoModifyApi {
        // The status is sent as its decimal text, so 1 becomes the string 1.
        notifyStatus = TextRequestBody(status.toString())
        return this
    }



    override fun getApi(): String {
        return "api/users/update"
    }



}
