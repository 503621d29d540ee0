package unnamed

import android.app.Activity
import com.quavavo.pztranslate.manager.AccountManager

/**
 *    desc   : 带 "loginout" 标记启动首页时：退出登录，界面随 UserInfoEvent 刷新
 */
object AccountActions {

    @JvmStatic
    fun onLoginOut(activity: Activity) {
        AccountManager.getInstance().logout()
    }
}
