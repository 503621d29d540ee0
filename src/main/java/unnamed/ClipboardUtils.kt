package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.quavavo.pztranslate.app.AppApplication

/** Puts text on the system clipboard. */
object ClipboardUtils {
    @JvmStatic
    fun copy(text: String) {
        val clipboard = AppApplication.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
