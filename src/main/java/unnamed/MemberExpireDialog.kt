package unnamed

import android.app.Activity
import android.view.View
import com.quavavo.pztranslate.manager.AccountManager
import com.quavavo.pztranslate.manager.SchemeManager

/**
 * Membership-expiry reminder: shows the expiry date and offers renewal through app://member.
 */
class MemberExpireDialog(private val activity: Activity) {
    fun show() {
        val dialog = ConfirmDialog(activity)
        // With no user info or no expiry date, the message shows nothing where the date would go.
        val expireAt = AccountManager.getInstance().userInfo?.memberExpireAt ?: ""
        dialog.showTwoButtonsWithListeners("会员即将到期", "您的会员将于${expireAt}到期，续费后可继续使用全部功能。",
            "取消", "立即续费",
            View.OnClickListener { dialog.dismiss() },
            View.OnClickListener {
                // The dialog is closed before the link is handled.
                dialog.dismiss()
                SchemeManager.getInstance().handleUrl(activity, "app://member")
            })
    }
}
