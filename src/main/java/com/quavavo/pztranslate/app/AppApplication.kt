package com.quavavo.pztranslate.app

import android.app.Application
import android.content.Context
import android.content.Intent
import com.hjq.http.EasyConfig
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestInterceptor
import com.quavavo.pztranslate.http.model.RequestHandler
import com.quavavo.pztranslate.http.model.RequestServer
import com.tencent.mmkv.MMKV
import okhttp3.OkHttpClient
import unnamed.PrefsUtil
import java.util.UUID

class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // 之前的启动已同意隐私政策：StartActivity 这次不再调用 initSdk，在这里初始化
        if (PrefsUtil.getBoolean(this, "uminit", false)) {
            initSdk()
        }
    }

    /** Java callers write `AppApplication.instance.getContext()`. */
    fun getContext(): Context = this

    /**
     * Sets up the SDKs (EasyHttp, MMKV...). StartActivity calls it right after the privacy consent;
     * onCreate calls it on later launches.
     */
    fun initSdk() {
        // 网络请求：后端地址、返回体解析；每个请求带上身份 sid（登录后为 access token，否则为激活时下发的 sid）
        EasyConfig.with(OkHttpClient.Builder().build())
            .setServer(RequestServer(serverUrl))
            .setHandler(RequestHandler())
            .setInterceptor(object : IRequestInterceptor {
                override fun interceptArguments(api: IRequestApi, params: MutableMap<String, Any>, headers: MutableMap<String, String>) {
                    val token = PrefsUtil.getString(this@AppApplication, "str_access_token", null)
                    val sid = if (token.isNullOrEmpty()) PrefsUtil.getString(this@AppApplication, "str_app_sid", null) else token
                    if (!sid.isNullOrEmpty()) headers["sid"] = sid
                }
            })
            .into()
        MMKV.initialize(this)
        // 友盟统计：代码里没有它的 appkey，不初始化；ConfigManager.initOaid 直接调用 UMConfigure.getOaid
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
