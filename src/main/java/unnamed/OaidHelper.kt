package unnamed

import android.app.Application

/**
 *    desc   : 设备 OAID。厂商 OAID 服务（MSA）需用服务端下发的证书初始化；本机没有该服务，
 *             所以 OAID 只来自友盟的 getOaid 回调（ConfigManager.initOaid），拿不到时为空
 */
class OaidHelper {

    fun init(app: Application, certPem: String?) {
        cert = certPem
    }

    companion object {
        /** 激活设备时上报 */
        @JvmStatic
        var oaid: String? = null

        /** 最近一次下发的证书 */
        var cert: String? = null
            private set
    }
}
