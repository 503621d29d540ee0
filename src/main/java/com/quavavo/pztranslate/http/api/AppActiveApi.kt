/*
 * Describes the device activation request: three optional identifiers are set through chainable
 * setters that return the same instance, and the request goes to api/devices/active.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi

class AppActiveApi : IRequestApi {
    private var dno: String? = null
    private var imei: String? = null
    private var oaid: String? = null

    fun setDno(dno: String?): AppActiveApi {
        this.dno = dno
        return this
    }

    fun setImei(imei: String?): AppActiveApi {
        this.imei = imei
        return this
    }

    fun setOaid(oaid: String?): AppActiveApi {
        this.oaid = oaid
        return this
    }

    override fun getApi() = "api/devices/active"
}
