/*
 * Robolectric tests for BuyVipActivity with a signed-in user: products loaded from the server, the
 * Alipay and WeChat payment paths, the agreement checkbox, the guard against having no product and
 * the locked back button. setUp builds the screen with setup(), so loading starts at once. The
 * controller is kept so that a later intent can reach the same activity. In the WeChat test the
 * order is marked paid on the server, and the payment answer is then replayed through
 * WXPayEntryActivity so the screen learns of it through newIntent.
 */
package com.quavavo.pztranslate.account

import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.ui.activity.BuyVipActivity
import com.quavavo.pztranslate.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VipPurchaseTest {
    private lateinit var controller: ActivityController<BuyVipActivity>
    /**
     * Each read returns the activity held by the current controller.
     */
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        Backend.prepare()
        signInWithWeChat()
        controller = Robolectric.buildActivity(BuyVipActivity::class.java).setup()
    }

    /**
     * Products arrive on another thread; the wait lasts until the goods list's adapter holds at
     * least one item.
     */
    private fun waitForProducts() =
        waitUntil("the products") { activity.findViewById<RecyclerView>(R.id.goods_list).adapter!!.itemCount > 0 }

    private fun pay() = activity.findViewById<android.view.View>(R.id.btn_pay).performClick()

    /**
     * The payment list is measured and laid out at 1000x1000 by hand so that view holders exist
     * for findViewHolderForAdapterPosition to return.
     */
    private fun choosePayment(index: Int) {
        val list = activity.findViewById<RecyclerView>(R.id.paylist)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
    }

    @Test
    fun alipayOrderStaysUnpaid() {
        waitForProducts()
        // Three products from the server, with the agreement ticked by default.
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.goods_list).adapter!!.itemCount)
        assertTrue(activity.findViewById<CheckBox>(R.id.checkbox).isChecked)
        pay()
        // The server logs the new order as unpaid, and Alipay's answer then shows the cancel
        // toast.
        waitUntil("the order") { Backend.lastLog("(unpaid)") != null }
        waitUntil("Alipay's answer") { ShadowToast.getTextOfLatestToast() == "支付已取消" }
        AccountManager.getInstance().refreshUserInfo()
        // The pause gives the refresh time to finish before isVip is checked to have stayed false.
        Thread.sleep(300)
        assertFalse(AccountManager.getInstance().isVip)
    }

    @Test
    fun orderPaidByTheTestMakesAMemberThroughTheServer() {
        waitForProducts()
        choosePayment(1)
        pay()
        // Position 1 selects WeChat; WeChat cannot be launched here, so the failure toast shows
        // that the order was already placed.
        waitUntil("the WeChat order") { ShadowToast.getTextOfLatestToast() == "调起微信失败" }
        // The order id is the word after "order " in the latest unpaid log line.
        val order = Backend.lastLog("(unpaid)")!!.substringAfter("order ").substringBefore(" ")
        Backend.server.markOrderPaid(order)

        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // A successful PayResp goes to the entry activity, and the intent it starts is passed back
        // to BuyVipActivity through newIntent.
        entry.onResp(PayResp().apply { errCode = 0; extData = "activity" })
        controller.newIntent(shadowOf(entry).nextStartedActivity)
        waitUntil("the member") { AccountManager.getInstance().isVip }
        // For a member the pay button's label changes to the renewal text.
        assertEquals("立即续费", activity.findViewById<TextView>(R.id.text_pay).text.toString())
    }

    @Test
    fun agreementUntickedShowsTheTipAndPlacesNoOrder() {
        waitForProducts()
        activity.findViewById<CheckBox>(R.id.checkbox).isChecked = false
        // Unpaid orders are counted before the tap, so the check afterwards shows that no order
        // was added.
        val orders = Backend.log.count { it.contains("(unpaid)") }
        pay()
        assertNotNull(ShadowDialog.getLatestDialog())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(orders, Backend.log.count { it.contains("(unpaid)") })
    }

    @Test
    fun noProductYetAsksForOne() {
        // With only create(), no product is loaded or selected when pay is tapped.
        val fresh = Robolectric.buildActivity(BuyVipActivity::class.java).create().get()
        fresh.findViewById<android.view.View>(R.id.btn_pay).performClick()
        assertEquals("请选择套餐", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leavingIsLockedForThreeSeconds() {
        // Right after opening, back does not finish the screen.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
    }
}
