package unnamed

import android.webkit.JavascriptInterface
import com.quavavo.pztranslate.manager.SchemeManager
import com.quavavo.pztranslate.ui.activity.BrowserActivity

/**
 * The bridge web pages reach as window.JsCallback: they can open an app link (app://, url://,
 * browser://, http(s)://) or close the page.
 */
class JsCallback(private val activity: BrowserActivity) {

    @JavascriptInterface
    fun openUrl(url: String?) {
        activity.runOnUiThread { SchemeManager.getInstance().handleUrl(activity, url) }
    }

    @JavascriptInterface
    fun close() {
        activity.runOnUiThread { activity.finish() }
    }
}
