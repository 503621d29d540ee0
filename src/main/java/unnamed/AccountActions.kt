package unnamed

import android.app.Activity
import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.quavavo.pztranslate.http.api.LogoutApi
import com.quavavo.pztranslate.manager.AccountManager

/**
 * The "loginout" launch flag: signs the account out on the server and locally, then offers login.
 */
object AccountActions {
    @JvmStatic
    fun onLoginOut(activity: Activity) {
        if (!AccountManager.getInstance().isLoggedIn) return
        EasyHttp.post(ApplicationLifecycle.getInstance()).api(LogoutApi()).request(null)
        AccountManager.getInstance().logout()
        LoginLauncher.startLogin(activity, false)
    }
}
