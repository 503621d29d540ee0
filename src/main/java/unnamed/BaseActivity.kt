/*
 * Each activity is registered with ActivityStackManager from onCreate until onDestroy. initLayout,
 * initView and initData run in that order right after super.onCreate, so views exist before
 * initData uses them. Posts share one main-thread Handler whose pending callbacks are all dropped
 * in onDestroy, before the activity is unregistered.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

/**
 *    desc   : Activity 技术基类：布局、初始化顺序、点击、Handler、Bundle 取值
 */
abstract class BaseActivity : AppCompatActivity(), ClickAction {

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStackManager.getInstance().onCreated(this)
        initActivity()
    }

    open fun initActivity() {
        initLayout()
        initView()
        initData()
    }

    /** 布局 id；不大于 0 时不设置布局 */
    abstract fun getLayoutId(): Int

    abstract fun initView()

    abstract fun initData()

    open fun initLayout() {
        // getLayoutId is called twice, so it must return the same value both times. With 0 or
        // less, the subclass sets its content view itself.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId())
        }
    }

    /** 和 setContentView 对应的方法 */
    fun getContentView(): ViewGroup? = findViewById(android.R.id.content)

    fun getContext(): Context = this

    fun post(runnable: Runnable): Boolean = handler.post(runnable)

    fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean = handler.postDelayed(runnable, delayMillis)

    /** 启动参数里的字符串 */
    fun getString(key: String): String? = intent?.getStringExtra(key)

    open fun toast(text: CharSequence?) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    open fun toast(@StringRes id: Int) {
        toast(getText(id))
    }

    open fun toast(`object`: Any?) {
        toast(`object`?.toString())
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        ActivityStackManager.getInstance().onDestroyed(this)
        super.onDestroy()
    }
}
