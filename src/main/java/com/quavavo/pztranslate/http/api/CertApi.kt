/*
 * Request description for the path api/cert, appended to the backend host.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi

/**
 * 证书接口
 * */
class CertApi : IRequestApi {
    override fun getApi() = "api/cert"
}
