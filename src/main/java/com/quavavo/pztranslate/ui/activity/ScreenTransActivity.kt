/*
 * Runs screen translation from one start/stop button. A tap checks login and then either stops the
 * float service or asks the server for a translation config. After that it asks for overlay
 * permission if it is missing, then for screen-capture permission, and only then starts the float
 * service. Shared state sits in AppRuntime (isRunning and the stored config), the config manager's
 * cache (from, to and scene type) and the capture intent kept on the application. Permission
 * results come back through onActivityResult by request code. EventBus events, language changes
 * and scene changes keep the button label and the running config in step.
 */
package com.quavavo.pztranslate.ui.activity

import android.app.Activity
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.RomUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.busevent.FloatServiceEvent
import com.quavavo.pztranslate.http.api.TransConfigApi
import com.quavavo.pztranslate.http.model.AiSceneItem
import com.quavavo.pztranslate.http.model.TransConfigVoBean
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.screen.FloatService
import com.quavavo.pztranslate.utils.TranslateFactory
import com.quavavo.pztranslate.widget.BoldTextView
import org.greenrobot.eventbus.ThreadMode
import unnamed.ClickAction
import unnamed.ConfirmDialog
import unnamed.FloatPermissionDialog
import unnamed.FloatPermissionUtil
import unnamed.LanguageHelper
import unnamed.LogUtils
import unnamed.ChannelConfig
import unnamed.PrefsUtil
import unnamed.SceneSelectDialog
import unnamed.AppRuntime
import unnamed.ToastUtil
import unnamed.Analytics
import unnamed.UmengEvents
import androidx.core.content.ContextCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ScreenTransActivity : AppActivity(), ClickAction, LanguageHelper.OnLanguageChangedListener {

    /**
     * Created on the first capture request and reused for later ones.
     */
    private var mMediaProjectionManager: MediaProjectionManager? = null

    /**
     * The two request codes let onActivityResult tell an overlay-permission return from a
     * screen-capture return. The first is passed to FloatPermissionUtil.request and the second to
     * startActivityForResult.
     */
    private val CODE_FLOAT_PERMISSION = 100001
    private val CODE_MEDIA_MANAGER = 100002

    private var mLanguageHelper: LanguageHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.screentrans_activity
    }

    override fun initData() {
        // Registering here pairs with unregistering in onDestroy, so onFloatServiceEvent only
        // fires between the two.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        val languageView = findViewById<View>(R.id.cl_lang)!!
        // This activity is passed as the listener, so a language change comes back through
        // onLanguageChanged.
        mLanguageHelper = LanguageHelper(this, languageView, TranslateFactory.TYPE_SCREEN, this)

        setOnClickListener(findViewById<BoldTextView>(R.id.btn_start))

        // Makes the button match a service that may already be running when the screen opens.
        updateState(AppRuntime.isRunning)

        ConfigManager.getInstance().loadHomeData()

        updateSceneText()

        getRightView()?.setTextColor(ContextCompat.getColor(this, R.color.color_screen_scene))
        getRightView()?.setBackgroundResource(R.drawable.shape_main2_15_corcon_6)
        getRightView()?.compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.dp_4)
        getRightView()?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null, ContextCompat.getDrawable(
                this, R.drawable.ic_screen_scene
            ), null
        )
        // The params are changed and then assigned back so the view lays out again: 24dp high,
        // 14dp from the end edge and centred vertically.
        val params = getRightView()?.layoutParams as FrameLayout.LayoutParams
        params.height = resources.getDimensionPixelSize(R.dimen.dp_24)
        params.rightMargin = resources.getDimensionPixelSize(R.dimen.dp_14)
        params.gravity = (Gravity.CENTER_VERTICAL or Gravity.END)
        getRightView()?.layoutParams = params
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        LogUtils.info("onActivityResult requestCode=$requestCode")
        if (requestCode == CODE_MEDIA_MANAGER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                LogUtils.info("requestCapturePermission success")
                // The granted capture intent is stored on the application before the service
                // starts.
                AppApplication.setCaptureIntent(data)

                // The vivo flag is cleared before the dialog appears, so the tip shows at most
                // once. In that case the service starts only when the dialog's button is pressed.
                if (RomUtils.isVivo() && PrefsUtil.getBoolean(this, "bool_show_vivo_tips", true)) {
                    PrefsUtil.putBoolean(this, "bool_show_vivo_tips", false)
                    val confirmDialog = ConfirmDialog(this)
                    val title = getString(R.string.vivo_tip_tille)
                    val msg = getString(R.string.vivo_tip_content)
                    val confirm = getString(R.string.iknow)

                    confirmDialog.showCenteredSingleButton(title, msg, confirm) {
                        confirmDialog.dismiss()

                        FloatService.start()
                        updateState(true)
                    }
                } else {
                    FloatService.start()
                    updateState(true)
                }
            } else {
                // This covers both a denied request and a result with null data; the button stays
                // in the stopped state.
                ToastUtil.show("授权失败")
                LogUtils.error("requestCapturePermission failed")
            }
        } else if (requestCode == CODE_FLOAT_PERMISSION) {
            // Permission is checked again instead of trusting resultCode. When it has been
            // granted, the flow goes straight on to the capture request.
            if (FloatPermissionUtil.hasPermission(this)) {
                requestCapturePermission()
            } else {
                LogUtils.error("open float permission failed")
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_start -> {
                // The event is logged before the login check, so it is recorded even when
                // startTrans returns early.
                Analytics.onEvent(UmengEvents.UMENG_START_SCREEN_TRANSLATE)

                startTrans()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFloatServiceEvent(event: FloatServiceEvent) {
        // The button state is re-read from AppRuntime.isRunning 100 ms later, not taken
        // from the event.
        findViewById<BoldTextView>(R.id.btn_start).postDelayed(
            {
                updateState(AppRuntime.isRunning)
            }, 100
        )
    }

    override fun onLanguageChanged() {
        // The stored config is dropped first. A running session gets a fresh one through
        // updateConfig(false), while a stopped one stays without a config until the next start
        // fetches it.
        AppRuntime.setTransConfig(null)

        AppRuntime.let {
            if (it.isRunning) {
                updateConfig(false)
            }
        }
    }

    private fun startTrans() {
        // When requireLoginContext returns false, nothing is toggled.
        if (!AccountManager.getInstance().requireLoginContext(this)) {
            return
        }

        // Stopping is immediate and local. Starting goes through the network and both permission
        // steps, so the button shows running only after capture is granted.
        if (AppRuntime.isRunning) {
            FloatService.stop()

            updateState(false)
        } else {
            updateConfig(true)
        }
    }

    /**
     * Posts the current languages, OCR channel and scene, and stores the returned config in
     * AppRuntime. isStart true continues into the permission flow; false only refreshes
     * the config. On failure the stored config is left unchanged and only a toast is shown.
     */
    private fun updateConfig(isStart: Boolean) {
        EasyHttp.post(this)
            .api(TransConfigApi().apply {
                setFrom(ConfigManager.getInstance().cacheManager.from)
                setTo(ConfigManager.getInstance().cacheManager.to)
                setOcrChannel(ChannelConfig.getOcrChannel())
                setSceneType(ConfigManager.getInstance().cacheManager.sceneType)
            })
            .request(object : OnHttpListener<TransConfigVoBean> {
                override fun onHttpFail(throwable: Throwable?) {
                    val msg = throwable?.message ?: "启动异常，请稍后重试。"
                    ToastUtil.show(msg)
                }

                override fun onHttpSuccess(result: TransConfigVoBean) {
                    // The new config replaces any earlier one, including the null set by
                    // onLanguageChanged.
                    AppRuntime.setTransConfig(result.configBean)

                    if (isStart) {
                        // Overlay permission is checked before capture. When it is missing,
                        // capture is requested later from the overlay branch of onActivityResult.
                        if (!Settings.canDrawOverlays(this@ScreenTransActivity)) {
                            mFloatPermissionDialog =
                                FloatPermissionDialog(this@ScreenTransActivity) {
                                    // The permission request is made before the dialog is
                                    // dismissed; the field gives the callback access to the
                                    // dialog.
                                    requestFloatPermission()

                                    mFloatPermissionDialog?.dismiss()
                                }.also {
                                    it.show()
                                }
                        } else {
                            requestCapturePermission()
                        }
                    }
                }

            })
    }

    override fun onRightClick(v: View) {
        super.onRightClick(v)
        // The cached scene type is turned into an Int for the selected position; toInt() throws
        // NumberFormatException if the cached value is not numeric.
        SceneSelectDialog(
            this,
            ConfigManager.getInstance().aiSceneItems,
            ConfigManager.getInstance().cacheManager.sceneType.toInt(),
            object : SceneSelectDialog.OnSelectListener {
                override fun onSelect(item: AiSceneItem) {
                    // The id is stored as a String. A running session refreshes its config with
                    // the new scene at once, while a stopped one picks it up at the next start.
                    ConfigManager.getInstance().cacheManager.sceneType = item.id.toString()

                    AppRuntime.let {
                        if (it.isRunning) {
                            updateConfig(false)
                        }
                    }

                    updateSceneText()
                }
            }
        ).show()
    }

    private fun updateSceneText() {
        // The label is looked up from the cached scene type, so it follows both startup state and
        // every selection.
        getRightView()?.text =
            ConfigManager.getInstance()
                .getSceneNameByType((ConfigManager.getInstance().cacheManager.sceneType).toInt())
                .toString()
    }

    internal fun requestCapturePermission() {
        try {
            LogUtils.info("start requestCapturePermission")

            // The system service is fetched once and kept in the field.
            if (mMediaProjectionManager == null) {
                mMediaProjectionManager = getSystemService(
                    MEDIA_PROJECTION_SERVICE
                ) as MediaProjectionManager
            }
            startActivityForResult(
                mMediaProjectionManager!!.createScreenCaptureIntent(),
                CODE_MEDIA_MANAGER
            )
        } catch (e: Exception) {
            ToastUtil.show("截图权限打开失败！请稍后重试")
        }
    }

    internal var mFloatPermissionDialog: FloatPermissionDialog? = null
    internal fun requestFloatPermission() {
        // Passing the overlay request code means the return is handled by the overlay branch of
        // onActivityResult.
        FloatPermissionUtil.request(this, CODE_FLOAT_PERMISSION)

        // After 500 ms, FloatPermissionActivity is launched with NEW_TASK and no transition
        // animation.
        window.decorView.postDelayed(
            {
                val intent = Intent(
                    this,
                    FloatPermissionActivity::class.java
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                overridePendingTransition(0, 0)
            }, 500
        )
    }

    /**
     * Only the label and the selected state change here; the service itself is never touched.
     */
    private fun updateState(running: Boolean) {
        if (running) {
            findViewById<BoldTextView>(R.id.btn_start)?.let {
                it.text = "停止屏幕翻译"
                it.isSelected = true
            }
        } else {
            findViewById<BoldTextView>(R.id.btn_start)?.let {
                it.text = "开启屏幕翻译"
                it.isSelected = false
            }
        }
    }
}
