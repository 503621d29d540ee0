/*
 * Requests text-to-speech for the text q in the given source language and voice type. speed stays
 * at the string 1, because no setter changes it. Each setter returns the same instance for
 * chaining.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

class WordTtsApi : IRequestApi  {
    @HttpRename("from_lan")
    private var from: String? = null
    private var q: String? = null

    @HttpRename("voice_type")
    private var voiceType: String? = null
    private var speed = "1"

    fun setFrom(from: String?): WordTtsApi {
        this.from = from
        return this
    }

    fun setQ(q: String?): WordTtsApi {
        this.q = q
        return this
    }

    fun setVoiceType(voiceType: String?): WordTtsApi {
        this.voiceType = voiceType
        return this
    }


    override  fun getApi(): String {
        return "api/cloud/word_tts"
    }

}
