package unnamed

import com.hjq.http.EasyHttp
import com.hjq.http.lifecycle.ApplicationLifecycle
import com.hjq.http.listener.OnHttpListener
import com.quavavo.pztranslate.http.api.StartTranslateApi
import com.quavavo.pztranslate.http.model.HttpData

/**
 * Tells the backend that a translation of the given type starts (api/users/start_translate).
 */
class TransStatusManager {

    fun update(type: Int) {
        EasyHttp.post(ApplicationLifecycle.getInstance())
            .api(StartTranslateApi().setType(type))
            .request(object : OnHttpListener<HttpData> {
                override fun onHttpSuccess(result: HttpData) {}

                // A failed report does not stop the translation.
                override fun onHttpFail(e: Throwable?) {}
            })
    }

    companion object {
        private var instance: TransStatusManager? = null

        fun getInstance(): TransStatusManager {
            if (instance == null) instance = TransStatusManager()
            return instance!!
        }
    }
}
