/*
 * init takes the dialog's one platform dismiss listener and fans each dismiss out to every
 * registered listener, in order of addition. A later setOnDismissListener call replaces this
 * fan-out.
 */
package unnamed

import android.content.Context
import androidx.annotation.StyleRes
import androidx.appcompat.app.AppCompatDialog

/**
 *    desc   : Dialog 技术基类，可登记多个关闭监听
 */
open class BaseDialog @JvmOverloads constructor(context: Context, @StyleRes themeResId: Int = 0) :
    AppCompatDialog(context, themeResId) {

    private val dismissListeners = ArrayList<OnDismissListener>()

    init {
        super.setOnDismissListener {
            // Iterates a copy, so a listener may add or remove listeners during the callback.
            for (listener in ArrayList(dismissListeners)) {
                listener.onDismiss(this)
            }
        }
    }

    fun addOnDismissListener(listener: OnDismissListener) {
        dismissListeners.add(listener)
    }

    fun removeOnDismissListener(listener: OnDismissListener) {
        dismissListeners.remove(listener)
    }

    interface OnDismissListener {
        fun onDismiss(dialog: BaseDialog?)
    }
}
