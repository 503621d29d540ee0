/*
 * Runs the account screen: it labels the membership button from the account's VIP flag, keeps the
 * personal header in step with account events, and sends menu taps to dialogs, web pages,
 * activities, a share request or a clear of the translation database. The label is set in initData
 * and again on every onResume. The header is refreshed by the EventBus handlers registered from
 * onCreate to onDestroy. Feedback, membership and personal data check login first through
 * AccountManager.
 */
package com.quavavo.pztranslate.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.aop.SingleClick
import com.quavavo.pztranslate.app.AppFragment
import com.quavavo.pztranslate.busevent.LoginSuccessEvent
import com.quavavo.pztranslate.busevent.UserInfoEvent
import com.quavavo.pztranslate.http.api.ShareApi
import com.quavavo.pztranslate.http.model.ShareBean
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.ConfigManager
import com.quavavo.pztranslate.ui.activity.BrowserActivity
import com.quavavo.pztranslate.ui.activity.BuyVipActivity
import com.quavavo.pztranslate.ui.activity.HomeActivity
import com.quavavo.pztranslate.ui.activity.PersonalDataActivity
import com.quavavo.pztranslate.ui.activity.SoundSettingsActivity
import com.quavavo.pztranslate.widget.BoldTextView
import com.quavavo.pztranslate.widget.PersonalHeaderView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.ClickAction
import unnamed.ConfirmDialog
import unnamed.DatabaseManager
import unnamed.ShareHelper
import unnamed.ToastUtil

class MineFragment: AppFragment<HomeActivity>(),
    ClickAction {

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    /**
     * refreshUserInfo is only started here; updateUI reads whatever isVip holds at this moment,
     * and onResume reads it again later.
     */
    override fun initData() {
        AccountManager.getInstance().refreshUserInfo()
        updateUI()
    }

    /**
     * btn_buy is looked up without a null check, so the layout must contain a BoldTextView with
     * that id. A VIP account gets the renew label; any other account gets the open label.
     */
    private fun updateUI() {
        if(AccountManager.getInstance().isVip){
            findViewById<BoldTextView>(R.id.btn_buy).text = getString(R.string.renew_vip)
        }else{
            findViewById<BoldTextView>(R.id.btn_buy).text = getString(R.string.open_vip)
        }
    }

    override fun initView() {
        // showArrow uses a safe call, so a missing header is skipped; the same header is also
        // registered as a click target below.
        findViewById<PersonalHeaderView>(R.id.ph_header)?.showArrow()
        setOnClickListener(
            findViewById(R.id.menu_customer),
            findViewById(R.id.menu_feedback),
            findViewById(R.id.menu_help),
            findViewById(R.id.menu_sound),
            findViewById(R.id.tv_settings),
            findViewById(R.id.menu_aboutus),
            findViewById(R.id.menu_upgrade),
            findViewById(R.id.cl_vip),
            findViewById(R.id.ph_header),
            findViewById(R.id.menu_clear),
            findViewById(R.id.menu_share),
            )
    }

    @SingleClick
    override fun onClick(view: View) {
        when (view.id) {
            // The first listener only closes the dialog. The second closes it and then calls
            // ShareHelper.openWeChat, so nothing leaves the app until the user confirms.
            R.id.menu_customer -> {
                val confirmDialog = ConfirmDialog(requireContext())
                confirmDialog.showTwoButtonsWithListeners("即将跳转至微信",
                    "您将跳转至微信，与我们的客服进行沟通，以获取帮助或解答问题。是否同意跳转？",
                    "取消","同意跳转",
                    View.OnClickListener {
                        confirmDialog.dismiss()
                    },
                    View.OnClickListener {
                        confirmDialog.dismiss()
                        ShareHelper.openWeChat(requireContext())
                    }
                )
            }
            // Feedback requires login before reportUrl opens, while help and about-us open their
            // URLs directly.
            R.id.menu_feedback -> {
                if(AccountManager.getInstance().requireLoginContext(requireContext())){
                    BrowserActivity.start(requireContext(),ConfigManager.getInstance().reportUrl)
                }
            }
            R.id.menu_help -> {
                BrowserActivity.start(requireContext(),ConfigManager.getInstance().faqUrl)
            }
            R.id.menu_sound -> {
                startActivity(Intent(requireContext(),SoundSettingsActivity::class.java))
            }
            R.id.menu_aboutus -> {
                BrowserActivity.start(requireContext(),ConfigManager.getInstance().aboutUsUrl)
            }
            R.id.menu_upgrade -> {
                // attachActivity is null-checked, so the tap does nothing when no activity is
                // attached.
                attachActivity?.checkAppUpdate()
            }
            R.id.menu_clear -> {
                val confirmDialog = ConfirmDialog(requireContext())
                // Only the confirm button gets a listener. deleteAll runs inside that click,
                // before the dialog is dismissed.
                confirmDialog.showTwoButtons("提示",
                    "是否确定清空全部翻译记录？",
                    "取消","确定",
                    View.OnClickListener {
                        DatabaseManager.getInstance().deleteAll()
                        confirmDialog.dismiss()
                    }
                )
            }
            R.id.menu_share -> {
                // The request is bound to viewLifecycleOwner. A failure shows the exception
                // message in a toast. Success passes the returned url, title, description and
                // small image URL to ShareHelper with the "wx_friend" target.
                EasyHttp.post(viewLifecycleOwner).api(ShareApi()).request(object:
                    OnHttpListener<ShareBean> {
                    override fun onHttpFail(e: Throwable?) {
                        ToastUtil.show(e?.message)
                    }

                    override fun onHttpSuccess(share: ShareBean) {
                        ShareHelper().share("wx_friend",share.url,share.title,share.description,share.imageSmallUrl)
                    }
                })
            }
            R.id.cl_vip -> {
                if(AccountManager.getInstance().requireLoginContext(requireContext())) {
                    startActivity(Intent(requireContext(), BuyVipActivity::class.java))
                }
            }
            // The settings text and the header open the same personal data screen, both behind the
            // login check.
            R.id.tv_settings,R.id.ph_header -> {
                if(AccountManager.getInstance().requireLoginContext(requireContext())) {
                    startActivity(Intent(requireContext(), PersonalDataActivity::class.java))
                }
            }
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        updateUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both account events only redraw the header; the btn_buy label waits for the next updateUI
     * call from initData or onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfoUpdated(event: UserInfoEvent) {
        findViewById<PersonalHeaderView>(R.id.ph_header)?.refreshUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: LoginSuccessEvent) {
        findViewById<PersonalHeaderView>(R.id.ph_header)?.refreshUserInfo()
    }
}
