/*
 * Describes a payment result query that posts one payment_id form field to api/payments/result,
 * set through a chainable setter.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

class OrderDetailApi : IRequestApi, IRequestType {
    @HttpRename("payment_id")
    private var paymentId: String? = null

    fun setPaymentId(paymentId: String?): OrderDetailApi {
        this.paymentId = paymentId
        return this
    }

    override fun getApi()="api/payments/result"
    /**
     * Form encoding here matches the order-creation request, which also returns FORM.
     */
    override fun getBodyType(): IRequestBodyStrategy = RequestBodyType.FORM

}
