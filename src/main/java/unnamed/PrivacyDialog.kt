/*
 * Blocks first launch on a privacy consent choice: neither Back nor an outside tap closes the
 * dialog, so one of its two buttons must be pressed.
 */
package unnamed

import android.widget.TextView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.ui.activity.StartActivity

/**
 *    desc   : 首次启动的隐私政策与用户协议弹窗：同意后记下 "uminit" 并继续启动，不同意则退出
 */
class PrivacyDialog(private val activity: StartActivity) : BaseDialog(activity, R.style.FullScreen_dialog) {

    init {
        setContentView(R.layout.privacy_dialog)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.btn_privacy_agree)!!.setOnClickListener {
            // The flag is saved before onPrivacyAndServiceSuccess runs, so startup continues with
            // consent already recorded.
            PrefsUtil.putBoolean(activity, "uminit", true)
            dismiss()
            activity.onPrivacyAndServiceSuccess()
        }
        findViewById<TextView>(R.id.btn_privacy_refuse)!!.setOnClickListener {
            dismiss()
            activity.finish()
        }
    }
}
