package unnamed

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.SchemeManager
import com.quavavo.pztranslate.widget.BoldTextView

class VipPurchaseDialog(val activity: Activity): Dialog(activity, R.style.FullScreen_dialog), View.OnClickListener{
    private var countdown: CountdownTimer? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_close -> dismiss()
            R.id.btn_receive -> {dismiss();SchemeManager.getInstance().handleUrl(activity,"app://member")}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_vip)
        // The width is 96% of the screen, so a 1080-pixel-wide display gives 1036 pixels, because
        // toInt drops the fraction.
        window!!.attributes.width = (context.resources.displayMetrics.widthPixels * 0.96f).toInt()
        findViewById<BoldTextView>(R.id.btn_receive)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.btn_close)?.setOnClickListener(this)
        findViewById<BoldTextView>(R.id.tv_coupon_price).text = AccountManager.getInstance().pageLimit.toString()
        // Assigning the attributes back pushes the edited width to the window.
        window!!.attributes = window!!.attributes
        setOnDismissListener {
            countdown?.cancelTick()
        }
        countdown = CountdownTimer(findViewById<LinearLayout>(R.id.lltimes))
    }
}
