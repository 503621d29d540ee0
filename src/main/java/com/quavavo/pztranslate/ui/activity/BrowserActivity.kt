/*
 * Hosts a web page whose URL arrives through an intent extra set by start. initData shows the
 * loading state, adds the JsCallback bridge, attaches the page and chrome clients and loads the
 * URL. Those clients then drive the progress bar, the status layout and the title. Pull-to-refresh
 * and the error retry both reload the page. A login event received through EventBus appends the
 * sid to the stored URL and loads it again. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, so events arrive only while it exists.
 */
package com.quavavo.pztranslate.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.aop.CheckNet
import com.quavavo.pztranslate.aop.Log
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.busevent.LoginSuccessEvent
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.widget.BrowserView
import com.quavavo.pztranslate.widget.StatusLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import unnamed.JsCallback
import unnamed.LogUtils
import unnamed.StatusAction
import org.greenrobot.eventbus.Subscribe
import unnamed.UrlUtils

class BrowserActivity : AppActivity(), StatusAction, OnRefreshListener {

    companion object {

        /**
         * Key written by start and read back in initData through getString.
         */
        const val INTENT_KEY_IN_URL = "url"

        @CheckNet
        @Log
        fun start(context: Context, url: String) {
            // An empty URL means no activity is launched.
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_URL, url)
            // 如果这个 Context 不是 Activity 对象
            if (context !is Activity) {
                // 那么就需要给 Intent 设置一个 FLAG_ACTIVITY_NEW_TASK 标记
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_browser_hint) }
    private val progressBar: ProgressBar? by lazy { findViewById(R.id.pb_browser_progress) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.sl_browser_refresh) }
    private val browserView: BrowserView? by lazy { findViewById(R.id.wv_browser_view) }
    /**
     * Current page URL. It is replaced by the sid-appended form after login, so later use sees the
     * updated value.
     */
    private var mUrl: String? = null

    /**
     * Shared by pull-to-refresh and the error retry listener. It reloads whatever page the view
     * currently shows.
     */
    @CheckNet
    private fun reload() {
        browserView?.reload()
    }

    override fun getLayoutId(): Int {
        return R.layout.browser_activity
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    @SuppressLint("JavascriptInterface")
    override fun initData() {
        // Loading stays visible until the page client calls showComplete on finish or showError on
        // failure.
        showLoading()
        // 上一个界面必须要传一个链接进来
        mUrl = getString(INTENT_KEY_IN_URL)!!
        // 设置浏览器视图客户端监听
        browserView?.let {
            // 添加 JS 监听
            it.addJavascriptInterface(JsCallback(this), "JsCallback")
            // 设置浏览器视图客户端
            it.setBrowserViewClient(BrowserPageClient())
            // 设置浏览器视图辅助类
            it.setBrowserChromeClient(BrowserChromeClient(it))
            // 加载网页
            it.loadUrl(mUrl!!)
        }
    }

    override fun initView() {
        browserView?.setLifecycleOwner(this)
        // 设置下拉刷新监听
        refreshLayout?.setOnRefreshListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must happen before any LoginSuccessEvent is posted, or onLoginSuccess never
        // runs. It is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 如果有网页可以回退
        if (browserView?.canGoBack() == true && keyCode == KeyEvent.KEYCODE_BACK) {
            // 执行网页后退
            browserView?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The title bar's left button closes the activity outright, ignoring any page history.
     */
    override fun onLeftClick(view: View) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: LoginSuccessEvent) {
        //登录成功后拼接 sid 参数并重新加载页面
        LogUtils.info("update web originurl:$mUrl")
        // The stored URL is overwritten with the new one, which is then loaded directly instead of
        // through reload().
        mUrl = UrlUtils.appendQueryParam(mUrl, "sid", AccountManager.getInstance().sid)
        browserView?.loadUrl(mUrl!!)
    }

    /**
     * [OnRefreshListener]
     */

    override fun onRefresh(refreshLayout: RefreshLayout) {
        reload()
    }

    /**
     * 浏览器视图客户端
     */
    inner class BrowserPageClient : BrowserView.PageClient() {

        /**
         * This runs after every load, including refreshes. It hides the progress bar, stops the
         * refresh animation and switches the status layout back to content.
         */
        override fun onPageFinished(view: WebView, url: String) {
            progressBar?.visibility = View.GONE
            refreshLayout?.finishRefresh()
            showComplete()
        }

        override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
            progressBar?.visibility = View.VISIBLE
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            // The error view is shown through post, not inline. Its retry listener reloads the
            // current page through reload().
            post {
                showError(object : StatusLayout.OnRetryListener {
                    override fun onRetry(layout: StatusLayout) {
                        reload()
                    }
                })
            }
        }
    }

    /**
     * 浏览器视图辅助类
     */
    inner class BrowserChromeClient(view: BrowserView) : BrowserView.ChromeClient(view) {

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // WebView reports progress from 0 to 100, and the value is passed straight to the bar.
            progressBar?.progress = newProgress
        }

        override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
            // 当前网页的 favicon 图标发生改变
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            // 当前网页的标题发生改变
            title?.let { setTitle(it) }
        }
    }
}
