/*
 * Reports a successful translation with its channel, OCR and translation durations in
 * milliseconds, character and token counts, language pair and an optional type. The counts and
 * durations hold 0 unless their setters are called. The string fields and type start as null.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

class TranslateSuccessApi : IRequestApi  {
    @HttpRename("trans_channel")
    private var transChannel: String? = null

    /**
     * Millisecond timings are Int, so a duration measured as Long must be converted before it is
     * passed to the setter.
     */
    @HttpRename("ocr_millisecond")
    private var ocrMillisecond = 0

    @HttpRename("translate_millisecond")
    private var translateMillisecond = 0

    // 字符数量
    @HttpRename("char_num")
    private var charNum = 0

    // token数量
    @HttpRename("token_num")
    private var tokenNum = 0

    /**
     * The keys here are from_lan and to_lan, unlike the from_lang and to_lang used by the
     * translation config request.
     */
    @HttpRename("from_lan")
    private var fromLan:String? =null

    @HttpRename("to_lan")
    private var toLan:String? =null


    private var type:Int?=null


    fun setCharNum(charNum: Int): TranslateSuccessApi {
        this.charNum = charNum
        return this
    }

    fun setFromLan(fromLan: String?): TranslateSuccessApi {
        this.fromLan = fromLan
        return this
    }

    fun setOcrMillisecond(ocrMillisecond: Int): TranslateSuccessApi {
        this.ocrMillisecond = ocrMillisecond
        return this
    }

    fun setToLan(toLan: String?): TranslateSuccessApi {
        this.toLan = toLan
        return this
    }

    fun setTokenNum(tokenNum: Int): TranslateSuccessApi {
        this.tokenNum = tokenNum
        return this
    }

    fun setTransChannel(transChannel: String?): TranslateSuccessApi {
        this.transChannel = transChannel
        return this
    }

    fun setTranslateMillisecond(translateMillisecond: Int): TranslateSuccessApi {
        this.translateMillisecond = translateMillisecond
        return this
    }




    override fun getApi(): String {
        return "api/cloud/success_translate"
    }

    fun setType(type: Int): TranslateSuccessApi {
        this.type = type
        return this
    }


}
