/*
 * Describes a text-to-speech request to api/cloud/tts_v2 carrying the text q, the source language
 * as from_lan and a voice_type, all set through chainable setters.
 */
package com.quavavo.pztranslate.http.api

import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi

/**
 * app端文字转语音后，取回语音文件
 * */
class DownloadTtsApi : IRequestApi {
    private var q: String? = null

    @HttpRename("from_lan")
    private var from: String? = null

    @HttpRename("voice_type")
    private var voiceType: String? = null

    /**
     * No setter changes speed, so every request from this class carries "1".
     */
    private var speed: String = "1"

    fun setFrom(from: String?): DownloadTtsApi {
        this.from = from
        return this
    }

    fun setQ(q: String?): DownloadTtsApi {
        this.q = q
        return this
    }

    fun setVoiceType(voiceType: String?): DownloadTtsApi {
        this.voiceType = voiceType
        return this
    }

    override fun getApi() = "api/cloud/tts_v2"
}
