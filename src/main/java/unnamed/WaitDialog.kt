/*
 * A full-screen loading dialog that can only be built through its Builder. The Builder collects
 * the message and cancel flags, and each create() call applies them to a new dialog.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.quavavo.pztranslate.R

/**
 *    desc   : 等待加载对话框
 */
class WaitDialog private constructor(activity: Activity) : BaseDialog(activity, R.style.FullScreen_dialog) {

    init {
        setContentView(R.layout.wait_dialog)
    }

    class Builder(private val activity: Activity) {
        private var message: CharSequence? = null
        /**
         * Both flags default to true, so the dialog can be dismissed unless the caller says
         * otherwise.
         */
        private var cancelable = true
        private var canceledOnTouchOutside = true

        fun setMessage(message: CharSequence?): Builder = apply { this.message = message }

        fun setCancelable(cancelable: Boolean): Builder = apply { this.cancelable = cancelable }

        fun setCanceledOnTouchOutside(cancel: Boolean): Builder = apply { canceledOnTouchOutside = cancel }

        fun create(): BaseDialog = WaitDialog(activity).also {
            val messageView = it.findViewById<TextView>(R.id.tv_wait_message)!!
            messageView.text = message
            // A null or empty message hides the text view, so only the wait layout shows.
            messageView.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
            it.setCancelable(cancelable)
            it.setCanceledOnTouchOutside(canceledOnTouchOutside)
        }
    }
}
