/*
 * Plays text-to-speech audio for a piece of text, reusing audio files cached under an md5 name
 * that the caller supplies. speak first looks for an .mp3 and then a .wav with that name in the
 * audio directory. If neither exists, it asks the server for a TTS file URL, downloads that file
 * to the .mp3 path and plays it when the download finishes. The SoundImageView's loading state is
 * switched on and off along the way. One shared instance is obtained through getInstance, and
 * release stops the shared SoundPlayer.
 */
package com.quavavo.pztranslate.manager

import android.content.Context
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.listener.OnHttpListener
import com.hjq.http.model.HttpMethod
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.http.api.DownloadTtsApi
import com.quavavo.pztranslate.http.model.TtsBean
import com.quavavo.pztranslate.widget.SoundImageView
import java.io.File
import unnamed.AppFileDirs
import unnamed.ConfigHolder
import androidx.lifecycle.LifecycleOwner
import unnamed.SoundPlayer
import unnamed.ToastUtil

class TtsManager(private val context: Context) {
    /**
     * Pausing and then resetting stops whatever the shared SoundPlayer is playing, including audio
     * started through WordManager, which uses the same player.
     */
    fun release() {
        SoundPlayer.getInstance().pause()
        SoundPlayer.getInstance().reset()
    }

    /**
     * A gender of 1 maps to "male"; every other value, including 0, maps to "female".
     */
    fun getVoiceGender(gender: Int): String {
        return if (gender == 1) {
            "male"
        } else {
            "female"
        }
    }

    /**
     * The caller chooses the cache key, so reusing an md5 for different text plays the audio
     * cached for the earlier text.
     */
    fun speak(
        owner: LifecycleOwner,
        md5: String,
        result: String,
        lang: String,
        soundView: SoundImageView
    ) {

        val mp3File = File(AppFileDirs.getAudioDir(), md5 + ".mp3")
        if (mp3File.exists()) {
            SoundPlayer.getInstance().playWithView(mp3File.absolutePath, soundView)
        } else {
            // This class only ever writes the .mp3 name, so a .wav is found here only if one
            // already exists under the same md5.
            val wavFile = File(AppFileDirs.getAudioDir(), md5 + ".wav")
            if (wavFile.exists()) {
                SoundPlayer.getInstance().playWithView(wavFile.absolutePath, soundView)
            } else {
                // The indicator stays on until a request failure, a download failure or a download
                // success calls stopLoading.
                soundView.startLoading()
                val api =
                    EasyHttp.post(owner).api(DownloadTtsApi().apply {
                        setQ(result)
                        setFrom(lang)
                        setVoiceType(getVoiceGender(ConfigHolder.getInstance().gender))
                    })
                api.request(object : OnHttpListener<TtsBean> {
                    override fun onHttpSuccess(result: TtsBean) {
                        // The ttsFile field of the response is used as the download URL, and the
                        // target is the .mp3 path checked first above.
                        download(owner, mp3File, soundView, result.ttsFile)
                    }

                    override fun onHttpFail(throwable: Throwable?) {
                        soundView.stopLoading()
                        val msg = throwable?.message ?: "播放失败，请稍后重试"
                        ToastUtil.show(msg)
                    }
                })
            }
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

    /**
     * On success the listener clears the loading state and plays the downloaded file through the
     * same view; on failure it clears the state and shows a toast; progress updates are ignored.
     */
    class PlayDownloadListener(
        val view: SoundImageView
    ) : OnDownloadListener {
        override fun onDownloadSuccess(file: File?) {
            view.stopLoading()
            val player = SoundPlayer.getInstance()
            player.playWithView(file!!.absolutePath, view)
        }

        override fun onDownloadProgressChange(file: File?, progress: Int) {
        }

        override fun onDownloadFail(file: File?, throwable: Throwable?) {
            view.stopLoading()
            ToastUtil.show("播放失败，请稍后重试")
        }

    }

    companion object {
        private var instance: TtsManager? = null

        /**
         * The instance is created at most once under the class lock and is always built with the
         * application context.
         */
        fun getInstance(): TtsManager {
            if (instance == null) {
                synchronized(TtsManager::class.java) {
                    if (instance == null) {
                        instance = TtsManager(AppApplication.context)
                    }
                }
            }
            return instance!!
        }

    }
}
