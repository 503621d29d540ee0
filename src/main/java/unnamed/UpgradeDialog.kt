package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.quavavo.pztranslate.R

/**
 *    desc   : 版本升级对话框：版本名、更新内容；强制更新时不能关闭，按钮显示下载进度
 */
class UpgradeDialog(
    activity: Activity,
    versionName: String?,
    feature: String?,
    force: Boolean,
    private val listener: Listener
) : BaseDialog(activity, R.style.FullScreen_dialog) {

    private val updateView: TextView

    init {
        setContentView(R.layout.upgrade_dialog)
        setCancelable(!force)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_upgrade_name)!!.text = versionName
        findViewById<TextView>(R.id.tv_upgrade_content)!!.text = feature
        findViewById<View>(R.id.tv_upgrade_close)!!.apply {
            visibility = if (force) View.GONE else View.VISIBLE
            setOnClickListener { dismiss() }
        }
        updateView = findViewById(R.id.tv_upgrade_update)!!
        updateView.setOnClickListener { listener.onConfirm() }
    }

    fun setButtonEnabled(enabled: Boolean) {
        updateView.isEnabled = enabled
    }

    fun setButtonText(text: String) {
        updateView.text = text
    }

    interface Listener {
        fun onConfirm()
    }
}
