package unnamed

import android.os.Handler
import android.os.Looper

/**
 * Holds one value and hands it to the observer on the main thread; a value set before observe is
 * delivered when the observer arrives.
 */
class TransLiveData<T> {
    private val handler = Handler(Looper.getMainLooper())
    private var observer: ((T) -> Unit)? = null
    private var value: T? = null
    private var hasValue = false

    fun observe(observer: (T) -> Unit) {
        this.observer = observer
        if (hasValue) {
            @Suppress("UNCHECKED_CAST")
            deliver(value as T)
        }
    }

    fun setValue(value: T) {
        this.value = value
        hasValue = true
        deliver(value)
    }

    private fun deliver(value: T) {
        val target = observer ?: return
        if (Looper.myLooper() == Looper.getMainLooper()) target(value) else handler.post { target(value) }
    }
}
