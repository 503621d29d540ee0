package unnamed

import android.view.View
import com.quavavo.pztranslate.ui.activity.BuyVipActivity

/**
 * Asks for the purchase agreement before paying; agreeing ticks the box and continues the payment.
 */
class AgreementTipDialog(private val activity: BuyVipActivity) {
    fun show() {
        val dialog = ConfirmDialog(activity)
        dialog.showTwoButtons("温馨提示", "请先阅读并同意《会员服务协议》", "取消", "同意并支付",
            View.OnClickListener {
                dialog.dismiss()
                activity.continuePay()
            })
    }
}
