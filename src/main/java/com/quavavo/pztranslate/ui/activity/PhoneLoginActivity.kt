/*
 * Runs the phone-number login screen, where the user first requests an SMS code and then logs in
 * with it. Tapping the countdown view checks the phone number, posts GetCodeApi and, on success,
 * stores the returned SMS token, starts the countdown and focuses the code field. Tapping the
 * commit button, or pressing Done in the code field, checks both inputs and posts LoginApi with
 * the phone number, that token and the code. A successful login fills AccountManager, posts
 * LoginSuccessEvent and closes the screen.
 */
package com.quavavo.pztranslate.ui.activity

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.aop.SingleClick
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.busevent.LoginSuccessEvent
import com.quavavo.pztranslate.http.api.GetCodeApi
import com.quavavo.pztranslate.http.api.LoginApi
import com.quavavo.pztranslate.http.model.SendCodeBean
import com.quavavo.pztranslate.http.model.UserInfoBean
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.widget.view.CountdownView
import com.quavavo.widget.view.SubmitButton

import okhttp3.Call

import unnamed.Analytics
import unnamed.FormValidator
import unnamed.KeyboardUtil
import unnamed.ScreenUtil
import unnamed.SoftKeyboardHelper
import com.gyf.immersionbar.ImmersionBar
import unnamed.ToastUtil
import org.greenrobot.eventbus.EventBus

/**
 * The soft-keyboard callbacks are implemented with empty bodies, and the editor-action listener is
 * only attached to the code field.
 */
class PhoneLoginActivity : AppActivity(), SoftKeyboardHelper.Callback, TextView.OnEditorActionListener {
    /**
     * Each view is looked up on first access, so none of them may be touched before the layout
     * from getLayoutId has been set.
     */
    private val bodyLayout: ViewGroup? by lazy { findViewById(R.id.ll_login_body) }
    private val phoneView: EditText? by lazy { findViewById(R.id.et_register_phone) }
    private val countdownView: CountdownView? by lazy { findViewById(R.id.cv_register_countdown) }
    private val codeView: EditText? by lazy { findViewById(R.id.et_register_code) }
    private val commitView: SubmitButton? by lazy { findViewById(R.id.btn_login_commit) }

    /** logo 缩小比例  */
    private val logoScale = 0.8f

    /** 动画时间  */
    private val animTime = 300
    /**
     * Holds the SMS token from the last successful GetCodeApi call; it stays null until a code
     * request succeeds in this instance and is sent unchanged with the login request.
     */
    private var mCodeToken: String? = null

    override fun getLayoutId(): Int {
        return R.layout.phone_login_activity
    }

    override fun initView() {
        findViewById<ImageView>(R.id.btn_left).setOnClickListener { finish() }

        // Both views route their taps to onClick, which tells them apart by identity.
        setOnClickListener(countdownView, commitView)
        codeView?.setOnEditorActionListener(this)
        commitView?.let {
            // Binds the phone and code fields to the commit button; onEditorAction relies on that
            // button's enabled state.
            FormValidator.bind(this)
                .addField(phoneView)
                .addField(codeView)
                .enableOn(it)
                .start()
        }

        // 标题栏下移到状态栏之下
        val params =
            findViewById<ConstraintLayout>(R.id.title_bar).layoutParams as ConstraintLayout.LayoutParams
        // The title bar's top margin is set to the status bar height, and the params are assigned
        // back on the next line so the view lays out again with the new margin.
        params.topMargin = ScreenUtil.getStatusBarHeight()
        findViewById<ConstraintLayout>(R.id.title_bar).layoutParams = params
    }

    override fun initData() {
        // A negative translation shifts the body up by dp_20 without changing its layout size.
        bodyLayout?.translationY = -resources.getDimensionPixelSize(R.dimen.dp_20).toFloat()
    }

    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig() // 指定导航栏背景颜色
            .navigationBarColor(R.color.white)
    }

    @SingleClick
    override fun onClick(view: View) {
        if (view === commitView) {
            // Only the length of the text is checked, so exactly 11 characters pass; for example,
            // a 10-character entry shakes the field and shows the error toast.
            if (phoneView?.getText().toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }
            // Codes shorter than 4 characters are rejected the same way, before any request is
            // made.
            if (codeView?.getText().toString().length < 4) {
                codeView?.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim))
                toast(R.string.common_code_error_hint)
                return
            }
            EasyHttp.post(this)
                .api(LoginApi().apply {
                    setMobile(phoneView?.getText().toString())
                    // If no code was requested first, this sends the null initial token.
                    setSmsToken(mCodeToken)
                    setAuthCode(codeView?.getText().toString())
                })
                .request(object : HttpCallbackProxy<UserInfoBean>(this@PhoneLoginActivity) {

                    // The button shows progress from the start of the request, and onHttpEnd
                    // resets it whether the request succeeded or failed.
                    override fun onHttpStart(call: Call?) {
                        commitView?.showProgress()
                    }

                    override fun onHttpSuccess(result: UserInfoBean) {
                        ToastUtil.show("登录成功")
                        Analytics.onEvent("login_sms_success")
                        // The session is written to AccountManager before LoginSuccessEvent is
                        // posted, so event subscribers find the new token and user info already
                        // set.
                        AccountManager.getInstance().setAccessToken(result.sid)
                        AccountManager.getInstance().userInfo = result
                        AccountManager.getInstance().uploadPushToken()
                        EventBus.getDefault()
                            .post(LoginSuccessEvent())
                        finish()
                    }

                    override fun onHttpFail(e: Throwable) {
                        super.onHttpFail(e)
                        // The error is shown after 1000 ms and lasts 3000 ms, which lets the reset
                        // in onHttpEnd run first instead of clearing the error at once.
                        postDelayed({ commitView?.showError(3000) }, 1000)
                    }

                    override fun onHttpEnd(call: Call?) {
                        commitView?.reset()
                    }
                })
        } else if (view == countdownView) {

            // Sending a code needs the same 11-character phone number as logging in.
            if (phoneView?.getText().toString().length != 11) {
                phoneView?.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake_anim))
                toast(R.string.common_phone_input_error)
                return
            }

            EasyHttp.post(this)
                .api(GetCodeApi()
                    .apply {
                        setMobile(phoneView?.getText().toString())
                    })
                .request(object : HttpCallbackProxy<SendCodeBean>(this@PhoneLoginActivity) {
                    override fun onHttpSuccess(result: SendCodeBean) {
                        toast(R.string.common_code_send_hint)

                        // 开始倒计时
                        countdownView?.start()
                        // A newer code request replaces the token, so login always uses the token
                        // from the latest successful request.
                        mCodeToken = result.smsToken
                        codeView?.requestFocus()
                        // 显示软键盘
                        KeyboardUtil.showSoftInput(this@PhoneLoginActivity, codeView)
                    }
                })
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Done only acts when the commit button is enabled; it then runs the same checks and
        // request as a tap on the button.
        if (actionId == EditorInfo.IME_ACTION_DONE && commitView != null && commitView?.isEnabled() == true) {
            // 模拟点击登录按钮
            onClick(commitView!!)
            // Returning true consumes the Done action; false lets the keyboard apply its default
            // behaviour.
            return true
        }
        return false
    }

    /**
     * No layout changes are made when the keyboard opens or closes.
     */
    override fun onSoftKeyboardOpened(keyboardHeight: Int) {
    }

    override fun onSoftKeyboardClosed() {
    }
}
