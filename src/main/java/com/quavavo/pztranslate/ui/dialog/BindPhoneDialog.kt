/*
 * Binds a phone number to the account through an SMS code, in a dialog sized to 86% of the screen
 * width. btn_send checks the number, disables itself and calls requestSmsCode. On success,
 * onCodeSent stores smsToken and starts countdownTask, which relabels the button each second and
 * re-enables it at zero. ok needs a valid number, a stored smsToken and a non-empty code before
 * bindPhone posts the number and code. A successful bind logs the account out and closes the
 * dialog, and dismissing removes any pending tick from the button.
 */
package com.quavavo.pztranslate.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.http.api.BindPhoneApi
import com.quavavo.pztranslate.http.api.GetCodeApi
import com.quavavo.pztranslate.http.model.SendCodeBean
import com.quavavo.pztranslate.manager.AccountManager
import unnamed.PhoneValidator
import unnamed.ToastUtil

class BindPhoneDialog(private val activity:AppCompatActivity) : Dialog(activity,R.style.FullScreen_dialog), View.OnClickListener {
    /**
     * Seconds left on the resend timer, reset to 60 on each send. countdownTask decrements before
     * drawing, so the first label shown is "59s".
     */
    private var countdown=60
    /**
     * Null until a code send succeeds and never cleared afterwards. ok checks only that it is
     * present; bindPhone does not send it.
     */
    private var smsToken :String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bindmobile)
        window!!.attributes.width=(context.resources.displayMetrics.widthPixels * 0.86f).toInt()
        // Assigning the attributes back is what makes the window apply the new width, e.g. 1080 px
        // × 0.86 = 928 px.
        window!!.attributes = window!!.attributes
        findViewById<ImageView>(R.id.close).setOnClickListener(this)
        findViewById<TextView>(R.id.cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.ok).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_send).setOnClickListener(this)
        // Without removing the callback, ticks already posted on the button would keep running
        // after the dialog closes.
        setOnDismissListener {
            findViewById<TextView>(R.id.btn_send).removeCallbacks(countdownTask)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
                R.id.close,R.id.cancel->{
                    dismiss()
            }
            R.id.btn_send->{
                    val mobile=findViewById<EditText>(R.id.mobile).text.toString()
                    // An empty field is rejected first, and then any number that PhoneValidator
                    // does not accept.
                    if(TextUtils.isEmpty(mobile) || !PhoneValidator.isPhoneNumber(mobile)){
                        ToastUtil.show("请输入正确的手机号")
                        return
                    }
                    countdown=60
                    // Disabled until the countdown ends, or the request fails.
                    findViewById<TextView>(R.id.btn_send).isEnabled=false
                    requestSmsCode(mobile)
            }
            R.id.ok->{
                    val mobile=findViewById<EditText>(R.id.mobile).text.toString()
                    if(TextUtils.isEmpty(mobile) || !PhoneValidator.isPhoneNumber(mobile)){
                        ToastUtil.show("请输入正确的手机号")
                        return
                    }
                    // Blocks binding until a code send has succeeded at least once in this dialog.
                    if(TextUtils.isEmpty(smsToken)){
                        ToastUtil.show("请获取验证码")
                        return
                    }
                    val smsCode=findViewById<EditText>(R.id.smscode).text.toString()
                    if(TextUtils.isEmpty(smsCode)){
                        ToastUtil.show("请验证码")
                        return
                    }
                    bindPhone(mobile,smsCode)
            }
        }
    }
    private fun bindPhone(mobile: String, smsCode: String) {
        EasyHttp.post(activity).api(BindPhoneApi().apply {
           setMobile(mobile)
           setAuthCode(smsCode)
        }).request(object : OnHttpListener<SendCodeBean> {
            override fun onHttpSuccess(result: SendCodeBean) {
                ToastUtil.show("绑定成功")
                // After a successful bind, the account is logged out before the dialog closes.
                AccountManager.getInstance().logout()
                dismiss()
            }
            override fun onHttpFail(e: Throwable?) {
                ToastUtil.show(e?.message)
            }
        })
    }

    private fun requestSmsCode(mobile: String) {
        EasyHttp.post(activity).api(GetCodeApi().apply {
            setMobile(mobile)
        }).request(object : OnHttpListener<SendCodeBean> {
            override fun onHttpSuccess(result: SendCodeBean) {
              onCodeSent(result.smsToken)
            }
            override fun onHttpFail(e: Throwable?) {
                // Re-enabled on failure so the user can try again, since no countdown was started.
                findViewById<TextView>(R.id.btn_send).isEnabled=true
                ToastUtil.show(e?.message)
            }
        })
    }

    private fun onCodeSent(token:String) {
        smsToken=token
        findViewById<TextView>(R.id.btn_send).isEnabled=false
        // Calling run directly ticks at once: countdown goes 60 to 59 and shows "59s", then the
        // task reposts itself every 1000 ms.
        countdownTask.run()
        ToastUtil.show("发送成功，请注意查收短信")
    }

    private val countdownTask = object : Runnable {
        override fun run() {
            countdown--
            if (countdown <= 0) {
                findViewById<TextView>(R.id.btn_send).text = context.getString(R.string.sendsmscode)
                findViewById<TextView>(R.id.btn_send).isEnabled = true
            } else {
                findViewById<TextView>(R.id.btn_send).text = "${countdown}s"
                // Posting through the button ties the ticks to the view that the dismiss listener
                // clears.
                findViewById<TextView>(R.id.btn_send).postDelayed(this, 1000)
            }
        }
    }

}
