/*
 * Splash entry point. On first run it shows a privacy dialog, and otherwise starts initialisation
 * straight away. Without a stored sid, it fetches a certificate and sets up OAID, then after a
 * one-second delay registers the device to get a sid. With a sid already stored, activation runs
 * at once. gotoNext opens HomeActivity only when three flags are all true, and it forwards any
 * clientUrl extra. A pending delayed activation is cancelled in onDestroy.
 */
package com.quavavo.pztranslate.ui.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.igexin.sdk.PushManager
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.http.api.AppActiveApi
import com.quavavo.pztranslate.http.api.CertApi
import com.quavavo.pztranslate.http.model.AppActiveBean
import com.quavavo.pztranslate.http.model.CertBean
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.utils.TranslateFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AppInitHelper
import unnamed.DatabaseManager
import unnamed.DeviceUtil
import unnamed.LogUtils
import unnamed.OaidHelper
import unnamed.PrefsUtil
import unnamed.PrivacyDialog
import unnamed.ToastUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

class StartActivity : AppActivity() {
    /**
     * gotoNext needs all three flags to be true before it moves on.
     */
    private var mClickedNextButton = false
    private var mLoadModelSuccess = false
    private var mAppActivated = false

    /**
     * Delay in milliseconds between the certificate response and activation.
     */
    private val FLASH_TIME = 1000L
    private val mHandler: Handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int {
        return R.layout.splash_activity
    }

    override fun initView() {
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR)
    }

    override fun initActivity() {
        // 如果当前 Activity 不是任务栈中的第一个 Activity
        if (!isTaskRoot) {
            val intent: Intent? = intent
            // 如果当前 Activity 是通过桌面图标启动进入的
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == intent.action) {
                // 对当前 Activity 执行销毁操作，避免重复启动 Activity
                finish()
                return
            }
        }
        // Reached only when this activity was not finished as a duplicate launcher start.
        super.initActivity()
    }

    override fun initData() {
        // Until "uminit" is true, initialisation waits for onPrivacyAndServiceSuccess.
        if (!PrefsUtil.getBoolean(this, "uminit", false)) {
            PrivacyDialog(this).show()
        } else {
            initApp()
        }
    }

    override fun onBackPressed() {
        // 不能退出，按下返回键不能退出活动
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a delayed activation from running after the activity is gone.
        mHandler.removeCallbacks(mFlashRunnable)
    }

    fun onPrivacyAndServiceSuccess() {
        //选择同意隐私协议后才进行如下操作
        // 在后台执行耗时任务
        GlobalScope.launch(Dispatchers.IO) {
            // The cleanup runs in GlobalScope, outside the activity's lifecycle, and initApp does
            // not wait for it.
            DatabaseManager.getInstance().database.transRecordDao().cleanUp()
        }
        AppApplication.getApp().initSdk()
        initApp()
    }

    private fun initApp() {
        // This flag and mClickedNextButton are both set on every path, so gotoNext effectively
        // waits on mAppActivated.
        mLoadModelSuccess = true
        // Without a sid, the certificate and OAID step runs first and activation follows after the
        // delay. With a sid, run() calls activeApp directly on this thread with no delay.
        if (TextUtils.isEmpty(
                PrefsUtil.getString(
                    this,
                    "str_app_sid", null
                )
            )
        ) {
            // 标记已经点击“下一步”
            mClickedNextButton = true
            initOaid()
        } else {
            mClickedNextButton = true
            mFlashRunnable.run()
        }
    }

    private fun activeApp() {
        AccountManager.getInstance()

        AppInitHelper.init()

        PushManager.getInstance().initialize(getApplication())

        // The first-run path reaches here without a sid and registers the device; later launches
        // skip the request.
        if (TextUtils.isEmpty(
                PrefsUtil.getString(
                    this,
                    "str_app_sid", null
                )
            )
        ) {
            EasyHttp.post(this)
                .api(AppActiveApi().apply {
                    setDno(AppApplication.getDeviceNo())
                    setImei(DeviceUtil.getImei(AppApplication.context))
                    setOaid(OaidHelper.oaid)
                })
                .request(object : OnHttpListener<AppActiveBean> {
                    override fun onHttpSuccess(result: AppActiveBean) {
                        // Storing the sid means later launches go straight to activeApp through
                        // the else branch of initApp.
                        PrefsUtil.putString(
                            AppApplication.context,
                            "str_app_sid", result.getSid()
                        )

                        mAppActivated = true

                        TranslateFactory.requestAudioLanguages()

                        gotoNext()
                    }

                    override fun onHttpFail(throwable: Throwable?) {
                        // On failure there is no retry and gotoNext is never called; the activity
                        // finishes.
                        ToastUtil.show("激活设备失败！请重启")
                        finish()
                    }
                })
        } else {
            mAppActivated = true

            TranslateFactory.requestAudioLanguages()

            gotoNext()
        }
    }

    private fun gotoNext() {
        if (mClickedNextButton && mAppActivated && mLoadModelSuccess) {
            // homeData is cleared before HomeActivity opens.
            ConfigManager.getInstance().homeData = null

            val clientUrl = getIntent().getStringExtra("clientUrl")

            val nextIntent = Intent(this@StartActivity, HomeActivity::class.java)
            // The extra is copied only when the launching intent carried one.
            if (clientUrl != null) {
                nextIntent.putExtra("clientUrl", clientUrl)
            }

            startActivity(nextIntent)

            this@StartActivity.finish()
        }
    }

    private fun onPushLog(log: String) {
        LogUtils.debug("PUSH_LOG", log)
    }

    /**
     * A single Runnable instance is kept so the same object can be both posted and removed.
     */
    private val mFlashRunnable = Runnable { this.activeApp() }

    private fun initOaid() {
        ConfigManager.getInstance().initOaid()
        EasyHttp.get(this)
            .api(CertApi())
            .request(object : OnHttpListener<CertBean> {
                override fun onHttpSuccess(result: CertBean) {
                    // Success and failure both set up OaidHelper (the failure path with a null
                    // certificate) and schedule activation, so startup continues either way.
                    OaidHelper().init(getApplication(), result.certPem)
                    mHandler.postDelayed(mFlashRunnable, FLASH_TIME)
                }

                override fun onHttpFail(throwable: Throwable?) {
                    OaidHelper().init(getApplication(), null)
                    mHandler.postDelayed(mFlashRunnable, FLASH_TIME)
                }
            })
    }
}
