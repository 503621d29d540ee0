package unnamed

import com.quavavo.pztranslate.R
import com.quavavo.pztranslate.app.AppApplication
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Holds the one WeChat SDK entry (IWXAPI) for login, pay, share and the WXEntry/WXPayEntry screens.
 * The WeChat app id is the string resource wx_app_id.
 */
class WxHelper private constructor() {
    val wxApi: IWXAPI

    init {
        val context = AppApplication.context
        val appId = context.getString(R.string.wx_app_id)
        wxApi = WXAPIFactory.createWXAPI(context, appId, true)
        wxApi.registerApp(appId)
    }

    object holder {
        val instance = WxHelper()
    }

    companion object {
        @JvmStatic
        fun isWxInstalled(): Boolean = holder.instance.wxApi.isWXAppInstalled
    }
}
