/*
 * Adds a centred spinner as an overlay that neither takes focus nor receives touches, so the app
 * underneath stays usable. The shown flag makes repeated show or dismiss calls harmless. The
 * layout params are built fresh on every show.
 */
package unnamed

import android.app.Service
import android.content.Context
import android.graphics.PixelFormat
import android.view.Gravity
import android.view.WindowManager
import android.widget.ProgressBar

/** Spinner over other apps while a screenshot is recognised and translated. */
class LoadingView(service: Service) {
    private val windowManager = service.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val progress = ProgressBar(service)
    private var shown = false

    fun show() {
        if (shown) return
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.CENTER
        windowManager.addView(progress, params)
        shown = true
    }

    fun dismiss() {
        if (shown) {
            windowManager.removeViewImmediate(progress)
            shown = false
        }
    }
}
