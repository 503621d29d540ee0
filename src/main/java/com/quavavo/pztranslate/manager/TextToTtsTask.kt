/*
 * Gets an audio file of spoken text for a translation result. It reuses a wav in the audio
 * directory named after md5 if one exists. Otherwise it posts a TTS request and downloads the
 * returned URL into that same file, reporting the file or an error message through TtsCallback.
 * cancel only silences callbacks from responses that arrive later. The cache-hit path in fetchTts
 * calls onTtsSuccess synchronously without checking cancelled.
 */
package com.quavavo.pztranslate.manager

import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.HttpMethod
import com.quavavo.pztranslate.http.api.DownloadTtsApi
import com.quavavo.pztranslate.http.model.TtsBean
import java.io.File
import unnamed.AppFileDirs
import unnamed.ConfigHolder
import androidx.lifecycle.LifecycleOwner

class TextToTtsTask(private val callback: TtsCallback) {
    interface TtsCallback {
        fun onTtsSuccess(audioFile: File)
        fun onTtsError(message: String?)
    }

    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    private fun download(owner: LifecycleOwner, file: File, url: String) {
        if (cancelled) return
        // The download writes straight to the cache path, so a later fetchTts with the same md5
        // returns from the existence check.
        EasyHttp.download(owner).method(HttpMethod.GET).file(file).url(url).listener(object : OnDownloadListener {
            override fun onDownloadFail(file: File?, throwable: Throwable?) {
                if (cancelled) return
                callback.onTtsError("播放失败，请稍后重试")
            }
            override fun onDownloadProgressChange(file: File?, progress: Int) {
            }
            override fun onDownloadSuccess(file: File?) {
                if (cancelled) return
                callback.onTtsSuccess(file!!)
            }
        }).start()
    }

    /**
     * Only 1 maps to the male voice; every other value, including 0, gives female.
     */
    private fun getVoice(gender: Int): String {
        return when (gender) {
            1 -> "male"
            else -> "female"
        }
    }

    fun fetchTts(owner: LifecycleOwner, md5: String, result: String, lang: String) {
        // The name depends only on md5, not on the voice, so a file saved with one voice is reused
        // after the voice setting changes.
        val file = File(AppFileDirs.getAudioDir(), "$md5.wav")
        if (file.exists()) {
            callback.onTtsSuccess(file)
            return
        }
        EasyHttp.post(owner).api(DownloadTtsApi().apply {
            setQ(result)
            // lang is sent as the source language of q; the voice comes from the global
            // ConfigHolder setting at request time.
            setFrom(lang)
            setVoiceType(getVoice(ConfigHolder.getInstance().gender))
        }).request(object : OnHttpListener<TtsBean> {
            override fun onHttpFail(throwable: Throwable?) {
                if (cancelled) return
                callback.onTtsError(throwable?.message ?: "播放失败，请稍后重试")
            }
            override fun onHttpSuccess(result: TtsBean) {
                if (cancelled) return
                download(owner, file, result.ttsFile)
            }
        })
    }
}
