/*
 * copy always goes through the application context, while paste uses the context the caller
 * passes.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.quavavo.pztranslate.app.AppApplication

/** The system clipboard: copy text to it, paste text from it. */
object ClipboardUtils {
    @JvmStatic
    fun copy(text: String) {
        val cm = AppApplication.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    @JvmStatic
    fun paste(context: Context): CharSequence? {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = cm.primaryClip ?: return null
        // Only the first clip item is read; coerceToText turns a non-text item, such as a URI,
        // into text.
        return if (clip.itemCount > 0) clip.getItemAt(0).coerceToText(context) else null
    }
}
