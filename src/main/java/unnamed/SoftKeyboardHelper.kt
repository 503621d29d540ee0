/*
 * Declares the callbacks for the soft keyboard opening, with its height, and closing.
 */
package unnamed

class SoftKeyboardHelper {
    interface Callback {
        fun onSoftKeyboardOpened(keyboardHeight: Int)
        fun onSoftKeyboardClosed()
    }
}
