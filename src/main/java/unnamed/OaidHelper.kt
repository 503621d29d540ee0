package unnamed

import android.app.Application

/**
 * Holds the device's OAID (advertising id) that device activation sends. Umeng's OAID lookup
 * (ConfigManager.initOaid) fills it. The MSA OAID SDK, which would read it with the downloaded
 * certificate, is not part of this build, so init only notes that no other provider was asked.
 */
class OaidHelper {
    fun init(app: Application, certPem: String?) {
        LogUtils.info("OAID from Umeng: $oaid; no MSA provider (certificate " + (if (certPem == null) "missing" else "present") + ")")
    }

    companion object {
        @JvmStatic
        var oaid: String? = null
    }
}
