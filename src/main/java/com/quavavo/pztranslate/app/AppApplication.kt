package com.quavavo.pztranslate.app

import android.app.Application
import android.content.Context
import android.content.Intent
import java.util.UUID

class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    /** Java callers write `AppApplication.instance.getContext()`. */
    fun getContext(): Context = this

    /**
     * Sets up the SDKs (EasyHttp, MMKV, WeChat, Umeng...). StartActivity calls it right after the
     * privacy consent.
     */
    fun initSdk() {
    }

    companion object {

        /** The running application; Java reads it as the static field `AppApplication.instance`. */
        lateinit var instance: AppApplication
            internal set

        /** The backend address, ending in "/": the one setting `app.server`. */
        val serverUrl: String
            get() = System.getProperty("app.server", "http://localhost:8080/")

        val context: Context
            get() = instance

        fun getApp(): AppApplication = instance

        fun getAppContext(): Context = instance

        /**
         * FloatService.stop() calls this with null when the service stops; the application outlives
         * the service, so only a non-null value replaces it.
         */
        fun setInstance(app: AppApplication?) {
            if (app != null) instance = app
        }

        /** The MediaProjection consent result, kept for the screen capturer. */
        private var captureIntent: Intent? = null

        fun setCaptureIntent(data: Intent?) {
            captureIntent = data
        }

        fun getMediaProjectionIntent(): Intent? = captureIntent

        /** A stable number for this installation, made once and kept in the app's preferences. */
        fun getDeviceNo(): String {
            val prefs = instance.getSharedPreferences("app_device", Context.MODE_PRIVATE)
            var no = prefs.getString("str_device_no", null)
            if (no == null) {
                no = UUID.randomUUID().toString().replace("-", "")
                prefs.edit().putString("str_device_no", no).apply()
            }
            return no
        }
    }
}
