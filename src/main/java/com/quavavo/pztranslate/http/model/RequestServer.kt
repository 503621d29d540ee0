package com.quavavo.pztranslate.http.model

import com.hjq.http.config.IRequestServer

/**
 * The backend every api path is appended to; host ends in "/".
 */
class RequestServer(private val host: String) : IRequestServer {
    override fun getHost() = host
}
