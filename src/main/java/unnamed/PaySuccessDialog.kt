/*
 * Shows a single-button notice that payment succeeded and membership opened.
 */
package unnamed

import android.app.Activity

class PaySuccessDialog(private val activity: Activity) {
    fun show() {
        ConfirmDialog(activity).showSingleButton("支付成功", "会员已开通，感谢您的支持！", "我知道了")
    }
}
