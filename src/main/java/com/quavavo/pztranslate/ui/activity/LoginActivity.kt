/*
 * Presents a login screen that offers WeChat authorization or a switch to phone login, both
 * allowed only once the agreement checkbox is ticked. A tap on the WeChat button sends a SendAuth
 * request through WxHelper. The authorization code later arrives in onNewIntent as the
 * "wx_login_result" extra, and getUserInfo posts it to WxLoginApi. On success the returned
 * UserInfoBean is stored in AccountManager, a LoginSuccessEvent is broadcast and the screen
 * closes; tapping the backdrop cl_root also closes it.
 */
package com.quavavo.pztranslate.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.busevent.LoginSuccessEvent
import com.quavavo.pztranslate.http.api.WxLoginApi
import com.quavavo.pztranslate.http.model.UserInfoBean
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.tencent.mm.opensdk.modelmsg.SendAuth

import unnamed.ClickAction
import org.greenrobot.eventbus.EventBus
import unnamed.Analytics
import unnamed.NetworkUtil
import unnamed.ToastUtil
import unnamed.WxHelper

class LoginActivity : AppActivity(), ClickAction {
    override fun getLayoutId(): Int {
        return R.layout.login_activity
    }

    override fun initData() {
    }

    override fun initView() {
        // cl_content is registered but has no branch in onClick, so taps inside the content panel
        // are consumed there instead of reaching cl_root and closing the screen.
        setOnClickListener(
            findViewById<RelativeLayout>(R.id.login),
            findViewById<RelativeLayout>(R.id.cl_root),
            findViewById<ConstraintLayout>(R.id.cl_content),
            findViewById<ImageView>(R.id.phone_login),
            findViewById<TextView>(R.id.user_service),
            findViewById<TextView>(R.id.privacy_policy)
        )
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.cl_root ->{
                finish()
            }
            R.id.login -> {
                // Both login routes stop here with a toast until the agreement checkbox is ticked;
                // the phone_login branch repeats the same check.
                if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                    ToastUtil.show("请先勾选并同意用户协议和隐私政策")
                    return
                }
                // The installation check comes before the network check, so with WeChat missing
                // the user is told to install it even when offline.
                if (!WxHelper.isWxInstalled()) {
                    ToastUtil.show("请先安装微信")
                } else if (NetworkUtil.isConnected()) {
                    // The request asks for the snsapi_userinfo scope; its result does not come
                    // back here but later through onNewIntent.
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    WxHelper.holder.instance.wxApi.sendReq(req)
                } else {
                    ToastUtil.show(R.string.network_unconnected)
                }
            }
            R.id.phone_login -> {
                if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
                    ToastUtil.show("请先勾选并同意用户协议和隐私政策")
                    return
                }
                startActivity(Intent(this, PhoneLoginActivity::class.java))
                // This screen closes once phone login opens, so leaving phone login does not
                // return here.
                finish()
            }
            R.id.user_service -> {
                BrowserActivity.start(this, ConfigManager.getInstance().userAgreementUrl)
            }

            R.id.privacy_policy -> {
                BrowserActivity.start(this, ConfigManager.getInstance().privacyPolicyUrl)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window = window
        // Stretching the window to the full screen makes cl_root cover the whole area, so a tap
        // anywhere outside the content reaches the close branch in onClick.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 微信授权回调携带登录结果
        if (intent != null && intent.hasExtra("wx_login_result")) {
            Analytics.onEvent("wx_login_successful")
            val stringExtra: String? = intent.getStringExtra("wx_login_result")
            getUserInfo(stringExtra)
        }else{
            Analytics.onEvent("wx_login_failed")
            ToastUtil.show("微信登录失败")
        }
    }

    private fun getUserInfo(stringExtra: String?) {
        val api = WxLoginApi()
        // The WeChat code from onNewIntent is the only field set on the request.
        api.setWxCode(stringExtra)
        EasyHttp.post(this).api(api).request(object :
            OnHttpListener<UserInfoBean> {
            override fun onHttpSuccess(userInfoBean: UserInfoBean) {
                ToastUtil.show("登录成功")
                Analytics.onEvent("global_login_success")
                // The token is stored and the profile replaced before LoginSuccessEvent is posted,
                // so subscribers such as MineActivity that refresh from AccountManager see the new
                // account.
                AccountManager.getInstance().setAccessToken(userInfoBean.sid)
                AccountManager.getInstance().userInfo = userInfoBean
                AccountManager.getInstance().uploadPushToken()
                EventBus.getDefault().post(LoginSuccessEvent())
                finish()
            }

            override fun onHttpFail(throwable: Throwable?) {
                // On failure the screen stays open and the exception message, which may be null,
                // is shown, so the user can try again.
                ToastUtil.show(throwable?.message)
            }
        })
    }
}
