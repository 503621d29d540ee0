/*
 * Asks the input method to show the keyboard for the given view, or else the focused view; with
 * neither, nothing happens.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyboardUtil {
    @JvmStatic
    fun showSoftInput(activity: Activity, view: View?) {
        val target = view ?: activity.currentFocus ?: return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        manager?.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
    }
}
