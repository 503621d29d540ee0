/*
 * Supplies a shared activity base that lazily finds the title bar, builds the immersive status-bar
 * setup, shows one delayed wait dialog across overlapping HTTP requests and runs an in-app
 * upgrade. The upgrade starts in checkAppUpdate, which stores the download URL and shows an
 * UpgradeDialog. The dialog's confirm goes through UpgradeDialogListener to bindUpgradeService,
 * and onUpgradeServiceConnected then starts the download and mirrors its progress onto the dialog
 * button. Permission requests, their results and resume events all go to one lazily created
 * PermissionHelper. onDestroy dismisses the dialog and unbinds the download service.
 */
package com.quavavo.pztranslate.app

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.drawable.Drawable
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import com.hjq.bar.TitleBar
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.http.api.CheckUpdateApi
import com.quavavo.pztranslate.http.download.DownloadService
import com.quavavo.pztranslate.http.model.HttpData
import com.quavavo.pztranslate.http.model.UpgradeBean
import okhttp3.Call
import unnamed.AppUtils
import unnamed.BaseActivity
import unnamed.BaseDialog
import unnamed.DownloadListener
import com.hjq.bar.OnTitleBarListener
import unnamed.PermissionHelper
import com.gyf.immersionbar.ImmersionBar
import unnamed.TitleBarAction
import unnamed.ToastUtil
import unnamed.UpgradeDialog
import unnamed.WaitDialog
import java.io.File

/**
 *    desc   : 应用窗口
 */
abstract class AppActivity : BaseActivity(), OnTitleBarListener, TitleBarAction, OnHttpListener<Any>, PermissionHelper.Callback {

    /**
     * Single wait dialog, built on the first delayed show and set back to null in onDestroy.
     */
    private var dialog: BaseDialog? = null
    /**
     * Count of showDialog calls not yet matched by hideDialog. For example, two requests start (2)
     * and one ends (1), so the dialog stays; when the second ends (0), it is dismissed.
     */
    private var dialogCount: Int = 0
    private var immersionBar: ImmersionBar? = null
    /**
     * Stays null until the first permission request, so onResume and result forwarding do nothing
     * before then.
     */
    private var mPermissionHelper: PermissionHelper? = null
    private var titleBar: TitleBar? = null

    /**
     * The lookup result is cached, but a null result is not, so a missing title bar is searched
     * for again on each call.
     */
    override fun getTitleBar(): TitleBar? {
        if (titleBar == null) {
            titleBar = obtainTitleBar(getContentView())
        }
        return titleBar
    }

    open fun isStatusBarDarkFont(): Boolean {
        return true
    }
    open fun isStatusBarEnabled(): Boolean {
        return true
    }

    /**
     * 状态栏沉浸
     */
    open fun createStatusBarConfig(): ImmersionBar {

        val config: ImmersionBar = ImmersionBar.with(this)
            // 是否使用黑色状态栏字体
            .statusBarDarkFont(isStatusBarDarkFont())
            .navigationBarColor(R.color.white)
            // 状态栏字体深色模式
            .autoDarkModeEnable(true, 0.2f)

        return config
    }
    /**
     * Dialog from the latest check that found an upgrade; the download callbacks update its
     * button, and every update is skipped while it is null.
     */
    private var mUpgradeDialog: UpgradeDialog? = null

    /**
     * The config is built once, so an override of createStatusBarConfig takes effect only on the
     * first call.
     */
    open fun getStatusBarConfig(): ImmersionBar {
        if (immersionBar == null) {
            immersionBar = createStatusBarConfig()
        }
        return immersionBar!!
    }

    /**
     * Set when DownloadService connects and cleared on disconnect; while it is non-null,
     * bindUpgradeService skips binding and onDestroy unbinds.
     */
    private var downloadBinder: DownloadService.DownloadBinder? = null
    private val upgradeServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            downloadBinder = service as DownloadService.DownloadBinder
            onUpgradeServiceConnected()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            downloadBinder = null
        }
    }
    //版本升级
    internal fun bindUpgradeService() {
        // The first confirm binds, with BIND_AUTO_CREATE creating the service if needed; later
        // confirms reuse the binder and start the download at once.
        if (downloadBinder == null) {
            bindService(Intent(applicationContext, DownloadService::class.java),
                upgradeServiceConnection, Context.BIND_AUTO_CREATE)
        } else {
            onUpgradeServiceConnected()
        }
    }

    /**
     * Empty until a check finds an upgrade; a null fileUrl is also stored as empty.
     */
    private var mDownloadUrl = ""
    /**
     * Needs downloadBinder to be set, which holds for both callers: onServiceConnected and the
     * non-null branch of bindUpgradeService.
     */
    private fun onUpgradeServiceConnected() {
        val downloadService = downloadBinder!!.service
        downloadService.setUrl(mDownloadUrl)

        // Each callback switches to the UI thread before touching the dialog. The button stays
        // disabled during start and progress and is enabled again after success or error.
        downloadService.start(object : DownloadListener {
            override fun onStart() {
                runOnUiThread {
                    mUpgradeDialog?.also {
                        it.setButtonEnabled(false)
                        it.setButtonText(getString(R.string.dialog_upgrade_btn_text_for_checking))
                    }
                }
            }

            override fun onProgress(progress: Int) {
                runOnUiThread {
                    mUpgradeDialog?.also {
                        it.setButtonEnabled(false)
                        it.setButtonText(getString(
                            R.string.dialog_upgrade_btn_text_for_downloading, progress))
                    }
                }
            }

            override fun onSuccess(file: File?) {
                runOnUiThread {
                    // The installer is launched first; the button then becomes usable again with
                    // the starting text.
                    AppUtils.installApk(this@AppActivity, file)
                    mUpgradeDialog?.also {
                        it.setButtonText(getString(R.string.dialog_upgrade_btn_text_for_starting))
                        it.setButtonEnabled(true)
                    }
                }
            }

            override fun onError(message: String?) {
                runOnUiThread {
                    ToastUtil.show("更新失败，请稍后重试")
                    mUpgradeDialog?.also {
                        it.setButtonText(getString(R.string.dialog_upgrade_btn_text_for_failed))
                        it.setButtonEnabled(true)
                    }
                }
            }
        })
    }
    //版本升级
    fun checkAppUpdate(autoCheckApp: Boolean = false) {
        // With autoCheckApp true, the "latest version" and failure toasts are suppressed, so an
        // automatic check only shows something when an upgrade exists.
        EasyHttp.get(this).api(CheckUpdateApi())
            .request(object : OnHttpListener<UpgradeBean> {
                override fun onHttpSuccess(upgradeBean: UpgradeBean) {
                    if (AppUtils.isUpgradeAvailable(upgradeBean)) {
                        mDownloadUrl = upgradeBean.fileUrl.orEmpty()
                        mUpgradeDialog = UpgradeDialog(this@AppActivity,
                            upgradeBean.versionName,
                            upgradeBean.feature,
                            upgradeBean.forceUpdate == 1,
                            UpgradeDialogListener(this@AppActivity))
                        mUpgradeDialog?.show()
                    } else {
                        if (!autoCheckApp) {
                            ToastUtil.show(getString(R.string.app_latest))
                        }
                    }
                }

                override fun onHttpFail(e: Throwable?) {
                    if (!autoCheckApp) {
                        toast(e?.message)
                    }
                }
            })
    }


    /**
     * The count rises at once, but the dialog appears only after 300 ms and only if the count is
     * still positive. A request that starts and ends within 100 ms goes 1 to 0, so the delayed
     * block returns without ever showing the dialog.
     */
    open fun showDialog() {
        if (isFinishing || isDestroyed) {
            return
        }

        dialogCount++

        postDelayed({

            // The activity may have finished during the delay, so this state is checked again.
            if (dialogCount <= 0 || isFinishing || isDestroyed) {
                return@postDelayed
            }

            if (dialog == null) {
                dialog = WaitDialog.Builder(this)
                    .setCancelable(false)
                    .create()
            }
            val dialog = dialog!!
            if (!dialog.isShowing) {
                dialog.show()
            }
        }, 300)
    }

    /**
     * The count never drops below zero, so an unmatched hide leaves it at 0; the dialog is
     * dismissed only when the count reaches zero.
     */
    open fun hideDialog() {
        if (isFinishing || isDestroyed) {
            return
        }

        if (dialogCount > 0) {
            dialogCount--
        }

        if (dialogCount != 0) {
            return
        }

        val dialog = dialog
        if (dialog != null && dialog.isShowing) {
            dialog.dismiss()
        }
    }

    open fun isShowDialog(): Boolean {
        val dialog = dialog
        return dialog != null && dialog.isShowing
    }

    /**
     * The title bar listener is attached first; the status-bar config and title-bar spacing are
     * applied only when isStatusBarEnabled is true.
     */
    override fun initLayout() {
        super.initLayout()
        val titleBar: TitleBar? = getTitleBar()
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this)
        }

        // 设置沉浸式状态栏
        if (isStatusBarEnabled()) {
            getStatusBarConfig().init()
            if (titleBar != null) {
                ImmersionBar.setTitleBar(this, titleBar)
            }
        }

    }

    /**
     * After inflation, any view with id iv_back finishes the activity when clicked; layouts
     * without that view are unaffected.
     */
    override fun setContentView(@LayoutRes id: Int) {
        super.setContentView(id)
        val backView: View? = findViewById(R.id.iv_back)
        if(backView!=null){
            backView.setOnClickListener(View.OnClickListener {
                finish()
            })
        }
    }

    /**
     * If the layout has no toolbar_iv_right view, each call below does nothing.
     */
    fun setRightIcon(@DrawableRes resId: Int, listener: View.OnClickListener) {
        val ivMore: ImageView? = findViewById(R.id.toolbar_iv_right)
        ivMore?.setImageResource(resId)
        ivMore?.visibility = View.VISIBLE
        ivMore?.setOnClickListener(listener)
    }


    fun setTitleBarText(@StringRes resId: Int) {
        val tvTitle: TextView? = findViewById(R.id.tv_title)
        tvTitle?.text = getString(resId)
    }
    fun setTitleBarText(text:String) {

        val tvTitle: TextView? = findViewById(R.id.tv_title)
        tvTitle?.text = text
    }
    /**
     * Does the same back-button wiring as the layout-id overload.
     */
    override fun setContentView(view: View?) {
        super.setContentView(view)
        val backView: View? = findViewById(R.id.iv_back)
        backView?.setOnClickListener(View.OnClickListener {
            finish()
        })
    }

    override fun onDestroy() {
        super.onDestroy()

        // hideDialog does nothing once the activity is destroyed, so the dialog goes here.
        if (isShowDialog()) {
            dialog?.dismiss()
        }
        dialog = null
        // Unbinds only after the connection has delivered a binder.
        if (downloadBinder != null) {
            unbindService(upgradeServiceConnection)
        }
    }

    /**
     * onHttpStart and onHttpEnd pair showDialog with hideDialog, which keeps the dialog counter
     * balanced per request.
     */
    override fun onHttpStart(call: Call?) {
        showDialog()
    }

    override fun onHttpSuccess(result: Any) {
        // Only HttpData results produce a toast; other result types are ignored.
        if (result is HttpData) {
            toast(result.getMessage())
        }
    }

    override fun onHttpFail(e: Throwable) {
        toast(e.message)
    }


    override fun onHttpEnd(call: Call?) {
        hideDialog()
    }

    override fun toast(text: CharSequence?) {
        ToastUtil.show(text)
    }

    override fun toast(@StringRes id: Int) {
        ToastUtil.show(id)
    }

    override fun toast(`object`: Any?) {
        ToastUtil.show(`object`)
    }

    override fun onLeftClick(view: View) {
        onBackPressed()
    }

    /**
     * Assigning title routes through setTitle(CharSequence), so the title bar is updated too.
     */
    override fun setTitle(@StringRes id: Int) {
        title = getString(id)
    }

    /**
     * Besides the window title, the text is copied onto the title bar when one is found.
     */
    override fun setTitle(text: CharSequence?) {
        super.setTitle(text)
        val titleBar: TitleBar? = getTitleBar()
        if (titleBar != null) {
            titleBar.setTitle(text)
        }
    }

    /**
     * All three request methods share one helper created with this activity as its callback;
     * grants come back through the empty hooks at the end.
     */
    fun requestRecordAudioPermission(title: String, content: String) {
        if (mPermissionHelper == null) {
            mPermissionHelper = PermissionHelper(this, this)
        }
        mPermissionHelper?.requestRecordAudio(title, content)
    }

    fun requestCameraPermission(title: String, content: String) {
        if (mPermissionHelper == null) {
            mPermissionHelper = PermissionHelper(this, this)
        }
        mPermissionHelper?.requestCamera(title, content)
    }

    fun requestReadStoragePermission(title: String, content: String) {
        if (mPermissionHelper == null) {
            mPermissionHelper = PermissionHelper(this, this)
        }
        mPermissionHelper?.requestReadStorage(title, content)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,  grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results must be forwarded here for the helper to see them.
        mPermissionHelper?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Lets an existing helper react when the activity returns to the foreground.
        mPermissionHelper?.onResume()
    }
    override fun onRightClick(view: View) {
        // Each explicit super<OnTitleBarListener> call picks that interface's default; the
        // overrides down to obtainTitleBar only delegate to the inherited implementations.
        super<OnTitleBarListener>.onRightClick(view)
    }

    override fun onTitleClick(view: View) {
        super<OnTitleBarListener>.onTitleClick(view)
    }

    override fun getRightView(): TextView? {
        return super.getRightView()
    }

    override fun getRightIcon(): Drawable? {
        return super.getRightIcon()
    }

    override fun setRightIcon(drawableId: Int) {
        super.setRightIcon(drawableId)
    }

    override fun setRightIcon(drawable: Drawable?) {
        super.setRightIcon(drawable)
    }

    override fun getRightTitle(): CharSequence? {
        return super.getRightTitle()
    }

    override fun setRightTitle(textId: Int) {
        super.setRightTitle(textId)
    }

    override fun setRightTitle(text: CharSequence?) {
        super.setRightTitle(text)
    }

    override fun getLeftIcon(): Drawable? {
        return super.getLeftIcon()
    }

    override fun setLeftIcon(drawableId: Int) {
        super.setLeftIcon(drawableId)
    }

    override fun setLeftIcon(drawable: Drawable?) {
        super.setLeftIcon(drawable)
    }

    override fun getLeftTitle(): CharSequence? {
        return super.getLeftTitle()
    }

    override fun setLeftTitle(textId: Int) {
        super.setLeftTitle(textId)
    }

    override fun setLeftTitle(text: CharSequence?) {
        super.setLeftTitle(text)
    }

    override fun obtainTitleBar(group: ViewGroup?): TitleBar? {
        return super.obtainTitleBar(group)
    }

    /**
     * Empty hooks, run after a permission is granted, for subclasses to override.
     */
    override fun onRecordAudioPermissionSuccess() {
    }

    override fun onCameraPermissionSuccess() {
    }

    override fun onReadStoragePermissionSuccess() {
    }

}
