/*
 * Passes its stored code to a listener when the text is tapped, and draws the text without an
 * underline.
 */
package unnamed

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

/** A clickable hot phrase carrying its language code. */
class TransLinkSpan(private val code: String, private val listener: Listener) : ClickableSpan() {
    interface Listener {
        fun onClick(code: String)
    }

    override fun onClick(widget: View) {
        listener.onClick(code)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The base call sets the link colour and the underline. Only the underline is turned off
        // afterwards.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
