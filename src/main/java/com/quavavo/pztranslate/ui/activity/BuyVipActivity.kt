/*
 * Runs the membership purchase screen: it loads products, payment channels and a note from the
 * server, lets the user pick a product and channel, creates an order, and hands it to the WeChat
 * or Alipay SDK. A successful payment, reported by the Alipay callback or by a new intent, starts
 * a poll that checks the order and then reloads user info to show a success dialog. The
 * main-thread handler drives both the close-button countdown and the poll retries. The poll shares
 * mOrderNo, which is set before the SDK is called, and mRetryCount, which both poll steps
 * decrement.
 */
package com.quavavo.pztranslate.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.http.api.CreateOrderApi
import com.quavavo.pztranslate.http.api.OrderDetailApi
import com.quavavo.pztranslate.http.api.ProductsApi
import com.quavavo.pztranslate.http.api.UserInfoApi
import com.quavavo.pztranslate.http.model.AliPayResult
import com.quavavo.pztranslate.http.model.GoodsBean
import com.quavavo.pztranslate.http.model.PayBean
import com.quavavo.pztranslate.http.model.PayResultBean
import com.quavavo.pztranslate.http.model.PaymentBean
import com.quavavo.pztranslate.http.model.ProductItemBean
import com.quavavo.pztranslate.http.model.UserInfoBean
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.ui.dialog.PayCancelDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Call

import unnamed.AgreementTipDialog
import unnamed.Analytics
import unnamed.BannerBridge
import unnamed.BaseDialog
import unnamed.ClickSpan
import unnamed.ConfirmDialog
import androidx.core.content.ContextCompat
import unnamed.GridSpacingItemDecoration
import unnamed.WaitDialog
import unnamed.PaySuccessDialog
import unnamed.PaymentAdapter
import unnamed.ProductAdapter
import unnamed.ToastUtil
import unnamed.UmengEvents.UMENG_EVENT_ALIPAY_SDK_RESULT
import unnamed.UmengEvents.UMENG_EVENT_CLICK_PAY
import unnamed.UmengEvents.UMENG_EVENT_PAY_SUCCESS
import unnamed.UmengEvents.UMENG_EVENT_WXPAY_SDK_RESULT
import unnamed.WxPayHelper

class BuyVipActivity : AppActivity(), ProductAdapter.OnItemSelectedListener {
    /**
     * Runs on the main looper, so the countdown and poll runnables can touch views directly.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    private var mLoadingDialog: BaseDialog? = null
    /**
     * requestOrderDetails sets this to 1, and a failure in either queryOrderDetail or
     * requestPaySuccessInfo uses it up. So the first check at 1s can be followed by only one retry
     * 3s later before the error dialog appears.
     */
    private var mRetryCount = 0
    /**
     * Holds the paymentId of the latest PayBean, which queryOrderDetail sends to the order-detail
     * API.
     */
    private var mOrderNo: String? = null
    private var mAnimatorSet: AnimatorSet? = null
    private var mBuyVipDialog: PayCancelDialog? = null
    /**
     * Holds the time-limited product from the goods response. While it is null, back closes the
     * screen without offering the cancel dialog.
     */
    private var mDialogProductBean: ProductItemBean? = null
    /**
     * Counts the seconds left before the user may leave. Starting at 3, the ticks at 1s and 2s
     * show 2 and 1, and the tick at 3s reaches 0 and calls endCountDown.
     */
    private var mExitCount = 3
    private var mNote = ""

    override fun getLayoutId(): Int {
        return R.layout.buyvip_activity
    }

    /**
     * Refreshes account data and requests the product list, which fills the adapters created in
     * initView.
     */
    override fun initData() {
        AccountManager.getInstance().refreshUserInfo()
        requestGoodsList()
    }

    override fun initView() {
        findViewById<ImageView>(R.id.btn_close).setOnClickListener {
            onBackPressed()
        }

        setOnClickListener(
            findViewById<View>(R.id.btn_pay),
            findViewById<View>(R.id.vip_service),
            findViewById<View>(R.id.tv_more)
        )

        // These lateinit adapters are read by the goods callback and by onBackPressed, so they
        // must be assigned before either runs.
        mGoodsListAdapter = ProductAdapter(this, this)
        val productList: RecyclerView = findViewById(R.id.goods_list)
        productList.adapter = mGoodsListAdapter
        productList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)

        mPaymentAdapter = PaymentAdapter(requireActivity())
        val paylist = findViewById<RecyclerView>(R.id.paylist)
        paylist.adapter = mPaymentAdapter
        paylist.layoutManager = GridLayoutManager(requireActivity(), 2)
        // Two payment channels per row, with dp_10 spacing between cells.
        paylist.addItemDecoration(GridSpacingItemDecoration(2, resources.getDimensionPixelSize(R.dimen.dp_10), false))

        updateHeight()

        // Non-VIP users get a disabled close button and a 3-second countdown. VIP users skip it,
        // and endCountDown sets mExitCount to 0 so back works at once.
        if (!AccountManager.getInstance().isVip) {
            mHandler.postDelayed(mReduceCountRunnable, 1000)
            findViewById<View>(R.id.btn_close).isEnabled = false
        } else {
            endCountDown()
        }
        BannerBridge(findViewById(R.id.banner))
    }

    /**
     * Ticks the agreement box first so that startPay's agreement check passes, then runs the
     * normal validation and order flow.
     */
    fun continuePay() {
        findViewById<CheckBox>(R.id.checkbox).isChecked = true
        startPay()
    }

    /**
     * Like continuePay, but first lets the adapter select its default item, which reaches
     * onItemSelected before startPay reads mProductItem.
     */
    fun payYongjiu() {
        findViewById<CheckBox>(R.id.checkbox).isChecked = true
        mGoodsListAdapter.selectDefaultItem()
        startPay()
    }

    private fun updateHeight() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_pay -> startPay()
            R.id.vip_service -> {
                val url = ConfigManager.getInstance().rechargeUrl
                BrowserActivity.start(this, url)
            }
            R.id.tv_more -> showMoreDialog(mNote)
        }
    }

    /**
     * An empty note hides the "more" link, so showMoreDialog is only reachable when there is text.
     */
    private fun updateNote(note: String) {
        mNote = note
        findViewById<View>(R.id.tv_more).visibility = if (TextUtils.isEmpty(note))
            View.GONE else View.VISIBLE
    }

    /**
     * Makes the law title inside the note clickable, opening its full text. If the note is
     * "见《消费者权益保护法》", idx is 1 and the span covers characters 1 to 11. If the title is absent, the
     * note is shown without a link.
     */
    private fun showMoreDialog(note: String) {
        val text = SpannableString(note)
        val qwbh = "《消费者权益保护法》"
        val idx = note.indexOf(qwbh)
        if (idx > -1) {
            text.setSpan(ClickSpan({ showXfzDialog() }, ContextCompat.getColor(this, R.color.color_main2)), idx, idx + qwbh.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        ConfirmDialog(this).showTextWithGravity("温馨提示", text, Gravity.LEFT, "我知道了")
    }

    private fun showXfzDialog() {
        ConfirmDialog(this)
            .showTextWithGravity("消费者权益保护法", getString(R.string.xfzqy),
                Gravity.LEFT, "我知道了")
    }

    private val mReduceCountRunnable = Runnable { reduceCount() }

    /**
     * Each tick lowers the count and either shows the new value and reschedules itself one second
     * later, or finishes the countdown.
     */
    private fun reduceCount() {
        mExitCount--
        if (mExitCount > 0) {
            findViewById<TextView>(R.id.btn_countdown).text = mExitCount.toString()
            mHandler.postDelayed(mReduceCountRunnable, 1000)
        } else {
            endCountDown()
        }
    }

    /**
     * Setting the count to 0 is what lets onBackPressed proceed, and it also covers the VIP path
     * that never ticks.
     */
    private fun endCountDown() {
        mExitCount = 0
        findViewById<View>(R.id.btn_close).isEnabled = true
        findViewById<View>(R.id.btn_close).visibility = View.VISIBLE
        findViewById<View>(R.id.btn_countdown).visibility = View.GONE
    }

    /**
     * Back is ignored during the countdown. VIPs, or screens without a time-limited product,
     * simply finish. Otherwise the cancel dialog is built once with the current channels and
     * checkbox state and reused, so later changes to them are not passed to it.
     */
    override fun onBackPressed() {
        if (mExitCount > 0) return
        val productBean = mDialogProductBean
        if (AccountManager.getInstance().isVip || productBean == null) {
            finish()
        } else {
            if (mBuyVipDialog == null) {
                val payments: List<PaymentBean> = mPaymentAdapter.payments
                val isChecked = findViewById<CheckBox>(R.id.checkbox).isChecked
                mBuyVipDialog = PayCancelDialog(this, productBean, payments, isChecked)
            }
            mBuyVipDialog?.show()
        }
    }

    /**
     * Builds the animator once and restarts it on later calls. Both axes pulse between 1.0 and 0.8
     * every 600 ms, reversing each time and repeating without end, since -1 means infinite
     * repeats.
     */
    private fun playTipsAnimation() {
        if (mAnimatorSet == null) {
            mAnimatorSet = AnimatorSet()
            val animX = ObjectAnimator.ofFloat(findViewById<View>(R.id.pay_tips), "scaleX",
                1.0f, 0.8f)
            val animY = ObjectAnimator.ofFloat(findViewById<View>(R.id.pay_tips), "scaleY",
                1.0f, 0.8f)
            animX.duration = 600
            animX.repeatCount = -1
            animX.repeatMode = ObjectAnimator.REVERSE
            animY.duration = 600
            animY.repeatCount = -1
            animY.repeatMode = ObjectAnimator.REVERSE
            mAnimatorSet?.playTogether(animX, animY)
        }
        mAnimatorSet?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(mQueryOrderRunnable)
        mAnimatorSet?.cancel()
    }

    /**
     * A result of 0 counts as success and starts the order poll. Any other value, including the
     * default 1 when the int is missing, shows the failure message from the intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.hasExtra("ali_pay_result")) {
            val payResult = intent.getIntExtra("ali_pay_result", 1)
            if (payResult == 0) {
                Analytics.onEvent(UMENG_EVENT_PAY_SUCCESS)
                requestOrderDetails()
            } else {
                ToastUtil.show(intent.getStringExtra("ali_pay_failed_msg"))
            }
        }
    }

    /**
     * Resetting on pause and on resume re-enables the pay button after the user leaves for or
     * returns from a payment app, whatever the outcome.
     */
    override fun onPause() {
        super.onPause()
        resetPayButton()
    }

    override fun onResume() {
        super.onResume()
        resetPayButton()
    }

    private fun requireActivity(): Activity {
        return this
    }

    /**
     * The order number is stored before the SDK starts so the later poll can query it. A null
     * payForm selects Alipay through payUrl. Otherwise the WeChat fields are passed on, and a
     * false return restores the button and reports the failure.
     */
    fun pay(it: PayBean) {
        mOrderNo = it.paymentId
        val wxPay = it.payForm
        if (wxPay == null) {
            requestAlipay(it)
        } else {
            val ret = WxPayHelper.startWxPay(wxPay.appid, wxPay.partnerid, wxPay.prepayid,
                wxPay.packageValue, wxPay.noncestr, wxPay.timestamp, wxPay.sign, "activity")
            if (!ret) {
                resetPayButton()
                ToastUtil.show("调起微信失败")
                Analytics.onEventWithParams(UMENG_EVENT_WXPAY_SDK_RESULT, mapOf("code" to -10086))
            }
        }
    }

    private fun resetPayButton() {
        findViewById<View>(R.id.btn_pay).isEnabled = true
        findViewById<TextView>(R.id.text_pay).visibility = View.VISIBLE
        findViewById<View>(R.id.pay_progress_bar).visibility = View.GONE
    }

    /**
     * Besides the first load, queryOrderDetail calls this, so the lists and note refresh after
     * each payment check. The agreement box is ticked only when agreement equals 1.
     */
    private fun requestGoodsList() {
        EasyHttp.get(this)
            .api(ProductsApi())
            .request(object : OnHttpListener<GoodsBean> {
                override fun onHttpSuccess(result: GoodsBean) {
                    mDialogProductBean = result.timeLimitProduct
                    mGoodsListAdapter.updateItems(result.displayType, result.products)
                    mPaymentAdapter.updatePayments(result.paymentChannels)
                    findViewById<CheckBox>(R.id.checkbox).isChecked = result.agreement == 1
                    updateHeight()
                    updateNote(result.note)
                }

                override fun onHttpFail(e: Throwable?) {
                    ToastUtil.show(e?.message)
                }
            })
    }

    private lateinit var mGoodsListAdapter: ProductAdapter
    private lateinit var mPaymentAdapter: PaymentAdapter
    private var mProductItem: ProductItemBean? = null
    /**
     * memberType 6 shows the tips badge with its pulse, and any other type hides it and cancels
     * the animation. Resetting the scale to 1.0 first makes the pulse start from full size.
     */
    override fun onItemSelected(itemBean: ProductItemBean) {
        mProductItem = itemBean
        updateBtnText()
        findViewById<TextView>(R.id.goods_desc).text = getString(R.string.package_desc, itemBean.remarks)
        val payTips = findViewById<FrameLayout>(R.id.pay_tips)
        payTips.visibility = if (mProductItem != null && mProductItem!!.memberType == 6) View.VISIBLE else View.GONE
        if (payTips.visibility == View.VISIBLE) {
            payTips.scaleX = 1.0f
            payTips.scaleY = 1.0f
            playTipsAnimation()
        } else {
            mAnimatorSet?.cancel()
        }
    }

    /**
     * memberType 6 takes precedence over membership status. Otherwise the label depends on whether
     * the cached user has isMember equal to 1.
     */
    private fun updateBtnText() {
        if (mProductItem != null && mProductItem!!.memberType == 6) {
            findViewById<TextView>(R.id.text_pay).text = "终身使用"
        } else {
            val user: UserInfoBean? = AccountManager.getInstance().userInfo
            if (user != null && user.isMember == 1) {
                findViewById<TextView>(R.id.text_pay).text = "立即续费"
            } else {
                findViewById<TextView>(R.id.text_pay).text = "立即开通"
            }
        }
    }

    /**
     * payV2 blocks, so it runs on the IO dispatcher. Its result is posted to a fresh LiveData
     * observed with this activity as owner, so the handler runs on the main thread while the
     * activity is active. "9000" starts the order poll, "6001" is shown as cancelled, and every
     * other status as failure.
     */
    private fun requestAlipay(it: PayBean) {
        val livedata = MutableLiveData<AliPayResult>()
        GlobalScope.launch(Dispatchers.IO) {
            val aliPay = PayTask(this@BuyVipActivity)
            val result = aliPay.payV2(it.payUrl, false)
            livedata.postValue(AliPayResult(result))
        }
        livedata.observe(this) { result ->
            val resultStatus = result.resultStatus
            Analytics.onEventWithParams(UMENG_EVENT_ALIPAY_SDK_RESULT, mapOf("code" to resultStatus))
            if (TextUtils.equals(resultStatus, "9000")) {
                requestOrderDetails()
            } else if (TextUtils.equals(resultStatus, "6001")) {
                ToastUtil.show("支付已取消")
            } else {
                ToastUtil.show("支付失败")
            }
        }
    }

    /**
     * Checks run in order: product, then payment channel, then agreement, and the first failing
     * check stops the flow. Past them, the button stays disabled with a progress bar until
     * resetPayButton runs on failure, on a WeChat launch error, or on pause or resume.
     */
    private fun startPay() {
        if (mProductItem == null) {
            ToastUtil.show("请选择套餐")
            return
        }
        val payment = mPaymentAdapter.selectedPayment
        if (payment == null) {
            ToastUtil.show("请选择支付方式")
            return
        }
        if (!findViewById<CheckBox>(R.id.checkbox).isChecked) {
            AgreementTipDialog(this).show()
            return
        }
        findViewById<View>(R.id.btn_pay).isEnabled = false
        findViewById<TextView>(R.id.text_pay).visibility = View.GONE
        findViewById<View>(R.id.pay_progress_bar).visibility = View.VISIBLE
        Analytics.onEvent(UMENG_EVENT_CLICK_PAY)
        createOrder(payment.id)
    }

    /**
     * startPay has already returned early when mProductItem is null, so the non-null assertion
     * relies on that call order. Success passes the PayBean to pay, and failure shows the message
     * and restores the button.
     */
    private fun createOrder(paymentChannelId: String) {
        val api = CreateOrderApi()
        api.setProductId(mProductItem!!.id.toString())
        api.setPaymentChannelId(paymentChannelId)
        EasyHttp.post(this)
            .api(api)
            .request(object : OnHttpListener<PayBean> {
                override fun onHttpFail(e: Throwable?) {
                    ToastUtil.show(e?.message)
                    resetPayButton()
                }

                override fun onHttpSuccess(result: PayBean) {
                    pay(result)
                }

                override fun onHttpEnd(call: Call?) {
                    super.onHttpEnd(call)
                }
            })
    }

    private val mQueryOrderRunnable = Runnable { queryOrderDetail() }

    /**
     * The wait dialog is created once and reused. Each call resets the retry budget to 1 and
     * schedules the first check one second later.
     */
    private fun requestOrderDetails() {
        if (mLoadingDialog == null) {
            mLoadingDialog = WaitDialog.Builder(this).setMessage("查询结果...").create()
        }
        mRetryCount = 1
        mLoadingDialog?.show()
        mHandler.postDelayed(mQueryOrderRunnable, 1000)
    }

    /**
     * A successful order lookup moves on to reloading user info. A failure spends the shared retry
     * budget and reschedules this same step after 3 seconds.
     */
    private fun queryOrderDetail() {
        requestGoodsList()
        val api = OrderDetailApi()
        api.setPaymentId(mOrderNo)
        EasyHttp.post(this)
            .api(api)
            .request(object : OnHttpListener<PayResultBean?> {
                override fun onHttpSuccess(bean: PayResultBean?) {
                    requestPaySuccessInfo()
                }

                override fun onHttpFail(e: Throwable?) {
                    if (mRetryCount > 0) {
                        mRetryCount--
                        mHandler.postDelayed(mQueryOrderRunnable, 3000)
                    } else {
                        mLoadingDialog?.dismiss()
                        ConfirmDialog(requireActivity()).showSingleButton("提示", e?.message ?: "", "确定")
                    }
                }
            })
    }

    /**
     * On success it caches the new user info, closes the wait dialog, shows the success dialog and
     * relabels the pay button from the updated membership. A failure retries through
     * mQueryOrderRunnable, which reruns the order lookup as well, not only this request.
     */
    private fun requestPaySuccessInfo() {
        EasyHttp.get(this)
            .api(UserInfoApi())
            .request(object : OnHttpListener<UserInfoBean> {
                override fun onHttpSuccess(result: UserInfoBean) {
                    mLoadingDialog?.dismiss()
                    AccountManager.getInstance().userInfo = result
                    PaySuccessDialog(requireActivity()).show()
                    updateBtnText()
                }

                override fun onHttpFail(e: Throwable?) {
                    if (mRetryCount > 0) {
                        mRetryCount--
                        mHandler.postDelayed(mQueryOrderRunnable, 3000)
                    } else {
                        mLoadingDialog?.dismiss()
                        ConfirmDialog(requireActivity()).showSingleButton("提示", e?.message ?: "", "确定")
                    }
                }
            })
    }
}
