package unnamed

import android.app.Application

/**
 * Holds the device's OAID (advertising id) that device activation sends. Umeng's OAID lookup
 * (ConfigManager.initOaid) fills it; the MSA OAID SDK that would read it with the downloaded
 * certificate is not part of this build, so init keeps the certificate for it and leaves any id
 * already found.
 */
class OaidHelper {
    fun init(app: Application, certPem: String?) {
        cert = certPem
    }

    companion object {
        @JvmStatic
        var oaid: String? = null

        /** The MSA certificate handed to init, null when the download failed. */
        var cert: String? = null
            private set
    }
}
