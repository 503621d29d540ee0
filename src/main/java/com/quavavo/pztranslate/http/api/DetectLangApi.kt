/*
 * Describes a language detection request that sends text and an optional from_lan hint to
 * api/cloud/lang_detect, built through chainable setters.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

class DetectLangApi : IRequestApi {
    private var text: String? = null

    @HttpRename("from_lan")
    private var fromLan: String? = null

    fun setFromLan(fromLan: String?): DetectLangApi {
        this.fromLan = fromLan
        return this
    }

    fun setText(text: String?): DetectLangApi {
        this.text = text
        return this
    }

    override fun getApi() = "api/cloud/lang_detect"
}
