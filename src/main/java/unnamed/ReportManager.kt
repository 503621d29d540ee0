package unnamed

import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.quavavo.pztranslate.http.api.StartTranslateApi

/**
 * Tells the server that a translation feature of the given type was started.
 */
class ReportManager private constructor() {

    fun report(type: Int) {
        EasyHttp.post(ApplicationLifecycle.getInstance()).api(StartTranslateApi().setType(type)).request(null)
    }

    companion object {
        private val INSTANCE = ReportManager()

        @JvmStatic
        fun getInstance(): ReportManager = INSTANCE
    }
}
