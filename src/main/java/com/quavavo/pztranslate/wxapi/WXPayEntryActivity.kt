/*
 * Receives WeChat payment results. Payments tagged with extData "dialog" post a WxPayResultEvent
 * on the default EventBus, code 0 for success or 1 with a message. All others log the error code
 * to analytics and start BuyVipActivity with the same outcome in intent extras. The activity
 * finishes after every response.
 */
package com.quavavo.pztranslate.wxapi

import android.content.Intent
import android.os.Bundle
import com.quavavo.pztranslate.busevent.WxPayResultEvent
import com.quavavo.pztranslate.ui.activity.BuyVipActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import unnamed.Analytics
import unnamed.BaseActivity
import org.greenrobot.eventbus.EventBus
import unnamed.UmengEvents
import unnamed.WxHelper

class WXPayEntryActivity : BaseActivity(), IWXAPIEventHandler {

    override fun getLayoutId(): Int = -1

    override fun initView() {}

    override fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The incoming intent is parsed here, after super.onCreate; handleIntent dispatches to
        // onReq or onResp.
        WxHelper.holder.instance.wxApi.handleIntent(intent, this)
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {}

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The is-check also serves as the cast that makes extData readable; a response that is
            // not a PayResp falls to the intent path.
            if (resp is PayResp && resp.extData == "dialog") {
                when (resp.errCode) {
                    // 支付成功
                    BaseResp.ErrCode.ERR_OK -> {
                        EventBus.getDefault().post(WxPayResultEvent(0, null))
                    }
                    // 取消支付
                    BaseResp.ErrCode.ERR_USER_CANCEL -> EventBus.getDefault().post(WxPayResultEvent(1, "支付已取消"))
                    // 支付失败
                    else -> EventBus.getDefault().post(WxPayResultEvent(1, "支付失败"))
                }
            } else {
                val intent = Intent(this, BuyVipActivity::class.java)
                Analytics.onEventWithParams(UmengEvents.UMENG_EVENT_WXPAY_SDK_RESULT, mapOf(
                    "code" to resp.errCode
                ))
                // Success puts 0; cancel and every other error put 1 plus a message, so a result
                // of 1 always comes with a failure text.
                when (resp.errCode) {
                    BaseResp.ErrCode.ERR_OK -> intent.putExtra("ali_pay_result", 0)
                    BaseResp.ErrCode.ERR_USER_CANCEL -> {
                        intent.putExtra("ali_pay_result", 1)
                        intent.putExtra("ali_pay_failed_msg", "支付已取消")
                    }
                    else -> {
                        intent.putExtra("ali_pay_result", 1)
                        intent.putExtra("ali_pay_failed_msg", "支付失败")
                    }
                }
                startActivity(intent)
            }
        }
        // Runs for every response type, including ones that were not payments.
        finish()
    }

}
