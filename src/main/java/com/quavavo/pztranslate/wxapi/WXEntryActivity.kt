/*
 * Receives WeChat SDK callbacks: initData hands the launching intent to the shared WeChat API,
 * which calls back onReq or onResp. A sign-in answer shows a status text, starts LoginActivity
 * with the auth code when it succeeded, and closes; a share answer closes too.
 */
package com.quavavo.pztranslate.wxapi

import android.content.Intent
import android.widget.TextView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.ui.activity.LoginActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import unnamed.BaseActivity
import unnamed.WxHelper

class WXEntryActivity : BaseActivity(), IWXAPIEventHandler {

    companion object {
        /**
         * Extra name under which LoginActivity receives the sign-in code.
         */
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
        // Answer types other than sign-in and share change nothing and leave this activity open.
        when (baseResp.type) {
            ConstantsAPI.COMMAND_SENDAUTH -> {
                findViewById<TextView>(R.id.tv_dialog_content).text = "正在登录"
                // LoginActivity is started on failure or cancel as well, just without the code
                // extra.
                val intent = Intent(this, LoginActivity::class.java)
                if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                    // A sign-in answer is a SendAuth.Resp. The code is attached only
                    // when errCode is 0.
                    intent.putExtra(loginResultExtraKey, (baseResp as SendAuth.Resp).code)
                }
                startActivity(intent)
                finish()
            }
            // A share answer only updates the text and closes; no result is passed on.
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                findViewById<TextView>(R.id.tv_dialog_content).text = "正在分享"
                finish()
            }
        }
    }

}
