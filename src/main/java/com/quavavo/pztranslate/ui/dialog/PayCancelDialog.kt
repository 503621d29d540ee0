/*
 * Shows a product's price against its crossed-out original price and a reduction, lets the user
 * pick a payment channel, and creates an order. onCreate fills the labels from the ProductItemBean
 * and AccountManager.pageLimit, starts a CountdownTimer over lltimes and loads the payments into a
 * two-column grid. btn_buy locks the button, shows a progress bar and posts CreateOrderApi with
 * the product id and the chosen channel. On success, the PayBean goes to BuyVipActivity.pay, and
 * onHttpEnd restores the button. Closing finishes the host activity too, and any dismissal cancels
 * the timer.
 */
package com.quavavo.pztranslate.ui.dialog

import android.app.Dialog
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.http.api.CreateOrderApi
import com.quavavo.pztranslate.http.model.PayBean
import com.quavavo.pztranslate.http.model.PaymentBean
import com.quavavo.pztranslate.http.model.ProductItemBean
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.ui.activity.BuyVipActivity
import com.quavavo.pztranslate.widget.BoldTextView
import okhttp3.Call
import unnamed.CountdownTimer
import unnamed.GridSpacingItemDecoration
import unnamed.PaymentAdapter
import unnamed.ToastUtil

class PayCancelDialog(private val activity:BuyVipActivity,private val productBean:ProductItemBean,private val payments:List<PaymentBean>,private val checked:Boolean) : Dialog(activity,R.style.FullScreen_dialog), View.OnClickListener {
    /**
     * Created in onCreate; onClick reads its selection, so clicks rely on onCreate having run.
     */
    private lateinit var mPaymentAdapter:PaymentAdapter
    /**
     * The dismiss listener reads it with ?., which covers the time before onCreate assigns it.
     */
    private var loadingHelper: CountdownTimer?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_cancel)
        window!!.attributes.width=(context.resources.displayMetrics.widthPixels * 0.86f).toInt()
        window!!.attributes = window!!.attributes
        findViewById<ImageView>(R.id.close).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.btn_buy).setOnClickListener(this)
        // toInt truncates the amount, so 29.9 is shown as 29.
        findViewById<BoldTextView>(R.id.price).setText(productBean.amount.toInt().toString())
        // The figure is the original price minus the price minus pageLimit, truncated: original
        // 98, amount 68, pageLimit 10 gives "20" in the zaijiang string.
        findViewById<BoldTextView>(R.id.yhj).setText(activity.getString(R.string.zaijiang,(productBean.originalAmount-productBean.amount-AccountManager.getInstance().pageLimit).toInt().toString()))
        setOnDismissListener {
            loadingHelper?.cancelTick()
        }
        loadingHelper= CountdownTimer(findViewById<LinearLayout>(R.id.lltimes))
        mPaymentAdapter=PaymentAdapter(activity)
        findViewById<RecyclerView>(R.id.paylist).apply {
            adapter=mPaymentAdapter
            layoutManager=GridLayoutManager(activity,2)
            // Spacing of dp_10 between the two columns; the last flag is passed as given.
            addItemDecoration(GridSpacingItemDecoration(2,activity.resources.getDimensionPixelSize(R.dimen.dp_10),false))
        }
        // Sets the paint flags to strike-through alone, so the original price is drawn crossed
        // out.
        findViewById<BoldTextView>(R.id.tv_orgin_price).setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
        findViewById<BoldTextView>(R.id.tv_orgin_price).setText("¥"+productBean.originalAmount.toInt())
        // pageLimit is shown again here as the amount taken off.
        findViewById<BoldTextView>(R.id.tv_orgin_price2).setText("降"+AccountManager.getInstance().pageLimit)
        mPaymentAdapter.updatePayments(payments)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close->{
                dismiss()
                // Closing also finishes BuyVipActivity, so the user leaves the purchase screen,
                // not just the dialog.
                activity.finish()
            }
            R.id.btn_buy->{
                // The button is locked while the order request is in flight so repeated taps send
                // no second order; resetPayButton unlocks it.
                findViewById<FrameLayout>(R.id.btn_buy).isEnabled=false
                findViewById<BoldTextView>(R.id.text_pay).visibility=View.GONE
                findViewById<ProgressBar>(R.id.pay_progress_bar).visibility=View.VISIBLE
                //支付方式
                createOrder(mPaymentAdapter.selectedPayment!!.id)
            }
        }
    }
    private fun createOrder(paymentChannelId:String){
        EasyHttp.post(activity)
            .api(CreateOrderApi().apply {
                // The product id is sent as a string.
                setProductId(this@PayCancelDialog.productBean.id.toString())
                setPaymentChannelId(paymentChannelId)
            })
            .request(object : OnHttpListener<PayBean> {
                override fun onHttpSuccess(result: PayBean) {
                    // Payment itself is handed to the host activity, and the dialog stays open.
                    activity.pay(result)
                }
                override fun onHttpFail(e: Throwable?) {
                   ToastUtil.show(e?.message)
                }
                // Runs when the request ends, after success or failure alike, so the button comes
                // back in both cases.
                override fun onHttpEnd(call: Call?) {
                    super.onHttpEnd(call)
                    resetPayButton()
                }
            })

    }
    private fun resetPayButton(){
        // The request can end after the dialog is dismissed, and this check keeps the views of a
        // closed dialog untouched.
        if(isShowing) {
            findViewById<FrameLayout>(R.id.btn_buy).isEnabled = true
            findViewById<BoldTextView>(R.id.text_pay).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.pay_progress_bar).visibility = View.GONE
        }
    }
}
