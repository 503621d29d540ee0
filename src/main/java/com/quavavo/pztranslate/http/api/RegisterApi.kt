/*
 * Describes a registration request with phone, code and password set through chainable setters;
 * its path, user/register, is the only one here without the api/ prefix.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi

class RegisterApi : IRequestApi {
    /*** 手机号   **/
    private var phone: String? = null

    /*** 验证码   **/
    private var code: String? = null

    /*** 密码   **/
    private var password: String? = null

    fun setCode(code: String?): RegisterApi {
        this.code = code
        return this
    }

    fun setPassword(password: String?): RegisterApi {
        this.password = password
        return this
    }

    fun setPhone(phone: String?): RegisterApi {
        this.phone = phone
        return this
    }

    override fun getApi(): String {
        return "user/register"
    }


    class Bean {
    }
}
