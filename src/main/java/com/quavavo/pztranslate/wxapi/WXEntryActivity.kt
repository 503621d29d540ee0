package com.quavavo.pztranslate.wxapi

import android.content.Intent
import android.widget.TextView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.ui.activity.LoginActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import unnamed.BaseActivity
import unnamed.WxHelper

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    companion object {
        const val loginResultExtraKey = "wx_login_result"
        const val ACTION_NONE = 0
        const val ACTION_SIGN_IN = 1
    }

    override fun getLayoutId(): Int = R.layout.activity_wx_entry

    override fun initView() {}

    override fun initData() {
        WxHelper.holder.instance.wxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {

    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun onResp(baseResp: BaseResp) {
        when (baseResp.type) {
            1 -> {
                findViewById<TextView>(R.id.tv_dialog_content).text = "正在登录"
                // LoginActivity is started even on failure or cancel; then the intent has no
                // wx_login_result extra.
                val intent = Intent(this, LoginActivity::class.java)
                if (baseResp.errCode == 0) {
                    // The cast relies on type 1 being an auth response. The code is attached only
                    // when errCode is 0.
                    intent.putExtra(loginResultExtraKey, (baseResp as SendAuth.Resp).code)
                }
                startActivity(intent)
                finish()
            }
            // Type 2 only updates the text and closes; no result is passed on.
            2 -> {
                findViewById<TextView>(R.id.tv_dialog_content).text = "正在分享"
                finish()
            }
        }
    }

}
