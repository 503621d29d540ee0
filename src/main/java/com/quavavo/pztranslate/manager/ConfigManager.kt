/*
 * Holds app-wide settings behind a lazily created single instance. It caches a display scale
 * chosen from the screen's short edge, and builds web-page URLs tagged with the channel, session
 * id and version. It loads the home configuration once from the server to supply AI scenes and
 * their titles. It also stores the chosen translation scene in preferences.
 */
package com.quavavo.pztranslate.manager

import android.content.Context
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.http.api.HomeConfigApi
import com.quavavo.pztranslate.http.model.AiSceneItem
import com.quavavo.pztranslate.http.model.HomeDataBean
import com.umeng.commonsdk.UMConfigure
import unnamed.ChannelUtil
import unnamed.OaidHelper
import unnamed.PrefsUtil
import unnamed.ScreenUtil
import unnamed.SettingsStore

/**
 * 配置管理类，保存APP内的各种配置
 */
class ConfigManager(private val context: Context) {
    val cacheManager: SettingsStore = SettingsStore()
    /**
     * A value of 0 means "not yet computed"; computeScale fills it once.
     */
    private var scale = 0.0

    var homeData: HomeDataBean? = null

    fun computeScreenScale(): Double {
        val width = ScreenUtil.getScreenWidth()
        val height = ScreenUtil.getScreenHeight()
        val shortEdge = if (width > height) height else width
        return computeScale(shortEdge)
    }

    fun computeScale(shortEdge: Int): Double {
        // Once scale is set inside (0, 1], later calls return the cached value and ignore
        // shortEdge. For example, 1080x2400 gives a short edge of 1080, so the scale is 0.6 from
        // then on.
        if (scale <= 0 || scale > 1) {
            scale = if (shortEdge >= 1440) {
                0.5
            } else if (shortEdge >= 1080) {
                0.6
            } else if (shortEdge >= 720) {
                0.8
            } else {
                1.0
            }
        }
        return scale
    }

    fun initOaid() {
        UMConfigure.getOaid(
            AppApplication.instance
        ) { oaid: String? ->
            OaidHelper.oaid = oaid
        }
    }

    val privacyPolicyUrl: String
        get() = buildUrl("m/agreement/privacy_policies")


    val aboutUsUrl: String
        get() = buildUrl("m/aboutus")


    val userAgreementUrl: String
        get() = buildUrl("m/agreement/user_agreement")


    val reportUrl:String
        get() = buildUrl("m/report")

    val rechargeUrl: String
        get() = buildUrl("m/agreement/recharge")

    val faqUrl: String
        get()  = buildUrl("m/helps/faq")

    fun buildUrl(path: String) : String {
        // For example, "m/aboutus" has no '?', so the result is serverUrl +
        // "m/aboutus?code=photo...". A null sid is concatenated as the text "null".
        val prefix = if (path.indexOf("?") > -1) "&" else "?"
        val fr = ChannelUtil.getChannel(context)
        val sid = AccountManager.getInstance().sid

        val verCode = 102
        val version = "1.0.2"
        return  AppApplication.serverUrl +
                path + prefix +
                "code=photo&pf=android&pf=android&dno=" +
                "&fr=" + fr +
                "&sid=" + sid +
                "&verc=" +verCode +
                "&ver=" + version
    }

    val aiSceneItems: List<AiSceneItem>
    get() {
        // On the first access the load is asynchronous, so this call still returns an empty list;
        // later calls see the data once the response arrives.
        if (homeData == null) {
            loadHomeData()
        }
        var list = if (homeData != null) homeData!!.getScene() else null
        if (list == null) {
            list = ArrayList()
        }
        return list

    }

    fun getCurrentSceneName(): String {
        val curSceneId = getTransScene()
        return getSceneNameByType(curSceneId)
    }

    fun getSceneNameByType(type: Int): String {
        // Returns the title of the first scene whose id matches; "通用" is used when the data is not
        // loaded, there is no match or the title is null.
        if (homeData != null) {
            var list = homeData!!.getScene()
            if (list != null) {
                for (bean in list) {
                    if (bean.getId() == type) {
                        return bean.getTitle() ?: "通用"
                    }
                }
            }
        }
        return "通用"
    }

    fun loadHomeData() {
        // homeData stays null until a success, so a failed or still-pending load lets the next
        // call start another request.
        if (this.homeData == null) {
            EasyHttp.get(ApplicationLifecycle.getInstance())
                .api(HomeConfigApi())
                .request(object : OnHttpListener<HomeDataBean> {
                    override fun onHttpSuccess(result: HomeDataBean) {
                        this@ConfigManager.homeData = result
                    }

                    override fun onHttpFail(e: Throwable?) {
                    }
                })
        }
    }

    fun setTransScene(sceneType: Int) {
        PrefsUtil.putInt(AppApplication.context, "int_trans_scene", sceneType)
    }

    /**
     * Defaults to scene 1 until setTransScene has stored a value.
     */
    fun getTransScene(): Int {
        return PrefsUtil.getInt(
            AppApplication.context,
            "int_trans_scene", 1
        )
    }

    companion object {
        private var instance: ConfigManager? = null

        fun getInstance(): ConfigManager {
            // Same double-checked lazy creation as AccountManager, using the application context.
            if (instance == null) {
                synchronized(ConfigManager::class.java) {
                    if (instance == null) {
                        instance = ConfigManager(AppApplication.context)
                    }
                }
            }
            return instance!!
        }
    }
}
