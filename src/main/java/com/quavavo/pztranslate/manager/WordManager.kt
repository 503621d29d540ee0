/*
 * Plays text-to-speech audio for a piece of text, computing its own cache key and caching
 * downloads only as .wav files in the audio directory. speak plays an existing file at once when
 * one is found. Otherwise it posts a WordTtsApi request, downloads the returned URL to the .wav
 * path, and plays the file through the given SoundImageView. Loading state, error toasts, release
 * and the shared getInstance work as they do in TtsManager.
 */
package com.quavavo.pztranslate.manager

import android.content.Context
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.HttpMethod
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.http.api.WordTtsApi
import com.quavavo.pztranslate.http.model.TtsBean
import com.quavavo.pztranslate.widget.SoundImageView
import java.io.File
import unnamed.AppFileDirs
import unnamed.ConfigHolder
import androidx.lifecycle.LifecycleOwner
import unnamed.SoundPlayer
import unnamed.ToastUtil
import unnamed.UrlUtils

class WordManager(private val context: Context) {
    fun release() {
        SoundPlayer.getInstance().pause()
        SoundPlayer.getInstance().reset()
    }

    fun getVoiceGender(gender: Int): String {
        return if (gender == 1) {
            "male"
        } else {
            "female"
        }
    }

    fun speak(owner: LifecycleOwner, result: String, lang: String, soundView: SoundImageView) {
        // Cached audio is keyed by the hash of text, language and voice
        val md5 = UrlUtils.md5(result + lang + ConfigHolder.getInstance().gender)
        // For example, text "hello" in "en" with gender 1 hashes "helloen1"; switching the gender
        // to 0 hashes "helloen0" and so uses a separate file.
        val wavFile = File(AppFileDirs.getAudioDir(), "$md5.wav")
        if (wavFile.exists()) {
            SoundPlayer.getInstance().playWithView(wavFile.absolutePath, soundView)
        } else {
            // The indicator stays on until a request failure, a download failure or a download
            // success calls stopLoading.
            soundView.startLoading()
            val api =
                EasyHttp.post(owner).api(WordTtsApi().apply {
                    setQ(result)
                    setFrom(lang)
                    // The gender read here is the same config value that went into the cache key,
                    // so the cached voice matches the requested one unless the setting changes in
                    // between.
                    setVoiceType(getVoiceGender(ConfigHolder.getInstance().gender))
                })
            api.request(object : OnHttpListener<TtsBean> {
                override fun onHttpSuccess(result: TtsBean) {
                    // The download goes to wavFile, so the next call with the same text, language
                    // and voice plays from disk.
                    download(owner, wavFile, soundView, result.ttsFile)
                }

                // The fixed message is used when the throwable or its message is null.
                override fun onHttpFail(throwable: Throwable?) {
                    soundView.stopLoading()
                    val msg = throwable?.message ?: "播放失败，请稍后重试"
                    ToastUtil.show(msg)
                }
            })
        }
    }

    private fun download(
        lifecycleOwner: LifecycleOwner,
        targetFile: File,
        soundView: SoundImageView,
        url: String
    ) {
        EasyHttp.download(lifecycleOwner)
            .method(HttpMethod.GET)
            .file(targetFile)
            .url(url)
            .listener(PlayDownloadListener(soundView))
            .start()
    }

    class PlayDownloadListener(
        val view: SoundImageView
    ) : OnDownloadListener {
        /**
         * The file is played at once through the same view that showed the loading state.
         */
        override fun onDownloadSuccess(file: File?) {
            view.stopLoading()
            val player = SoundPlayer.getInstance()
            player.playWithView(file!!.absolutePath, view)
        }

        override fun onDownloadProgressChange(file: File?, progress: Int) {
        }

        /**
         * A failed download leaves no cached file behind as far as this class checks, so the next
         * call asks the server again.
         */
        override fun onDownloadFail(file: File?, throwable: Throwable?) {
            view.stopLoading()
            ToastUtil.show("播放失败，请稍后重试")
        }

    }

    companion object {
        private var instance: WordManager? = null

        /**
         * The instance is created at most once under the class lock and is always built with the
         * application context.
         */
        fun getInstance(): WordManager {
            if (instance == null) {
                synchronized(WordManager::class.java) {
                    if (instance == null) {
                        instance = WordManager(AppApplication.context)
                    }
                }
            }
            return instance!!
        }

    }
}
