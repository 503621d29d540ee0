/*
 * Request description for the path api/products, appended to the backend host.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.config.IRequestApi

/**
 * 会员商品接口
 * */
class ProductsApi : IRequestApi {
    override fun getApi() = "api/products"
}
