/*
 * Describes the cloud translation request: chainable setters fill optional text fields, several of
 * them renamed to snake_case keys such as from_lan, to_lan and original_text, and the object is
 * sent to api/cloud/translate.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

class CloudTransApi : IRequestApi {
    private var id: String? = null

    private var type: String? = null

    @HttpRename("asr_channel")
    private var asrChannel: String? = null

    @HttpRename("from_lan")
    private var from: String? = null

    @HttpRename("to_lan")
    private var to: String? = null

    /**
     * Holds a millisecond figure as text, so callers convert any number to a String before calling
     * setOcrMillisecond.
     */
    @HttpRename("ocr_millisecond")
    private var ocrMillisecond: String? = null

    @HttpRename("original_text")
    private var text: String? = null
    fun setAsrChannel(asrChannel: String?): CloudTransApi {
        this.asrChannel = asrChannel
        return this
    }

    fun setFrom(from: String?): CloudTransApi {
        this.from = from
        return this
    }

    fun setId(id: String?): CloudTransApi {
        this.id = id
        return this
    }

    fun setOcrMillisecond(ocrMillisecond: String?): CloudTransApi {
        this.ocrMillisecond = ocrMillisecond
        return this
    }

    fun setText(text: String?): CloudTransApi {
        this.text = text
        return this
    }

    fun setTo(to: String?): CloudTransApi {
        this.to = to
        return this
    }

    /**
     * Unlike the other setters, this one takes a non-null String, so a caller cannot clear type
     * through it once it is set.
     */
    fun setType(type: String): CloudTransApi {
        this.type = type
        return this
    }

    override fun getApi() = "api/cloud/translate"

}
