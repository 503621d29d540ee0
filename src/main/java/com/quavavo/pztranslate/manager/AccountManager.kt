/*
 * Keeps the signed-in account's state for the whole app and restores it from preferences when the
 * single instance is built through getInstance. The access token lives in the "str_access_token"
 * key and the user info bean lives as JSON in the "str_user_info" key. Every assignment to
 * userInfo, whether from refreshUserInfo or logout, saves the bean, updates expireTime and posts
 * UserInfoEvent. The membership flags are read from that bean. The gate methods return true to let
 * the caller go on; otherwise they open login, a dialog or the purchase screen and return false.
 */
package com.quavavo.pztranslate.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.google.gson.Gson
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.igexin.sdk.PushManager
import com.quavavo.pztranslate.app.AppApplication
import com.quavavo.pztranslate.busevent.UserInfoEvent
import com.quavavo.pztranslate.http.api.PushTokenApi
import com.quavavo.pztranslate.http.api.UserInfoApi
import com.quavavo.pztranslate.http.model.UserInfoBean
import com.quavavo.pztranslate.ui.activity.BuyVipActivity
import unnamed.ActivityStackManager
import org.greenrobot.eventbus.EventBus
import unnamed.LoginLauncher
import unnamed.MemberExpireDialog
import unnamed.PrefsUtil
import unnamed.VipPurchaseDialog

/**
 * 单例类，管理登录的用户信息
 */
class AccountManager(private val context: Context) {
    /**
     * Starts null and is filled from preferences in the init block; isLoggedIn depends only on
     * this being non-empty.
     */
    private var accessToken: String? = null
    var pageLimit: Int = 200
    /**
     * Is only assigned in the userInfo setter, so it stays 0 after construction even when userInfo
     * was restored from preferences.
     */
    var expireTime:Long = 0
        private set

    var sid: String?=null
    get() {
        if (!TextUtils.isEmpty(accessToken)) {
            return accessToken
        }
        if(TextUtils.isEmpty(field)) {
            field = PrefsUtil.getString(AppApplication.context, "str_app_sid", null)
        }
        return field
    }
    private set

    val remainingTime: Long
        get() = if (userInfo != null) userInfo!!.getRiskValue()
    else 0L

    // 从本地恢复上次保存的用户信息，不触发保存和通知
    var userInfo: UserInfoBean? = PrefsUtil.getString(context, "str_user_info", null).let { userInfoStr ->
        if (!TextUtils.isEmpty(userInfoStr))
            Gson().fromJson(userInfoStr, UserInfoBean::class.java)
        else
            null
    }
        set(userInfo) {
            // Runs on every assignment, null included: null removes the stored JSON and sets
            // expireTime to 0.
            field = userInfo
            if (userInfo != null) {
                val userJson = Gson().toJson(userInfo)
                PrefsUtil.putString(context, "str_user_info", userJson)
                expireTime = userInfo.getFreeRealAsrSeconds()
            } else {
                expireTime = 0L
                PrefsUtil.putString(context, "str_user_info", null)
            }

            EventBus.getDefault().post(UserInfoEvent())
        }

    /**
     * These flags compare bean fields to 1, so a null userInfo or any other value gives false.
     */
    val isVip: Boolean
        get() = userInfo != null && userInfo!!.isMember == 1

    val hasPaid: Boolean
        get() = userInfo != null && userInfo!!.isPaid == 1

    val isLoggedIn: Boolean
        get() = !TextUtils.isEmpty(accessToken)

    val isVipUser: Boolean
        get() = userInfo != null && userInfo!!.foreverMember == 1

    val isBlockedCountry: Boolean
        get() = userInfo != null && userInfo!!.isRisk

    /** Whether a screen-translation tap is allowed: members always, others while the backend counts taps left. */
    fun hasFreeClickerNum(): Boolean = isVip || (userInfo?.getFreeClickerNum() ?: 0) > 0

    init {
        accessToken = PrefsUtil.getString(context, "str_access_token", null)
    }

    /**
     * Returns false after starting login, so a caller can write "if (!requireLogin(a)) return".
     */
    fun requireLogin(activity: Activity): Boolean {
        if (!isLoggedIn) {
            LoginLauncher.startLogin(activity, false)
            return false
        }
        return true
    }

    /**
     * 页面能用Application的Context
     */
    fun requireLoginContext(context: Context): Boolean {
        if (!isLoggedIn) {
            LoginLauncher.startLogin(context, false)
            return false
        }
        return true
    }

    // 检查是否为会员
    fun checkMembership(activity: Activity): Boolean {
        if (!isVip) {
            VipPurchaseDialog(activity).show()
            return false
        }
        if (userInfo != null && userInfo!!.getMemberExpireNotice() == 1) {
            // 会员到期提醒弹窗
            MemberExpireDialog(activity).show()
            return false
        }
        return true
    }

    // 检查是否为会员，不是会员则跳转购买页凑合
    fun checkVipAccess(activity: Activity): Boolean {
        // Login is checked first, so a logged-out user is sent to login rather than to the
        // purchase page.
        if (!isLoggedIn) {
            LoginLauncher.startLogin(activity, false)
            return false
        }
        if (!isVip) {
            val buyVip = Intent(activity, BuyVipActivity::class.java)
            activity.startActivity(buyVip)
            return false
        }
        return true
    }

    // 退出时清空
    fun logout() {
        // The null assignment posts one UserInfoEvent while the token is still set; the second
        // post comes after the token is cleared, so listeners then see isLoggedIn false.
        userInfo = null
        setAccessToken(null)
        EventBus.getDefault().post(UserInfoEvent())
    }

    fun getAccessToken(): String {
        return accessToken ?: ""
    }

    // 查询用户的购买会员情况
    fun refreshUserInfo() {
        // Failures are ignored, which leaves the cached userInfo and expireTime unchanged.
        if (!isLoggedIn) return
        EasyHttp.get(ApplicationLifecycle.getInstance())
            .api(UserInfoApi())
            .request(object : OnHttpListener<UserInfoBean> {
                override fun onHttpSuccess(data: UserInfoBean) {
                    // 保存会员信息
                    userInfo = data
                }

                override fun onHttpFail(e: Throwable?) {
                }
            })
    }

    fun setAccessToken(accessToken: String?) {
        this.accessToken = accessToken
        PrefsUtil.putString(context, "str_access_token", accessToken)
    }

    fun openBuyVip() {
        val curActivity = ActivityStackManager.getInstance().currentActivity
        if (curActivity != null) {
            val buyVip = Intent(curActivity, BuyVipActivity::class.java)
            curActivity.startActivity(buyVip)
        }
    }

    fun uploadPushToken() {
        // Uploads the push client id only when the push SDK has one; no listener is passed, so the
        // result is not observed.
        val cid = PushManager.getInstance().getClientid(AppApplication.context)
        if (TextUtils.isEmpty(cid)) return
        val pushApi = PushTokenApi()
        pushApi.setPushToken(cid)
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(pushApi)
            .request(null)
    }

    companion object {
        private var instance: AccountManager? = null
        /**
         * Double-checked creation with the application context, so the instance outlives every
         * activity.
         */
        fun getInstance(): AccountManager {
            if (instance == null) {
                synchronized(AccountManager::class.java) {
                    if (instance == null) {
                        instance = AccountManager(AppApplication.context)
                    }
                }
            }

            return instance!!
        }
    }
}
