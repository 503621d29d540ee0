/*
 * Shows the personal center: a header with the user's profile, a VIP button and a menu of help,
 * feedback, settings and history-clearing entries. updateUI sets the VIP button label from
 * AccountManager.isVip. It runs first in initData, right after AccountManager is asked to refresh
 * the user info, and again on every onResume. Entries that need an account go through
 * requireLoginContext and open their target only when it returns true. The activity stays
 * registered on the default EventBus from onCreate to onDestroy, and login or profile events
 * refresh the header on the main thread.
 */
package com.quavavo.pztranslate.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.aop.SingleClick
import com.quavavo.pztranslate.app.AppActivity
import com.quavavo.pztranslate.busevent.LoginSuccessEvent
import com.quavavo.pztranslate.busevent.UserInfoEvent
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.widget.BoldTextView
import com.quavavo.pztranslate.widget.ItemPersonalItemView
import com.quavavo.pztranslate.widget.PersonalHeaderView

import org.greenrobot.eventbus.ThreadMode

import unnamed.ClickAction
import unnamed.ConfirmDialog
import unnamed.DatabaseManager
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.ShareHelper

class MineActivity : AppActivity(), ClickAction {

    override fun createStatusBarConfig(): ImmersionBar {
        // Starts from the base activity's status bar setup and only changes its color to
        // transparent.
        return super.createStatusBarConfig().statusBarColor(R.color.transparent)
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    override fun initData() {
        // refreshUserInfo is started before updateUI reads isVip; the label set here reflects
        // whatever AccountManager holds at that moment, and onResume sets it again.
        AccountManager.getInstance().refreshUserInfo()
        updateUI()
    }

    private fun updateUI() {
        // The same button reads as a renewal for VIP users and as a purchase otherwise.
        if (AccountManager.getInstance().isVip) {
            findViewById<BoldTextView>(R.id.btn_buy).text = getString(R.string.renew_vip)
        } else {
            findViewById<BoldTextView>(R.id.btn_buy).text = getString(R.string.open_vip)
        }
    }

    override fun initView() {
        // Header lookups use safe calls, so a layout without ph_header skips the arrow and later
        // refreshes instead of failing.
        findViewById<PersonalHeaderView>(R.id.ph_header)?.showArrow()
        setOnClickListener(
            findViewById<ItemPersonalItemView>(R.id.menu_customer),
            findViewById<ItemPersonalItemView>(R.id.menu_feedback),
            findViewById<ItemPersonalItemView>(R.id.menu_help),
            findViewById<ItemPersonalItemView>(R.id.menu_sound),
            findViewById<ItemPersonalItemView>(R.id.menu_aboutus),
            findViewById<ItemPersonalItemView>(R.id.menu_upgrade),
            findViewById<ConstraintLayout>(R.id.cl_vip),
            findViewById<PersonalHeaderView>(R.id.ph_header),
            findViewById<ItemPersonalItemView>(R.id.menu_clear)
            )
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ph_header->{
                // The header, the VIP panel and feedback each open their screen only when
                // requireLoginContext returns true; help, about-us, upgrade, customer service,
                // sound settings and clearing work without an account.
                if (AccountManager.getInstance().requireLoginContext(this)) {
                    startActivity(Intent(this, PersonalDataActivity::class.java))
                }
            }
            R.id.cl_vip -> {
                if (AccountManager.getInstance().requireLoginContext(this)) {
                    startActivity(Intent(this, BuyVipActivity::class.java))
                }
            }

            R.id.menu_help -> {
                BrowserActivity.start(this, ConfigManager.getInstance().faqUrl)
            }
            R.id.menu_aboutus -> {
                BrowserActivity.start(this, ConfigManager.getInstance().aboutUsUrl)
            }
            R.id.menu_feedback -> {
                if (AccountManager.getInstance().requireLoginContext(this)) {
                    BrowserActivity.start(this, ConfigManager.getInstance().reportUrl)
                }
            }
            R.id.menu_upgrade -> {
                checkAppUpdate()
            }
            R.id.menu_customer -> {
                // 联系客服
                ShareHelper.openWeChat(this)
            }
            R.id.menu_sound -> {
                startActivity(Intent(this, SoundSettingsActivity::class.java))
            }
            R.id.menu_clear -> {
                // The trailing lambda is the dialog's action: it deletes all records through
                // DatabaseManager.deleteAll and then dismisses the dialog itself.
                val confirmDialog = ConfirmDialog(this)
                confirmDialog.showTwoButtons(
                    "提示",
                    "是否确定清空语音，同传，文本，拍照历史记录？",
                    "取消",
                    "确定",
                ) {
                    DatabaseManager.getInstance().deleteAll()
                    confirmDialog.dismiss()
                }
            }
            else -> {

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here picks up a VIP change made on another screen, such as BuyVipActivity,
        // when the user comes back.
        updateUI()
    }

    /**
     * The right-click callback inherited from AppActivity follows the same login-gated route to
     * PersonalDataActivity as a tap on the header.
     */
    override fun onRightClick(view: View) {
        super.onRightClick(view)
        if (AccountManager.getInstance().requireLoginContext(this)) {
            startActivity(Intent(this, PersonalDataActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so the event handlers below
        // run only while the activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread because it touches views; it refreshes the header but leaves the VIP
     * label to the next updateUI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: LoginSuccessEvent) {
        findViewById<PersonalHeaderView>(R.id.ph_header)?.refreshUserInfo()
    }

    /**
     * Same header refresh as onLoginSuccess, triggered when the stored profile changes rather than
     * on a new login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdated(event: UserInfoEvent) {
        findViewById<PersonalHeaderView>(R.id.ph_header)?.refreshUserInfo()
    }
}
