package unnamed

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.quavavo.pztranslate.app.AppApplication

/** Short toasts over the application context, shown on the main thread from any thread. */
object ToastUtil {

    @JvmStatic
    fun show(text: CharSequence?) {
        val toast = Runnable { Toast.makeText(AppApplication.context, text, Toast.LENGTH_SHORT).show() }
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run() else Handler(Looper.getMainLooper()).post(toast)
    }

    @JvmStatic
    fun show(resId: Int) {
        show(AppApplication.context.getString(resId))
    }

    @JvmStatic
    fun show(value: Any?) {
        show(value?.toString())
    }
}
