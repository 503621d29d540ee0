/*
 * Describes the order-creation request: the payment channel id and product id are set through
 * chainable setters and sent as a form body, as getBodyType chooses, to api/payments/create_app.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestBodyStrategy
import com.hjq.http.config.IRequestType
import com.hjq.http.model.RequestBodyType

class CreateOrderApi : IRequestApi, IRequestType {

    @HttpRename("payment_channel_id")
    private var paymentChannelId: String? = null

    @HttpRename("product_id")
    private var productId: String? = null

    fun setPaymentChannelId(paymentChannelId: String?): CreateOrderApi {
        this.paymentChannelId = paymentChannelId
        return this
    }

    fun setProductId(productId: String?): CreateOrderApi {
        this.productId = productId
        return this
    }

    override fun getApi() = "api/payments/create_app"
    /**
     * Returning FORM fixes this request to a form-encoded body, whatever other body types the
     * library supports.
     */
    override fun getBodyType(): IRequestBodyStrategy = RequestBodyType.FORM

}
